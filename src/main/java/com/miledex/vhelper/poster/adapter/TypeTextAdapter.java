/*
 * Binds a list of FamilyGoodsBean items to rows that each show the bean's picture in one of three
 * states: downloaded, in progress, or not yet downloaded. Clicking a row reports the bean and its
 * position to the registered listener, then records that position in seletections.
 * onBindViewHolder treats any recorded position whose bean is not downloaded as in progress. The
 * caller ends that state through setDownCompalte, which either drops the recorded position or
 * marks the bean downloaded, then rebinds the row. Positions are recorded only while a listener is
 * set, so setOnFamilyItemClickLisenter must be called before a click can start anything.
 */
package com.miledex.vhelper.poster.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.miledex.vhelper.R;
import com.miledex.vhelper.poster.bean.FamilyGoodsBean;
import com.miledex.vhelper.utils.GlideChangeColorTransform;
import com.miledex.vhelper.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TypeTextAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<FamilyGoodsBean> typefaceList = new ArrayList<>();
    private String seletection = "-999";
    /**
     * Compared with the typeface passed to setData; nothing in this class assigns it, so it stays
     * -1.
     */
    private int isEnglish = -1;
    /**
     * Clicked positions stored as decimal strings, so position 3 is "3"; read by containsDowning
     * to draw the in-progress state.
     */
    private List<String> seletections;

    public TypeTextAdapter(Context context) {
        this.mContext = context;
        typefaceList = new ArrayList<>();
        seletections = new ArrayList<>();
    }

    public TypeTextAdapter(Context context, List<FamilyGoodsBean> typefaceList) {
        this.mContext = context;
        this.typefaceList = typefaceList;
        seletections = new ArrayList<>();
    }

    public void setData(List<FamilyGoodsBean> list) {
        this.typefaceList = list;
        notifyDataSetChanged();
    }

    /**
     * Keeps the recorded positions only when typeface equals isEnglish; any other value starts an
     * empty list, so rows that are not downloaded show the download icon again.
     */
    public void setData(List<FamilyGoodsBean> list, int typeface) {
        if (isEnglish != typeface) {
            seletections = new ArrayList<>();
        }
        this.typefaceList = list;
        notifyDataSetChanged();
    }

    /**
     * With isDown true, removes position from the recorded list so the row falls back to the
     * download icon, or to the downloaded look if the bean already is downloaded; with isDown
     * false, marks that bean downloaded. Only that row is rebound, but a position at or past the
     * end of the list, or a null list, refreshes everything instead.
     */
    public void setDownCompalte(boolean isDown, final int position) {
        if (typefaceList != null && typefaceList.size() > position) {
            if (isDown) {
                if (seletections != null) {
                    // The break right after remove ends the for-each loop before its iterator
                    // advances again, which would otherwise throw ConcurrentModificationException.
                    for (String selection : seletections) {
                        if (TextUtils.equals(selection, position + "")) {
                            seletections.remove(selection);
                            break;
                        }
                    }
                }

            } else {
                typefaceList.get(position).setDownload(true);
            }
            notifyItemChanged(position);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return typefaceList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_family_two_list_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder item_holder = (ItemViewHolder) holder;
        //数据返回
        final FamilyGoodsBean familyGoodsBean = typefaceList.get(position);
        if (familyGoodsBean != null) {

            // position is the value captured at bind time; no notify follows the add, so the
            // loading state appears only when the row is next bound, for example through
            // setDownCompalte or setData.
            item_holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onFamilyItemClickLisenter != null) {
                        onFamilyItemClickLisenter.onClick(familyGoodsBean, position);
                        if (!containsDowning(position)) {
                            seletections.add(position + "");
                        }
                    }
                }
            });

            // Shared options: an error image, a fixed 200x30 dp target, no disk cache and
            // fitCenter scaling.
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.ic_pic_loading)
                    .override(ScreenUtils.dp2px(mContext, 200), ScreenUtils.dp2px(mContext, 30))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .fitCenter();
            // A selected bean's picture goes through GlideChangeColorTransform with black and gets
            // a text_color_2 background; unselected rows are set to white, which also clears a
            // highlight left on a recycled view.
            if (familyGoodsBean.isSelect()) {
                options.transform(new GlideChangeColorTransform(mContext, ContextCompat.getColor(mContext, R.color.black)));
                Glide.with(mContext)
                        .asBitmap()
                        .load(familyGoodsBean.getPicurl())
                        .apply(options)
                        .into(item_holder.family);
                item_holder.itemLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.text_color_2));
            } else {
                Glide.with(mContext)
                        .asBitmap()
                        .load(familyGoodsBean.getPicurl())
                        .apply(options)
                        .into(item_holder.family);
                item_holder.itemLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }

            // In progress means recorded and not downloaded: the loading layout runs the
            // translation animation at a linear rate and setClickable(false) blocks repeat clicks.
            // It must come after setOnClickListener above, because setting a listener makes the
            // view clickable again.
            if (familyGoodsBean.isDownload()) {
                item_holder.loading.clearAnimation();
                item_holder.downLoad.setVisibility(View.GONE);
                item_holder.loadingLayout.setVisibility(View.GONE);
                item_holder.itemView.setClickable(true);
            } else if (!familyGoodsBean.isDownload() && containsDowning(position)) {
                item_holder.downLoad.setVisibility(View.GONE);
                item_holder.loadingLayout.setVisibility(View.VISIBLE);
                Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.translation);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                item_holder.loading.startAnimation(operatingAnim);
                item_holder.itemView.setClickable(false);
            } else if (!familyGoodsBean.isDownload() && !containsDowning(position)) {
                item_holder.downLoad.setVisibility(View.VISIBLE);
                item_holder.loadingLayout.setVisibility(View.GONE);
                item_holder.itemView.setClickable(true);
            }

        }
    }

    /**
     * Compares each recorded string with the position's decimal form; an empty list gives false.
     */
    private boolean containsDowning(int position) {
        boolean flag = false;
        for (String selection : seletections) {
            if (TextUtils.equals(selection, position + "")) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView family, downLoad, loading;
        private FrameLayout loadingLayout;
        private LinearLayout itemLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            family = (ImageView) itemView.findViewById(R.id.family_type);
            downLoad = (ImageView) itemView.findViewById(R.id.download);
            loading = (ImageView) itemView.findViewById(R.id.loading_progress);
            loadingLayout = (FrameLayout) itemView.findViewById(R.id.loading_progress_layout);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }

    private OnFamilyItemClickLisenter onFamilyItemClickLisenter;
    //定义一个接口
    public interface OnFamilyItemClickLisenter {
        public void onClick(FamilyGoodsBean familyGoodsBean, int position);
    }

    //监听接口
    public void setOnFamilyItemClickLisenter(OnFamilyItemClickLisenter onFamilyItemClickLisenter) {
        this.onFamilyItemClickLisenter = onFamilyItemClickLisenter;
    }

    /**
     * Ids are plain positions, so they change whenever the list is replaced or reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
