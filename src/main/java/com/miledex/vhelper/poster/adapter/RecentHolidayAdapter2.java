/*
 * Binds a RecyclerView list of holiday poster groups, one V3LabelsBean per row, with a title,
 * subtitle, the holiday date split into year, month.day and weekday, up to five quarter-width
 * preview thumbnails, a "more" cell and an extra moreHb text view. setData appends rows and
 * redraws, while addData prepends rows and notifies only the inserted range. Bind sizes the more
 * cell and previews, loads thumbnails when a group has at least three entries, and otherwise
 * clears the five slots. Previews open V3PosterPreViewActivity, the more cell opens
 * PosterListActivity, and moreHb taps go to the listener set through setOnItemClickListener.
 */
package com.miledex.vhelper.poster.adapter;

import android.app.Activity;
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
import com.bumptech.glide.request.RequestOptions;
import com.miledex.vhelper.R;
import com.miledex.vhelper.poster.activity.PosterListActivity;
import com.miledex.vhelper.poster.activity.V3PosterPreViewActivity;
import com.miledex.vhelper.poster.bean.V3LabelsBean;
import com.miledex.vhelper.poster.bean.V3PreViewBean;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.GlideRoundTransform;
import com.miledex.vhelper.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentHolidayAdapter2 extends RecyclerView.Adapter {

    /**
     * Used for inflation, Glide and screen measurement, and cast to Activity when a preview or the
     * more cell is tapped, so it must be an Activity.
     */
    private Context mContext;
    /**
     * Rows in display order; starts empty and this class only ever adds to it. Null entries are
     * left unbound.
     */
    private List<V3LabelsBean> mDatas;
    /**
     * Called on every moreHb tap without a null check, so it must be set before the first such
     * tap.
     */
    private ItemEventListener mItemEventListener;

    public RecentHolidayAdapter2(Context context) {
        this.mContext = context;
        this.mDatas = new ArrayList<>();
    }

    /**
     * Adds the rows after any already present instead of replacing them, then redraws the whole
     * list. A null argument still triggers the redraw.
     */
    public void setData(List<V3LabelsBean> mDatas) {
        if (null == this.mDatas) {
            this.mDatas = new ArrayList<>();
        }
        if (null != mDatas) {
            this.mDatas.addAll(mDatas);
        }
        notifyDataSetChanged();
    }

    /**
     * Puts the new rows at the front in their given order and notifies only that range. Example: 3
     * rows present, adding 2 notifies range (0, 2) and the old rows move to positions 2 to 4. A
     * null argument sends no notification.
     */
    public void addData(List<V3LabelsBean> mDatas) {
        if (null == this.mDatas) {
            this.mDatas = new ArrayList<>();
        }
        if (null != mDatas) {
            this.mDatas.addAll(0, mDatas);
            notifyItemRangeInserted(0, mDatas.size());
        }
    }

    @Override
    public int getItemCount() {
        return null == mDatas ? 0 : mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the second item layout; it must define every id the holder looks up, including
        // more_hb.
        ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyclerview_recent_holiday_poster_item_layout2, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Position maps directly onto mDatas, so row order follows the order built by setData and
        // addData.
        final V3LabelsBean bean = mDatas.get(position);
        if (null != bean) {
            itemHolder.titleView.setText(bean.getTitle());
            itemHolder.subTitleView.setText(bean.getSubtitle());
            //拆分日期
            if (!TextUtils.isEmpty(bean.getCurrholiday())) {
                // Requires at least three dash-separated parts, taken as year, month and day, or
                // the indexing throws. "Y-M-D" shows "Y" and "M.D", with the weekday from
                // DateUtil. With an empty holiday the three date views keep whatever text they
                // already hold.
                String[] dateArray = bean.getCurrholiday().split("-");
                itemHolder.yearView.setText(dateArray[0]);
                itemHolder.monthDayView.setText(dateArray[1] + "." + dateArray[2]);
                String week = DateUtil.getWeekForTime(bean.getCurrholiday());
                itemHolder.weekView.setText(week);
            }
            // One rounded-corner transform with argument 5 and a loading placeholder, reused for
            // all five thumbnails of the row.
            RequestOptions options = new RequestOptions()
                    .transform(new GlideRoundTransform(mContext, 5))
                    .placeholder(R.mipmap.normal_poster_loading);

            // Cells are a quarter of the screen width left after 35dp. Example: a 1080 px screen
            // with dp2px(35) returning 105 gives (1080 - 105) / 4 = 243 px after integer division.
            int imgWidth = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2px(mContext, 35)) / 4;
            // The cast requires the more cell to sit inside a LinearLayout.
            LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) itemHolder.moreLayout.getLayoutParams();
            imgParams.width = imgWidth;
            itemHolder.moreLayout.setLayoutParams(imgParams);
            // Thumbnails and listeners are set only for groups with at least three entries. Slots
            // 1 to 3 are indexed without a size check, slots 4 and 5 with one; an entry that is
            // null or has an empty thumb is skipped rather than reset.
            if (null != bean.getList() && bean.getList().size() > 2) {
                final List<V3PreViewBean> previewBeans = bean.getList();
                if (null != previewBeans.get(0) && !TextUtils.isEmpty(previewBeans.get(0).getThumb())) {
                    LinearLayout.LayoutParams oneParams = (LinearLayout.LayoutParams) itemHolder.preview1.getLayoutParams();
                    oneParams.width = imgWidth;
                    itemHolder.preview1.setLayoutParams(oneParams);
                    // The requested width equals the view width just set, so the thumbnail is
                    // fetched at about the size it is drawn.
                    Glide.with(mContext).load(getThumbUrl(previewBeans.get(0).getThumb(), imgWidth)).apply(options).into(itemHolder.preview1);
                }
                if (null != previewBeans.get(1) && !TextUtils.isEmpty(previewBeans.get(1).getThumb())) {
                    LinearLayout.LayoutParams twoParams = (LinearLayout.LayoutParams) itemHolder.preview2.getLayoutParams();
                    twoParams.width = imgWidth;
                    itemHolder.preview2.setLayoutParams(twoParams);
                    Glide.with(mContext).load(getThumbUrl(previewBeans.get(1).getThumb(), imgWidth)).apply(options).into(itemHolder.preview2);
                }
                if (null != previewBeans.get(2) && !TextUtils.isEmpty(previewBeans.get(2).getThumb())) {
                    LinearLayout.LayoutParams threeParams = (LinearLayout.LayoutParams) itemHolder.preview3.getLayoutParams();
                    threeParams.width = imgWidth;
                    itemHolder.preview3.setLayoutParams(threeParams);
                    Glide.with(mContext).load(getThumbUrl(previewBeans.get(2).getThumb(), imgWidth)).apply(options).into(itemHolder.preview3);
                }
                // The fourth and fifth entries are optional, so the size is checked before
                // indexing.
                if (previewBeans.size() > 3 && null != previewBeans.get(3) && !TextUtils.isEmpty(previewBeans.get(3).getThumb())) {
                    LinearLayout.LayoutParams threeParams = (LinearLayout.LayoutParams) itemHolder.preview4.getLayoutParams();
                    threeParams.width = imgWidth;
                    itemHolder.preview4.setLayoutParams(threeParams);
                    Glide.with(mContext).load(getThumbUrl(previewBeans.get(3).getThumb(), imgWidth)).apply(options).into(itemHolder.preview4);
                }
                if (previewBeans.size() > 4 && null != previewBeans.get(4) && !TextUtils.isEmpty(previewBeans.get(4).getThumb())) {
                    LinearLayout.LayoutParams threeParams = (LinearLayout.LayoutParams) itemHolder.preview5.getLayoutParams();
                    threeParams.width = imgWidth;
                    itemHolder.preview5.setLayoutParams(threeParams);
                    Glide.with(mContext).load(getThumbUrl(previewBeans.get(4).getThumb(), imgWidth)).apply(options).into(itemHolder.preview5);
                }
                // Each handler captures this bind's bean and list and passes the chosen entry, the
                // group id as a string and the update time to the preview screen.
                itemHolder.preview1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != previewBeans.get(0)) {
                            V3PosterPreViewActivity.startPreViewActivity((Activity) mContext, previewBeans.get(0), bean.getId() + "", bean.getUpdatetime(), false);
                        }
                    }
                });

                itemHolder.preview2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != previewBeans.get(1)) {
                            V3PosterPreViewActivity.startPreViewActivity((Activity) mContext, previewBeans.get(1), bean.getId() + "", bean.getUpdatetime(), false);
                        }
                    }
                });

                itemHolder.preview3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != previewBeans.get(2)) {
                            V3PosterPreViewActivity.startPreViewActivity((Activity) mContext, previewBeans.get(2), bean.getId() + "", bean.getUpdatetime(), false);
                        }
                    }
                });

                itemHolder.preview4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The size is checked again here because this handler is attached whenever
                        // the list has at least three entries.
                        if (previewBeans.size() > 3 && null != previewBeans.get(3)) {
                            V3PosterPreViewActivity.startPreViewActivity((Activity) mContext, previewBeans.get(3), bean.getId() + "", bean.getUpdatetime(), false);
                        }
                    }
                });

                itemHolder.preview5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (previewBeans.size() > 4 && null != previewBeans.get(4)) {
                            V3PosterPreViewActivity.startPreViewActivity((Activity) mContext, previewBeans.get(4), bean.getId() + "", bean.getUpdatetime(), false);
                        }
                    }
                });
            } else {
                // With two or fewer entries, each slot's Glide request is cancelled and its image
                // cleared, and its click handler removed, so a reused row shows no old thumbnails
                // and ignores preview taps.
                Glide.with(mContext).clear(itemHolder.preview1);
                Glide.with(mContext).clear(itemHolder.preview2);
                Glide.with(mContext).clear(itemHolder.preview3);
                Glide.with(mContext).clear(itemHolder.preview4);
                Glide.with(mContext).clear(itemHolder.preview5);
                itemHolder.preview1.setOnClickListener(null);
                itemHolder.preview2.setOnClickListener(null);
                itemHolder.preview3.setOnClickListener(null);
                itemHolder.preview4.setOnClickListener(null);
                itemHolder.preview5.setOnClickListener(null);
            }

            // Set for every non-null row, so the group's full poster list opens regardless of
            // preview count.
            itemHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PosterListActivity.startPosterListActivity((Activity) mContext, bean.getId() + "", bean.getTitle(), bean.getUpdatetime(), false, true, false);
                }
            });

            // Reports the tap without any row data, so the listener cannot tell from this call
            // which group was tapped.
            itemHolder.moreHb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemEventListener.onItemClick();
                }
            });
        }
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(ItemEventListener listener) {
        this.mItemEventListener = listener;
    }

    /**
     * Caches the row's views at creation so each bind reuses them instead of calling findViewById
     * again.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout previewLayout;
        LinearLayout moreLayout;
        TextView titleView;//海报标题
        TextView subTitleView;//副标题
        TextView monthDayView;//几月几号
        TextView yearView;//多少年
        TextView weekView;//星期几
        ImageView preview1;
        ImageView preview2;
        ImageView preview3;
        ImageView preview4;
        ImageView preview5;
        TextView moreHb;

        public ItemViewHolder(View itemView) {
            super(itemView);
            previewLayout = itemView.findViewById(R.id.preview_layout);
            moreLayout = itemView.findViewById(R.id.more_layout);
            titleView = itemView.findViewById(R.id.title);
            subTitleView = itemView.findViewById(R.id.subtitle);
            monthDayView = itemView.findViewById(R.id.month_day);
            yearView = itemView.findViewById(R.id.year);
            weekView = itemView.findViewById(R.id.week);
            preview1 = itemView.findViewById(R.id.display1);
            preview2 = itemView.findViewById(R.id.display2);
            preview3 = itemView.findViewById(R.id.display3);
            preview4 = itemView.findViewById(R.id.display4);
            preview5 = itemView.findViewById(R.id.display5);
            moreHb = itemView.findViewById(R.id.more_hb);
        }
    }

    /**
     * Appends a resize query parameter with the given pixel width, using "&" if the URL already
     * contains '?' and "?" otherwise. Example: "a.jpg" with 243 becomes
     * "a.jpg?x-oss-process=image/resize,m_lfit,w_243". Callers pass only non-empty thumbs.
     */
    private String getThumbUrl(String url, int thumbWidth) {
        return url.lastIndexOf("?") != -1 ? (url + "&x-oss-process=image/resize,m_lfit,w_" + thumbWidth) : (url + "?x-oss-process=image/resize,m_lfit,w_" + thumbWidth);
    }

    /**
     * Host callback for moreHb taps; onItemClick carries no position or bean.
     */
    public interface ItemEventListener {
        void onItemClick();
    }

}
