/*
 * Draws a 270-degree arc and spins it with a ValueAnimator that feeds the start angle to onDraw.
 * show() creates the animator once and starts it, and hide() cancels it and removes the view from
 * layout. The window callbacks stop it on detach and restart it on reattach only while the view is
 * still visible.
 */
package com.miledex.vhelper.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import android.support.v4.content.ContextCompat;

import com.miledex.vhelper.R;

/**
 * 加载中动画：一段旋转的圆弧
 */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Created lazily by the first show() and reused afterwards; null means show() has never run,
     * which the lifecycle callbacks check.
     */
    private ValueAnimator animator;
    private float degree;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(ContextCompat.getColor(context, R.color.text_color_1));
    }

    public void show() {
        setVisibility(VISIBLE);
        if (animator == null) {
            // One full turn from 0 to 360 every 1000 ms, repeated without end at constant speed;
            // each update stores the angle and redraws.
            animator = ValueAnimator.ofFloat(0, 360);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    degree = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        animator.start();
    }

    public void hide() {
        if (animator != null) {
            animator.cancel();
        }
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null && getVisibility() == VISIBLE && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // An infinite animator keeps firing updates until cancelled, so it is stopped here before
        // the view leaves the window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the full stroke width keeps the stroke, which is centred on the arc's
        // bounds, inside the view; with width 6, a 100x100 view gets bounds from 6 to 94.
        float inset = paint.getStrokeWidth();
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, degree, 270, false, paint);
    }
}
