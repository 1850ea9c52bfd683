/*
 * Returns void here, while SmartRefreshLayout's RefreshLayout methods return the layout so calls
 * chain.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for the refresh layout interface of SmartRefreshLayout (com.scwang.smartrefresh),
 * written from this project's callers: what a screen does with its refresh layout.
 */
public interface RefreshLayout {

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    void setRefreshFooter(ClassicsFooter footer);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    /**
     * Ends a refresh (success or not).
     */
    void finishRefresh(boolean success);

    /**
     * Ends a load-more.
     */
    void finishLoadMore();
}
