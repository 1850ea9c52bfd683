/*
 * Serializable record of a watermark on a template page: an id, a layer order, its rectangle as
 * unparsed text and the picture reference.
 */
package com.miledex.vhelper.poster.bean;

import java.io.Serializable;

/**
 * A watermark of a template page. pic names a picture under the APK's assets/watermark, or a
 * remote address when it holds "http://".
 */
public class WaterMarkV3Bean implements Serializable {

    private static final long serialVersionUID = 5196603337480542310L;

    private int id;
    private int orderid;
    private String rect;
    private String pic;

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

    public String getRect() {
        return rect;
    }

    public void setRect(String rect) {
        this.rect = rect;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
