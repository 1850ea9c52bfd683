/*
 * Resets ButterKnife's static click guard before each click and drains the main looper afterwards,
 * so every click in a row of test clicks reaches its listener.
 */
package com.miledex.vhelper.vault;

import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

/**
 * Clicks as a user does, one at a time: ButterKnife's click listeners ignore a click until the
 * main looper has run the "enable again" message the previous click posted (a static flag, which a
 * test that never idled could leave off).
 */
final class Clicks {
    private Clicks() {
    }

    static void click(View view) {
        try {
            // The field is private and static, so it needs setAccessible and a null receiver.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Idling runs the posted re-enable message and any other queued work before the test makes
        // its next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
