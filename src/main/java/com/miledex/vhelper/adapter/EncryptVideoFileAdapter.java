/*
 * Binds a list of ImageInfo entries for encrypted videos to RecyclerView rows, each showing a
 * Glide thumbnail, a decrypted file name and a formatted size. Outside select mode, tapping a row
 * opens its path as video/mp4. In select mode, a tap adds or removes the item in an internal
 * selection list and then hands that whole list to the registered listener. setSelectMode always
 * starts a fresh, empty selection. Selection is matched by ImageInfo equality, so check marks
 * survive rebinding only while those same items stay in mBeans.
 */
package com.miledex.vhelper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.ImageInfo;
import com.miledex.vhelper.utils.AESUtil;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class EncryptVideoFileAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Replaced by setData with the caller's list and may be null; getItemCount treats null as
     * empty.
     */
    private List<ImageInfo> mBeans;
    /**
     * onBindViewHolder reads this list to restore each row's check state, because recycled holders
     * would otherwise keep a stale check.
     */
    private List<ImageInfo> mSelectFolders;
    private OnItemClickListener onItemClickListener;

    public EncryptVideoFileAdapter(Context context) {
        mContext = context;
        mBeans = new ArrayList<>();
        mSelectFolders=new ArrayList<>();
    }

    /**
     * The caller's list is kept by reference. The selection is not reset here, so an item that was
     * selected stays checked if an equal object is still in the new list.
     */
    public void setData(List<ImageInfo> mBeans) {
        this.mBeans = mBeans;
        notifyDataSetChanged();
    }

    private boolean isSelectMode = false;

    /**
     * A new list is created rather than clearing the old one, so a list already passed to the
     * listener keeps its old contents. The redraw is skipped when there are no rows to update.
     */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        mSelectFolders=new ArrayList<>();
        if (mBeans!=null&&mBeans.size()>0){
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_view_encrypt_video_file_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        ImageInfo bean = mBeans.get(position);
        if (bean != null) {


            // When the path is empty, the placeholder resource itself is loaded, so rows without a
            // path keep showing the loading icon.
            Glide.with(mContext)
                    .asBitmap()
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_pic_loading))
                    .load(!TextUtils.isEmpty(bean.path) ? bean.path : R.mipmap.ic_pic_loading)
                    .into(itemViewHolder.thumbView);
            itemViewHolder.checkBox.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
            // The check state is recomputed on every bind, since holders are reused for other
            // positions.
            itemViewHolder.checkBox.setChecked(mSelectFolders.contains(bean));
            // The stored name is encrypted; decrypt it before showing the file name
            String decodeFileName = AESUtil.decode(bean.name, "YOUR_AES_KEY_16B", "YOUR_AES_KEY_16B");
            // The decrypted value is treated as a path and reduced to its file name; if the result
            // is empty, the fixed fallback label is shown instead.
            String fileName = FileUtils.getFileNameToPath(decodeFileName);
            itemViewHolder.nameView.setText((TextUtils.isEmpty(fileName) ? "未知名文件" : fileName));
            itemViewHolder.sizeView.setText(NumberUtils.getUnit(bean.size));
            // A new listener is set on every bind and captures this row's bean, so a recycled
            // holder always acts on the item it currently shows.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isSelectMode) {
                        FileUtils.openFile(mContext, bean.path, "video/mp4");
                    } else {
                        // The row is toggled and the listener gets the live list. For example,
                        // tapping A then B passes [A] and then [A, B]; tapping A again passes [B].
                        if (mSelectFolders.contains(bean)) {
                            itemViewHolder.checkBox.setChecked(false);
                            mSelectFolders.remove(bean);
                        } else {
                            itemViewHolder.checkBox.setChecked(true);
                            mSelectFolders.add(bean);
                        }
                        if (onItemClickListener != null) {
                            onItemClickListener.selectFiles(mSelectFolders);
                        }
                    }
                }
            });
        }
    }

    /**
     * Caches the four child views once per inflated row, so binding does not repeat findViewById.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView sizeView;
        ImageView thumbView;
        CheckBox checkBox;

        public ItemViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.image);
            nameView = (TextView) itemView.findViewById(R.id.name);
            sizeView = (TextView) itemView.findViewById(R.id.size);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_mark);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the adapter's own selection list rather than a snapshot, so the contents change
     * with later taps.
     */
    public interface OnItemClickListener {
        void selectFiles(List<ImageInfo> files);
    }
}
