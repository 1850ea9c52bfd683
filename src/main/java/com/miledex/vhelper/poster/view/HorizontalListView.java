/*
 * Shows an adapter's items in a single horizontally scrolling row. setAdapter and the data
 * observer both call rebuild, which recreates one child per item. onMeasure lets children take
 * their natural width, onLayout places them end to end shifted by mScrollX and records the total
 * in mContentWidth, and the gesture detector turns drags into scrollByX calls and taps into item
 * clicks. Scrolling re-lays out the children rather than using View scrolling.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表: 每一项都建一个子视图 (项数很少, 不复用), 从左到右排列, 手指横向拖动滚动, 单击回调
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Children from the last rebuild, in adapter order; they are offered back to the adapter as
     * convert views by position.
     */
    private final List<View> mItemViews = new ArrayList<>();
    /**
     * Horizontal scroll in px, kept by scrollByX between 0 and mContentWidth minus the view width.
     */
    private int mScrollX;
    /**
     * Sum of the measured child widths. It is only updated in onLayout, so the scroll limits
     * follow the last layout pass.
     */
    private int mContentWidth;
    private final GestureDetector mGesture;

    /**
     * Any change to or invalidation of the data rebuilds every child.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector go on to report scrolls and
                // taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging left gives a
                // positive value and reveals items further right.
                scrollByX((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Hit-tests in this view's coordinates against each child's laid-out bounds.
                    // The child index equals the adapter position because rebuild adds exactly one
                    // child per item, in order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Detaches from the old adapter first so its later changes no longer rebuild this
            // view.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void rebuild() {
        // Every child is removed and re-added, so each rebuild costs one getView call per item.
        removeAllViewsInLayout();
        List<View> old = new ArrayList<>(mItemViews);
        mItemViews.clear();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View convert = i < old.size() ? old.get(i) : null;
                View child = mAdapter.getView(i, convert, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // Items without layout params default to wrap-content width and full height.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // addViewInLayout avoids a layout request per child; the single requestLayout
                // below covers them all.
                addViewInLayout(child, -1, lp, true);
                mItemViews.add(child);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Children may be at most as tall as this view, or unbounded when the parent sets no
        // height limit.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Only a positive fixed width is imposed. Wrap-content and match-parent widths are
            // both measured unbounded, so items keep their natural width.
            int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : childHeightSpec;
            child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Each child is centred vertically, and x grows by each child's width, so three 100 px
            // items sit at 0, 100 and 200 before the scroll shift.
            int childTop = (bottom - top - h) / 2;
            child.layout(x - mScrollX, childTop, x - mScrollX + w, childTop + h);
            x += w;
        }
        mContentWidth = x;
    }

    private void scrollByX(int dx) {
        int max = Math.max(0, mContentWidth - getWidth());
        // With content 1000 px wide in a 400 px view, the scroll stays within 0..600. When the
        // content fits, max is 0 and nothing moves.
        int next = Math.max(0, Math.min(max, mScrollX + dx));
        if (next != mScrollX) {
            mScrollX = next;
            requestLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mGesture.onTouchEvent(ev);
        // The detector sees every event, even those a child handles. Taking over on any move sends
        // the drag to onTouchEvent while leaving taps to the children.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }
}
