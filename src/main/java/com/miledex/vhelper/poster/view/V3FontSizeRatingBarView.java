/*
 * Draws a horizontal picker with five stops and lets the user choose one by touch. Each stop gets
 * a grey track segment, a tick mark or a tinted marker bitmap, and a text label. onDraw rebuilds a
 * list of touch rectangles on every pass, and onTouchEvent passes move and up events to onIndex.
 * onIndex hit-tests those rectangles, stores the chosen index, redraws, and reports both the index
 * and a size derived from basenum and diffScore to the listener. Touches do nothing until the
 * first draw, because rectFs is null before then.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miledex.vhelper.R;
import com.miledex.vhelper.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class V3FontSizeRatingBarView extends View {

    private Bitmap selectBitmap;
    private int mBitmapTotleWidth;
    Paint mPaint;
    Paint mTextPaint;

    public static final Integer SELECTCOLOR = 0x59ff5083;

    public static final Integer UNSELECTCOLOR = 0xffe5e5e5;

    public static final Integer INCSIZE = 5;

    /**
     * Total horizontal margin; onDraw gives half of it to each side of the track.
     */
    public static final Integer HORMARGIN = 48;


    public int selectcolor = SELECTCOLOR;

    public int unselectcolor = UNSELECTCOLOR;
    private OnRatingBarEventLister mOnRatingBarEventLister;

    /**
     * Number of stops; init overwrites it with the bitmap count (5). onDraw divides by barsize -
     * 1, so it must be at least 2.
     */
    private int barsize = 5;


    private int linewidth;

    /**
     * Selected stop, or -1 for none; with -1 no marker is drawn and every stop shows a tick.
     */
    private int index = -1;


    /**
     * basenum is the size reported for the middle stop, and diffScore is the fraction added per
     * stop away from it. diffScore starts at 0, so every stop reports basenum until it is set.
     */
    private int basenum = 10;

    private float diffScore;


    private int horMargin = HORMARGIN;

    private float x;
    private float y;

    /**
     * One hit rectangle per stop, in stop order, so a list position equals the stop index.
     */
    private List<RectF> rectFs;

    private List<Bitmap> mBitmaps = new ArrayList<Bitmap>();

    /**
     * onDraw indexes this array by bitmap position, so it needs at least as many entries as
     * mBitmaps.
     */
    private String[] mTexts = {"特小", "小", "中", "大", "特大"};

    /**
     * Set only by the attribute constructor; the single-argument constructor leaves it 0.
     */
    private float mTextSize;

    public V3FontSizeRatingBarView(Context context) {
        super(context);
        init();
    }

    public V3FontSizeRatingBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V3FontSizeRatingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /**
         * 获得我们所定义的自定义样式属性
         */
        if (attrs != null) {
            // Styleable entries are read by raw position: 0 text size (default 45 px), 1 initial
            // index, 2 selected colour, 3 unselected colour.
            TypedArray array = getContext().obtainStyledAttributes(attrs,
                    R.styleable.V3FontSizeRatingBarView);
            selectcolor = array.getColor(2, SELECTCOLOR);
            // The default is the field's current value, which still equals UNSELECTCOLOR because
            // field initializers run before the constructor body.
            unselectcolor = array.getColor(3, unselectcolor);
            index = array.getInt(1, -1);
            mTextSize = array.getDimensionPixelSize(0, 45);
            array.recycle();
        }
        // Runs after the attributes are read, so mTextSize reaches mTextPaint.
        init();
    }

    /**
     * The order of the adds fixes the left-to-right order of the stops.
     */
    private void init() {
        mBitmapTotleWidth = 0;
        Bitmap bitmap0 = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_rating_bar_unselect0);
        mBitmapTotleWidth += bitmap0.getWidth();
        mBitmaps.add(bitmap0);

        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_rating_bar_unselect1);
        mBitmapTotleWidth += bitmap1.getWidth();
        mBitmaps.add(bitmap1);

        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_rating_bar_unselect2);
        mBitmapTotleWidth += bitmap2.getWidth();
        mBitmaps.add(bitmap2);

        Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_rating_bar_unselect3);
        mBitmapTotleWidth += bitmap3.getWidth();
        mBitmaps.add(bitmap3);

        Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_rating_bar_unselect4);
        mBitmapTotleWidth += bitmap4.getWidth();
        mBitmaps.add(bitmap4);

        selectBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_rating_bar_select);
        mBitmapTotleWidth += selectBitmap.getWidth();

        setBarsize(mBitmaps.size());
        setBasenum(basenum);
        setDiffScore(diffScore);

        mPaint = new Paint();
        mPaint.setAntiAlias(true)  ;//抗锯齿
        mPaint.setStrokeWidth(5);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true)  ;//抗锯齿
        mTextPaint.setColor(Color.parseColor("#666666"));
        mTextPaint.setTextSize(mTextSize);

        invalidate();
    }

    /**
     * Unlike init(), this does not rebuild mTextPaint, so the label size stays as it was.
     */
    public void init(int index,int selectcolor,int unselectcolor) {
        this.index = index;
        this.selectcolor = selectcolor;
        this.unselectcolor = unselectcolor;
        mBitmapTotleWidth = 0;
        // Clearing first keeps the list at five entries; without it the list would grow to ten and
        // onDraw would run past the end of mTexts.
        mBitmaps.clear();
        Bitmap bitmap0 = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_rating_bar_unselect0);
        mBitmapTotleWidth += bitmap0.getWidth();
        mBitmaps.add(bitmap0);

        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_rating_bar_unselect1);
        mBitmapTotleWidth += bitmap1.getWidth();
        mBitmaps.add(bitmap1);

        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_rating_bar_unselect2);
        mBitmapTotleWidth += bitmap2.getWidth();
        mBitmaps.add(bitmap2);

        Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_rating_bar_unselect3);
        mBitmapTotleWidth += bitmap3.getWidth();
        mBitmaps.add(bitmap3);

        Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_rating_bar_unselect4);
        mBitmapTotleWidth += bitmap4.getWidth();
        mBitmaps.add(bitmap4);

        selectBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_rating_bar_select);
        mBitmapTotleWidth += selectBitmap.getWidth();

        setBarsize(mBitmaps.size());

        mPaint = new Paint();
        mPaint.setAntiAlias(true)  ;//抗锯齿
        mPaint.setStrokeWidth(5);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rectFs = new ArrayList<>();
        int increase = 0;

        // Spacing between stop centres, using integer division. Example: width 1080, horMargin 48,
        // marker 60 px wide, 5 stops gives (1080-48-60)/4 = 243.
        linewidth = (canvas.getWidth() - horMargin - selectBitmap.getWidth()) / (barsize - 1);
        int midY = canvas.getHeight()/2;


        // The first centre sits at half the margin plus half the marker, 24+30 = 54 in the
        // example. The last centre is then 54+4*243 = 1026, which is 1080-24-30, so both ends are
        // inset equally.
        increase += (horMargin/2 + selectBitmap.getWidth()/2);
        for (int i = 0; i < mBitmaps.size(); i++) {
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setColor(unselectcolor);
            // Every stop except the last draws the segment reaching to the next stop.
            if (i <= mBitmaps.size()-2) {
                if (i == index) {
                    canvas.drawLine(increase, midY, increase + linewidth, midY, mPaint);

                } else {
                    canvas.drawLine(increase, midY, increase + linewidth, midY, mPaint);
                }
            }


            if (index == i) {
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setColor(selectcolor);
                // SRC_IN makes only the bitmap's opaque pixels take selectcolor.
                p.setColorFilter(new PorterDuffColorFilter(selectcolor, PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(selectBitmap, increase - selectBitmap.getHeight()/2, midY - selectBitmap.getHeight()/2, p);
                // Hit areas span the full view height and start linewidth/3 left of the centre (81
                // px in the example). They extend right by the bitmap width plus the same third.
                RectF rectF = new RectF(increase - linewidth/3, 0, increase + selectBitmap.getWidth() + linewidth/3, canvas.getHeight());
                rectFs.add(rectF);
            } else {
                RectF rectF = new RectF(increase - linewidth/3, 0, increase+mBitmaps.get(i).getWidth() + linewidth/3, canvas.getHeight());
                rectFs.add(rectF);
                // Unselected stops get a 20 px tick rising above the track.
                canvas.drawLine(increase, midY - 20 , increase, midY, mPaint);
            }

            Rect rect = new Rect();

            mTextPaint.getTextBounds(mTexts[i], 0, mTexts[i].length(), rect);

            // The first label is left-aligned at x = 0, the last is right-aligned at the right
            // margin, and the others are centred under their stop. All baselines sit 90 px below
            // the track.
            if (i == 0) {
                canvas.drawText(mTexts[i], 0, midY + 90, mTextPaint);
            } else if (i == mBitmaps.size() - 1) {
                canvas.drawText(mTexts[i], canvas.getWidth() - horMargin/2 - rect.width(), midY + 90, mTextPaint);
            } else {
                canvas.drawText(mTexts[i], increase - rect.width()/2, midY + 90, mTextPaint);
            }


            increase += i == index ? linewidth : linewidth;
        }
    }

    /**
     * Always returns true so the view keeps receiving move and up events after down. Down only
     * records coordinates, so the selection changes while dragging or on release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.d("RatingBarView", "x:" + event.getX() + "y:" + event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                onIndex(event);
                break;
            case MotionEvent.ACTION_UP:
                onIndex(event);
                break;
        }
        return true;
    }

    private void onIndex(MotionEvent event) {
        int tempIndex = -1;
        if (rectFs != null) {
            // The loop does not break, so where rectangles overlap the higher index wins.
            for (int i = 0; i < rectFs.size(); i++) {
                if (rectFs.get(i).contains(event.getX(), event.getY())) {
                    tempIndex = i;
                }
            }
            // Touches outside every rectangle leave the selection and listener untouched.
            if (tempIndex > -1) {
                // For 5 stops midNumber is (5+1)/2 = 3, so result is 1 + (tempIndex - 2) *
                // diffScore and the third stop gives exactly 1.
                int midNumber = (barsize + 1) / 2;
                int ratingsize;
                setIndex(tempIndex);
                invalidate();
                float result = 1 + (tempIndex - midNumber + 1) * diffScore;
                // Example: basenum 10 and diffScore 0.5 give 0 for index 0, 15 for index 3 and 20
                // for index 4; the int cast truncates any fraction.
                ratingsize = (int) (basenum * result);
                LogUtils.d("RatingBarView", "midNumber" + midNumber + "result" + result + "scaleResult" + result + "ratingsize" + ratingsize);
                // onRatingChange always fires before onRatingSelect.
                if (mOnRatingBarEventLister != null) {
                    mOnRatingBarEventLister.onRatingChange(ratingsize);
                    mOnRatingBarEventLister.onRatingSelect(tempIndex);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measure(widthMeasureSpec, true);
        int height = measure(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY returns the given size as is. Otherwise the result is the suggested minimum plus
     * padding, and under AT_MOST it is raised to the limit, so wrap_content fills the available
     * space. UNSPECIFIED returns only the minimum plus padding.
     */
    private int measure(int origin, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(origin);
        int val = MeasureSpec.getSize(origin);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight()
                : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = val;
        } else {
            result = isWidth ? getSuggestedMinimumWidth()
                    : getSuggestedMinimumHeight();
            result += padding;
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, val);
                } else {
                    result = Math.max(result, val);
                }
            }
        }
        return result;
    }

    public OnRatingBarEventLister getOnRatingBarEventLister() {
        return mOnRatingBarEventLister;
    }

    public void setOnRatingBarEventLister(OnRatingBarEventLister onRatingBarEventLister) {
        this.mOnRatingBarEventLister = onRatingBarEventLister;
    }

    /**
     * Both callbacks are fired only from onIndex, after the new index is stored.
     */
    public interface OnRatingBarEventLister {
        void onRatingChange(int ratingsize);
        void onRatingSelect(int index);
    }

    public int getBarsize() {
        return barsize;
    }

    /**
     * Does not redraw; the new count takes effect on the next draw, and init replaces it with the
     * bitmap count.
     */
    public void setBarsize(int barsize) {
        this.barsize = barsize;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Redraws so the marker moves; the hit rectangles follow on that next draw.
     */
    public void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    public int getBasenum() {
        return basenum;
    }

    public void setBasenum(int basenum) {
        this.basenum = basenum;
    }

    public float getDiffScore() {
        return diffScore;
    }

    public void setDiffScore(float diffScore) {
        this.diffScore = diffScore;
    }

    public int getSelectcolor() {
        return selectcolor;
    }

    public void setSelectcolor(int selectcolor) {
        this.selectcolor = selectcolor;
        invalidate();
    }

    public int getUnselectcolor() {
        return unselectcolor;
    }

    public void setUnselectcolor(int unselectcolor) {
        this.unselectcolor = unselectcolor;
        invalidate();
    }

    public int getHorMargin() {
        return horMargin;
    }

    /**
     * Changing the margin changes linewidth and the hit rectangles on the next draw.
     */
    public void setHorMargin(int horMargin) {
        this.horMargin = horMargin;
        invalidate();
    }
}
