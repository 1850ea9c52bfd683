package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout's footer styles (com.scwang.smartrefresh). Only the style this
 * project asks for; the stand-in footer looks the same in it.
 */
public enum SpinnerStyle {
    Scale
}
