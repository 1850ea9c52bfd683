/*
 * Serializable model of one poster layout: its size, order id, background colour, picture and
 * opacity, a second set of old background values, copy and selection flags, and separate lists of
 * image, text, fixed, QR code and watermark elements. Every member is a plain field with a getter
 * and setter. Nothing here keeps the old and current background values in step or checks the
 * lists, so that is left to callers.
 */
package com.miledex.vhelper.poster.bean;

import java.io.Serializable;
import java.util.List;

public class LayoutsV3Bean implements Serializable {

    /**
     * A fixed serial version keeps earlier serialized layouts readable across compatible field
     * changes; change it only when old data must be rejected.
     */
    private static final long serialVersionUID = 6594018997780042526L;

    private int id;
    private int orderid;
    private int height;
    private int width;
    private String bgcolor;
    private String bgpic;
    private int opacity;

    /**
     * These are stored separately from bgcolor, bgpic and opacity, and no setter here copies one
     * set into the other.
     */
    private String oldBgcolor;
    private String oldBgpic;
    private int oldOpacity;

    /**
     * The booleans default to false and copyIndex to 0 until set; the class attaches no meaning to
     * copyIndex beyond storing it.
     */
    private boolean cancopy;
    private boolean isSelect;
    private boolean isCopyData;
    private int copyIndex;
    /**
     * The element lists stay null until their setters run, so check for null before iterating. The
     * setters store the passed list itself, so later changes made through either reference are
     * shared.
     */
    private List<ImagesV3Bean> images;
    private List<TextsV3Bean> texts;
    private List<FixedsV3Bean> fixeds;
    private List<QrcodeV3Bean> qrcodes;
    private List<WaterMarkV3Bean> watermarks;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getBgpic() {
        return bgpic;
    }

    public void setBgpic(String bgpic) {
        this.bgpic = bgpic;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public String getOldBgcolor() {
        return oldBgcolor;
    }

    public void setOldBgcolor(String oldBgcolor) {
        this.oldBgcolor = oldBgcolor;
    }

    public String getOldBgpic() {
        return oldBgpic;
    }

    public void setOldBgpic(String oldBgpic) {
        this.oldBgpic = oldBgpic;
    }

    public int getOldOpacity() {
        return oldOpacity;
    }

    public void setOldOpacity(int oldOpacity) {
        this.oldOpacity = oldOpacity;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public boolean isCancopy() {
        return cancopy;
    }

    public void setCancopy(boolean cancopy) {
        this.cancopy = cancopy;
    }

    public boolean isCopyData() {
        return isCopyData;
    }

    public void setCopyData(boolean copyData) {
        isCopyData = copyData;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getCopyIndex() {
        return copyIndex;
    }

    public void setCopyIndex(int copyIndex) {
        this.copyIndex = copyIndex;
    }

    public List<ImagesV3Bean> getImages() {
        return images;
    }

    public void setImages(List<ImagesV3Bean> images) {
        this.images = images;
    }

    public List<TextsV3Bean> getTexts() {
        return texts;
    }

    public void setTexts(List<TextsV3Bean> texts) {
        this.texts = texts;
    }

    public List<FixedsV3Bean> getFixeds() {
        return fixeds;
    }

    public void setFixeds(List<FixedsV3Bean> fixeds) {
        this.fixeds = fixeds;
    }

    public List<QrcodeV3Bean> getQrcodes() {
        return qrcodes;
    }

    public void setQrcodes(List<QrcodeV3Bean> qrcodes) {
        this.qrcodes = qrcodes;
    }

    public void setWatermarks(List<WaterMarkV3Bean> watermarks) {
        this.watermarks = watermarks;
    }

    public List<WaterMarkV3Bean> getWatermarks() {
        return watermarks;
    }

}
