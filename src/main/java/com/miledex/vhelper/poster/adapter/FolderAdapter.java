/*
 * List adapter for picture folders that adds an "all pictures" row at position 0. For that row,
 * getItem returns null. Its count is the sum over all folders and its cover is taken from the
 * first folder. Folder rows show their own name, count and cover. mSelectIndex uses the same
 * positions, so the indicator is drawn on the row at that index.
 */
package com.miledex.vhelper.poster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.FolderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹列表: 第 0 行为 "全部图片", 第 n 行为第 n-1 个文件夹; 选中行右侧打勾.
 */
public class FolderAdapter extends BaseAdapter {

    private Context mContext;
    private List<FolderInfo> mFolders = new ArrayList<>();
    /**
     * Counts the "all" row, so 0 selects it and folder i is at index i + 1.
     */
    private int mSelectIndex = 0;

    public FolderAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<FolderInfo> folders) {
        mFolders = folders == null ? new ArrayList<FolderInfo>() : folders;
        notifyDataSetChanged();
    }

    public void setSelectIndex(int index) {
        if (mSelectIndex == index) {
            return;
        }
        mSelectIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra 1 is the "all" row, which is present even when there are no folders.
        return mFolders.size() + 1;
    }

    @Override
    public FolderInfo getItem(int position) {
        return position == 0 ? null : mFolders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Adds the sizes of all folder lists and counts null lists as 0. For example, folders of 3 and
     * 5 pictures give 8. A picture listed in two folders is counted twice.
     */
    private int totalImageSize() {
        int total = 0;
        for (FolderInfo folder : mFolders) {
            if (folder.imageInfos != null) {
                total += folder.imageInfos.size();
            }
        }
        return total;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_folder_item_layout, parent, false);
        }
        ImageView cover = convertView.findViewById(R.id.cover);
        TextView name = convertView.findViewById(R.id.name);
        TextView size = convertView.findViewById(R.id.size);
        ImageView indicator = convertView.findViewById(R.id.indicator);

        FolderInfo folder = getItem(position);
        String coverPath = null;
        if (folder == null) {
            name.setText("全部图片");
            size.setText(totalImageSize() + "张");
            // With no folders, or a first folder without a cover, the "all" row falls through to
            // the default cover below.
            if (mFolders.size() > 0 && mFolders.get(0).cover != null) {
                coverPath = mFolders.get(0).cover.path;
            }
        } else {
            name.setText(folder.name);
            size.setText((folder.imageInfos == null ? 0 : folder.imageInfos.size()) + "张");
            if (folder.cover != null) {
                coverPath = folder.cover.path;
            }
        }
        if (coverPath != null) {
            Glide.with(mContext).load(coverPath)
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_folder_normal_cover).centerCrop())
                    .into(cover);
        } else {
            // Clears any pending Glide load so a recycled row cannot later show another folder's
            // cover.
            Glide.with(mContext).clear(cover);
            cover.setImageResource(R.mipmap.ic_folder_normal_cover);
        }
        // INVISIBLE keeps the indicator's space, so the text does not shift when the selection
        // moves.
        indicator.setVisibility(mSelectIndex == position ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
