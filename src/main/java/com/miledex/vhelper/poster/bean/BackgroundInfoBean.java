/*
 * Serializable holder for one background option: an id, a padding string, three image references
 * (pic169, pic44, thumb) and a selection flag, with plain getters and setters and no logic.
 */
package com.miledex.vhelper.poster.bean;

import java.io.Serializable;

/**
 * The class declares no serialVersionUID, so Java derives one from the class shape; adding or
 * removing fields stops earlier serialized instances from being read back.
 */
public class BackgroundInfoBean implements Serializable {
    private int id;
    private String padding;
    private String pic169;
    private String pic44;
    private String thumb;

    private boolean isSelect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPadding() {
        return padding;
    }

    public void setPadding(String padding) {
        this.padding = padding;
    }

    public String getPic169() {
        return pic169;
    }

    public void setPic169(String pic169) {
        this.pic169 = pic169;
    }

    public String getPic44() {
        return pic44;
    }

    public void setPic44(String pic44) {
        this.pic44 = pic44;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
