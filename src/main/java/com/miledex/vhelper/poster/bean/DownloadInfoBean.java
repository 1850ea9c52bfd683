/*
 * Serializable record for one download job. It pairs the source address and target location with
 * template data such as its type, picture limits and a membership flag. It also holds progress,
 * speed and size fields that change while the file downloads. It has only getters and setters, so
 * every rule about when these fields are set and read lives in the code that uses it.
 */
package com.miledex.vhelper.poster.bean;

import java.io.Serializable;

/**
 * One file to download: a template zip (zip) or a font. savePath is the folder, fileName the name
 * in it; noDown marks a zip already on disk that only rides along with missing fonts. The sizes
 * are in KB until a download reports its own byte counts.
 */
public class DownloadInfoBean implements Serializable {

    /**
     * Fixed explicitly, so serialized instances stay readable when fields are reordered; changing
     * the number makes earlier serialized instances fail to load.
     */
    private static final long serialVersionUID = 1419650371185870133L;

    private String savePath;
    private String url;
    private String fileName;
    private String what;
    private String id;
    private String mtype;
    private String nickName;
    /**
     * Distinguishes the template archive from a font entry of the same job.
     */
    private boolean zip;
    private boolean noDown;
    private boolean vipPoster;
    /**
     * Named like maxpic and minpic on V3PreViewBean; they are held here as plain ints with no
     * range check.
     */
    private int maxpic;
    private int minpic;
    /**
     * An int with no bounds enforced here, so any range is up to the code that sets it.
     */
    private int progress;
    private int position;
    /**
     * A long, like the size fields, so large byte counts cannot overflow.
     */
    private long speed;
    /**
     * Longs hold byte counts above 2,147,483,647, the point where an int would overflow, so files
     * over 2 GB still report correctly.
     */
    private long currentSize;
    private long totelSize;

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isZip() {
        return zip;
    }

    public void setZip(boolean zip) {
        this.zip = zip;
    }

    public boolean isNoDown() {
        return noDown;
    }

    public void setNoDown(boolean noDown) {
        this.noDown = noDown;
    }

    public boolean isVipPoster() {
        return vipPoster;
    }

    public void setVipPoster(boolean vipPoster) {
        this.vipPoster = vipPoster;
    }

    public int getMaxpic() {
        return maxpic;
    }

    public void setMaxpic(int maxpic) {
        this.maxpic = maxpic;
    }

    public int getMinpic() {
        return minpic;
    }

    public void setMinpic(int minpic) {
        this.minpic = minpic;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotelSize() {
        return totelSize;
    }

    public void setTotelSize(long totelSize) {
        this.totelSize = totelSize;
    }
}
