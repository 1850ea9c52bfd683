/*
 * Horizontal strip of filter previews backed by FilterEffectAdapter. setPic gives the adapter one
 * thumbnail plus the filter list from ColorFilterUtil.getFilters2(). Each item click goes to the
 * OnFilterSelctLisenter first, and then the adapter marks that position as selected.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miledex.vhelper.R;
import com.miledex.vhelper.poster.adapter.FilterEffectAdapter;
import com.miledex.vhelper.poster.bean.Filter_Effect_Info;
import com.miledex.vhelper.poster.utils.ColorFilterUtil;
import com.miledex.vhelper.utils.BitmapUtils;
import com.miledex.vhelper.utils.ScreenUtils;

public class ImageFilterSelectView extends LinearLayout {

    private RecyclerView mRecyclerView;
    private FilterEffectAdapter mAdapter;
    private Context mContext;
    private OnFilterSelctLisenter onFilterSelctLisenter;

    public ImageFilterSelectView(Context context) {
        super(context);
        initView(context);
    }

    public ImageFilterSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImageFilterSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.view_picture_filter_list_layout, this, true);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mAdapter = new FilterEffectAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        // Stable ids are turned on before setAdapter, since RecyclerView refuses this change once
        // the adapter has observers.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnFilterSelctItemLisenter(new FilterEffectAdapter.OnFilterSelctItemLisenter() {
            @Override
            public void onClick(Filter_Effect_Info filter_effect_info, int position) {
                // The selection still moves when no listener is set; when one is set, it sees the
                // item before the highlight changes.
                if (onFilterSelctLisenter != null) {
                    onFilterSelctLisenter.onClick(filter_effect_info);
                }
                mAdapter.setSelectItem(position);
            }
        });
    }

    /**
     * Always decodes the bundled bg_normal_filter image first, then replaces it with the file at
     * path when path is non-empty; both are requested at ScreenUtils.dip2px(mContext, 60) in each
     * dimension, and every call hands the adapter the bitmap with a fresh filter list.
     */
    public void setPic(String path) {
        Bitmap bitmap = BitmapUtils.getSampledBitmap(mContext, R.mipmap.bg_normal_filter, ScreenUtils.dip2px(mContext, 60), ScreenUtils.dip2px(mContext, 60));
        if (!TextUtils.isEmpty(path)){
             bitmap = BitmapUtils.getSampledBitmap(path, ScreenUtils.dip2px(mContext, 60), ScreenUtils.dip2px(mContext, 60));
        }
        mAdapter.setData(bitmap, ColorFilterUtil.getFilters2());
    }

    public void setOnFilterSelctLisenter(OnFilterSelctLisenter onFilterSelctLisenter) {
        this.onFilterSelctLisenter = onFilterSelctLisenter;
    }

    public interface OnFilterSelctLisenter {
        void onClick(Filter_Effect_Info filter_effect_info);
    }

}
