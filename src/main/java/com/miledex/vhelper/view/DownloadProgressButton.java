/*
 * A TextView that paints its own rounded progress background under its text and runs a four-state
 * download cycle. Clicks advance the state through one internal click listener and then call the
 * matching OnDownLoadClickListener method, while setProgress moves the state forward from outside.
 * Both paths refresh the label through updateText, and onDraw reads mState and mProgress to choose
 * the colours and the fill width.
 */
package com.miledex.vhelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.miledex.vhelper.R;

/**
 * 带进度的下载按钮：底色上按进度填充，文字显示状态与百分比。
 * 点击按状态回调：未开始 -> clickDownload，下载中 -> clickPause，暂停 -> clickResume，完成 -> clickFinish。
 * 进度 0~100，由 setProgress 设置，到 100 即为完成。
 */
public class DownloadProgressButton extends TextView {

    public static final int STATE_NORMAL = 0;//未开始
    public static final int STATE_DOWNLOADING = 1;//下载中
    public static final int STATE_PAUSE = 2;//暂停
    public static final int STATE_FINISH = 3;//完成

    /**
     * Changed only by the click handler and setProgress; nothing here moves it back to
     * STATE_NORMAL once it has left, and STATE_FINISH is never left.
     */
    private int mState = STATE_NORMAL;
    private float mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private OnDownLoadClickListener mListener;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(ContextCompat.getColor(context, R.color.white));
        setClickable(true);
        updateText();
        // Set through super so the state machine owns the view's single click listener; a later
        // setOnClickListener call would replace it, so callers hook in through
        // setOnDownLoadClickListener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click changes nothing, not even the state.
                if (mListener == null) {
                    return;
                }
                switch (mState) {
                    case STATE_NORMAL:
                        mState = STATE_DOWNLOADING;
                        updateText();
                        mListener.clickDownload();
                        break;
                    case STATE_DOWNLOADING:
                        mState = STATE_PAUSE;
                        updateText();
                        mListener.clickPause();
                        break;
                    case STATE_PAUSE:
                        mState = STATE_DOWNLOADING;
                        updateText();
                        mListener.clickResume();
                        break;
                    // STATE_FINISH keeps its state, so every later click reports clickFinish
                    // again.
                    default:
                        mListener.clickFinish();
                        break;
                }
            }
        });
    }

    /**
     * 进度 0~100；大于 0 即进入下载中，到 100 为完成。
     */
    public void setProgress(float progress) {
        // Clamped to 0..100: 150 becomes 100 and switches to STATE_FINISH, while -5 becomes 0. A
        // paused button stays paused whatever progress below 100 arrives.
        mProgress = Math.max(0, Math.min(100, progress));
        if (mProgress >= 100) {
            mState = STATE_FINISH;
        } else if (mState == STATE_NORMAL && mProgress > 0) {
            mState = STATE_DOWNLOADING;
        }
        updateText();
        invalidate();
    }

    public void setOnDownLoadClickListener(OnDownLoadClickListener listener) {
        this.mListener = listener;
    }

    private void updateText() {
        switch (mState) {
            case STATE_DOWNLOADING:
                // The cast truncates, so 99.9 shows as 99% until setProgress reaches 100 and the
                // label turns to the finished text.
                setText("下载中 " + (int) mProgress + "%");
                break;
            case STATE_PAUSE:
                setText("继续 " + (int) mProgress + "%");
                break;
            case STATE_FINISH:
                setText("下载完成");
                break;
            default:
                setText("立即下载");
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(ContextCompat.getColor(getContext(), mState == STATE_NORMAL ? R.color.text_color_1 : R.color.text_color_6));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        if (mState != STATE_NORMAL && mProgress > 0) {
            // 已下载部分
            canvas.save();
            // The full rounded rect is drawn again but clipped to the finished share of the width,
            // so the left end stays round; width 300 at 40% clips at x = 120.
            canvas.clipRect(0, 0, getWidth() * mProgress / 100f, getHeight());
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_color_1));
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            canvas.restore();
        }
        // Called last so the text is drawn over both fills.
        super.onDraw(canvas);
    }

    public interface OnDownLoadClickListener {
        void clickDownload();

        void clickFinish();

        void clickResume();

        void clickPause();
    }
}
