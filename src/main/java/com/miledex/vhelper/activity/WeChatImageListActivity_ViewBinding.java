/*
 * Binds the activity's annotated views and its click handler. The constructor finds each view by
 * id inside the source view, casts it and stores it in the activity's field. The three clickable
 * views get DebouncingOnClickListener wrappers that call onViewClicked. unbind reverses this by
 * clearing the fields and the listeners.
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

public class WeChatImageListActivity_ViewBinding implements Unbinder {
  private WeChatImageListActivity target;

  private View allCheckImgView;
  private View deleteFileView;
  private View backImgView;

  @UiThread
  public WeChatImageListActivity_ViewBinding(WeChatImageListActivity target) {
    // With no source view given, the window's decor view is used as the root for finding views by
    // id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeChatImageListActivity_ViewBinding(final WeChatImageListActivity target, View source) {
    this.target = target;

    target.mAllDataSizeView = Utils.findRequiredViewAsType(source, R.id.all_data_size, "field 'mAllDataSizeView'", TextView.class);
    View view;
    // The description string names the field and method that need this id; it is used in the
    // exception thrown when the view is absent.
    view = Utils.findRequiredView(source, R.id.all_check_img, "field 'mAllCheckView' and method 'onViewClicked'");
    target.mAllCheckView = Utils.castView(view, R.id.all_check_img, "field 'mAllCheckView'", ImageView.class);
    allCheckImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete_file, "field 'mDeleteFileView' and method 'onViewClicked'");
    target.mDeleteFileView = Utils.castView(view, R.id.delete_file, "field 'mDeleteFileView'", TextView.class);
    deleteFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgView = view;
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
    WeChatImageListActivity target = this.target;
    // Calling unbind a second time throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllDataSizeView = null;
    target.mAllCheckView = null;
    target.mRecyclerView = null;
    target.mDeleteFileView = null;

    // The click listeners are removed so the views no longer point back to the activity through
    // them.
    allCheckImgView.setOnClickListener(null);
    allCheckImgView = null;
    deleteFileView.setOnClickListener(null);
    deleteFileView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
