/*
 * Holds one fission-activity entry as two strings, id and type, read and written only through
 * getters and setters.
 */
package com.miledex.vhelper.bean;

/**
 * 裂变活动 (FissionAPI/GetFissionList)
 */
public class EventFissionBean {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
