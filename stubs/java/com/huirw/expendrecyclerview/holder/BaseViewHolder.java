package com.huirw.expendrecyclerview.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ViewHolder of the grouped RecyclerView adapter library
 * (com.huirw.expendrecyclerview), written from this project's callers: a holder that finds the
 * views of its item by id once and keeps them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    // 已查找过的子 View，按 id 缓存
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The view with this id inside the item, or null if the item has none.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        return (T) view;
    }

    public BaseViewHolder setText(int id, String text) {
        TextView view = get(id);
        view.setText(text);
        return this;
    }
}
