/*
 * Exposes AnimationView's startAnimation and endAnimation as start() and stop(); it adds no state
 * or drawing of its own.
 */
package com.miledex.vhelper.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 垃圾扫描的雷达动画：即 AnimationView，以 start()/stop() 开始与暂停
 */
public class RadarView extends AnimationView {

    public RadarView(Context context) {
        super(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        startAnimation();
    }

    public void stop() {
        endAnimation();
    }
}
