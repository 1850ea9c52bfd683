/*
 * Lazily creates one FloatActionButton from the first accessibility service it is given and
 * forwards every accessibility event to that button; remove tears the button down only if it was
 * created.
 */
package com.miledex.vhelper.utils;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.miledex.vhelper.floatview.FloatActionButton;

public class FloatViewUtils {
    private static final String TAG = "FloatViewUtils";
    private FloatActionButton weChat_menu;

    /**
     * Services passed in later calls don't rebuild the button; only the event is forwarded.
     */
    public void event(AccessibilityService accessibilityService, AccessibilityEvent accessibilityEvent) {
        if (weChat_menu == null) {
            weChat_menu = new FloatActionButton(accessibilityService);
        }
        LogUtils.i(TAG, "show float button");
        weChat_menu.event(accessibilityService,accessibilityEvent);
    }

    public void remove() {
        if (weChat_menu != null) {
            weChat_menu.remove();
        }
    }
}
