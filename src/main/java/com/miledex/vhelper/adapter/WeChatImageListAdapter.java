/*
 * Lists picture files as a grouped, collapsible RecyclerView with thumbnail child rows. Each
 * FileDateBean in mBeans forms a group with a header, and its FileBean entries are loaded through
 * Glide without disk caching. setData replaces the shared list that counting, binding and
 * expand/collapse all index by group position. Child rows appear only while their group's expand
 * flag is set, which expandGroup and collapseGroup change before notifying. Header check clicks
 * toggle a whole group, while child taps are reported to the listener by position.
 */
package com.miledex.vhelper.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huirw.expendrecyclerview.adapter.GroupedRecyclerViewAdapter;
import com.huirw.expendrecyclerview.holder.BaseViewHolder;
import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.FileBean;
import com.miledex.vhelper.bean.FileDateBean;
import com.miledex.vhelper.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class WeChatImageListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Context for Glide requests and for the check and expand drawables.
     */
    private Context mContext;
    /**
     * Groups indexed by groupPosition; an empty initial list keeps counts at zero until setData is
     * called.
     */
    private List<FileDateBean> mBeans;
    /**
     * Optional event receiver; every callback checks it for null first.
     */
    private OnCheckItemSelectListener onCheckItemSelectListener;

    public WeChatImageListAdapter(Context context) {
        super(context);
        this.mContext = context;
        mBeans = new ArrayList<>();
    }

    public void setData(List<FileDateBean> beans) {
        // A null list becomes an empty one; a non-null list is stored by reference, not copied.
        this.mBeans = beans == null ? new ArrayList<FileDateBean>() : beans;

        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Collapsed groups count zero children, and a null child list in an expanded group counts
        // zero too.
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
        return R.layout.recyclerview_img_chlid_item_layout;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        final FileDateBean entity = mBeans.get(groupPosition);
        // Empty or missing groups hide their header view so no bare title is shown.
        if (entity == null || entity.getBeans() == null || entity.getBeans().size() <= 0) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.setText(R.id.title, entity.getTitle());
            holder.setText(R.id.data_size, NumberUtils.getUnit(entity.getSize()));
            ImageView expandImg = (ImageView) holder.get(R.id.expand_img);
            expandImg.setImageDrawable(ContextCompat.getDrawable(mContext, entity.isExpand() ? R.mipmap.ic_list_open : R.mipmap.ic_list_close));
            final ImageView checkView = (ImageView) holder.get(R.id.check_img);
            // The header check icon follows the group's own isCheck flag.
            checkView.setImageDrawable(ContextCompat.getDrawable(mContext, entity.isCheck() ? R.mipmap.ic_check_b_p : R.mipmap.ic_check_b_n));
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is picked from the inverted flag before the flag is inverted, so
                    // both match afterwards: an unchecked group shows ic_check_b_p and becomes
                    // checked.
                    checkView.setImageDrawable(ContextCompat.getDrawable(mContext, !entity.isCheck() ? R.mipmap.ic_check_b_p : R.mipmap.ic_check_b_n));
                    entity.setCheck(!entity.isCheck());
                    if (entity.getBeans() != null && entity.getBeans().size() > 0) {
                        // Each child is set to the group's new state; only this group's children
                        // are rebound, then the listener gets the state and the child list.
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
        // The row is shown only when the group has a non-empty child list; otherwise it is hidden
        // without any data access.
        if (mBeans.get(groupPosition).getBeans() != null && mBeans.get(groupPosition).getBeans().size() > 0) {
            holder.itemView.setVisibility(View.VISIBLE);
            // childPosition comes from the count reported by getChildrenCount, so it is in range
            // for this list.
            final FileBean item = mBeans.get(groupPosition).getBeans().get(childPosition);
            ImageView imageView = (ImageView) holder.get(R.id.image);
            holder.setText(R.id.size, NumberUtils.getUnit(item.getSize()));
            // DiskCacheStrategy.NONE stops Glide from keeping a disk-cached copy, so a load that
            // misses its in-memory cache decodes the file again from its path.
            Glide.with(mContext).asBitmap().apply(new RequestOptions()
                    .placeholder(R.mipmap.ic_pic_loading)
                    .error(R.mipmap.ic_load_pic_error)
                    .diskCacheStrategy(DiskCacheStrategy.NONE))

                    .load(item.getPath()).into(imageView);

            final ImageView checkView = (ImageView) holder.get(R.id.check_img);
            checkView.setImageDrawable(ContextCompat.getDrawable(mContext, item.isSelect() ? R.mipmap.ic_check_a_p : R.mipmap.ic_check_a_n));
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCheckItemSelectListener != null) {
                        // The state before the tap is passed along with the holder; the adapter
                        // leaves the bean and the icon for the listener to update.
                        onCheckItemSelectListener.onChildCheck(holder, item.isSelect(), groupPosition, childPosition);
                    }
                }
            });
            // Unlike the other grouped adapters, a thumbnail tap reports group and child positions
            // instead of the bean.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCheckItemSelectListener != null) {
                        onCheckItemSelectListener.onChildImageClick(groupPosition, childPosition);
                    }
                }
            });
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Whether to expand the groupPosition position
     *
     * @param groupPosition
     * @return
     */
    public boolean isExpand(int groupPosition) {
        // The expand state is read from the group bean, so replacing the list through setData also
        // replaces every group's state.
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
        // The flag must be set before the insert notice so the new child count is visible; the
        // group rebind then refreshes the expand icon. The non-animated path refreshes everything.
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
        // The flag is cleared before the removal notice so the group already counts zero children.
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
     * Callbacks for group check toggles, child check taps and thumbnail taps by position.
     */
    public interface OnCheckItemSelectListener {
        void onGroupCheck(boolean isCheck, List<FileBean> entity);
        void onChildCheck(BaseViewHolder holder, boolean check, int groupPosition, int childPosition);
        void onChildImageClick(int groupPosition, int childPosition);
    }
}
