/*
 * Shows a vertical list of font entries from the shared lists in Constants, with a back button,
 * and reports taps to a listener. The adapter starts on Constants.familyGoodsBeans. isEn switches
 * it to the English or Chinese list and records the choice, which setSelectItem then uses to pick
 * the list whose selection flags it rewrites. setDownCompalte passes a per-position state through
 * to the adapter.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.poster.adapter.TypeTextAdapter;
import com.miledex.vhelper.poster.bean.FamilyGoodsBean;

public class FontListView extends LinearLayout {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private TypeTextAdapter mAdapter;
    private OnFontListItemClickLisenter onFontItemClickLisenter;

    /**
     * Decides which language list setSelectItem works on; only isEn sets it, and it is false until
     * then.
     */
    private boolean isEn = false;

    public void setOnFontItemClickLisenter(OnFontListItemClickLisenter onFontItemClickLisenter) {
        this.onFontItemClickLisenter = onFontItemClickLisenter;
    }

    public interface OnFontListItemClickLisenter {
        void onClick(FamilyGoodsBean bean, int pos);

        void close();
    }

    public FontListView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public FontListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public FontListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_font_list_layout, this, true);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mAdapter = new TypeTextAdapter(mContext, Constants.familyGoodsBeans);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setFocusable(false);
        // Stable ids must be set before setAdapter, because RecyclerView throws if they change
        // once observers are registered.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnFamilyItemClickLisenter(new TypeTextAdapter.OnFamilyItemClickLisenter() {
            @Override
            public void onClick(FamilyGoodsBean bean, int pos) {
                if (onFontItemClickLisenter != null)
                    onFontItemClickLisenter.onClick(bean, pos);
            }
        });
        view.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFontItemClickLisenter != null) {
                    onFontItemClickLisenter.close();
                }
            }
        });
    }

    /**
     * Marks each bean whose getEnname equals name as selected and clears every other bean in the
     * current language's list, then hands that list to the adapter. TextUtils.equals treats two
     * nulls as equal, so a null name selects beans whose name is null. The flags live on the
     * shared beans in Constants, so they outlast this view.
     */
    public void setSelectItem(String name) {
        if (isEn) {
            for (FamilyGoodsBean bean : Constants.enFamilyGoodsBeans) {
                if (TextUtils.equals(bean.getEnname(), name)) {
                    bean.setSelect(true);
                } else {
                    bean.setSelect(false);
                }
            }
            mAdapter.setData(Constants.enFamilyGoodsBeans);
        } else {
            for (FamilyGoodsBean bean : Constants.cnFamilyGoodsBeans) {
                if (TextUtils.equals(bean.getEnname(), name)) {
                    bean.setSelect(true);
                } else {
                    bean.setSelect(false);
                }
            }
            mAdapter.setData(Constants.cnFamilyGoodsBeans);
        }

    }

    /**
     * Switches the adapter to the English list when check is true and to the Chinese list
     * otherwise, and records the choice for later setSelectItem calls.
     */
    public void isEn(boolean check) {
        isEn = check;
        if (check)
            mAdapter.setData(Constants.enFamilyGoodsBeans);
        else
            mAdapter.setData(Constants.cnFamilyGoodsBeans);
    }

    public void setDownCompalte(boolean complate, int pos) {
        mAdapter.setDownCompalte(complate, pos);
    }


}
