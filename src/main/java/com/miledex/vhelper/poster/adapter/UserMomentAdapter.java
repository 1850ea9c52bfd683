/*
 * Shows V3PreViewBean entries as cards with an avatar, a name, a text and a thumbnail, and never
 * more than three of them. The image addresses are rewritten by getThumbUrl. setData replaces the
 * backing list and addData appends to it, while getItemCount caps what RecyclerView sees at three
 * rows. Taps on the forward area and on the thumbnail go to the OnMomentEventLisenter, if one is
 * set, along with the bean or its thumb URL.
 */
package com.miledex.vhelper.poster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.miledex.vhelper.R;
import com.miledex.vhelper.poster.bean.V3PreViewBean;
import com.miledex.vhelper.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class UserMomentAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Held by reference: setData stores the caller's list, so a later addData appends into that
     * same list.
     */
    private List<V3PreViewBean> mBeans;

    public UserMomentAdapter(Context mContext) {
        this.mContext = mContext;
        mBeans = new ArrayList<>();
    }

    public void setData(List<V3PreViewBean> list) {
        // A null argument becomes an empty list, so later reads of mBeans from this path don't
        // meet null.
        mBeans = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void addData(List<V3PreViewBean> list) {
        if (mBeans == null) {
            mBeans = new ArrayList();
        }
        int index = getItemCount();
        if (list != null && list.size() > 0) {
            mBeans.addAll(list);
            // Only rows within the three-row cap are reported: 2 existing plus 4 new notifies an
            // insert at 2 with count 1.
            notifyItemRangeInserted(index, getItemCount() - index);
        }
    }

    @Override
    public int getItemCount() {
        // Null gives 0, up to three items give their own count, and more give 3: five beans show
        // three rows.
        return mBeans == null ? 0 : mBeans.size() <= 3 ? mBeans.size() : 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_user_moment_item_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final V3PreViewBean bean = mBeans.get(position);
        if (bean != null) {
            //头像
            Glide.with(mContext)
                    .asBitmap()
                    .load(getThumbUrl(bean.getBoticon(), ScreenUtils.dp2px(mContext, 40), ScreenUtils.dp2px(mContext, 5)))
                    .into(itemViewHolder.userPhotoView);
            //用户名
            itemViewHolder.userNameView.setText(TextUtils.isEmpty(bean.getBotname()) ? "" : bean.getBotname());
            //text
            itemViewHolder.softTextView.setText(!TextUtils.isEmpty(bean.getChickentext()) ? bean.getChickentext() : "");
            //图片
            int w = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2px(mContext, 74) / 3;
            // Division binds before subtraction, so w is the screen width minus a third of 74 dp:
            // with a 1080 px screen and 74 dp = 222 px, w = 1080 - 74 = 1006. The thumbnail shows
            // normal_poster_loading until it loads and is kept in the disk cache under
            // DiskCacheStrategy.ALL.
            Glide.with(mContext)
                    .asBitmap()
                    .apply(new RequestOptions().placeholder(R.mipmap.normal_poster_loading).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .load(getThumbUrl(bean.getThumb(), w, 0))
                    .into(itemViewHolder.thumbView);
            //转发
            itemViewHolder.forwarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so one set after binding still receives
                    // taps on rows already shown.
                    if (onMomentEventLisenter != null) {
                        onMomentEventLisenter.onForward(bean);
                    }
                }
            });
            //预览
            itemViewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onMomentEventLisenter != null) {
                        onMomentEventLisenter.onThumb(bean.getThumb());
                    }
                }
            });
        }

    }

    /**
     * Appends an image-processing query that resizes to width pixels and rounds the corners with
     * radius 20. It joins with '&' when the URL already contains '?', otherwise with '?'. Example:
     * width 300 on a URL without '?' adds
     * ?x-oss-process=image/resize,m_lfit,w_300/rounded-corners,r_20.
     */
    private String getThumbUrl(String url, int width, int height) {
        int clipWidth = width;
        if (url.lastIndexOf("?") != -1) {
            return url + "&x-oss-process=image/resize,m_lfit,w_" + clipWidth + "/rounded-corners,r_20";
        } else {
            return url + "?x-oss-process=image/resize,m_lfit,w_" + clipWidth + "/rounded-corners,r_20";
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView userPhotoView, thumbView;
        private TextView userNameView, softTextView, sendTimeView;
        private LinearLayout forwarLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            userPhotoView = itemView.findViewById(R.id.user_photo);
            userNameView = itemView.findViewById(R.id.user_name);
            softTextView = itemView.findViewById(R.id.soft_text);
            thumbView = itemView.findViewById(R.id.thumb);
            sendTimeView = itemView.findViewById(R.id.send_time);
            forwarLayout = itemView.findViewById(R.id.forward_layout);
        }
    }


    private OnMomentEventLisenter onMomentEventLisenter;


    //定义接口
    public interface OnMomentEventLisenter {
        void onForward(V3PreViewBean bean);

        void onThumb(String url);
    }

    //传给外边去实现的方法
    public void setOnMomentEventLisenter(OnMomentEventLisenter onMomentEventLisenter) {
        this.onMomentEventLisenter = onMomentEventLisenter;
    }


    /**
     * Ids are positions, and the three-row cap keeps them within 0 to 2.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
