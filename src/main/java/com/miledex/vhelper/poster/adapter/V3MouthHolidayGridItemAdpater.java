/*
 * Feeds a grid with holiday labels, first sorting them into ascending date order. Each cell shows
 * the day, the title, a hot badge, and the count followed by "(张)". Cells are styled by the count
 * and by timedistance. Tapping a cell with a nonzero count opens PosterListActivity for that
 * holiday, which requires the adapter's context to be an Activity.
 */
package com.miledex.vhelper.poster.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miledex.vhelper.R;
import com.miledex.vhelper.poster.activity.PosterListActivity;
import com.miledex.vhelper.poster.bean.V3LabelsBean;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class V3MouthHolidayGridItemAdpater extends BaseAdapter {

    private Context context;
    /**
     * The same list object the caller passed to setData, after it has been sorted in place.
     */
    private List<V3LabelsBean> mDatas;


    public V3MouthHolidayGridItemAdpater(Context context) {
        this.context = context;
        mDatas = new ArrayList<>();
    }

    public void setData(List<V3LabelsBean> data) {
        // invertOrderList reorders data itself and returns it, so the caller's list is sorted too;
        // passing null throws a NullPointerException there.
        mDatas = invertOrderList(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated, with its ViewHolder kept in the tag, only when convertView is
        // null; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_mouth_holiday_item_view, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final V3LabelsBean mouthHolidayBean = mDatas.get(position);
        if (mouthHolidayBean != null) {
            if (!TextUtils.isEmpty(mouthHolidayBean.getDay())) {
                holder.dayView.setText(mouthHolidayBean.getDay());
            }
            if (!TextUtils.isEmpty(mouthHolidayBean.getTitle())) {
                holder.holidayName.setText(mouthHolidayBean.getTitle());
            }
            // Only recommend equal to 1 shows the badge; any other value hides it, which also
            // resets a recycled cell.
            if (mouthHolidayBean.getRecommend() == 1 ) {
                holder.hotImg.setVisibility(View.VISIBLE);
            } else {
                holder.hotImg.setVisibility(View.GONE);
            }
            holder.holidayNumber.setText(mouthHolidayBean.getMcount() + "(张)");

            // A zero count takes the empty style whatever timedistance is. Otherwise timedistance
            // 0, 1 and 2 pick the unselect, current and select day backgrounds, and 2 also
            // switches the title and count to white on the t1 background.
            if (mouthHolidayBean.getMcount() == 0) {
                holder.holidayName.setTextColor(ContextCompat.getColor(context, R.color.text_color_5));
                holder.holidayNumber.setTextColor(ContextCompat.getColor(context, R.color.text_color_5));
                holder.dayView.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.dayView.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_holiday_empty));
                holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_t9_border_t9));
            } else if (mouthHolidayBean.getTimedistance() == 0) {
                holder.holidayName.setTextColor(ContextCompat.getColor(context, R.color.text_color_8));
                holder.holidayNumber.setTextColor(ContextCompat.getColor(context, R.color.text_color_5));
                holder.dayView.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.dayView.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_holiday_unselect));
                holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_white_border_t6));
            } else if (mouthHolidayBean.getTimedistance() == 1) {
                holder.holidayName.setTextColor(ContextCompat.getColor(context, R.color.text_color_8));
                holder.holidayNumber.setTextColor(ContextCompat.getColor(context, R.color.text_color_5));
                holder.dayView.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.dayView.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_holiday_current));
                holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_white_border_t6));
            } else if (mouthHolidayBean.getTimedistance() == 2) {
                holder.holidayName.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.holidayNumber.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.dayView.setTextColor(ContextCompat.getColor(context, R.color.text_color_1));
                holder.dayView.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_holiday_select));
                holder.itemLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_t1_border_t1));
            }

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Zero-count cells are drawn but ignore taps. The id becomes a string by
                    // concatenation, and context is cast to Activity, so a non-Activity context
                    // throws ClassCastException on the first tap.
                    if (mouthHolidayBean.getMcount() == 0) {
                        return;
                    }
                    PosterListActivity.startPosterListActivityByHoliday((Activity) context, mouthHolidayBean.getId() + "", mouthHolidayBean.getTitle(), mouthHolidayBean.getUpdatetime());
                }
            });

        }
        return convertView;
    }

    // 按日期升序排列
    private List<V3LabelsBean> invertOrderList(List<V3LabelsBean> data) {
        // With single-letter M and d, parsing accepts months and days with or without a leading
        // zero.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        V3LabelsBean v3LabelsBean = new V3LabelsBean();
        // Exchange sort with O(n²) comparisons: each later item dated before slot i is swapped
        // into it, so after pass i the earliest remaining date sits at i. Equal dates are never
        // swapped because after is strict. Lists of zero or one item come back untouched.
        for (int i = 0; i < data.size() - 1; i++) {
            for (int j = i + 1; j < data.size(); j++) {
                ParsePosition pos1 = new ParsePosition(0);
                ParsePosition pos2 = new ParsePosition(0);
                // parse with a ParsePosition returns null instead of throwing when currholiday
                // doesn't match the pattern, and the after call below then throws
                // NullPointerException.
                Date dt1 = sdf.parse(data.get(i).getCurrholiday(), pos1);
                Date dt2 = sdf.parse(data.get(j).getCurrholiday(), pos2);
                //数值交换
                if (dt1.after(dt2)) {
                    v3LabelsBean = data.get(i);
                    data.set(i, data.get(j));
                    data.set(j, v3LabelsBean);
                }
            }
        }
        return data;
    }


    /**
     * Fields are package-private because ButterKnife.bind fills them through
     * V3MouthHolidayGridItemAdpater$ViewHolder_ViewBinding, which assigns them directly.
     */
    static class ViewHolder {
        @BindView(R.id.item_layout)
        LinearLayout itemLayout;
        @BindView(R.id.day)
        TextView dayView;
        @BindView(R.id.hot_img)
        ImageView hotImg;
        @BindView(R.id.holiday_name)
        TextView holidayName;
        @BindView(R.id.holiday_number)
        TextView holidayNumber;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
