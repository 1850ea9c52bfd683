/*
 * Unlike SmartRefreshLayout, draws no refresh header and does not move the content with the
 * finger; only the load-more footer ever shows.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), written from this project's callers:
 * a layout around one content view (its first child, given in XML) that
 * <ul>
 * <li>fires a refresh when the content, already at its top, is pulled down and let go;</li>
 * <li>fires a load-more when a RecyclerView content is scrolled to its end, or when the content,
 * already at its end, is pulled up and let go; the footer shows under the content meanwhile;</li>
 * <li>runs one of them at a time, until the screen calls finishRefresh / finishLoadMore.</li>
 * </ul>
 * Both are enabled until the screen turns them off.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private ClassicsFooter mFooter;

    private final int mTouchSlop;
    private float mDownY;
    // 当前拖动：1 下拉刷新，-1 上拉加载，0 无
    private int mPull;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getContent();
        // Scroll-to-end load-more is wired only for a RecyclerView content here, while
        // SmartRefreshLayout's auto load-more also works with other scrollable content.
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    @Override
    public void setRefreshFooter(ClassicsFooter footer) {
        if (mFooter != null) {
            removeView(mFooter);
        }
        mFooter = footer;
        footer.setVisibility(mLoading ? VISIBLE : GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * success is ignored here, while in SmartRefreshLayout the header plays a finish animation and
     * shows a failure text when success is false.
     */
    @Override
    public void finishRefresh(boolean success) {
        mRefreshing = false;
    }

    @Override
    public void finishLoadMore() {
        mLoading = false;
        if (mFooter != null) {
            mFooter.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getContent();
                float dy = ev.getY() - mDownY;
                if (content == null || mRefreshing || mLoading) {
                    break;
                }
                if (dy > mTouchSlop && mEnableRefresh && !content.canScrollVertically(-1)) {
                    mPull = 1;
                } else if (dy < -mTouchSlop && mEnableLoadMore && !content.canScrollVertically(1)) {
                    mPull = -1;
                }
                break;
            default:
                break;
        }
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPull == 0) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            if (mPull > 0) {
                startRefresh();
            } else {
                startLoadMore();
            }
            mPull = 0;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mPull = 0;
        }
        return true;
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mFooter) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void startRefresh() {
        if (!mEnableRefresh || mRefreshing || mLoading) {
            return;
        }
        mRefreshing = true;
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (!mEnableLoadMore || mRefreshing || mLoading) {
            return;
        }
        mLoading = true;
        if (mFooter != null) {
            mFooter.setVisibility(VISIBLE);
        }
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore(this);
        }
    }
}
