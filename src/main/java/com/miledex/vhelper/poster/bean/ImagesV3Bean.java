/*
 * Serializable record of a picture slot on a template page. It holds the layout text, the picture
 * and mask paths, rotation, opacity and order, and the editor's current filter and local-picture
 * flag. The whole object can be saved and restored while the page is edited.
 */
package com.miledex.vhelper.poster.bean;

import java.io.Serializable;

/**
 * A picture slot of a template page. rect is "x,y,w,h" and radius "r" or "tl,tr,bl,br" as
 * fractions; imgurl and maskurl are paths inside the template folder until lacalImg marks imgurl
 * as a full local path (a picked photo). colorMatrix is the 4x5 filter chosen in the editor, null
 * when none.
 */
public class ImagesV3Bean implements Serializable {

    private static final long serialVersionUID = 3650930162518431247L;

    private int id;
    private int orderid;
    private int opacity;
    /**
     * An int with no range check, so values outside 0 to 359 are stored as given.
     */
    private int angle;
    private String rect;
    private String radius;
    private String imgurl;
    private String maskurl;
    /**
     * Stored without copying. Because float arrays are serializable, the chosen filter survives
     * serialization along with the rest of the slot.
     */
    private float[] colorMatrix;
    /**
     * Defaults to false, so a slot read from template data always starts with a template-relative
     * imgurl.
     */
    private boolean lacalImg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public String getRect() {
        return rect;
    }

    public void setRect(String rect) {
        this.rect = rect;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getMaskurl() {
        return maskurl;
    }

    public void setMaskurl(String maskurl) {
        this.maskurl = maskurl;
    }

    public float[] getColorMatrix() {
        return colorMatrix;
    }

    public void setColorMatrix(float[] colorMatrix) {
        this.colorMatrix = colorMatrix;
    }

    public boolean isLacalImg() {
        return lacalImg;
    }

    public void setLacalImg(boolean lacalImg) {
        this.lacalImg = lacalImg;
    }
}
