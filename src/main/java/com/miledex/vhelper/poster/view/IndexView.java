/*
 * Holds a view placed on a FrameLayout together with its layout params, a type string from the
 * constants below, an id and a stacking index, and orders instances by that index.
 */
package com.miledex.vhelper.poster.view;

import android.view.View;
import android.widget.FrameLayout;

/**
 * 贴图，文字
 */

public class IndexView implements Comparable {
    public static final String TEXT_VIEW = "text";
    public static final String QRCODE_VIEW = "qrcode";
    public static final String IMAGES_VIEW = "images";
    public static final String WATREMAKE_VIEW = "watermake";
    public static final String FIMAGES_VIEW = "fixed";
    public int index;
    public FrameLayout.LayoutParams layoutParams;
    public View view;
    public String type;
    public int id;


    public IndexView(View view, int index,FrameLayout.LayoutParams layoutParams,String type,int id){
        this.view = view;
        this.id = id;
        this.index = index;
        this.layoutParams = layoutParams;
        this.type = type;
    }

    public IndexView(){
    }

    /**
     * Sorts in ascending order of index: index 2 against index 5 gives -3, so 2 comes first; the
     * argument must be an IndexView or the cast throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return index-((IndexView)o).index;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
