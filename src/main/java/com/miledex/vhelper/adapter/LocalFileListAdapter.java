/*
 * Shows media grouped by month-style creation time, one row per FolderInfo, each row holding a
 * 4-column grid driven by its own LocalFileGridAdapter. Selection state lives here rather than in
 * the grid adapters. mSelectedImages holds picks from every row, and mSelectAllMonths holds the
 * createTime of each fully selected row, so a rebound row can rebuild its grid's selection from
 * them. Taps on a row's select-all icon or on a grid cell update both sets, repaint the icon and
 * report through OnItemClickListener, while setData resets both sets.
 */
package com.miledex.vhelper.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.FolderInfo;
import com.miledex.vhelper.bean.ImageInfo;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalFileListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<FolderInfo> mBeans;

    /**
     * Selected images across all rows; each add is guarded by contains(), so an image is held
     * once, and every lookup relies on ImageInfo equality.
     */
    private List<ImageInfo> mSelectedImages =new ArrayList<>();//选中的图片集合

    /**
     * Keyed by FolderInfo.createTime, so two rows with the same createTime share one select-all
     * flag.
     */
    private Set<String> mSelectAllMonths = new HashSet<>();//全选的月份（每行一个）

    public LocalFileListAdapter(Context context) {
        this.mContext = context;
        mBeans = new ArrayList<>();
    }

    /**
     * Replacing the data also drops every selected image and the select-all flags, so no selection
     * carries over into the new folders.
     */
    public void setData(List<FolderInfo> data) {
        this.mBeans = data;
        mSelectedImages.clear();
        mSelectAllMonths.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list passed to setData shows no rows instead of failing here.
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_view_time_folder_list_layout, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final FolderInfo folderInfo = mBeans.get(position);
        if (folderInfo == null || folderInfo.imageInfos == null) {
            return;
        }
        // The label reads "today" when createTime equals the current date formatted with
        // DateUtil.sdf4, "unknown time" for the epoch month 1970-01, and createTime itself
        // otherwise.
        if (TextUtils.equals(DateUtil.sdf4.format(new Date()), folderInfo.createTime)) {
            holder.dateView.setText("今天");
        } else if (TextUtils.equals("1970-01",folderInfo.createTime)){
            holder.dateView.setText("未知时间");
        }else {
            holder.dateView.setText(folderInfo.createTime);
        }


        // A new grid adapter is made on every bind, so it starts with no selection; the loop below
        // restores this row's picks from mSelectedImages.
        final LocalFileGridAdapter mImageAdapter = new LocalFileGridAdapter(mContext,false);
        holder.gridView.setAdapter(mImageAdapter);
        mImageAdapter.setData(folderInfo.imageInfos);
        List<ImageInfo> selectedInRow = new ArrayList<>();
        for (ImageInfo imageInfo : folderInfo.imageInfos) {
            if (mSelectedImages.contains(imageInfo)) {
                selectedInRow.add(imageInfo);
            }
        }
        if (!selectedInRow.isEmpty()) {
            mImageAdapter.setSelectedList(selectedInRow);
        }
        // The icon comes from the select-all set rather than from the grid, so a rebound row shows
        // the state left by earlier taps.
        holder.selectAllView.setImageDrawable(ContextCompat.getDrawable(mContext,
                mSelectAllMonths.contains(folderInfo.createTime) ? R.mipmap.ic_check_a_p : R.mipmap.ic_check_a_n));


        holder.selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全选
                if(!mSelectAllMonths.contains(folderInfo.createTime)){
                    mSelectAllMonths.add(folderInfo.createTime);
                    holder.selectAllView.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_check_a_p));
                    for(ImageInfo imageInfo:folderInfo.imageInfos){
                        if(!mSelectedImages.contains(imageInfo)){
                            mSelectedImages.add(imageInfo);
                        }
                    }
                    // The grid gets the row's whole image list, while the listener below receives
                    // mSelectedImages, which holds the picks from every row, not just this one.
                    mImageAdapter.setSelectedList(folderInfo.imageInfos);
                    if(onItemClickListener!=null){
                        onItemClickListener.onSelectAll(mSelectedImages);
                    }
                }else {
                    mSelectAllMonths.remove(folderInfo.createTime);
                    holder.selectAllView.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_check_a_n));
                    // Deselect-all drops only this row's images; picks in other rows stay.
                    if(onItemClickListener!=null){
                        // The listener is told before mSelectedImages drops this row's images, so
                        // it still sees them selected.
                        onItemClickListener.onRemoveAll(folderInfo.imageInfos);
                    }
                    mSelectedImages.removeAll(folderInfo.imageInfos);
                    mImageAdapter.clearSelect();
                }
            }
        });
        // Item size waits for layout because the grid has no width before it is measured. Example:
        // width 1000 px and space 10 px give rowSpace 30, w 970 and itemSize 970 / 4 = 242 by
        // integer division.
        holder.gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = holder.gridView.getWidth();
                int height = holder.gridView.getHeight();
                int space = mContext.getResources().getDimensionPixelOffset(R.dimen.space_size);
                int rowCount = 4;
                int rowSpace = (rowCount - 1) * space;
                int w = width - rowSpace;
                int itemSize = w / rowCount;

                mImageAdapter.setItemSize(itemSize);

                // Removing the listener makes the sizing run once per registration;
                // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    holder.gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageInfo imageInfo = (ImageInfo) parent.getAdapter().getItem(position);
                if (imageInfo == null) {
                    ToastUtil.showToast(mContext, "图片无法打开");
                    return;
                }
                // select() changes the grid's own state, and isSelect() read afterwards tells
                // which way the tap went; that branch decides what this adapter updates.
                mImageAdapter.select(imageInfo);
                if(!mImageAdapter.isSelect(imageInfo)){
                    if(mSelectedImages.contains(imageInfo)){
                        mSelectedImages.remove(imageInfo);
                    }
                    // Unpicking any image means the row is no longer fully selected, so its
                    // select-all flag and icon are cleared.
                    mSelectAllMonths.remove(folderInfo.createTime);
                    holder.selectAllView.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_check_a_n));
                    if(onItemClickListener!=null){
                        onItemClickListener.onRemove(imageInfo);
                    }
                }else {
                    if(!mSelectedImages.contains(imageInfo)){
                        mSelectedImages.add(imageInfo);
                    }
                    // Every image of this row picked one by one: the row counts as select-all.
                    if(mSelectedImages.containsAll(folderInfo.imageInfos)){
                        mSelectAllMonths.add(folderInfo.createTime);
                        holder.selectAllView.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_check_a_p));
                    }
                    if(onItemClickListener!=null){
                        onItemClickListener.onSelect(imageInfo);
                    }
                }
            }
        });

    }


    /**
     * Holds the date label, the select-all icon and the image grid of one row.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView dateView;
        GridView gridView;

        ImageView selectAllView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            selectAllView = itemView.findViewById(R.id.select_all);
            dateView = itemView.findViewById(R.id.date);
            gridView = itemView.findViewById(R.id.gv_list);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks fired after this adapter has already changed its own selection sets; onSelectAll
     * gets every selected image, onRemoveAll only the row being cleared.
     */
    public interface OnItemClickListener {
        void onSelect(ImageInfo imageInfo);//单选
        void onRemove(ImageInfo imageInfo);//取消选中
        void onSelectAll(List<ImageInfo> imageInfos);//全选
        void onRemoveAll(List<ImageInfo> imageInfos);//取消全选
    }

}
