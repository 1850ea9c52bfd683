/*
 * Binds QQRubbishClearActivity's view fields to layout views by id and sends clicks on
 * all_check_img, delete_file and back_img to its onViewClicked; unbind undoes all of it. The
 * one-argument constructor binds against the activity's window decor view. Each findRequiredView
 * call fails if the view with that id is missing from the layout. Clicks go through ButterKnife's
 * DebouncingOnClickListener, which ignores rapid repeat clicks.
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

public class QQRubbishClearActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind call checks this and throws.
     */
    private QQRubbishClearActivity target;

    public QQRubbishClearActivity_ViewBinding(QQRubbishClearActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public QQRubbishClearActivity_ViewBinding(QQRubbishClearActivity target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'mTipView'", TextView.class);
        target.mAllDataSizeView = Utils.findRequiredViewAsType(source, R.id.all_data_size, "field 'mAllDataSizeView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.all_check_img, "field 'mAllCheckView' and method 'onViewClicked'");
        target.mAllCheckView = Utils.castView(view, R.id.all_check_img, "field 'mAllCheckView'", ImageView.class);
        // Kept so unbind can detach this listener later.
        allCheckImgClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.delete_file, "field 'mDeleteFileView' and method 'onViewClicked'");
        target.mDeleteFileView = Utils.castView(view, R.id.delete_file, "field 'mDeleteFileView'", TextView.class);
        deleteFileClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // back_img has no field in the activity; only its click is bound.
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        backImgClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        QQRubbishClearActivity target = this.target;
        // A second unbind throws IllegalStateException, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are cleared so nothing reaches the views after unbinding.
        target.mTitleView = null;
        target.mTipView = null;
        target.mAllDataSizeView = null;
        target.mAllCheckView = null;
        target.mRecyclerView = null;
        target.mDeleteFileView = null;

        // Listeners are removed before the references are dropped, so the views no longer point
        // back to the activity.
        allCheckImgClickView.setOnClickListener(null);
        allCheckImgClickView = null;
        deleteFileClickView.setOnClickListener(null);
        deleteFileClickView = null;
        backImgClickView.setOnClickListener(null);
        backImgClickView = null;
    }

    private View allCheckImgClickView;
    private View deleteFileClickView;
    private View backImgClickView;
}
