/*
 * Stand-in for the Baidu Map SDK's FavoritePoiInfo (com.baidu.mapapi.favorite): one favourite
 * place (name, address, point). Not the Baidu library; written from this project's calls.
 */
package com.baidu.mapapi.favorite;

import com.baidu.mapapi.model.LatLng;

public class FavoritePoiInfo {
    private String poiName;
    private String addr;
    private LatLng pt;

    public FavoritePoiInfo poiName(String poiName) {
        this.poiName = poiName;
        return this;
    }

    public FavoritePoiInfo addr(String addr) {
        this.addr = addr;
        return this;
    }

    public FavoritePoiInfo pt(LatLng pt) {
        this.pt = pt;
        return this;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAddr() {
        return addr;
    }

    public LatLng getPt() {
        return pt;
    }
}
