/*
 * Lists color-matrix filters as thumbnails, each made by applying one filter's matrix to a single
 * shared bitmap, with an original-image cell ("原图") at position 0. The caller supplies the preview
 * bitmap and the filter list through setData; until then a 60dp-square default image and an empty
 * list are used. Highlighting works in one of two modes. While selectItem still holds its -99
 * value and a selectBean is set, the cell whose name matches that bean is highlighted; otherwise
 * the cell at selectItem is. Taps only pass the bean and position to the listener, and the adapter
 * never changes the highlight by itself.
 */
package com.miledex.vhelper.poster.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.poster.bean.Filter_Effect_Info;
import com.miledex.vhelper.poster.utils.ColorFilterUtil;
import com.miledex.vhelper.utils.BitmapUtils;
import com.miledex.vhelper.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜adapter
 */
public class FilterEffectAdapter extends RecyclerView.Adapter {

    private List<Filter_Effect_Info> mDatas;
    private Context mContext;
    private Bitmap mBitmap;
    /**
     * -99 stands for "no position chosen" and is the only value that turns on name matching
     * against selectBean.
     */
    private int selectItem = -99;//高亮显示的位置
    private Filter_Effect_Info selectBean;//选中的bean

    private OnFilterSelctItemLisenter onFilterSelctItemLisenter;

    public interface OnFilterSelctItemLisenter {
        void onClick(Filter_Effect_Info bean, int position);
    }

    public FilterEffectAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<>();
        // The default image is decoded through BitmapUtils.getSampledBitmap for a 60dp by 60dp
        // target, so thumbnails exist before setData is called.
        mBitmap = BitmapUtils.getSampledBitmap(mContext, R.mipmap.bg_normal_filter, ScreenUtils.dip2px(context, 60), ScreenUtils.dip2px(context, 60));
    }

    public void setData(Bitmap bitmap, List<Filter_Effect_Info> list) {
        mBitmap = bitmap;
        mDatas = list;
        notifyDataSetChanged();
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }

    public void setSelectBean(Filter_Effect_Info bean) {
        this.selectBean = bean;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // Positions double as item ids.
        return i;
    }

    @Override
    public int getItemCount() {
        // The count equals the list size, but position 0 always shows the original image, so the
        // list entry at index 0 is never drawn; filters are shown from index 1 onward.
        return mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_filter_effect_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // Position 0 keeps this fresh bean, so name matching and the click listener receive an
        // empty bean there rather than null.
        Filter_Effect_Info bean = new Filter_Effect_Info();
        if (position == 0) {
            itemViewHolder.imgView.setImageBitmap(mBitmap);
            itemViewHolder.titleView.setText("原图");
        } else {
            bean = mDatas.get(position);
            if (bean != null) {
                // A new filtered bitmap is computed on every bind, including rebinds caused by
                // scrolling or by the notifyDataSetChanged in the setters.
                itemViewHolder.imgView.setImageBitmap(ColorFilterUtil.setColorMatrix(mBitmap, bean.getColorFilter(), false));
                itemViewHolder.titleView.setText(bean.getName());
            }
        }

        // Example: with selectItem at -99 and a selectBean named X, only the cell whose bean name
        // equals X gets text_color_1. After setSelectItem(3), only position 3 is highlighted,
        // whatever selectBean holds.
        if (selectItem == -99 && selectBean != null) {
            if (TextUtils.equals(bean.getName(), selectBean.getName())) {
                itemViewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_1));
            } else {
                itemViewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }
        } else if (position == selectItem) {
            itemViewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_1));
        } else {
            itemViewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }

        // bean is reassigned above, so the anonymous listener needs this final copy.
        final Filter_Effect_Info finalBean = bean;
        itemViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFilterSelctItemLisenter != null) {
                    onFilterSelctItemLisenter.onClick(finalBean,position);
                }
            }
        });
    }

    public void setOnFilterSelctItemLisenter(OnFilterSelctItemLisenter onFilterSelctItemLisenter) {
        this.onFilterSelctItemLisenter = onFilterSelctItemLisenter;
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgView;
        private TextView titleView;
        private LinearLayout itemLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.item_layout);
            imgView = itemView.findViewById(R.id.effect_img);
            titleView = itemView.findViewById(R.id.title);
        }
    }

}
