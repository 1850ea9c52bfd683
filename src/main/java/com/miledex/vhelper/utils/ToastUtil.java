/*
 * Shows short toasts through one shared Toast built on the application object. Reusing it means a
 * new message replaces the visible text instead of stacking toasts. Static fields remember the
 * last text and the previous call's time.
 */
package com.miledex.vhelper.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.miledex.vhelper.app.MyApplication;

public class ToastUtil {
    protected static Toast toast = null;
    private static long oneTime = 0;
    private static long twoTime = 0;
    private static String oldMsg;

    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(MyApplication.instance.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            // A repeat of the previous text is shown again only if the clock has moved since the
            // prior call, because oneTime holds that call's twoTime.
            if (msg.equals(oldMsg)) {
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = msg;
                toast.setText(msg);
                toast.show();
            }
        }
        oneTime = twoTime;
    }

    /**
     * The context argument is not used: the toast is built from MyApplication.getInstance(), and
     * the rest of the logic matches the single-argument overload.
     */
    public static void showToast(Context context, String msg) {

        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            if (msg.equals(oldMsg)) {
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = msg;
                toast.setText(msg);
                toast.show();
            }
        }
        oneTime = twoTime;
    }

    public static void showToast(Context context, int resId) {
        // Resolves the string through the application object and passes it to the two-argument
        // overload.
        showToast(MyApplication.getInstance(), MyApplication.getInstance().getString(resId));
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
