/*
 * Sends a handled exception to the error log under a fixed tag and returns; nothing is rethrown,
 * so callers carry on.
 */
package io.singleapp.util;

import android.content.Context;
import android.util.Log;

/**
 * 异常记录. Where the clone maker reports a failure it has handled: written to the log with its
 * stack trace.
 */
public class ExceptionThrowUtil {
    private static final String TAG = "ExceptionThrowUtil";

    public static void ThrowException(Context context, Exception e) {
        Log.e(TAG, "handled exception", e);
    }
}
