/*
 * Draws text vertically: each newline-separated line becomes a column of single characters drawn
 * top to bottom, and columns step leftwards from the right edge. The setters only store values or
 * change the shared TextPaint and then invalidate; onDraw computes column width, character height
 * and start positions from them on every draw.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 竖排文字: 每行 ("\n" 分隔) 为一列, 字从上到下, 列从右到左.
 * 列宽为 "正" 字宽加 2 (向上取整), 列与列之间按行间距 (setLineSpacing) 留空.
 */
public class TextViewVertical extends View {

    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    /**
     * Drawing size set by setTextViewSize; when it is zero, the view's own size is used.
     */
    private int mWidth;
    private int mHeight;
    private float mLetterSpacing;//字间距 (em)
    private float mLineAdd;//行间距加值
    private float mLineMult = 1.0f;//行间距倍数
    private String mAlign = "left";//left 顶部开始, center 居中, right 底部对齐
    private String mUnderLine = "";

    public TextViewVertical(Context context) {
        this(context, null);
    }

    public TextViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text is black at 40 px until setTextColor and setTextSize change it.
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(40);
    }

    public void setTextViewSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        invalidate();
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
        invalidate();
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        mPaint.setTextSize(size);
        invalidate();
    }

    public void setAlign(String align) {
        // Lower-cased so that "Center" matches; any value other than center or right draws from
        // the top.
        mAlign = TextUtils.isEmpty(align) ? "left" : align.toLowerCase();
        invalidate();
    }

    public void setTextLetterSpacing(float letterSpacing) {
        mLetterSpacing = letterSpacing;
        invalidate();
    }

    public void setLineSpacing(float add, float mult) {
        mLineAdd = add;
        mLineMult = mult;
        invalidate();
    }

    /**
     * "underline" 在列右侧画竖线, "line-through" 在列中间画竖线, 其他不画
     */
    public void setUnderLine(String underLine) {
        mUnderLine = underLine == null ? "" : underLine.trim();
        invalidate();
    }

    public void setTextSlant(boolean slant) {
        // A negative skew leans the glyphs right, giving a synthetic italic.
        mPaint.setTextSkewX(slant ? -0.25f : 0);
        invalidate();
    }

    public Paint getmPaint() {
        return mPaint;
    }

    /**
     * 一列的宽度
     */
    public float getLineWidth() {
        float[] w = new float[1];
        mPaint.getTextWidths("正", w);
        // A wide CJK glyph's width plus 2 px, rounded up: a width of 37.3 px gives 40.
        return (float) Math.ceil(w[0] + 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        int width = mWidth > 0 ? mWidth : getWidth();
        int height = mHeight > 0 ? mHeight : getHeight();
        float lineWidth = getLineWidth();
        // The column pitch: with a line width of 40, mult 1.2 and add 4, each column takes 52 px
        // and the next one starts 52 px to the left.
        float columnWidth = lineWidth * mLineMult + mLineAdd;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Each character takes the font's ascent-to-descent height plus the letter spacing in ems;
        // at size 40 with spacing 0.1, that adds 4 px.
        float charHeight = (fm.descent - fm.ascent) + mLetterSpacing * mPaint.getTextSize();
        String[] columns = mText.split("\n");
        // The first column's left edge sits one column width in from the right.
        float x = width - columnWidth;
        for (String column : columns) {
            float columnHeight = column.length() * charHeight;
            float y;
            if ("center".equals(mAlign)) {
                y = (height - columnHeight) / 2;
            } else if ("right".equals(mAlign)) {
                y = height - columnHeight;
            } else {
                y = 0;
            }
            float startY = y;
            for (int i = 0; i < column.length(); i++) {
                String c = String.valueOf(column.charAt(i));
                float cw = mPaint.measureText(c);
                // Subtracting the negative ascent puts the glyph's top at y, and the x expression
                // centres the glyph in its column.
                canvas.drawText(c, x + (columnWidth - cw) / 2, y - fm.ascent, mPaint);
                y += charHeight;
            }
            if ("underline".equals(mUnderLine)) {
                // Lines are drawn with the text paint, so they share the text colour and span the
                // full drawn height of the column.
                canvas.drawLine(x + columnWidth, startY, x + columnWidth, y, mPaint);
            } else if ("line-through".equals(mUnderLine)) {
                canvas.drawLine(x + columnWidth / 2, startY, x + columnWidth / 2, y, mPaint);
            }
            x -= columnWidth;
        }
    }
}
