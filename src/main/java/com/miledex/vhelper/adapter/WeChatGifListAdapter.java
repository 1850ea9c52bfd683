/*
 * Shows picture and GIF files as a grouped, collapsible RecyclerView. Each FileDateBean in mBeans
 * is a group with a header, and its FileBean entries are thumbnail child rows loaded through
 * Glide. setData swaps in the shared list that all counting, binding and expand/collapse calls
 * index by group position. A group counts its children only while its expand flag is set, so
 * expandGroup and collapseGroup set the flag before notifying the base adapter. Header check
 * clicks select or clear a whole group and report it, while child check and thumbnail clicks just
 * pass through to the listener.
 */
package com.miledex.vhelper.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huirw.expendrecyclerview.adapter.GroupedRecyclerViewAdapter;
import com.huirw.expendrecyclerview.holder.BaseViewHolder;
import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.FileBean;
import com.miledex.vhelper.bean.FileDateBean;
import com.miledex.vhelper.utils.BitmapUtils;
import com.miledex.vhelper.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class WeChatGifListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Context for Glide requests and for loading the check and expand drawables.
     */
    private Context mContext;
    /**
     * Group list indexed by groupPosition; it is initialised empty so no count or bind reads a
     * null list before data arrives.
     */
    private List<FileDateBean> mBeans;
    /**
     * Listener for check and click events; may stay null, in which case taps only change what the
     * adapter itself changes.
     */
    private OnCheckItemSelectListener onCheckItemSelectListener;

    public WeChatGifListAdapter(Context context) {
        super(context);
        this.mContext = context;
        mBeans = new ArrayList<>();
    }

    public void setData(List<FileDateBean> beans) {
        // Null input is replaced by an empty list; otherwise the caller's list is kept by
        // reference, so edits to it appear after the next notify.
        this.mBeans = beans == null ? new ArrayList<FileDateBean>() : beans;

        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group reports no children, and an expanded group with a null list reports
        // zero as well.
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
        // Groups with no children hide the header view rather than showing a title and a size of
        // nothing.
        if (entity == null || entity.getBeans() == null || entity.getBeans().size() <= 0) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.setText(R.id.title, entity.getTitle());
            holder.setText(R.id.data_size, NumberUtils.getUnit(entity.getSize()));
            ImageView expandImg = (ImageView) holder.get(R.id.expand_img);
            expandImg.setImageDrawable(ContextCompat.getDrawable(mContext, entity.isExpand() ? R.mipmap.ic_list_open : R.mipmap.ic_list_close));
            final ImageView checkView = (ImageView) holder.get(R.id.check_img);
            // The header's check icon mirrors the group's own isCheck flag, not the state of its
            // children.
            checkView.setImageDrawable(ContextCompat.getDrawable(mContext, entity.isCheck() ? R.mipmap.ic_check_b_p : R.mipmap.ic_check_b_n));
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is set from the inverted flag first, then the flag is inverted,
                    // leaving both consistent: a checked group shows ic_check_b_n and becomes
                    // unchecked.
                    checkView.setImageDrawable(ContextCompat.getDrawable(mContext, !entity.isCheck() ? R.mipmap.ic_check_b_p : R.mipmap.ic_check_b_n));
                    entity.setCheck(!entity.isCheck());
                    if (entity.getBeans() != null && entity.getBeans().size() > 0) {
                        // All children take the group's new state, then this group's child rows
                        // are rebound and the listener receives the new state with the full child
                        // list.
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
        // Valid only while the group is expanded with a non-null list, since getChildrenCount
        // reports zero children otherwise.
        final FileBean item = mBeans.get(groupPosition).getBeans().get(childPosition);
        ImageView imageView = (ImageView) holder.get(R.id.image);
        holder.setText(R.id.size, NumberUtils.getUnit(item.getSize()));
        // BitmapUtils.isImageFile chooses the decoder: files it accepts load as static bitmaps,
        // all others as animated GIFs, and both show a loading placeholder and an error image on
        // failure.
        if (BitmapUtils.isImageFile(item.getPath(), item.getName())) {
            Glide.with(mContext).asBitmap().apply(new RequestOptions()
                    .placeholder(R.mipmap.ic_pic_loading)
                    .error(R.mipmap.ic_load_pic_error))
                    .load(item.getPath()).into(imageView);
        } else {
            Glide.with(mContext).asGif().apply(new RequestOptions()
                    .placeholder(R.mipmap.ic_pic_loading)
                    .error(R.mipmap.ic_load_pic_error))
                    .load(item.getPath()).into(imageView);
        }
        final ImageView checkView = (ImageView) holder.get(R.id.check_img);
        // Child check icons use the a-series drawables, while the header uses the b-series.
        checkView.setImageDrawable(ContextCompat.getDrawable(mContext, item.isSelect() ? R.mipmap.ic_check_a_p : R.mipmap.ic_check_a_n));
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckItemSelectListener != null) {
                    // The current selection is passed unchanged; any update to the bean or the
                    // icon is left to the listener, which also receives the holder.
                    onCheckItemSelectListener.onChildCheck(holder, item.isSelect(), groupPosition, childPosition);
                }
            }
        });
        // A thumbnail tap hands the bean to the listener rather than its positions.
        imageView.setOnClickListener(new View.OnClickListener() {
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
        // Reads the expand flag stored on the group bean, so the state belongs to the data rather
        // than to the views.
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
        // Setting the flag first lets the child count include the new rows when insertion is
        // announced; the group rebind then updates the expand icon. Without animation the whole
        // list is refreshed.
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
        // Clearing the flag first makes the children count zero before their removal is announced.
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
     * Callbacks for group check toggles, child check taps and thumbnail taps.
     */
    public interface OnCheckItemSelectListener {
        void onGroupCheck(boolean isCheck, List<FileBean> entity);
        void onChildCheck(BaseViewHolder holder, boolean check, int groupPosition, int childPosition);
        void onChildClick(FileBean item);
    }
}
