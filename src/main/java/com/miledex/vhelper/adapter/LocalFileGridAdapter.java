/*
 * Backs a BaseAdapter grid of ImageInfo thumbnails with a selection list and square cells. setData
 * supplies the items and clears the selection. setItemSize takes the column width and makes cells
 * square. select, removeOne and setSelectedList change what is checked, and each redraw makes
 * getView rebind check marks from mSelectedImages. When the selection arrives as path strings,
 * items are found by a case-insensitive path match. Thumbnails load through Glide from the image
 * path, or from videoPath when the path is empty.
 */
package com.miledex.vhelper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalFileGridAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Set only in the constructor. The check box is shown in both modes, but only the non-single
     * mode syncs its checked state with the selection.
     */
    private boolean mode_single = false;

    public LocalFileGridAdapter(Context context, boolean single) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mode_single = single;
        // Cells fill their parent until setItemSize supplies a concrete square size.
        mItemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    }

    /**
     * Stays 0 until setItemSize is called; getView compares cell heights against it.
     */
    private int mItemSize;
    private LayoutInflater mInflater;
    private List<ImageInfo> mImages = new ArrayList<>();
    private List<ImageInfo> mSelectedImages = new ArrayList<>();

    /**
     * Adds or removes the item. For example, with [A] selected, select(A) leaves [] and select(B)
     * then leaves [B].
     */
    public void select(ImageInfo imagePath) {
        if (mSelectedImages.contains(imagePath)) {
            mSelectedImages.remove(imagePath);
        } else {
            mSelectedImages.add(imagePath);
        }
        notifyDataSetChanged();
    }

    public boolean isSelect(ImageInfo imagePath) {
        return mSelectedImages.contains(imagePath);
    }

    /**
     * A path that matches no current item finds nothing, so nothing is removed, but the grid still
     * redraws.
     */
    public void removeOne(String imagePath) {
        ImageInfo info = getImageByPath(imagePath);
        if (mSelectedImages.contains(info)) {
            mSelectedImages.remove(info);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the current selection rather than replacing it, and redraws only when something
     * is selected.
     */
    public void setSelectedList(List<ImageInfo> list) {
        mSelectedImages.addAll(list);
        if (mSelectedImages.size() > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * Paths not found in the current items are skipped, so this only has an effect after setData
     * has loaded them.
     */
    public void setSelectedList(ArrayList<String> list) {
        ImageInfo image;
        for (String path : list) {
            image = getImageByPath(path);
            if (image != null) {
                mSelectedImages.add(image);
            }
        }
        if (mSelectedImages.size() > 0) {
            notifyDataSetChanged();
        }
    }

    public void clearSelect() {
        if (mSelectedImages != null && mSelectedImages.size() > 0) {
            mSelectedImages.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Linear scan with a case-insensitive comparison, so "/a/B.jpg" matches "/A/b.jpg". Returns
     * null when the list is empty or nothing matches.
     */
    private ImageInfo getImageByPath(String path) {
        if (mImages != null && mImages.size() > 0) {
            for (ImageInfo image : mImages) {
                if (image.path.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }

    /**
     * A non-empty list is kept by reference. A null or empty argument clears the current list in
     * place, which also empties a list given by an earlier setData call.
     */
    public void setData(List<ImageInfo> images) {
        mSelectedImages.clear();
        if (images != null && images.size() > 0) {
            mImages = images;
        } else {
            mImages.clear();
        }
        notifyDataSetChanged();
    }

    public void setItemSize(int columnWidth) {

        // Returning early on an unchanged width avoids a needless redraw. A width of 240 makes
        // every cell 240 by 240.
        if (mItemSize == columnWidth) {
            return;
        }

        mItemSize = columnWidth;

        mItemLayoutParams = new AbsListView.LayoutParams(mItemSize, mItemSize);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public ImageInfo getItem(int i) {
        return mImages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        getItemViewType(i);
        ViewHolder holder = null;
        // Recycled views carry their holder as a tag; a recycled view without one is replaced by a
        // fresh inflation.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_local_image_gride_layout, viewGroup, false);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
            if (holder == null) {
                view = mInflater.inflate(R.layout.item_local_image_gride_layout, viewGroup, false);
                holder = new ViewHolder(view);
            }
        }
        if (holder != null) {
            holder.bindData(getItem(i));
        }

        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) view.getLayoutParams();

        // Layout params are reapplied only when the cell height differs from the current square
        // size, so cells created before setItemSize get resized.
        if (lp.height != mItemSize) {
            view.setLayoutParams(mItemLayoutParams);
        }

        return view;
    }


    private AbsListView.LayoutParams mItemLayoutParams;

    /**
     * The constructor stores the holder as the view's tag, which is how getView recovers it on
     * reuse.
     */
    class ViewHolder {
        ImageView image;
        CheckBox checkBox;

        ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.image);
            checkBox = (CheckBox) view.findViewById(R.id.checkmark);
            view.setTag(this);
        }

        void bindData(final ImageInfo data) {
            if (data == null) {
                return;
            }

            if (!mode_single) {
                checkBox.setVisibility(View.VISIBLE);
                if (mSelectedImages.contains(data)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setVisibility(View.VISIBLE);
            }

            new File(data.path);
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.ic_pic_loading)
                    .placeholder(R.mipmap.ic_pic_loading);
            // Glide loads videoPath whenever path is empty and shows the loading icon on error.
            Glide.with(mContext)
                    .load(TextUtils.isEmpty(data.path)?data.videoPath:data.path)
                    .apply(options)
                    .into(image);
        }
    }
}
