/*
 * Serializable holder for one location lookup: a status code, a latitude and longitude kept as
 * text, and lists of cell and Wi-Fi entries. Each getter hands back the stored reference, so
 * changes made to a returned list show in this bean.
 */
package io.virtualapp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CellwifiListBean implements Serializable {

    private String statusCode;

    /**
     * Latitude kept as a string; nothing here parses or range-checks it.
     */
    private String lat;

    private String lon;

    /**
     * Stored and returned as the same reference, with no copy made by the accessors.
     */
    private ArrayList<CellBean> cellList;

    private ArrayList<WifiBean> wifiList;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public ArrayList<CellBean> getCellList() {
        return cellList;
    }

    public void setCellList(ArrayList<CellBean> cellList) {
        this.cellList = cellList;
    }

    public ArrayList<WifiBean> getWifiList() {
        return wifiList;
    }

    public void setWifiList(ArrayList<WifiBean> wifiList) {
        this.wifiList = wifiList;
    }
}
