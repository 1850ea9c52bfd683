/*
 * Serializable record of one app entry: a package, an app name, a view count and a status, all
 * held as strings.
 */
package io.virtualapp.bean;

import java.io.Serializable;

public class ServerAppInfoBean implements Serializable {
    /**
     * Fixed serialization version; changing it stops instances written with the old value from
     * deserializing.
     */
    private static final long serialVersionUID = 1L;

    private String packet;
    private String appname;
    /**
     * View count held as text, so callers must parse it before doing arithmetic.
     */
    private String viewcount;
    private String statu;

    public String getPacket() {
        return packet;
    }

    public void setPacket(String packet) {
        this.packet = packet;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getViewcount() {
        return viewcount;
    }

    public void setViewcount(String viewcount) {
        this.viewcount = viewcount;
    }

    public String getStatu() {
        return statu;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }
}
