/*
 * Stand-in for the Baidu Map SDK's FavoriteManager (com.baidu.mapapi.favorite): the favourite
 * places kept on the device. This stand-in keeps them in the app's SharedPreferences
 * ("baidu_favorite", a JSON list in insertion order). Not the Baidu library; written from this
 * project's calls (add and clearAllFavPois are there for the screen that keeps a place,
 * MapMarkActivity).
 */
package com.baidu.mapapi.favorite;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FavoriteManager {
    private static final String TAG = "FavoriteManager";
    private static final String PREFS = "baidu_favorite";
    private static final String KEY_POIS = "pois";
    private static final FavoriteManager INSTANCE = new FavoriteManager();

    private SharedPreferences prefs;

    private FavoriteManager() {
    }

    public static FavoriteManager getInstance() {
        return INSTANCE;
    }

    /** Opens the store of the running app; the other calls do nothing useful before it. */
    public void init() {
        Context app = currentApplication();
        prefs = app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** All kept places, oldest first; an empty list when there are none, null before init(). */
    public List<FavoritePoiInfo> getAllFavPois() {
        if (prefs == null) {
            return null;
        }
        List<FavoritePoiInfo> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_POIS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new FavoritePoiInfo()
                        .poiName(o.optString("name", null))
                        .addr(o.optString("addr", null))
                        .pt(new LatLng(o.getDouble("lat"), o.getDouble("lng"))));
            }
        } catch (JSONException e) {
            Log.e(TAG, "favourites unreadable", e);
        }
        return list;
    }

    /** Keeps a place with a point; returns 1 when kept, 0 when not (no point, or before init()). */
    public int add(FavoritePoiInfo info) {
        if (prefs == null || info == null || info.getPt() == null) {
            return 0;
        }
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_POIS, "[]"));
            JSONObject o = new JSONObject();
            o.put("name", info.getPoiName());
            o.put("addr", info.getAddr());
            o.put("lat", info.getPt().latitude);
            o.put("lng", info.getPt().longitude);
            array.put(o);
            prefs.edit().putString(KEY_POIS, array.toString()).apply();
            return 1;
        } catch (JSONException e) {
            Log.e(TAG, "favourite not kept", e);
            return 0;
        }
    }

    /** Removes every kept place; false before init(). */
    public boolean clearAllFavPois() {
        if (prefs == null) {
            return false;
        }
        prefs.edit().remove(KEY_POIS).apply();
        return true;
    }

    /** The real SDK is handed the app at start-up; the stand-in asks the framework for it. */
    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "no application", e);
            return null;
        }
    }
}
