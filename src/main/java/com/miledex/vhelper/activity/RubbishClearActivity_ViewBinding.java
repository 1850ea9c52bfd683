/*
 * Binds RubbishClearActivity's view fields and click handlers to views found under a source view,
 * and undoes that in unbind. The constructor looks up six views by resource id and assigns them to
 * the activity's fields. Clicks on the select-all image, the delete button and the back image all
 * go to the activity's single onViewClicked, which tells them apart by view id. The three
 * clickable views are kept here so that unbind can detach their listeners after it nulls the
 * fields.
 */
package com.miledex.vhelper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class RubbishClearActivity_ViewBinding implements Unbinder {
  private RubbishClearActivity target;

  private View allCheckClickView;

  private View deleteFileClickView;

  private View backImgClickView;

  @UiThread
  public RubbishClearActivity_ViewBinding(RubbishClearActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RubbishClearActivity_ViewBinding(final RubbishClearActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'mTipView'", TextView.class);
    target.mAllDataSizeView = Utils.findRequiredViewAsType(source, R.id.all_data_size, "field 'mAllDataSizeView'", TextView.class);
    // findRequiredView throws if the id is absent, and this description names the field and method
    // in the error message; castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.all_check_img, "field 'mAllCheckView' and method 'onViewClicked'");
    target.mAllCheckView = Utils.castView(view, R.id.all_check_img, "field 'mAllCheckView'", ImageView.class);
    allCheckClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete_file, "field 'mDeleteFileView' and method 'onViewClicked'");
    target.mDeleteFileView = Utils.castView(view, R.id.delete_file, "field 'mDeleteFileView'", TextView.class);
    deleteFileClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back image has no activity field, so only this binding keeps a reference to it, for use
    // in unbind.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    RubbishClearActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of running the cleanup
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTipView = null;
    target.mAllDataSizeView = null;
    target.mAllCheckView = null;
    target.mRecyclerView = null;
    target.mDeleteFileView = null;

    // Removing the listeners drops each anonymous listener's reference to the activity, so the
    // views no longer keep the activity reachable.
    allCheckClickView.setOnClickListener(null);
    allCheckClickView = null;
    deleteFileClickView.setOnClickListener(null);
    deleteFileClickView = null;
    backImgClickView.setOnClickListener(null);
    backImgClickView = null;
  }
}
