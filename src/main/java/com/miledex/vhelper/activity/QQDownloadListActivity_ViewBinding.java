/*
 * Wires QQDownloadListActivity's views. It finds each required view by id in the source view,
 * casts it and assigns it to the activity's field. Clicks on the select-all image, the delete
 * button and the back image are routed to onViewClicked through debouncing listeners. unbind
 * undoes this by nulling the fields and listeners, and it throws if called a second time.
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

public class QQDownloadListActivity_ViewBinding implements Unbinder {
    private QQDownloadListActivity target;

    private View allCheckImgView;
    private View deleteFileView;
    private View backImgView;

    /**
     * Uses the window's decor view as the root to search for views.
     */
    public QQDownloadListActivity_ViewBinding(QQDownloadListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QQDownloadListActivity_ViewBinding(final QQDownloadListActivity target, View source) {
        this.target = target;

        target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'mTipView'", TextView.class);
        target.mAllDataSizeView = Utils.findRequiredViewAsType(source, R.id.all_data_size, "field 'mAllDataSizeView'", TextView.class);
        // The description string appears in the error Utils raises if the view is not found.
        View allCheck = Utils.findRequiredView(source, R.id.all_check_img, "field 'mAllCheckView' and method 'onViewClicked'");
        target.mAllCheckView = Utils.castView(allCheck, R.id.all_check_img, "field 'mAllCheckView'", ImageView.class);
        allCheckImgView = allCheck;
        // DebouncingOnClickListener drops rapid repeated clicks before calling onViewClicked.
        allCheckImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        View deleteFile = Utils.findRequiredView(source, R.id.delete_file, "field 'mDeleteFileView' and method 'onViewClicked'");
        target.mDeleteFileView = Utils.castView(deleteFile, R.id.delete_file, "field 'mDeleteFileView'", TextView.class);
        deleteFileView = deleteFile;
        deleteFileView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The back image gets only a click listener; the activity has no field for it.
        View view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        QQDownloadListActivity target = this.target;
        // target is nulled below, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTipView = null;
        target.mAllDataSizeView = null;
        target.mAllCheckView = null;
        target.mRecyclerView = null;
        target.mDeleteFileView = null;

        // Clearing the listeners stops the views from holding the activity through them.
        allCheckImgView.setOnClickListener(null);
        allCheckImgView = null;

        deleteFileView.setOnClickListener(null);
        deleteFileView = null;

        backImgView.setOnClickListener(null);
        backImgView = null;
    }
}
