/*
 * Shows FileBean documents as RecyclerView rows with size, date, name and a check icon. Only a tap
 * on the check icon, not on the rest of the row, adds or removes the file in mSelectedImages. Each
 * tap swaps the icon and reports just that one file through onSelect or onRemove, so the listener
 * has to keep its own running set. setData clears the selection before redrawing, so every reload
 * starts with nothing checked, and the listener gets no onRemove calls for that reset.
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
import com.miledex.vhelper.bean.FileBean;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalDocumentListAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<FileBean> mBeans;
    /**
     * Items are matched by FileBean equality. The list survives rebinding, which lets each row's
     * icon be restored after recycling.
     */
    private List<FileBean> mSelectedImages = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public LocalDocumentListAdapter(Context context) {
        mContext = context;
        mBeans = new ArrayList<>();
    }

    public void setData(List<FileBean> mBeans) {
        this.mBeans = mBeans;
        // The selection is cleared before the redraw, so rebound rows show the unchecked icon.
        mSelectedImages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recyclerview_encrypr_document_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        FileBean bean = mBeans.get(position);
        if (bean != null) {
            itemViewHolder.sizeView.setText(NumberUtils.getUnit(bean.getSize()));
            // The date text is derived from the file path, not from a stored date field.
            itemViewHolder.dateView.setText(DateUtil.formatPhotoDate(bean.getPath()));
            itemViewHolder.nameView.setText((TextUtils.isEmpty(bean.getName()) ? "未知名文件" : bean.getName()));
            itemViewHolder.selectView.setVisibility( View.VISIBLE);
            // The icon is chosen on every bind, because a reused holder may still show the
            // previous item's state.
            itemViewHolder.selectView.setImageDrawable(ContextCompat.getDrawable(mContext, mSelectedImages.contains(bean) ? R.mipmap.ic_check_a_p : R.mipmap.ic_check_a_n));
            itemViewHolder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping an unchecked file adds it and calls onSelect(bean); tapping it again
                    // removes it and calls onRemove(bean).
                    if (mSelectedImages.contains(bean)){
                        itemViewHolder.selectView.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_check_a_n));
                        mSelectedImages.remove(bean);
                        if (onItemClickListener != null) {
                            onItemClickListener.onRemove(bean);
                        }
                    }else {
                        itemViewHolder.selectView.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_check_a_p));
                        mSelectedImages.add(bean);
                        if (onItemClickListener != null) {
                            onItemClickListener.onSelect(bean);
                        }
                    }
                }
            });
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView selectView;
        TextView nameView;
        TextView sizeView;
        TextView dateView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            selectView = (ImageView) itemView.findViewById(R.id.check_img);
            dateView = (TextView) itemView.findViewById(R.id.date);
            nameView = (TextView) itemView.findViewById(R.id.name);
            sizeView = (TextView) itemView.findViewById(R.id.size);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Per-item callbacks: each parameter is the single FileBean whose state just changed, despite
     * its plural name.
     */
    public interface OnItemClickListener {
        void onRemove(FileBean selectedImages);

        void onSelect(FileBean selectedImages);
    }
}
