/*
 * Draws a colour swatch as a filled circle centred in the view, optionally inside a thin ring of
 * the same colour. Both setters store the value and invalidate, and onDraw derives all geometry
 * from the current size.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 颜色块: 一个实心圆; 边距大于 0 时外面再画一圈同色细环 (选中状态).
 */
public class ColorPanelView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = Color.BLACK;
    private int mBorderPaddingPx = 0;

    public ColorPanelView(Context context) {
        this(context, null);
    }

    public ColorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The ring is 1.5 dp wide, converted to pixels once at construction.
        mBorderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 1.5f);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public int getColor() {
        return mColor;
    }

    /**
     * 色块与外环之间的距离 (px), 0 为不画外环
     */
    public void setBorderPaddingPx(int px) {
        mBorderPaddingPx = px;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ring is stroked centred on its radius, so subtracting the full stroke width keeps it
        // inside the view. A 40x40 view at density 2 has a stroke of 3 and a radius of 17.
        float radius = Math.min(cx, cy) - mBorderPaint.getStrokeWidth();
        mPaint.setColor(mColor);
        mBorderPaint.setColor(mColor);
        if (mBorderPaddingPx > 0) {
            canvas.drawCircle(cx, cy, radius, mBorderPaint);
            // The fill shrinks by the padding, which leaves the gap between fill and ring. With
            // padding 4 the radius of 17 becomes 13, and a non-positive radius skips the fill.
            radius -= mBorderPaddingPx;
        }
        if (radius > 0) {
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
    }
}
