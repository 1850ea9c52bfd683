/*
 * Drives a grouped, collapsible list of files. Each FileDateBean is a group with a header showing
 * title, total size, and expand and check icons, followed by its FileBean children; no group has a
 * footer. Expansion and check state live on the beans themselves, and getChildrenCount reports 0
 * for a collapsed group, so expandGroup and collapseGroup only flip the flag and notify. A header
 * tap checks or unchecks all its children here, while a child tap is only reported, leaving the
 * toggle to OnCheckItemSelectListener.
 */
package com.miledex.vhelper.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.huirw.expendrecyclerview.adapter.GroupedRecyclerViewAdapter;
import com.huirw.expendrecyclerview.holder.BaseViewHolder;
import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.FileBean;
import com.miledex.vhelper.bean.FileDateBean;
import com.miledex.vhelper.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class RubbishListAdapter extends GroupedRecyclerViewAdapter {

    private Context mContext;
    private List<FileDateBean> mBeans;

    public RubbishListAdapter(Context context) {
        super(context);
        this.mContext = context;
        mBeans = new ArrayList<>();
    }

    public void setData(List<FileDateBean> data) {
        // null is replaced by an empty list, so the group lookups below never see a null list.
        mBeans = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mBeans == null ? 0 : mBeans.size();
    }


    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Collapsed groups report no children; this is how collapsing hides rows without touching
        // the data.
        if (!isExpand(groupPosition)) {
            return 0;
        }
        List<FileBean> children = mBeans.get(groupPosition).getBeans();
        return children == null ? 0 : children.size();
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.recyclerview_title_item_layout;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // No layout is needed since hasFooter is false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.recyclerview_rubbish_chlid_item_layout;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        final FileDateBean entity = mBeans.get(groupPosition);
        // A group with no files hides its header instead of being removed, so group positions stay
        // aligned with mBeans.
        if(entity==null||entity.getBeans()==null||entity.getBeans().size()<=0){
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.setText(R.id.title, entity.getTitle());
        holder.setText(R.id.data_size, NumberUtils.getUnit(entity.getSize()));
        ImageView expand = holder.get(R.id.expand_img);
        expand.setImageDrawable(ContextCompat.getDrawable(mContext, entity.isExpand() ? R.mipmap.ic_list_open : R.mipmap.ic_list_close));

        final ImageView checkView = holder.get(R.id.check_img);
        checkView.setImageDrawable(ContextCompat.getDrawable(mContext, entity.isCheck()?R.mipmap.ic_check_b_p : R.mipmap.ic_check_b_n));
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is set from the negated state before setCheck flips it, so icon and
                // flag end up matching.
                checkView.setImageDrawable(ContextCompat.getDrawable(mContext, !entity.isCheck() ? R.mipmap.ic_check_b_p : R.mipmap.ic_check_b_n));
                entity.setCheck(!entity.isCheck());
                if (entity.getBeans()!=null&&entity.getBeans().size() > 0) {
                    for (FileBean bean : entity.getBeans()) {
                        // Every child takes the group's new state, then only this group's children
                        // are redrawn and the listener is told.
                        bean.setSelect(entity.isCheck());
                    }
                    notifyChildrenChanged(groupPosition);
                    if(onCheckItemSelectListener!=null){
                        onCheckItemSelectListener.onGroupCheck(entity.isCheck(),entity.getBeans());
                    }
                }
            }
        });
    }



    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // Children are bound only within the count from getChildrenCount, which is 0 when the list
        // is null, so the list is non-null here.
        final FileBean bean = mBeans.get(groupPosition).getBeans().get(childPosition);
        holder.setText(R.id.size, NumberUtils.getUnit(bean.getSize()));
        holder.setText(R.id.name, TextUtils.isEmpty(bean.getName())?"未知名文件":bean.getName());

        ImageView checkView = holder.get(R.id.check_img);
        checkView.setImageDrawable(ContextCompat.getDrawable(mContext, bean.isSelect() ? R.mipmap.ic_check_a_p : R.mipmap.ic_check_a_n));
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does not flip bean.isSelect() itself; it passes the current value,
                // the holder and both positions so the listener can toggle and repaint the row.
                if(onCheckItemSelectListener!=null){
                    onCheckItemSelectListener.onChildCheck(holder,bean.isSelect(),groupPosition,childPosition);
                }
            }
        });

        // A tap elsewhere on the row only hands the bean to onChildClick.
        holder.get(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCheckItemSelectListener!=null){
                    onCheckItemSelectListener.onChildClick(bean);
                }
            }
        });
    }


    public boolean isExpand(int groupPosition) {
        return mBeans.get(groupPosition).isExpand();
    }

    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * With animate, targeted notifications for this group's children and header are sent; without
     * it the whole list is redrawn.
     */
    public void expandGroup(int groupPosition, boolean animate) {
        mBeans.get(groupPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(groupPosition);
            notifyGroupChanged(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * The flag is cleared first so getChildrenCount already returns 0 when the change is notified.
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        mBeans.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
            notifyGroupChanged(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    private OnCheckItemSelectListener onCheckItemSelectListener;

    public void setOnCheckItemSelectListener(OnCheckItemSelectListener onCheckItemSelectListener){
        this.onCheckItemSelectListener = onCheckItemSelectListener;
    }

    /**
     * onGroupCheck fires after the children were updated and redrawn; onChildCheck gets the state
     * from before any toggle.
     */
    public interface OnCheckItemSelectListener{
        void onGroupCheck(boolean isCheck,List<FileBean> list);
        void onChildCheck(BaseViewHolder holder,boolean isCheck,int groupPosition,int childPosition);
        void onChildClick(FileBean bean);
    }
}
