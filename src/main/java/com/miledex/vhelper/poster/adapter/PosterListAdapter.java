/*
 * Shows poster previews as a grid of rounded thumbnails loaded with Glide and reports taps with
 * the tapped bean. setData replaces the whole list, turning null into an empty list, and refreshes
 * every row. addData appends rows and notifies only the inserted range, which suits paging. Each
 * bind sizes the thumbnail to half the screen width minus a margin. It then asks the server for an
 * image scaled to that width, using a query parameter built by getThumbUrl.
 */
package com.miledex.vhelper.poster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miledex.vhelper.R;
import com.miledex.vhelper.poster.bean.V3PreViewBean;
import com.miledex.vhelper.utils.GlideRoundTransform;
import com.miledex.vhelper.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PosterListAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<V3PreViewBean> mBeans;

    private OnItemClickListener onItemClickListener;

    public PosterListAdapter(Context context) {
        mContext = context;
        mBeans = new ArrayList<>();
    }

    public void setData(List<V3PreViewBean> beans) {
        if (beans != null) {
            // The caller's list is kept by reference, so a later addData also appends to that same
            // list object.
            mBeans = beans;
        } else {
            mBeans = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void addData(List<V3PreViewBean> beans) {
        if (mBeans == null) {
            mBeans = new ArrayList<>();
        }
        // The old size is read before addAll so the inserted range starts at the first new row;
        // with 10 existing and 5 new beans it is (10, 5). A null or empty batch changes nothing
        // and sends no notification.
        int originCount = mBeans.size();

        if (beans != null && beans.size() > 0) {
            mBeans.addAll(beans);
            notifyItemRangeInserted(originCount, beans.size());
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.recycler_view_poster_list_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;

        final V3PreViewBean bean = mBeans.get(i);

        if (bean == null) {
            // Returning early leaves a recycled holder showing its previous thumbnail and click
            // handler.
            return;
        }

        //设置图片宽度
        int width = ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.dp2px(mContext, 18);
        // The cast requires the thumb view's parent to be a FrameLayout. Width example: on a
        // 1080px-wide screen, where dp2px(18) gives 54, the width is 540 - 54 = 486px.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemViewHolder.thumbView.getLayoutParams();
        layoutParams.width = width;
        itemViewHolder.thumbView.setLayoutParams(layoutParams);
        //图片
        Glide.with(mContext).asBitmap().apply(new RequestOptions()
                .placeholder(R.mipmap.normal_poster_loading).transform(new GlideRoundTransform(mContext, 5))
        ).load(getThumbUrl(bean.getThumb(), width)).into(itemViewHolder.thumbView);
        //vip图标
        itemViewHolder.vipView.setVisibility(isFree(bean.getPrice()) ? View.GONE : View.GONE);

        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(bean);
                }
            }
        });
    }

    /**
     * 免费
     */
    private boolean isFree(String price) {
        // Empty or null price counts as free, and so does any text that fails to parse. For
        // example, "9.9" gives false, while "0", "-1" and "abc" give true.
        boolean isFree = true;

        if (TextUtils.isEmpty(price)) {
            return true;
        }

        try {
            float p = Float.valueOf(price);
            isFree = p > 0 ? false : true;
        } catch (Exception e) {
        }

        return isFree;
    }

    /**
     * 缩略图
     */
    private String getThumbUrl(String thumb, int width) {

        String url = "";

        // If the URL already has a query string, the resize parameter is joined with '&',
        // otherwise with '?'. For example, "a.jpg" at width 486 becomes
        // "a.jpg?x-oss-process=image/resize,m_lfit,w_486".
        int i = thumb.lastIndexOf("?");

        if (i != -1) {
            url = thumb + "&x-oss-process=image/resize,m_lfit,w_" + width;
        } else {
            url = thumb + "?x-oss-process=image/resize,m_lfit,w_" + width;
        }

        return url;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(V3PreViewBean bean);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Its layout width is overwritten on every bind with the computed half-screen width.
         */
        ImageView thumbView;

        ImageView vipView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            thumbView = itemView.findViewById(R.id.thumb);
            vipView = itemView.findViewById(R.id.vip_icon);
        }
    }
}
