/*
 * Connects the activity's annotated fields and its click handler to views in its layout. The
 * constructor looks up each required view by id, stores it in the target, and routes clicks on the
 * all-check image, the delete text and the back image to onViewClicked through debouncing
 * listeners. unbind reverses all of this, so the activity stops holding the views.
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

public class WeChatDownloadListActivity_ViewBinding implements Unbinder {
  private WeChatDownloadListActivity target;

  private View allCheckImgBinding;

  private View deleteFileBinding;

  private View backImgBinding;

  @UiThread
  public WeChatDownloadListActivity_ViewBinding(WeChatDownloadListActivity target) {
    // Binds against the window's decor view, so setContentView must already have run, as onCreate
    // does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeChatDownloadListActivity_ViewBinding(final WeChatDownloadListActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when a required id is
    // missing from the layout.
    target.mAllDataSizeView = Utils.findRequiredViewAsType(source, R.id.all_data_size, "field 'mAllDataSizeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.all_check_img, "field 'mAllCheckView' and method 'onViewClicked'");
    target.mAllCheckView = Utils.castView(view, R.id.all_check_img, "field 'mAllCheckView'", ImageView.class);
    // Each clickable view is kept so that unbind can detach its listener.
    allCheckImgBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete_file, "field 'mDeleteFileView' and method 'onViewClicked'");
    target.mDeleteFileView = Utils.castView(view, R.id.delete_file, "field 'mDeleteFileView'", TextView.class);
    deleteFileBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeChatDownloadListActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllDataSizeView = null;
    target.mAllCheckView = null;
    target.mRecyclerView = null;
    target.mDeleteFileView = null;

    allCheckImgBinding.setOnClickListener(null);
    allCheckImgBinding = null;
    deleteFileBinding.setOnClickListener(null);
    deleteFileBinding = null;
    backImgBinding.setOnClickListener(null);
    backImgBinding = null;
  }
}
