package com.huirw.expendrecyclerview.layoutmanger;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.huirw.expendrecyclerview.adapter.GroupedRecyclerViewAdapter;

/**
 * Stand-in for the grid layout manager of com.huirw.expendrecyclerview, written from this
 * project's callers: a GridLayoutManager whose group headers (and footers) take a whole row,
 * while children fill the columns.
 */
public class GroupedGridLayoutManager extends GridLayoutManager {

    public GroupedGridLayoutManager(Context context, final int spanCount, final GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == GroupedRecyclerViewAdapter.TYPE_CHILD ? 1 : spanCount;
            }
        });
    }
}
