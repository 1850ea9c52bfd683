/*
 * Looks up the activity's views by id inside a root view, assigns them to the activity's fields,
 * and sends clicks on all_check_img, delete_file and back_img to onViewClicked through
 * DebouncingOnClickListener. Each clickable view is also kept in its own field so that unbind can
 * detach its listener.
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

public class WeChatVideoListActivity_ViewBinding implements Unbinder {
  private WeChatVideoListActivity target;

  private View view7f080035;

  private View view7f0800d7;

  private View view7f08005a;

  public WeChatVideoListActivity_ViewBinding(WeChatVideoListActivity target) {
    // This overload uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public WeChatVideoListActivity_ViewBinding(WeChatVideoListActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field, or field and method, that the lookup is for, and
    // Butter Knife uses it in the error raised when the required view is missing.
    target.mAllDataSizeView = Utils.findRequiredViewAsType(source, R.id.all_data_size, "field 'mAllDataSizeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.all_check_img, "field 'mAllCheckView' and method 'onViewClicked'");
    target.mAllCheckView = Utils.castView(view, R.id.all_check_img, "field 'mAllCheckView'", ImageView.class);
    view7f080035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete_file, "field 'mDeleteFileView' and method 'onViewClicked'");
    target.mDeleteFileView = Utils.castView(view, R.id.delete_file, "field 'mDeleteFileView'", TextView.class);
    view7f0800d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    view7f08005a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WeChatVideoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second call to unbind fails the null check and throws.
    this.target = null;

    target.mAllDataSizeView = null;
    target.mAllCheckView = null;
    target.mRecyclerView = null;
    target.mDeleteFileView = null;

    view7f080035.setOnClickListener(null);
    view7f080035 = null;
    view7f0800d7.setOnClickListener(null);
    view7f0800d7 = null;
    view7f08005a.setOnClickListener(null);
    view7f08005a = null;
  }
}
