/*
 * Serializable record of a fixed picture on a template page. Its position and corner rounding are
 * kept as unparsed text, and its opacity and layer order as ints.
 */
package com.miledex.vhelper.poster.bean;

import java.io.Serializable;

/**
 * A fixed picture of a template page: url is a path inside the template folder, or a remote
 * address when it holds "http://".
 */
public class FixedsV3Bean implements Serializable {

    private static final long serialVersionUID = -2290357466145018395L;

    private int id;
    /**
     * No range is checked here; any bounds on the value come from the data.
     */
    private int opacity;
    /**
     * The drawing order among the page's elements; the bean itself does no sorting.
     */
    private int orderid;
    private String radius;
    private String url;
    /**
     * Kept as text; it is converted to numbers only where it is drawn.
     */
    private String rect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRect() {
        return rect;
    }

    public void setRect(String rect) {
        this.rect = rect;
    }
}
