/*
 * Drives a grouped, collapsible RecyclerView of files. Each FileDateBean in mBeans is a group with
 * a header row, and its FileBean entries are the child rows; no group has a footer. setData
 * replaces mBeans, which every count, bind and expand/collapse method reads by group index. A
 * group reports children only while its expand flag is set, so expandGroup and collapseGroup
 * change that flag and then ask the base adapter to refresh. A header check click selects or
 * clears every child of that group and reports the change, while child check and row clicks are
 * only forwarded to the listener.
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

public class WeChatDownloadListAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Used to resolve the expand and check drawables during binding.
     */
    private Context mContext;
    /**
     * Groups in display order; an index into this list is the groupPosition every method takes. It
     * starts empty so counts are zero before setData.
     */
    private List<FileDateBean> mBeans;
    /**
     * Optional receiver of check and click events; each callback is skipped while this is null.
     */
    private OnCheckItemSelectListener onCheckItemSelectListener;

    public WeChatDownloadListAdapter(Context context) {
        super(context);
        this.mContext = context;
        mBeans = new ArrayList<>();
    }

    public void setData(List<FileDateBean> beans) {
        // A null argument becomes an empty list so later indexing never meets null; a non-null
        // list is stored as passed, not copied.
        this.mBeans = beans == null ? new ArrayList<FileDateBean>() : beans;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Collapsed groups count zero children, which is how collapsing hides their rows; a null
        // child list also counts as zero.
        if (!isExpand(groupPosition)) {
            return 0;
        }
        List<FileBean> imageBeans = mBeans.get(groupPosition).getBeans();
        return (imageBeans == null ? 0 : imageBeans.size());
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
    public int getHeaderLayout(int viewType) {
        return R.layout.recyclerview_title_item_layout;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.recyclerview_download_chlid_item_layout;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        final FileDateBean entity = mBeans.get(groupPosition);
        // A missing group or one without children hides its header view instead of showing an
        // empty title.
        if (entity == null || entity.getBeans() == null || entity.getBeans().size() <= 0) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.setText(R.id.title, entity.getTitle());
            holder.setText(R.id.data_size, NumberUtils.getUnit(entity.getSize()));
            ImageView expandImg = (ImageView) holder.get(R.id.expand_img);
            expandImg.setImageDrawable(ContextCompat.getDrawable(mContext, entity.isExpand() ? R.mipmap.ic_list_open : R.mipmap.ic_list_close));
            final ImageView checkView = (ImageView) holder.get(R.id.check_img);
            checkView.setImageDrawable(ContextCompat.getDrawable(mContext, entity.isCheck() ? R.mipmap.ic_check_b_p : R.mipmap.ic_check_b_n));
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is chosen from the negated flag before the flag is flipped, so both
                    // end in agreement: an unchecked group gets ic_check_b_p, then isCheck becomes
                    // true.
                    checkView.setImageDrawable(ContextCompat.getDrawable(mContext, !entity.isCheck() ? R.mipmap.ic_check_b_p : R.mipmap.ic_check_b_n));
                    entity.setCheck(!entity.isCheck());
                    if (entity.getBeans() != null && entity.getBeans().size() > 0) {
                        // Every child copies the new group flag, then only this group's children
                        // are rebound so their check icons follow, and the listener gets the whole
                        // child list with the new state.
                        for (FileBean item : entity.getBeans()) {
                            item.setSelect(entity.isCheck());
                        }
                        notifyChildrenChanged(groupPosition);
                        if (onCheckItemSelectListener != null) {
                            onCheckItemSelectListener.onGroupCheck(entity.isCheck(), entity.getBeans());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // childPosition is only in range while the group is expanded and its list is non-null,
        // because getChildrenCount reports zero otherwise.
        final FileBean item = mBeans.get(groupPosition).getBeans().get(childPosition);
        holder.setText(R.id.size, NumberUtils.getUnit(item.getSize()));
        holder.setText(R.id.date, DateUtil.formatPhotoDate(item.getPath()));
        // Null or empty names fall back to a fixed label, since TextUtils.isEmpty covers both.
        holder.setText(R.id.name, TextUtils.isEmpty(item.getName()) ? "未知名文件" : item.getName());
        final ImageView checkView = (ImageView) holder.get(R.id.check_img);
        checkView.setImageDrawable(ContextCompat.getDrawable(mContext, item.isSelect() ? R.mipmap.ic_check_a_p : R.mipmap.ic_check_a_n));
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter does not change the item here; the listener receives the state as it
                // was before the tap, together with the holder and positions.
                if (onCheckItemSelectListener != null) {
                    onCheckItemSelectListener.onChildCheck(holder, item.isSelect(), groupPosition, childPosition);
                }
            }
        });
        // A tap anywhere on the row hands the file bean itself to the listener.
        holder.get(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckItemSelectListener != null) {
                    onCheckItemSelectListener.onChildClick(item);
                }
            }
        });
    }

    /**
     * Whether to expand the groupPosition position
     *
     * @param groupPosition
     * @return
     */
    public boolean isExpand(int groupPosition) {
        // Expansion lives on the group bean, so it survives rebinding but is replaced along with
        // the list when setData is called.
        return mBeans.get(groupPosition).isExpand();
    }

    /**
     * Expand groupPosition
     *
     * @param groupPosition
     */
    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * @param groupPosition
     * @param animate       Whether to show animation change
     */
    public void expandGroup(int groupPosition, boolean animate) {
        // The flag is set before notifying so getChildrenCount already counts the children when
        // the base adapter asks. The animated path inserts the child rows and rebinds the header
        // so its icon flips, while the other path refreshes everything.
        mBeans.get(groupPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(groupPosition);
            notifyGroupChanged(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * Hide groupPosition
     *
     * @param groupPosition
     */
    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * @param groupPosition
     * @param animate       Whether to show animation change
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        // The flag is cleared first so the children count as zero by the time their removal is
        // announced.
        mBeans.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
            notifyGroupChanged(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public void setOnCheckItemSelectListener(OnCheckItemSelectListener onCheckItemSelectListener) {
        this.onCheckItemSelectListener = onCheckItemSelectListener;
    }

    /**
     * Callbacks for group check toggles, child check taps and child row taps.
     */
    public interface OnCheckItemSelectListener {
        void onGroupCheck(boolean isCheck, List<FileBean> entity);
        void onChildCheck(BaseViewHolder holder, boolean check, int groupPosition, int childPosition);
        void onChildClick(FileBean item);
    }
}
