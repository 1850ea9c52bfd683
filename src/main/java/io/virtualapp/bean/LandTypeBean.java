/*
 * Serializable group of landmarks under one name, with an integer type tag, exposed through plain
 * getters and setters.
 */
package io.virtualapp.bean;

import java.io.Serializable;
import java.util.List;

public class LandTypeBean implements Serializable {
    private String name;
    private List<LandmarkBean> landmarks;
    /**
     * Defaults to 0 until setType is called.
     */
    private int type = 0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LandmarkBean> getLandmarks() {
        return landmarks;
    }

    public void setLandmarks(List<LandmarkBean> landmarks) {
        this.landmarks = landmarks;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
