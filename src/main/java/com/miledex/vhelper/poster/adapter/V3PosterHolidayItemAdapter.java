/*
 * Lists MouthHolidayDeriveBean entries as rows, each with a heading and a MyGridView of holidays.
 * Binding a row creates a fresh V3MouthHolidayGridItemAdpater, attaches it to the grid and hands
 * it the bean's holiday list. That adapter sorts the list by date in place. ItemViewHolder gets
 * its two views through ButterKnife.bind.
 */
package com.miledex.vhelper.poster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miledex.vhelper.R;
import com.miledex.vhelper.poster.bean.MouthHolidayDeriveBean;
import com.miledex.vhelper.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class V3PosterHolidayItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MouthHolidayDeriveBean> mDatas;


    public V3PosterHolidayItemAdapter(Context context) {
        this.context = context;
        mDatas = new ArrayList<>();
    }

    public void setData(List<MouthHolidayDeriveBean> datas) {
        // Stores the list as given; null is allowed and shows no rows.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recyclerview_all_holiday_item_layout, parent, false);
        RecyclerView.ViewHolder viewHolder = new ItemViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            MouthHolidayDeriveBean mouthBean = mDatas.get(position);
            if (mouthBean != null) {
                // The heading is set only when getMouth is non-empty.
                if (!TextUtils.isEmpty(mouthBean.getMouth())) {
                    ((ItemViewHolder) holder).mouth.setText(mouthBean.getMouth());
                }
                if (mouthBean.getV3MouthHoliday() != null) {
                    // A new grid adapter on every bind keeps cell state from carrying over between
                    // rows. Its setData sorts the bean's own holiday list, so the bean is
                    // reordered the first time its row binds.
                    V3MouthHolidayGridItemAdpater v3MouthHolidayGridItemAdpater = new V3MouthHolidayGridItemAdpater(context);
                    ((ItemViewHolder) holder).mouthHolidayList.setAdapter(v3MouthHolidayGridItemAdpater);
                    v3MouthHolidayGridItemAdpater.setData(mouthBean.getV3MouthHoliday());
                }
            }
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mouth_holiday_list)
        MyGridView mouthHolidayList;
        @BindView(R.id.mouth)
        TextView mouth;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
