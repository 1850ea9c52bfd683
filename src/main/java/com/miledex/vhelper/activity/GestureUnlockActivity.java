/*
 * Draws and checks a gesture password through GestureLockView, in one of two modes chosen by the
 * mode extra. Create mode needs two matching drawings of at least MIN_POINTS before GestureUnlock
 * saves the code. Verify mode checks each drawing against GestureUnlock and allows MAX_TRIES
 * failures. Every exit goes through finishWithResult, so callers always get RESULT_OK and must
 * read the success and cancel flags from the extras.
 */
package com.miledex.vhelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.utils.GestureUnlock;
import com.miledex.vhelper.view.GestureLockView;

/**
 * 绘制手势密码：设置时绘制两次且一致才保存，验证时绘制一次（最多 5 次机会）。
 * 结果总是 RESULT_OK，附加值 is_suc / is_cancel（见 GestureUnlock）。
 */
public class GestureUnlockActivity extends BaseActivity {

    public static final int MODE_CREATE = 0;
    public static final int MODE_VERIFY = 1;
    /** 手势至少连接的点数 */
    private static final int MIN_POINTS = 4;
    /** 验证时可输错的次数 */
    private static final int MAX_TRIES = 5;

    /**
     * A missing mode extra falls back to verify mode in onCreate.
     */
    private int mMode;
    /**
     * The first valid drawing in create mode. Null means the next drawing is treated as a first
     * one.
     */
    private String mFirstGesture;
    private int mFailCount;
    private TextView mTipsView;

    public static void startForResult(Activity activity, int mode, int requestCode) {
        Intent intent = new Intent(activity, GestureUnlockActivity.class);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_unlock_layout);
        mMode = getIntent().getIntExtra("mode", MODE_VERIFY);
        TextView titleView = findViewById(R.id.title);
        titleView.setText(mMode == MODE_CREATE ? "设置手势密码" : "验证手势密码");
        mTipsView = findViewById(R.id.tips);
        mTipsView.setText(mMode == MODE_CREATE ? "请绘制手势密码" : "请绘制手势密码解锁");
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        GestureLockView lockView = findViewById(R.id.gesture_view);
        lockView.setOnGestureListener(new GestureLockView.OnGestureListener() {
            @Override
            public void onGestureComplete(String gesture) {
                if (mMode == MODE_CREATE) {
                    onCreateGesture(gesture);
                } else {
                    onVerifyGesture(gesture);
                }
            }
        });
    }

    private void onCreateGesture(String gesture) {
        // The gesture string's length is the measure. Anything shorter than 4 characters is
        // rejected without touching mFirstGesture.
        if (gesture.length() < MIN_POINTS) {
            mTipsView.setText("至少连接" + MIN_POINTS + "个点，请重新绘制");
            return;
        }
        if (mFirstGesture == null) {
            mFirstGesture = gesture;
            mTipsView.setText("请再次绘制手势密码");
        } else if (mFirstGesture.equals(gesture)) {
            GestureUnlock.getInstance().saveGestureCode(this, gesture);
            finishWithResult(true, false);
        } else {
            // A mismatch discards the first drawing too, so the user starts both steps again.
            mFirstGesture = null;
            mTipsView.setText("与上次绘制不一致，请重新绘制");
        }
    }

    private void onVerifyGesture(String gesture) {
        if (GestureUnlock.getInstance().checkGestureCode(this, gesture)) {
            finishWithResult(true, false);
            return;
        }
        mFailCount++;
        // For example, after the third wrong drawing the tip says 2 tries are left, and the fifth
        // wrong drawing finishes with failure.
        if (mFailCount >= MAX_TRIES) {
            finishWithResult(false, false);
        } else {
            mTipsView.setText("手势密码错误，还可以输入" + (MAX_TRIES - mFailCount) + "次");
        }
    }

    private void finishWithResult(boolean isSuc, boolean isCancel) {
        Intent data = new Intent();
        data.putExtra(GestureUnlock.EXTRA_IS_SUC, isSuc);
        data.putExtra(GestureUnlock.EXTRA_IS_CANCEL, isCancel);
        // RESULT_OK is used even for failure and cancel, so the outcome is carried only by the two
        // booleans.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the back image arrive here and report a cancel rather than
        // a failure.
        finishWithResult(false, true);
    }
}
