/*
 * Shows media files in groups that the user can expand and collapse, with one header row per
 * FileDateBean and one thumbnail row per FileBean, and no footers. Whether a group is open is
 * stored on its FileDateBean, and getChildrenCount reads it, so a closed group simply reports no
 * children. A tap on a group's check box changes the selection of every file in that group and
 * then reports it to the listener. A tap on a child's check box or thumbnail is only passed on to
 * the listener, so the host must update the data and refresh the row itself.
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

public class WeChatVideoListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Replaced as a whole by setData and read by group position in every bind, expand and collapse
     * call, so each position passed in must be within its size.
     */
    private List<FileDateBean> mBeans;
    private Context mContext;
    /**
     * Optional receiver of check and click events; every place that fires an event tests it for
     * null, so events are dropped until setOnCheckItemSelectListener is called.
     */
    private OnCheckItemSelectListener onCheckItemSelectListener;

    public WeChatVideoListAdapter(Context mContext) {
        super(mContext);

        this.mContext = mContext;
        this.mBeans = new ArrayList<>();
    }

    /**
     * Keeps the caller's own list rather than a copy, so later edits to it appear on the next
     * refresh; null becomes an empty list, which makes getGroupCount return 0.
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
        return R.layout.recyclerview_video_chlid_item_layout;
    }

    /**
     * Collapsing hides a group without removing any data: a group holding 3 files returns 3 while
     * expanded and 0 while collapsed.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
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
        // A null or empty group still gets a header slot, but its inner item_layout is hidden
        // instead of being filled in.
        if (entity != null && entity.getBeans() != null && entity.getBeans().size() > 0) {
            holder.get(R.id.item_layout).setVisibility(View.VISIBLE);
            holder.setText(R.id.title, entity.getTitle());
            holder.setText(R.id.data_size, NumberUtils.getUnit(entity.getSize()));

            ImageView open = (ImageView) holder.get(R.id.expand_img);
            open.setImageDrawable(ContextCompat.getDrawable(mContext, !entity.isExpand() ? R.mipmap.ic_list_close : R.mipmap.ic_list_open));

            final ImageView ckeckImg = (ImageView) holder.get(R.id.check_img);
            ckeckImg.setImageDrawable(ContextCompat.getDrawable(mContext, entity.isCheck() ? R.mipmap.ic_check_b_p : R.mipmap.ic_check_b_n));
            ckeckImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon is chosen from the state before the flip on the next line: when
                    // isCheck is false, ic_check_b_p is shown and the flag then becomes true.
                    ckeckImg.setImageDrawable(ContextCompat.getDrawable(mContext, entity.isCheck() ? R.mipmap.ic_check_b_n : R.mipmap.ic_check_b_p));
                    entity.setCheck(!entity.isCheck());
                    // The new group state is copied to every child, the children are rebound, and
                    // the listener gets the new state along with the whole child list.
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
            holder.get(R.id.item_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // Files are bound only when the group has children; otherwise the child row is hidden.
        if (mBeans.get(groupPosition).getBeans() != null && mBeans.get(groupPosition).getBeans().size() > 0) {
            holder.itemView.setVisibility(View.VISIBLE);

            final FileBean bean = mBeans.get(groupPosition).getBeans().get(childPosition);

            ImageView img = (ImageView) holder.get(R.id.image);

            holder.setText(R.id.size, NumberUtils.getUnit(bean.getSize()));

            ImageView playImg = (ImageView) holder.get(R.id.play_img);

            // Any file that BitmapUtils does not treat as an image file gets the play overlay.
            if (!BitmapUtils.isImageFile(bean.getPath(), bean.getName())) {
                playImg.setVisibility(View.VISIBLE);
            } else {
                playImg.setVisibility(View.GONE);
            }


            // The path is decoded as a bitmap, with a placeholder while it loads and an error
            // drawable if loading fails.
            Glide.with(mContext)
                    .asBitmap()
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_pic_loading)
                            .error(R.mipmap.ic_load_pic_error))
                    .load(bean.getPath())
                    .into(img);

            final ImageView checkImg = (ImageView) holder.get(R.id.check_img);
            checkImg.setImageDrawable(ContextCompat.getDrawable(mContext, bean.isSelect() ? R.mipmap.ic_check_a_p : R.mipmap.ic_check_a_n));

            // Reports the current selection and the positions captured when the row was bound; the
            // adapter never changes bean.isSelect itself, so the listener has to update it and
            // refresh the row.
            checkImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCheckItemSelectListener != null) {
                        onCheckItemSelectListener.onChildCheck(holder, bean.isSelect(), groupPosition, childPosition);
                    }
                }
            });

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCheckItemSelectListener != null) {
                        onCheckItemSelectListener.onChildClick(bean);
                    }
                }
            });

        } else {
            holder.itemView.setVisibility(View.GONE);
        }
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

    /**
     * The flag is set first so that getChildrenCount already returns the new count when the change
     * is announced; the animated path announces the inserted children and then rebinds the header
     * to swap its arrow icon, while the other path refreshes everything.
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
     * Mirrors expandGroup: the flag is cleared first so the child count drops to 0 before the
     * removal is announced.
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

    /**
     * Host callbacks; selected is the group's new state in onGroupCheck but the child's state
     * before the tap in onChildCheck.
     */
    public interface OnCheckItemSelectListener {
        void onGroupCheck(boolean selected, List<FileBean> chlidList);

        void onChildCheck(BaseViewHolder holder, boolean selected, int groupPosition, int childPosition);

        void onChildClick(FileBean bean);
    }

    public void setOnCheckItemSelectListener(OnCheckItemSelectListener onCheckItemSelectListener) {
        this.onCheckItemSelectListener = onCheckItemSelectListener;
    }

}
