/*
 * Shows stored files as square thumbnail tiles, four across the screen width, and Glide loads each
 * one from the file path. Outside select mode a tap opens the item: entries of type img go to
 * ImagePreviewActivity and every other type goes to FileUtils.openFile. setSelectMode shows the
 * check boxes and starts a fresh selection; in that mode a tap toggles the item in mSelectFolders
 * and passes the whole current list to OnItemClickListener.selectFiles.
 */
package com.miledex.vhelper.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.ImagePreviewActivity;
import com.miledex.vhelper.bean.ImageInfo;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.GlideRoundTransform;
import com.miledex.vhelper.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 各种文件adapter
 */
public class EncryptFileAdapter extends RecyclerView.Adapter {
    private Context mContext;

    /**
     * setData takes this by reference; a null list gives a count of zero.
     */
    private List<ImageInfo> mBeans;

    private static final int ADD = 0;

    private static final int ITEM = 1;

    private OnItemClickListener onItemClickListener;

    private boolean isSelectMode = false;

    /**
     * The listener receives this same list by reference from selectFiles; setSelectMode replaces
     * it rather than clearing it, so a list the listener held earlier stops changing after a mode
     * switch.
     */
    private List<ImageInfo> mSelectFolders;

    public EncryptFileAdapter(Context context) {
        this.mContext = context;
        mBeans = new ArrayList<>();
        mSelectFolders = new ArrayList<>();
    }

    public void setData(List<ImageInfo> beans) {
        this.mBeans = beans;
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        mSelectFolders = new ArrayList<>();
        if (mBeans != null && mBeans.size() > 0) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_view_encrypt_file_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        ImageInfo imageInfo = mBeans.get(i);
        if (imageInfo != null) {
            ViewGroup.LayoutParams itemLp = viewHolder.layout.getLayoutParams();
            // The tile side is a quarter of the screen width minus 8 pixels, using integer
            // division; for example, 1080 / 4 - 8 = 262 on a screen 1080 pixels wide.
            itemLp.width = (ScreenUtils.getScreenWidth(mContext) / 4 - 8);
            itemLp.height = (ScreenUtils.getScreenWidth(mContext) / 4 - 8);
            // The loading image serves as both placeholder and error image, and the bitmap passes
            // through GlideRoundTransform with 5 and centerCrop.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ic_pic_loading)
                    .error(R.mipmap.ic_pic_loading)
                    .transform(new GlideRoundTransform(mContext, 5))
                    .centerCrop();

            // A null or empty path loads the loading image resource itself, so the tile still
            // shows something.
            Glide.with(mContext)
                    .asBitmap()
                    .apply(options)
                    .load(!TextUtils.isEmpty(imageInfo.path) ? imageInfo.path : R.mipmap.ic_pic_loading)
                    .into(viewHolder.thumbView);
            // Visibility and the checked state are set on every bind because holders are recycled;
            // the checked state comes from selection membership through List.contains.
            viewHolder.checkBox.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
            viewHolder.checkBox.setChecked(mSelectFolders.contains(imageInfo));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the exact type string img is previewed in the app, and the cast
                    // requires mContext to be an Activity.
                    if (!isSelectMode) {
                        //图片跳转预览，其他文件直接打开
                        if (imageInfo.type.equals("img")) {
                            ImagePreviewActivity.startImagePreviewActivity((Activity) mContext, imageInfo.path);
                        } else {
                            FileUtils.openFile(mContext, imageInfo.path);
                        }
                    } else {
                        // The check box is updated directly without a rebind, and after each
                        // toggle the listener receives the whole selection list, not just the
                        // changed item.
                        if (mSelectFolders.contains(imageInfo)) {
                            viewHolder.checkBox.setChecked(false);
                            mSelectFolders.remove(imageInfo);
                        } else {
                            viewHolder.checkBox.setChecked(true);
                            mSelectFolders.add(imageInfo);
                        }
                        if (onItemClickListener != null) {
                            onItemClickListener.selectFiles(mSelectFolders);
                        }
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * 选择文件
         *
         * @param beans
         */
        void selectFiles(List<ImageInfo> beans);
    }

    /**
     * Caches one tile's views; layout is the container whose width and height are set on every
     * bind.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;

        ImageView thumbView;

        TextView nameView;

        FrameLayout layout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            thumbView = itemView.findViewById(R.id.image);
            checkBox = itemView.findViewById(R.id.check_mark);
            nameView = itemView.findViewById(R.id.name);
        }
    }
}
