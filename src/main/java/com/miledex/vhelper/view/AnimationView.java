/*
 * Square custom view that draws a number and its unit above a fixed label, inside a ring of arcs
 * kept moving by five looping animators. Layout attributes set the background, text colours and
 * text sizes once, at construction. setUnitText and setNumberText change the text shown on a later
 * frame. startAnimation creates the animators on first use and starts them; each update listener
 * writes angle fields that onDraw reads to place the arcs, then posts a redraw. endAnimation
 * pauses all five and clears the running flag.
 */
package com.miledex.vhelper.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.miledex.vhelper.R;

public class AnimationView extends View {

    /**
     * Driven by anim1 from 0 to 345. onDraw doubles it for the start of the moving arc and negates
     * it for the small dot.
     */
    private float curArcStartAngle = 0f;
    private float curArcSweepAngle = 15f;
    /**
     * Start angle of the long background arc, driven by anim5.
     */
    private float mCanvasAngle = 0f;
    private TextPaint textPaint;
    //背景颜色
    private int mBackgroundColor = Color.parseColor("#0010161C");
    private Paint mPaintAllArc;
    private Paint mPaintCurrentArc;
    private Paint mPaintLitterArc;
    //单位颜色
    private int mUnitColor = Color.WHITE;
    //数字颜色
    private int mNumberColor = Color.WHITE;
    //状态的颜色
    private int mStatusColor = Color.WHITE;
    //单位大小
    private float mUnitSize = 12;
    //数字大小
    private float mNumberSize = 28;
    //状态大小
    private float mStatusSize = 12;
    //单位
    private String mUnitText;
    //数字
    private String mNumberText;
    //状态
    private String mStatusText;
    /**
     * The copies onDraw actually draws. A null or empty value falls back to these defaults at draw
     * time.
     */
    private String mChangeUnitText = "B";
    private String mChangeNumberText = "0.00";
    //外层弧的宽度
    private float mAllArcSize = 10;
    //细的小弧宽度
    private float mLitterArcSize = 6;
    /**
     * Start angles of the four thin arcs: anim3 drives the first, anim2 drives the second and
     * third together, and anim4 drives the fourth, negated.
     */
    private float mLitterAngle1;
    private float mLitterAngle2;
    private float mLitterAngle3;
    private float mLitterAngle4;
    private ValueAnimator anim1;
    private ValueAnimator anim2;
    private ValueAnimator anim3;
    private ValueAnimator anim4;
    private ValueAnimator anim5;
    /**
     * Set true by any animator update and set false by endAnimation.
     */
    private boolean isRunning = false;

