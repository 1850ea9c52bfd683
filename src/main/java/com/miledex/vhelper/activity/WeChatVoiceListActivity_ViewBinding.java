/*
 * Connects the activity's layout views to its fields and sends clicks on the select-all, delete
 * and back views to onViewClicked through debouncing listeners. unbind reverses this by nulling
 * the fields and detaching the listeners.
 */
package com.miledex.vhelper.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class WeChatVoiceListActivity_ViewBinding implements Unbinder {
    private WeChatVoiceListActivity target;

    private View viewAllCheckImg;
    private View viewDeleteFile;
    private View viewBackImg;

    /**
     * Uses the window's decor view as the root, so the ids are looked up anywhere in the
     * activity's content.
     */
    public WeChatVoiceListActivity_ViewBinding(WeChatVoiceListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WeChatVoiceListActivity_ViewBinding(final WeChatVoiceListActivity target, View source) {
        this.target = target;

        View view;
        // A missing id makes the required-view lookup throw, naming the field in the message,
        // instead of leaving the field null.
        target.mAllDataSizeView = Utils.findRequiredViewAsType(source, R.id.all_data_size, "field 'mAllDataSizeView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.all_check_img, "field 'mAllCheckView' and method 'onViewClicked'");
        target.mAllCheckView = Utils.castView(view, R.id.all_check_img, "field 'mAllCheckView'", ImageView.class);
        viewAllCheckImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.delete_file, "field 'mDeleteFileView' and method 'onViewClicked'");
        target.mDeleteFileView = Utils.castView(view, R.id.delete_file, "field 'mDeleteFileView'", TextView.class);
        viewDeleteFile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back image is bound for its click only; the activity keeps no field for it.
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        viewBackImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        WeChatVoiceListActivity target = this.target;
        // A second unbind fails here, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAllDataSizeView = null;
        target.mAllCheckView = null;
        target.mRecyclerView = null;
        target.mDeleteFileView = null;

        // The views are held in fields so their click listeners can be removed here, which drops
        // the listeners' reference to the activity.
        viewAllCheckImg.setOnClickListener(null);
        viewAllCheckImg = null;
        viewDeleteFile.setOnClickListener(null);
        viewDeleteFile = null;
        viewBackImg.setOnClickListener(null);
        viewBackImg = null;
    }
}
