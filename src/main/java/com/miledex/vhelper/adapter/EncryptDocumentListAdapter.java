/*
 * Feeds a RecyclerView with one row per stored document, showing its size, a date and a display
 * name recovered by decrypting the stored name. setData swaps in the list and clears the
 * selection, and setSelectMode shows or hides the per-row check icon and starts an empty
 * selection. In select mode, tapping a row's check icon toggles that item in mSelectedImages and
 * reports the single change through OnItemClickListener.onSelect or onRemove, so the listener
 * keeps its own running selection instead of receiving the whole list.
 */
package com.miledex.vhelper.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.ImageInfo;
import com.miledex.vhelper.utils.AESUtil;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档列表adapter
 */
public class EncryptDocumentListAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * setData replaces this by reference without copying, so later changes to the caller's list
     * appear on the next refresh; a null list gives a count of zero.
     */
    private List<ImageInfo> mBeans;

    /**
     * Membership is tested with List.contains, so it depends on ImageInfo's equals.
     */
    private List<ImageInfo> mSelectedImages = new ArrayList<>();

    private boolean isSelectMode = false;

    private OnItemClickListener onItemClickListener;

    public EncryptDocumentListAdapter(Context context) {
        this.mContext = context;
        mBeans = new ArrayList<>();
    }

    public void setData(List<ImageInfo> beans) {
        this.mBeans = beans;
        mSelectedImages.clear();
        this.notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        // A new list rather than clear(), so entering or leaving select mode always starts with
        // nothing selected; the refresh is skipped when there are no rows.
        mSelectedImages = new ArrayList<>();
        if (mBeans != null && mBeans.size() > 0) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyclerview_encrypr_document_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        ImageInfo bean = mBeans.get(position);
        if (bean != null) {
            // Size is formatted by NumberUtils.getUnit, and the date is derived from the path by
            // DateUtil.formatPhotoDate rather than from a stored timestamp.
            holder.sizeView.setText(NumberUtils.getUnit(bean.size));
            holder.dateView.setText(DateUtil.formatPhotoDate(bean.path));
            // The stored name is encrypted; AESUtil decodes it with fixed key and IV arguments,
            // FileUtils.getFileNameToPath turns it into the display name, and an empty result
            // shows a fixed placeholder name.
            String enName = AESUtil.decode(bean.name, "YOUR_AES_KEY_16B", "YOUR_AES_KEY_16B");
            String name = FileUtils.getFileNameToPath(enName);
            holder.nameView.setText(TextUtils.isEmpty(name) ? "未知名文件" : name);
            // Because holders are recycled, every bind resets both the visibility and the
            // drawable; the checked or unchecked image comes from the selection list.
            holder.selectView.setVisibility(View.GONE);
            if (isSelectMode) {
                holder.selectView.setVisibility(View.VISIBLE);
                holder.selectView.setImageDrawable(ContextCompat.getDrawable(mContext, mSelectedImages.contains(bean) ? R.mipmap.ic_check_a_p : R.mipmap.ic_check_a_n));
            } else {
                holder.selectView.setVisibility(View.GONE);
                holder.selectView.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_check_a_p));
            }

            // The listener is rebound on every bind so it captures the current bean and holder;
            // the icon is visible only in select mode, so taps reach it only then.
            holder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle updates the icon in place without a rebind, and the listener
                    // receives only the bean that changed.
                    if (mSelectedImages.contains(bean)) {
                        holder.selectView.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_check_a_n));
                        mSelectedImages.remove(bean);
                        if (onItemClickListener != null) {
                            onItemClickListener.onRemove(bean);
                        }
                    } else {
                        if (!mSelectedImages.contains(bean)) {
                            holder.selectView.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_check_a_p));
                            mSelectedImages.add(bean);
                            if (onItemClickListener != null) {
                                onItemClickListener.onSelect(bean);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Caches the four child views of one row so binding does not look them up again.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView sizeView;

        TextView dateView;

        TextView nameView;

        ImageView selectView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            selectView = itemView.findViewById(R.id.check_img);
            dateView = itemView.findViewById(R.id.date);
            nameView = itemView.findViewById(R.id.name);
            sizeView = itemView.findViewById(R.id.size);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Per-item callbacks from the check icon in select mode: onSelect fires after an item is added
     * to the selection, and onRemove after one is taken out.
     */
    public interface OnItemClickListener {

        void onSelect(ImageInfo bean);

        void onRemove(ImageInfo bean);
    }
}
