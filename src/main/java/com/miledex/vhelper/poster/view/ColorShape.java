/*
 * Two shape choices, each holding its integer code in value.
 */
package com.miledex.vhelper.poster.view;

public enum ColorShape
{
    SQUARE(0), CIRCLE(1);
    public int value = 0;

    private ColorShape(int value) {
        this.value = value;
    }
}
