/*
 * Lists local folders as rows with a cover thumbnail and a "name (count)" title, and hands a
 * tapped folder's image list to OnItemClickListener. Rows come only from the FolderInfo list given
 * to setData; the adapter keeps no selection of its own.
 */
package com.miledex.vhelper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.FolderInfo;
import com.miledex.vhelper.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class LocalFolderAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<FolderInfo> mBeans;
    private String mBasePath;

    public LocalFolderAdapter(Context context) {
        this.mContext = context;
        mBeans = new ArrayList<>();
    }

    public void setData(List<FolderInfo> data) {
        this.mBeans = data;
        notifyDataSetChanged();
    }

    public void setBasePath(String path){
        this.mBasePath = path;
    }

    @Override
    public int getItemCount() {
        // A null list from setData yields no rows.
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_view_local_folder_list_layout, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final FolderInfo folderInfo = mBeans.get(position);
        if (folderInfo == null) {
            return;
        }

        // The cover is loaded as a bitmap, with ic_pic_loading shown meanwhile; a non-empty
        // cover.videoPath takes precedence over cover.path, so video covers load from the video
        // file.
        Glide.with(mContext)
                .asBitmap()
                .apply(new RequestOptions().placeholder(R.mipmap.ic_pic_loading))
                .load(!TextUtils.isEmpty(folderInfo.cover.videoPath)?folderInfo.cover.videoPath:folderInfo.cover.path)
                .into(itemHolder.thumbView);

        // Example: name "Camera" with 12 images gives "Camera (12)"; trim() only strips outer
        // whitespace, such as the leading space left when the name is empty.
        String title = folderInfo.name + " (" + folderInfo.imageInfos.size() + ")";
        itemHolder.nameView.setText(title.trim());

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set; the listener receives the folder's
                // imageInfos list itself.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(folderInfo.imageInfos);
                }

            }
        });
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;
        TextView nameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumb);
            nameView = itemView.findViewById(R.id.name);
        }
    }

    public interface OnItemClickListener {
        void onClick(List<ImageInfo> imageInfos);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