    public AnimationView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }


    public AnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is not passed on here, so only values from the layout attrs and the theme
        // apply.
        final TypedArray styledAttrs = context.obtainStyledAttributes(
                attrs, R.styleable.AnimationView, 0, 0);
        try {
            // Attributes are read by their position in the AnimationView styleable, not by name.
            mBackgroundColor = styledAttrs.getColor(0, mBackgroundColor);
            mUnitColor = styledAttrs.getColor(5, mUnitColor);
            mNumberColor = styledAttrs.getColor(1, mNumberColor);
            mStatusColor = styledAttrs.getColor(3, mStatusColor);
            float density = context.getResources().getDisplayMetrics().density;
            // The dp default is turned into pixels for getDimension, and the result is divided
            // back. At density 2, the default 12 becomes 24 px, then 12 dp again.
            mUnitSize = styledAttrs.getDimension(6, mUnitSize * density) / density;
            mNumberSize = styledAttrs.getDimension(2, mNumberSize * density) / density;
            mStatusSize = styledAttrs.getDimension(4, mStatusSize * density) / density;
        } finally {
            // Recycling in finally returns the array even if a read throws.
            styledAttrs.recycle();
        }
        initView();
    }

    private void initView() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(dipToPx(1));
        mPaintAllArc = new Paint();
        mPaintAllArc.setAntiAlias(true);
        mPaintAllArc.setStyle(Paint.Style.STROKE);
        // The background ring and the moving arc share the 10 dp width with round caps. The thin
        // arcs use 6 dp.
        mPaintAllArc.setStrokeWidth(dipToPx(mAllArcSize));
        mPaintAllArc.setColor(Color.parseColor("#FBCA95"));
        mPaintAllArc.setStrokeCap(Paint.Cap.ROUND);
        mPaintCurrentArc = new Paint();
        mPaintCurrentArc.setAntiAlias(true);
        mPaintCurrentArc.setStyle(Paint.Style.STROKE);
        mPaintCurrentArc.setStrokeCap(Paint.Cap.ROUND);
        mPaintCurrentArc.setStrokeWidth(dipToPx(mAllArcSize));
        mPaintCurrentArc.setColor(ContextCompat.getColor(getContext(), R.color.text_color_1));

        mPaintLitterArc = new Paint();
        mPaintLitterArc.setAntiAlias(true);
        mPaintLitterArc.setStyle(Paint.Style.STROKE);
        mPaintLitterArc.setStrokeCap(Paint.Cap.ROUND);
        mPaintLitterArc.setStrokeWidth(dipToPx(mLitterArcSize));
        mPaintLitterArc.setColor(Color.parseColor("#F9E1C6"));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mBackgroundColor);
        //画文字
        RectF textRect = new RectF();

        //计算文字的准确位置
        float distance = (float) Math.sqrt(2 * (getWidth() / 3 - mAllArcSize) * (getWidth() / 3 - mAllArcSize));
        // Example at width 300 and density 2: width/3 - 10 is 90, since integer division runs
        // first. distance is the diagonal of a 90 square, about 127.3. between is (180 - 127.3) /
        // 3, about 17.6. The text box then spans 50 + 17.6 + 20 = 87.6 to 250 - 20 - 17.6 = 212.4
        // on each axis, because height equals width.
        float between = ((getWidth() / 3 - mAllArcSize) * 2 - distance) / 3;
        textRect.left = getWidth() / 6 + between + dipToPx(mAllArcSize);
        textRect.top = getHeight() / 6 + between + dipToPx(mAllArcSize);
        textRect.right = getWidth() * 5 / 6 - dipToPx(mAllArcSize) - between;
        textRect.bottom = getHeight() * 5 / 6 - dipToPx(mAllArcSize) - between;
        textPaint.setTextSize(dipToPx(mUnitSize));
        textPaint.setColor(mUnitColor);
        // A null or empty unit is replaced by "B" and stored, so later frames pass this check
        // directly.
        if (TextUtils.isEmpty(mChangeUnitText)) {
            mChangeUnitText = "B";
        }
        Rect textUnitRect = new Rect();
        textPaint.getTextBounds(mChangeUnitText, 0, mChangeUnitText.length(), textUnitRect);
        Rect textStatusRect = new Rect();
        // The label is measured with the unit paint, so it is drawn at the unit size and colour.
        textPaint.getTextBounds("可清理", 0, 3, textStatusRect);
        // The unit sits 10 px in from the text box's top-right corner. Its baseline is lowered by
        // the glyph height so the text hangs below the top edge.
        canvas.drawText(mChangeUnitText, (textRect.right - textUnitRect.width()) - 10, textRect.top + textUnitRect.height() + 10, textPaint);
        // The label is centred horizontally, with its baseline one glyph height plus 3 px above
        // the box bottom.
        canvas.drawText("可清理", (textRect.centerX() - (textStatusRect.width() / 2)), textRect.bottom - textStatusRect.height() + 3, textPaint);
        // A new paint, in default fill style, draws the number in fake bold at the number size and
        // colour.
        textPaint = new TextPaint();
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(dipToPx(mNumberSize));
        textPaint.setColor(mNumberColor);
        if (TextUtils.isEmpty(mChangeNumberText)) {
            mChangeNumberText = "0.00";
        }
        Rect textNumberRect = new Rect();
        textPaint.getTextBounds(mChangeNumberText, 0, mChangeNumberText.length(), textNumberRect);
        // A baseline at centerY + height/2 centres the glyph bounds vertically. For example, a
        // height of 40 puts the baseline 20 px below the centre.
        canvas.drawText(mChangeNumberText, (textRect.centerX() - (textNumberRect.width() / 2)), textRect.centerY() - textNumberRect.height() / 2 + textNumberRect.height(), textPaint);

        //旋转画布
        canvas.rotate(-45, getWidth() / 2, getHeight() / 2);
        //先绘制最下层长的弧
        RectF rectLong = new RectF(getWidth() / 6, getHeight() / 6, getWidth() * 5 / 6, getHeight() * 5 / 6);
        // rect is rectLong grown by the arc stroke width on every side, so the thin arcs run just
        // outside the main ring.
        RectF rect = new RectF(getWidth() / 6 - dipToPx(mAllArcSize), getHeight() / 6 - dipToPx(mAllArcSize), getWidth() * 5 / 6 + dipToPx(mAllArcSize), getHeight() * 5 / 6 + dipToPx(mAllArcSize));
        // The 345° arc leaves a 15° gap whose position turns with mCanvasAngle, one turn every 2
        // s.
        canvas.drawArc(rectLong, mCanvasAngle, 345, false, mPaintAllArc);
        //绘制当前弧
        canvas.drawArc(rectLong, curArcStartAngle * 2, curArcSweepAngle, false, mPaintCurrentArc);
        // The moving arc starts at twice anim1's value, so it covers 690° per 3 s cycle and jumps
        // back to 0 on each restart. This 5° dot runs the opposite way at half that speed.
        canvas.drawArc(rectLong, -curArcStartAngle, 5, false, mPaintCurrentArc);
        //画旋转的小弧
        canvas.rotate(-60, getWidth() / 2, getHeight() / 2);
        // Rotations accumulate with no save or restore. After the first -45, the four thin arcs
        // sit at offsets of -105°, -5°, 15° and 225°, each then shifted by its animated angle.
        canvas.drawArc(rect, mLitterAngle1, 60, false, mPaintLitterArc);
        canvas.rotate(100, getWidth() / 2, getHeight() / 2);
        // The second and third arcs get the same animated value, so they keep a fixed 20° spacing
        // and turn together once per 1.8 s.
        canvas.drawArc(rect, mLitterAngle2, 10, false, mPaintLitterArc);
        canvas.rotate(20, getWidth() / 2, getHeight() / 2);
        canvas.drawArc(rect, mLitterAngle3, 30, false, mPaintLitterArc);
        canvas.rotate(210, getWidth() / 2, getHeight() / 2);
        // mLitterAngle4 is negated, so this 5° arc turns against the others, once per 3 s.
        canvas.drawArc(rect, mLitterAngle4, 5, false, mPaintLitterArc);
    }

    public void startAnimation() {
        // Invalidating first draws the current angles before the first animator frame arrives.
        invalidate();
        initAnimation(true);
    }

    public void endAnimation() {
        initAnimation(false);
    }

    public boolean isRunning() {
        // This becomes true only on the first animation update, not when startAnimation returns.
        return isRunning;
    }

    /**
     * Builds the five animators once and keeps them. true starts all five and false pauses them.
     * Their durations differ (3 s, 1.8 s, 1.2 s, 3 s, 2 s), so the arcs drift relative to one
     * another.
     */
    public void initAnimation(boolean instance) {
        if (anim1 == null) {

            anim1 = ValueAnimator.ofFloat(0, 345);
            anim1.setInterpolator(new LinearInterpolator());
            anim1.setRepeatCount(ValueAnimator.INFINITE);
            anim1.setRepeatMode(ValueAnimator.RESTART);
            anim1.setDuration(3000);
            anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float cVal = (float) animation.getAnimatedValue();
                    curArcStartAngle = cVal;
                    isRunning = true;
                    curArcSweepAngle = 15;
                    // postInvalidate can be called from any thread and schedules onDraw for the
                    // next frame.
                    postInvalidate();
                }
            });
        }
        if (anim2 == null) {
            anim2 = ValueAnimator.ofFloat(0, 360);
            anim2.setInterpolator(new LinearInterpolator());
            anim2.setRepeatCount(ValueAnimator.INFINITE);
            anim2.setRepeatMode(ValueAnimator.RESTART);
            anim2.setDuration(1800);
            anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float to = (float) animation.getAnimatedValue();
                    mLitterAngle2 = to;
                    mLitterAngle3 = to;
                    isRunning = true;
                    postInvalidate();
                }
            });
        }
        if (anim3 == null) {
            anim3 = ValueAnimator.ofFloat(0, 360);
            anim3.setInterpolator(new LinearInterpolator());
            anim3.setRepeatCount(ValueAnimator.INFINITE);
            anim3.setRepeatMode(ValueAnimator.RESTART);
            anim3.setDuration(1200);
            anim3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float to = (float) animation.getAnimatedValue();
                    mLitterAngle1 = to;
                    isRunning = true;
                    postInvalidate();
                }
            });
        }
        if (anim4 == null) {
            anim4 = ValueAnimator.ofFloat(0, 360);
            anim4.setInterpolator(new LinearInterpolator());
            anim4.setRepeatCount(ValueAnimator.INFINITE);
            anim4.setRepeatMode(ValueAnimator.RESTART);
            anim4.setDuration(3000);
            anim4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float to = (float) animation.getAnimatedValue();
                    mLitterAngle4 = -to;
                    isRunning = true;
                    postInvalidate();
                }
            });
        }
        if (anim5 == null) {
            anim5 = ValueAnimator.ofFloat(0, 360);
            anim5.setInterpolator(new LinearInterpolator());
            anim5.setRepeatCount(ValueAnimator.INFINITE);
            anim5.setRepeatMode(ValueAnimator.RESTART);
            anim5.setDuration(2000);
            anim5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float to = (float) animation.getAnimatedValue();
                    mCanvasAngle = to;
                    isRunning = true;
                    postInvalidate();
                }
            });
        }
        if (instance) {
            anim1.start();
            anim2.start();
            anim3.start();
            anim4.start();
            anim5.start();
        } else {
            // Pausing leaves the angle fields at their last values, so the arcs stay frozen where
            // they were.
            anim1.pause();
            anim2.pause();
            anim3.pause();
            anim4.pause();
            anim5.pause();
            isRunning = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is forced to the measured width, ignoring the height spec. The view is therefore
        // square, and onDraw's height sixths equal its width sixths.
        int height = width;
        setMeasuredDimension(width, height);
    }

    private int dipToPx(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px,
        // and -1 dp gives -3.
        return (int) (dip * density + (dip >= 0 ? 0.5f : -0.5f));
    }

    public void setUnitText(String unit) {
        this.mUnitText = unit;
        // Nothing here invalidates, so the new unit appears on the next redraw, such as one posted
        // by a running animation.
        this.mChangeUnitText = unit;
    }

    public void setNumberText(String number) {
        this.mNumberText = number;
        // Like setUnitText, this only takes effect on a later redraw. A null or empty number shows
        // "0.00".
        this.mChangeNumberText = number;
    }

    public void setStatusText(String status) {
        this.mStatusText = status;
    }
}
