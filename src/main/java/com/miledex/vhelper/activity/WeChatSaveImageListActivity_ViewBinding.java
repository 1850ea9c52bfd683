/*
 * Connects the activity's views to its fields by id and routes clicks from the select-all, delete
 * and back views to `onViewClicked`. `unbind` reverses this, detaching the listeners and nulling
 * the fields.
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

public class WeChatSaveImageListActivity_ViewBinding implements Unbinder {
  /**
   * Null after `unbind`, which makes a second `unbind` call fail.
   */
  private WeChatSaveImageListActivity target;

  /**
   * This field and the next two keep the clickable views so that `unbind` can remove their
   * listeners.
   */
  private View view2131230773;

  private View view2131230935;

  private View view2131230810;

  @UiThread
  public WeChatSaveImageListActivity_ViewBinding(WeChatSaveImageListActivity target) {
    // Binds against the window's decor view, so every id is looked up in the whole inflated
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeChatSaveImageListActivity_ViewBinding(final WeChatSaveImageListActivity target,
      View source) {
    this.target = target;

    View view;
    // The required-view lookups fail with an error naming the field if the id is absent from the
    // layout.
    target.mAllDataSizeView = Utils.findRequiredViewAsType(source, R.id.all_data_size, "field 'mAllDataSizeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.all_check_img, "field 'mAllCheckView' and method 'onViewClicked'");
    target.mAllCheckView = Utils.castView(view, R.id.all_check_img, "field 'mAllCheckView'", ImageView.class);
    view2131230773 = view;
    // The debouncing listener drops rapid repeat taps before they reach `onViewClicked`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete_file, "field 'mDeleteFileView' and method 'onViewClicked'");
    target.mDeleteFileView = Utils.castView(view, R.id.delete_file, "field 'mDeleteFileView'", TextView.class);
    view2131230935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeChatSaveImageListActivity target = this.target;
    // The target is taken and cleared first, so state is released exactly once before fields and
    // listeners are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllDataSizeView = null;
    target.mAllCheckView = null;
    target.mRecyclerView = null;
    target.mDeleteFileView = null;

    view2131230773.setOnClickListener(null);
    view2131230773 = null;
    view2131230935.setOnClickListener(null);
    view2131230935 = null;
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
  }
}
