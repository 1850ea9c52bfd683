/*
 * A process-wide singleton that starts the gesture screen in create or verify mode and stores,
 * checks and clears the gesture under one preferences key. Drawing happens in
 * GestureUnlockActivity, which reports back using the two extra names declared here. Saving and
 * checking pass the drawn gesture string through the same hash, so only hex digests are ever
 * compared, and a non-empty stored digest is what marks a gesture as set.
 */
package com.miledex.vhelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miledex.vhelper.activity.GestureUnlockActivity;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 手势密码：设置（绘制两次）、验证（绘制一次）、清除。
 * 手势只以 SHA-256 摘要保存在应用的 SharedPreferences 中。
 * 结果通过 onActivityResult 返回：RESULT_OK，boolean 附加值 is_suc（成功）与 is_cancel（用户取消）。
 */
public class GestureUnlock {

    public static final String EXTRA_IS_SUC = "is_suc";
    public static final String EXTRA_IS_CANCEL = "is_cancel";

    /** 手势摘要在 sp 中的键 */
    private static final String KEY_GESTURE_CODE = "gesture_code";

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static GestureUnlock instance;
    private Context mContext;

    private GestureUnlock() {
    }

    public static synchronized GestureUnlock getInstance() {
        if (instance == null) {
            instance = new GestureUnlock();
        }
        return instance;
    }

    public void init(Context context) {
        // Holds the application context so the singleton never keeps an activity alive.
        mContext = context.getApplicationContext();
    }

    /**
     * 是否已经设置过手势密码
     */
    public boolean isGestureCodeSet(Context context) {
        // An absent key reads as the empty default, so this returns false after clearGestureCode.
        String code = (String) SPUtils.get(context, KEY_GESTURE_CODE, "");
        return !TextUtils.isEmpty(code);
    }

    /**
     * 验证手势密码，结果以 requestCode 返回给 activity
     */
    public void verifyGestureUnlockForResult(Activity activity, int requestCode) {
        GestureUnlockActivity.startForResult(activity, GestureUnlockActivity.MODE_VERIFY, requestCode);
    }

    /**
     * 设置手势密码，结果以 requestCode 返回给 activity
     */
    public void createGestureUnlockForResult(Activity activity, int requestCode) {
        GestureUnlockActivity.startForResult(activity, GestureUnlockActivity.MODE_CREATE, requestCode);
    }

    /**
     * 清除手势密码
     */
    public void clearGestureCode(Context context) {
        SPUtils.remove(context, KEY_GESTURE_CODE);
    }

    /**
     * 保存手势（只存摘要）
     */
    public void saveGestureCode(Context context, String gesture) {
        SPUtils.put(context, KEY_GESTURE_CODE, hash(gesture));
    }

    /**
     * 绘制的手势与保存的是否一致
     */
    public boolean checkGestureCode(Context context, String gesture) {
        String code = (String) SPUtils.get(context, KEY_GESTURE_CODE, "");
        // A stored digest is required first, so with nothing saved every gesture fails rather than
        // being compared against an empty value.
        return !TextUtils.isEmpty(code) && code.equals(hash(gesture));
    }

    private static String hash(String gesture) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // UTF-8 bytes make the digest independent of the platform charset; the 32-byte result
            // becomes 64 lowercase hex characters.
            byte[] bytes = digest.digest(gesture.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // SHA-256 is a required Java algorithm, so this is reached mainly by a null gesture,
            // whose exception is rethrown unchecked rather than turned into a false result.
            throw new IllegalStateException(e);
        }
    }
}
