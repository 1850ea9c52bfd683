/*
 * Serializable poster model holding an id, an untyped type value and its list of layouts; it can
 * be built empty or from a JSON string. The string constructor reads the top level with org.json
 * and hands the layouts array text to fastjson, which binds it into LayoutsV3Bean objects.
 */
package com.miledex.vhelper.poster.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterV3Bean implements Serializable {

    private static final long serialVersionUID = 7181548714310748415L;

    private int id;

    private Object type;

    private List<LayoutsV3Bean> layouts;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public List<LayoutsV3Bean> getLayouts() {
        return layouts;
    }

    public void setLayouts(List<LayoutsV3Bean> layouts) {
        this.layouts = layouts;
    }

    public PosterV3Bean() {

    }

    /**
     * A JSONException is printed and swallowed, leaving unset fields at their defaults. An id that
     * is missing or JSON null stays 0, layouts stays null without a non-null layouts key, and type
     * is never read from the JSON.
     */
    public PosterV3Bean(String json) {
        super();
        JSONObject obj;
        try {
            obj = new JSONObject(json);
            if (!obj.isNull("id")) {
                this.id = obj.getInt("id");
            }
            obj.keys();
            if (obj.has("layouts") && !obj.isNull("layouts")) {
                this.layouts = JSON.parseArray(obj.getString("layouts"), LayoutsV3Bean.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
