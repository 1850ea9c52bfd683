/*
 * Lists voice files in groups that the user can expand and collapse, with a header row per
 * FileDateBean and a row per FileBean showing its size, a date and a name. The child count is 0
 * while a group's FileDateBean is marked collapsed, so opening or closing a group only flips that
 * flag and asks for a refresh. A tap on a group's check box selects or clears every file in that
 * group and reports it. A tap on a child's check box or on the row is only forwarded to the
 * listener, which owns the selection change.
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
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class WeChatVoiceListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Indexed directly by group position everywhere, so any position passed to the expand or
     * collapse methods must be within its size.
     */
    private List<FileDateBean> mBeans;
    private Context mContext;
    private OnCheckItemSelectListener onCheckItemSelectListener;

    public WeChatVoiceListAdapter(Context mContext) {
        super(mContext);

        this.mContext = mContext;
        this.mBeans = new ArrayList<>();
    }

    /**
     * Stores the given list itself; null is replaced by an empty list so that no group is shown.
     */
    public void setData(List<FileDateBean> list) {
        this.mBeans = list == null ? new ArrayList<FileDateBean>() : list;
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
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.recyclerview_title_item_layout;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.recyclerview_voice_chlid_item_layout;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // For example, an expanded group of 5 files reports 5 and a collapsed one reports 0, which
        // is what keeps collapsed groups from being bound.
        if (!isExpand(groupPosition)) {
            return 0;
        } else {
            List<FileBean> chilidBeans = mBeans.get(groupPosition).getBeans();
            return chilidBeans == null ? 0 : chilidBeans.size();
        }
    }

    @Override
    public void onBindHeaderViewHolder(final BaseViewHolder holder, final int groupPosition) {
        final FileDateBean entity = mBeans.get(groupPosition);
        // An empty or null group hides its whole header view here, rather than only an inner
        // layout.
        if (entity != null && entity.getBeans() != null && entity.getBeans().size() > 0) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.setText(R.id.title, entity.getTitle());
            holder.setText(R.id.data_size, NumberUtils.getUnit(entity.getSize()));

            ImageView open = (ImageView) holder.get(R.id.expand_img);
            open.setImageDrawable(ContextCompat.getDrawable(mContext, !entity.isExpand() ? R.mipmap.ic_list_close : R.mipmap.ic_list_open));

            final ImageView ckeckImg = (ImageView) holder.get(R.id.check_img);
            ckeckImg.setImageDrawable(ContextCompat.getDrawable(mContext, entity.isCheck() ? R.mipmap.ic_check_b_p : R.mipmap.ic_check_b_n));
            ckeckImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon comes from the state before the flip: a checked group shows
                    // ic_check_b_n, and the flag then turns false.
                    ckeckImg.setImageDrawable(ContextCompat.getDrawable(mContext, entity.isCheck() ? R.mipmap.ic_check_b_n : R.mipmap.ic_check_b_p));
                    entity.setCheck(!entity.isCheck());
                    // Every child takes the new group state before the children are rebound and
                    // the listener is told.
                    if (entity.getBeans() != null && entity.getBeans().size() > 0) {
                        for (FileBean chilid : entity.getBeans()) {
                            chilid.setSelect(entity.isCheck());
                        }
                        notifyChildrenChanged(groupPosition);
                        if (onCheckItemSelectListener != null) {
                            onCheckItemSelectListener.onGroupCheck(entity.isCheck(), entity.getBeans());
                        }
                    }
                }
            });
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, final int childPosition) {

        // Unlike the header, there is no empty check here; this relies on getChildrenCount
        // returning 0 for a null or empty list, so no child is bound in that case.
        final FileBean bean = mBeans.get(groupPosition).getBeans().get(childPosition);

        holder.setText(R.id.size, NumberUtils.getUnit(bean.getSize()));
        // The date shown is worked out from the file path by DateUtil, not from a stored field.
        holder.setText(R.id.date, DateUtil.formatPhotoDate(bean.getPath()));
        // A fixed placeholder label is shown when the file has no name.
        holder.setText(R.id.name, TextUtils.isEmpty(bean.getName()) ? "未知名文件" : bean.getName());

        final ImageView checkImg = (ImageView) holder.get(R.id.check_img);
        checkImg.setImageDrawable(ContextCompat.getDrawable(mContext, bean.isSelect() ? R.mipmap.ic_check_a_p : R.mipmap.ic_check_a_n));
        // Passes the selection from before the tap; the adapter leaves bean.isSelect unchanged, so
        // the listener must update it.
        checkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCheckItemSelectListener != null) {
                    onCheckItemSelectListener.onChildCheck(holder, bean.isSelect(), groupPosition, childPosition);
                }
            }
        });
        // A tap anywhere on the row layout hands the file to the listener.
        holder.get(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCheckItemSelectListener != null) {
                    onCheckItemSelectListener.onChildClick(bean);
                }
            }
        });

    }

    /**
     * Throws IndexOutOfBoundsException for a position outside mBeans.
     */
    public boolean isExpand(int groupPosition) {
        return mBeans.get(groupPosition).isExpand();
    }

    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    public void expandGroup(int groupPosition, boolean animate) {
        // The flag must change before the notification, since the base adapter reads the new child
        // count from getChildrenCount.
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

    public void collapseGroup(int groupPosition, boolean animate) {
        // The header is rebound after the removal so its arrow icon switches to the closed image.
        mBeans.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
            notifyGroupChanged(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public interface OnCheckItemSelectListener {
        void onGroupCheck(boolean selected, List<FileBean> chlidList);

        void onChildCheck(BaseViewHolder holder, boolean selected, int groupPosition, int childPosition);

        void onChildClick(FileBean bean);
    }

    public void setOnCheckItemSelectListener(OnCheckItemSelectListener onCheckItemSelectListener) {
        this.onCheckItemSelectListener = onCheckItemSelectListener;
    }

}
