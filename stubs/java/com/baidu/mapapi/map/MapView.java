/*
 * Stand-in for the Baidu Map SDK's MapView (com.baidu.mapapi.map): the view that shows a map,
 * placed in layouts from XML. This stand-in draws no map tiles: it is a ViewGroup whose child 0
 * is the (empty) map surface and child 1 the zoom buttons, and its BaiduMap keeps the status it is
 * given. Not the Baidu library; written from this project's calls.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();
    private final ZoomControls zoomControls;
    private boolean scaleControlShown = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        zoomControls = new ZoomControls(context);
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showScaleControl(boolean show) {
        // Only the flag is kept: unlike the real MapView, no scale bar is shown or hidden.
        scaleControlShown = show;
    }

    /** The map's own lifecycle; this stand-in holds no map resources to pause or free. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
