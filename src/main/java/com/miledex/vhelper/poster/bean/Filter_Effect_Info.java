/*
 * Pairs a display name with a colour matrix array, with no checks on either.
 */
package com.miledex.vhelper.poster.bean;


/**
 * A picture filter: a name and a 4x5 colour matrix. A new one has neither, which the filter list
 * shows as the original picture.
 */
public class Filter_Effect_Info {

    private String name;
    /**
     * The array is stored and returned as it is, not copied, so changing it through getColorFilter
     * changes this filter.
     */
    private float[] colorFilter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float[] getColorFilter() {
        return colorFilter;
    }

    public void setColorFilter(float[] colorFilter) {
        this.colorFilter = colorFilter;
    }
}
