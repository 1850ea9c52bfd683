/*
 * Lays out folders as a grid of tiles sized from a third of the screen width, each showing a cover
 * image, the folder name with its item count, and a check box in select mode. Outside select mode
 * an extra add tile follows the folders: getItemCount counts it, getItemViewType types it ADD,
 * onCreateViewHolder inflates it, and a tap on it calls addFolder. Tapping a folder tile either
 * opens it through openFolder or, in select mode, toggles it in mSelectFolders and hands the whole
 * list to selectFolder. setData and setSelectMode both reset the selection before refreshing.
 */
package com.miledex.vhelper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.FolderInfo;
import com.miledex.vhelper.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹adapter
 */
public class EncryptFolderAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<FolderInfo> mBeans;

    /**
     * View-type codes that onCreateViewHolder switches on: ADD for the trailing add tile, ITEM for
     * folder tiles.
     */
    private static final int ADD = 0;

    private static final int ITEM = 1;

    private OnItemClickListener onItemClickListener;

    private boolean isSelectMode = false;

    /**
     * selectFolder receives this list by reference; setData clears it in place while setSelectMode
     * replaces it, so a list the listener kept sees the first reset but not the second.
     */
    private List<FolderInfo> mSelectFolders;

    public EncryptFolderAdapter(Context context) {
        this.mContext = context;
        mBeans = new ArrayList<>();
        mSelectFolders = new ArrayList<>();
    }

    public void setData(List<FolderInfo> beans) {
        this.mBeans = beans;
        mSelectFolders.clear();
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
        // In select mode the count is just the folders; otherwise one extra position holds the add
        // tile, so 5 folders give 6 rows and a null list gives 1 for the add tile alone.
        if (isSelectMode) {
            return mBeans == null ? 0 : mBeans.size();
        } else {
            return mBeans == null ? 1 : mBeans.size() + 1;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The add tile takes the position just past the last folder: with 5 folders, position 5 is
        // ADD and positions 0 to 4 are ITEM. In select mode no position is ADD.
        if (position == mBeans.size() && !isSelectMode) {
            return ADD;
        }
        return ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == ADD) {
            return new AddViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_add_layout, viewGroup, false));
        }
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_view_encrypt_folder_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The holder's class decides which branch binds, which matches the type chosen in
        // getItemViewType.
        if (holder instanceof AddViewHolder) {
            AddViewHolder viewHolder = (AddViewHolder) holder;

            ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) viewHolder.addView.getLayoutParams();
            // The side is a third of the screen width minus 16 dp in pixels; if dip2px(16) returns
            // 48 on a screen 1080 pixels wide, that is 360 - 48 = 312.
            layoutParams.width = ScreenUtils.getScreenWidth(mContext) / 3 - ScreenUtils.dip2px(mContext, 16.0F);
            layoutParams.height = ScreenUtils.getScreenWidth(mContext) / 3 - ScreenUtils.dip2px(mContext, 16.0F);
            viewHolder.addView.setLayoutParams(layoutParams);

            // A tap on the add tile does nothing when no listener is set.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.addFolder();
                    }
                }
            });
        } else {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // The position maps directly to the folder index because the add tile always comes
            // last.
            final FolderInfo folderInfo = mBeans.get(i);
            if (folderInfo != null) {
                // The cast requires the container's layout params to be LinearLayout params; the
                // same size rule as the add tile keeps both aligned in the grid.
                LinearLayout.LayoutParams itemLp = (LinearLayout.LayoutParams) viewHolder.layout.getLayoutParams();
                itemLp.width = ScreenUtils.getScreenWidth(mContext) / 3 - ScreenUtils.dip2px(mContext, 16.0F);
                itemLp.height = ScreenUtils.getScreenWidth(mContext) / 3 - ScreenUtils.dip2px(mContext, 16.0F);
                viewHolder.layout.setLayoutParams(itemLp);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.ic_folder_normal_cover)
                        .error(R.mipmap.ic_folder_normal_cover);
                // The cover's path is used when the folder has a cover with a non-empty path;
                // otherwise the default folder image loads, and the same image serves as
                // placeholder and error image.
                Glide.with(mContext)
                        .asBitmap()
                        .load(folderInfo.cover != null && !TextUtils.isEmpty(folderInfo.cover.path) ? folderInfo.cover.path : R.mipmap.ic_folder_normal_cover)
                        .apply(options)
                        .into(viewHolder.thumbView);

                // The number in parentheses is the size of imageInfos, or 0 when it is null; for
                // example, "name (12)".
                viewHolder.nameView.setText(folderInfo.name + " (" + (folderInfo.imageInfos == null ? 0 : folderInfo.imageInfos.size()) + ")");
                viewHolder.checkBox.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
                // The box is checked only in select mode and only when the folder is in the
                // selection; this is set on every bind because holders are recycled.
                viewHolder.checkBox.setChecked(isSelectMode && mSelectFolders.contains(folderInfo));
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isSelectMode) {
                            if (onItemClickListener != null) {
                                onItemClickListener.openFolder(folderInfo);
                            }
                        } else {
                            // The toggle updates the check box in place, and then the listener
                            // receives the full current selection, not only the changed folder.
                            if (mSelectFolders.contains(folderInfo)) {
                                viewHolder.checkBox.setChecked(false);
                                mSelectFolders.remove(folderInfo);
                            } else {
                                viewHolder.checkBox.setChecked(true);
                                mSelectFolders.add(folderInfo);
                            }
                            if (onItemClickListener != null) {
                                onItemClickListener.selectFolder(mSelectFolders);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Holder for the trailing add tile; on bind only addView is resized.
     */
    private class AddViewHolder extends RecyclerView.ViewHolder {

        ImageView addView;

        TextView nameView;

        public AddViewHolder(View itemView) {
            super(itemView);
            addView = itemView.findViewById(R.id.add);
            nameView = itemView.findViewById(R.id.name);
        }
    }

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

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Callbacks from tile taps: addFolder from the add tile, openFolder outside select mode, and
     * selectFolder after each toggle in select mode.
     */
    public interface OnItemClickListener {

        /**
         * 新增文件夹
         */
        void addFolder();

        /**
         * 打开文件夹
         *
         * @param folderInfo 文件夹信息
         */
        void openFolder(FolderInfo folderInfo);

        /**
         * 选择文件夹
         *
         * @param folders
         */
        void selectFolder(List<FolderInfo> folders);
    }
}
