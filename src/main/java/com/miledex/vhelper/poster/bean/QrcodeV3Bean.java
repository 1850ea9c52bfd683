/*
 * Serializable record of a QR code slot: an id, a layer order and its rectangle as unparsed text,
 * plus a removal flag the editor sets.
 */
package com.miledex.vhelper.poster.bean;

import java.io.Serializable;

/**
 * A QR code slot of a template page. delete is set when the user removes the slot, so the page
 * no longer draws it.
 */
public class QrcodeV3Bean implements Serializable {

    private static final long serialVersionUID = 8840216405213358162L;

    private int id;
    private int orderid;
    private String rect;
    /**
     * Defaults to false, so every slot loaded from template data starts visible.
     */
    private boolean delete;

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

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
