/*
 * Plain holder for an app upgrade response: five text fields with a getter and setter each and no
 * logic, so reading the version text or the force flag is left entirely to the code that uses it.
 */
package com.miledex.vhelper.bean;

/**
 * 版本更新信息 (sys/appupgrade)：ver 与 versionCode 比较，force 为 "1" 时强制更新
 */
public class UpdateBean {
    private String ver;
    private String ver2;
    /**
     * Kept as a String rather than a boolean, so code using it has to compare the exact text the
     * server sent.
     */
    private String force;
    private String downloadurl;
    private String verinfo;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getVer2() {
        return ver2;
    }

    public void setVer2(String ver2) {
        this.ver2 = ver2;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getVerinfo() {
        return verinfo;
    }

    public void setVerinfo(String verinfo) {
        this.verinfo = verinfo;
    }
}
