/*
 * Adds a single "助手" label as an accessibility overlay on the right edge, centred vertically, the
 * first time event() is called. It is removed by remove(). The shown flag keeps the two calls
 * paired, so the same view is never added twice or removed when it is not attached.
 */
package com.miledex.vhelper.floatview;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import com.miledex.vhelper.R;

/**
 * 无障碍服务上的悬浮按钮：收到事件时显示，remove() 时移除
 */
public class FloatActionButton {
    private final WindowManager windowManager;
    private final TextView button;
    /**
     * Guards addView and removeView. Adding a view that is already attached, or removing one that
     * is not, makes WindowManager throw.
     */
    private boolean shown;

    public FloatActionButton(AccessibilityService service) {
        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        button = new TextView(service);
        button.setText("助手");
        button.setGravity(Gravity.CENTER);
        button.setTextColor(ContextCompat.getColor(service, R.color.white));
        button.setBackgroundResource(R.drawable.bg_t1_border_t1);
        // These values are raw pixels, not dp, so the button looks smaller on denser screens.
        button.setPadding(24, 16, 24, 16);
    }

    /**
     * The event itself is never read: whatever event arrives first shows the button, and every
     * later call returns at once until remove().
     */
    public void event(AccessibilityService service, AccessibilityEvent event) {
        if (shown) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager.addView(button, params);
        shown = true;
    }

    /**
     * Calling it twice, or before anything was shown, does nothing, and a later event() shows the
     * button again.
     */
    public void remove() {
        if (shown) {
            windowManager.removeView(button);
            shown = false;
        }
    }
}
