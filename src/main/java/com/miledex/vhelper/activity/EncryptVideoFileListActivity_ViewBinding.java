/*
 * Binds the activity's view fields and click handlers to views in its layout, and clears them
 * again. The constructor looks up each required view by id and casts it to the field's type. For
 * the six clickable ids it installs a debouncing listener that forwards to onViewClicked. unbind
 * reverses all of this once and throws if it is called a second time.
 */
package com.miledex.vhelper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class EncryptVideoFileListActivity_ViewBinding implements Unbinder {
    private EncryptVideoFileListActivity target;

    private View completeClickView;
    private View editClickView;
    private View addClickView;
    private View confirmClickView;
    private View cancelClickView;
    private View backImgClickView;

    @UiThread
    public EncryptVideoFileListActivity_ViewBinding(EncryptVideoFileListActivity target) {
        // This form searches the window's decor view, so the content view must already be set when
        // it runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EncryptVideoFileListActivity_ViewBinding(final EncryptVideoFileListActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mActionBarLayout = Utils.findRequiredViewAsType(source, R.id.main_action_bar, "field 'mActionBarLayout'", FrameLayout.class);
        // Clickable views are kept in fields so unbind can detach their listeners; the description
        // string names the field and method in the error raised if the id is missing.
        this.completeClickView = Utils.findRequiredView(source, R.id.complete, "field 'mCompleteView' and method 'onViewClicked'");
        target.mCompleteView = Utils.castView(completeClickView, R.id.complete, "field 'mCompleteView'", TextView.class);
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap does
        // not run onViewClicked twice.
        completeClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        this.editClickView = Utils.findRequiredView(source, R.id.edit, "field 'mEditView' and method 'onViewClicked'");
        target.mEditView = Utils.castView(editClickView, R.id.edit, "field 'mEditView'", TextView.class);
        editClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        this.addClickView = Utils.findRequiredView(source, R.id.add, "field 'mAddPicView' and method 'onViewClicked'");
        target.mAddPicView = Utils.castView(addClickView, R.id.add, "field 'mAddPicView'", TextView.class);
        addClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        this.confirmClickView = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirmView' and method 'onViewClicked'");
        target.mConfirmView = Utils.castView(confirmClickView, R.id.confirm, "field 'mConfirmView'", TextView.class);
        confirmClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        this.cancelClickView = Utils.findRequiredView(source, R.id.cancel, "field 'mReturnView' and method 'onViewClicked'");
        target.mReturnView = Utils.castView(cancelClickView, R.id.cancel, "field 'mReturnView'", TextView.class);
        cancelClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mCountView = Utils.findRequiredViewAsType(source, R.id.number, "field 'mCountView'", TextView.class);
        // back_img has only a click handler and no field in the activity, so it is looked up
        // without a cast.
        this.backImgClickView = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        backImgClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EncryptVideoFileListActivity target = this.target;
        // The target reference doubles as the bound flag: nulling it first makes a second unbind
        // fail immediately.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields keeps it from holding views after unbinding.
        target.mRecyclerView = null;
        target.mActionBarLayout = null;
        target.mCompleteView = null;
        target.mEditView = null;
        target.mAddPicView = null;
        target.mConfirmView = null;
        target.mReturnView = null;
        target.mTitleView = null;
        target.mCountView = null;

        // Detaching listeners drops the anonymous classes that capture the activity, so the views
        // no longer reference it.
        completeClickView.setOnClickListener(null);
        completeClickView = null;
        editClickView.setOnClickListener(null);
        editClickView = null;
        addClickView.setOnClickListener(null);
        addClickView = null;
        confirmClickView.setOnClickListener(null);
        confirmClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
        backImgClickView.setOnClickListener(null);
        backImgClickView = null;
    }
}
