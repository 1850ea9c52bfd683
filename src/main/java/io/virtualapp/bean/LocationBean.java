/*
 * Copies two values out of a Baidu FavoritePoiInfo once, at construction; there are no setters.
 */
package io.virtualapp.bean;

import com.baidu.mapapi.favorite.FavoritePoiInfo;

/**
 * A kept place as the lists and the home page's map card show it: its address and its name,
 * taken from a Baidu local favourite.
 */
public class LocationBean {
    private String address;
    private String name;

    public LocationBean(FavoritePoiInfo info) {
        // A null info leaves both address and name null, so readers must allow for null.
        if (info != null) {
            this.address = info.getAddr();
            this.name = info.getPoiName();
        }
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}
