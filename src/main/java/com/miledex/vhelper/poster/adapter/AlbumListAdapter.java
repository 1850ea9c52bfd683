/*
 * Grid adapter over a list of ImageInfo. When showCamera is set, it inserts a camera cell at
 * position 0 and shifts every picture one position down. getItem returns null for that cell, and
 * getView uses the null to tell the camera cell from a picture. Pictures load through Glide into
 * recycled cells, which are made square when an item size is set.
 */
package com.miledex.vhelper.poster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片网格: 显示相机时第 0 格为相机, 其后为图片; showSelect 时选中的图片 (ImageInfo.selected) 右上角打勾.
 */
public class AlbumListAdapter extends BaseAdapter {

    private Context mContext;
    private boolean showCamera;
    private boolean showSelect;
    /**
     * 0 means "not set": cells then keep the size from the inflated layout.
     */
    private int mItemSize;
    private List<ImageInfo> mData = new ArrayList<>();

    public AlbumListAdapter(Context context, boolean showCamera, boolean showSelect) {
        this.mContext = context;
        this.showCamera = showCamera;
        this.showSelect = showSelect;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setItemSize(int itemSize) {
        // Skipping equal sizes avoids redrawing the whole grid when the same size is passed again,
        // for example on each layout pass.
        if (mItemSize == itemSize) {
            return;
        }
        mItemSize = itemSize;
        notifyDataSetChanged();
    }

    public void setData(List<ImageInfo> data) {
        // The list is held as passed, not copied, so later changes the caller makes to it show up
        // after the next notifyDataSetChanged.
        mData = data == null ? new ArrayList<ImageInfo>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 5 images with the camera shown give 6 cells; an empty list still gives the
        // single camera cell.
        return mData.size() + (showCamera ? 1 : 0);
    }

    @Override
    public ImageInfo getItem(int position) {
        if (showCamera) {
            // For example, position 3 returns mData.get(2), because index 0 is the camera.
            return position == 0 ? null : mData.get(position - 1);
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_view_album_item_layout, parent, false);
        }
        if (mItemSize > 0) {
            // Set on every bind, because a recycled view may have been laid out before the size
            // was known.
            convertView.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
        }
        ImageView image = convertView.findViewById(R.id.image);
        ImageView check = convertView.findViewById(R.id.check);
        ImageInfo info = getItem(position);
        if (info == null) {
            // 相机
            Glide.with(mContext).clear(image);
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(R.mipmap.ic_normal_photo);
            check.setVisibility(View.GONE);
        } else {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext).load(info.path)
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_pic_loading).error(R.mipmap.ic_load_pic_error))
                    .into(image);
            // The check mark needs both the adapter's showSelect and the item's own selected flag.
            check.setVisibility(showSelect && info.selected ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
