/*
 * Lays a 3x3 grid of dots in the largest centred square, collects dot indexes as a finger passes
 * over them and draws lines between them. onTouchEvent fills mSelected and the live finger
 * position, and onDraw reads both. On lift the indexes are joined into a string for the listener,
 * after which all state is reset.
 */
package com.miledex.vhelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码绘制区：3x3 的点阵，手指依次经过的点连成手势。
 * 点从左上到右下编号 0-8，抬起手指时把经过的点的编号串（如 "0124"）交给监听。
 */
public class GestureLockView extends View {

    public interface OnGestureListener {
        void onGestureComplete(String gesture);
    }

    /**
     * Order of selection; each index appears at most once because a dot already passed is skipped.
     */
    private final List<Integer> mSelected = new ArrayList<>();
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no finger is down, which tells onDraw to leave out the line to the finger.
     */
    private float mTouchX = -1;
    private float mTouchY = -1;
    private OnGestureListener mListener;

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPointPaint.setColor(0xFF999999);
        mLinePaint.setColor(0xFF2F7BF6);
        mLinePaint.setStrokeWidth(6);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }

    /** 点阵边长（正方形，居中） */
    private float side() {
        return Math.min(getWidth(), getHeight());
    }

    private float centerX(int index) {
        // On a 600x900 view side is 600 and the square starts 150 px down; the middle dot 4 sits
        // at x = 1.5 * 200 = 300 and, through centerY, at y = 150 + 300 = 450.
        return (getWidth() - side()) / 2 + (index % 3 + 0.5f) * side() / 3;
    }

    private float centerY(int index) {
        return (getHeight() - side()) / 2 + (index / 3 + 0.5f) * side() / 3;
    }

    private float radius() {
        // A sixth of a 200 px cell on each side gives radius 50, so each dot spans half its cell.
        return side() / 12;
    }

    /** 手指所在的点，不在任何点上返回 -1 */
    private int pointAt(float x, float y) {
        // The hit radius is 70% of half a cell (70 px for a 600 px square), so neighbouring hit
        // circles never overlap and at most one index can match.
        float r = side() / 6 * 0.7f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= r * r) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // No break: a down event clears the old gesture and falls through, so the first touch
            // can already select a dot.
            case MotionEvent.ACTION_DOWN:
                mSelected.clear();
            case MotionEvent.ACTION_MOVE:
                mTouchX = event.getX();
                mTouchY = event.getY();
                int index = pointAt(mTouchX, mTouchY);
                if (index >= 0 && !mSelected.contains(index)) {
                    mSelected.add(index);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                StringBuilder gesture = new StringBuilder();
                for (int i : mSelected) {
                    gesture.append(i);
                }
                mSelected.clear();
                mTouchX = mTouchY = -1;
                invalidate();
                // A lift that touched no dot reports nothing.
                if (gesture.length() > 0 && mListener != null) {
                    mListener.onGestureComplete(gesture.toString());
                }
                return true;
            // A cancelled gesture is discarded without calling the listener.
            case MotionEvent.ACTION_CANCEL:
                mSelected.clear();
                mTouchX = mTouchY = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < 9; i++) {
            // The point paint's colour is set per dot here, so the colour given in the constructor
            // is overwritten on every draw.
            mPointPaint.setColor(mSelected.contains(i) ? 0xFF2F7BF6 : 0xFF999999);
            canvas.drawCircle(centerX(i), centerY(i), radius(), mPointPaint);
        }
        for (int i = 1; i < mSelected.size(); i++) {
            canvas.drawLine(centerX(mSelected.get(i - 1)), centerY(mSelected.get(i - 1)),
                    centerX(mSelected.get(i)), centerY(mSelected.get(i)), mLinePaint);
        }
        if (!mSelected.isEmpty() && mTouchX >= 0) {
            int last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mLinePaint);
        }
    }
}
