/*
 * Connects WeChatGifListActivity to its layout. The constructor looks up four views under a root
 * view, assigns them to the activity's fields, and registers debounced click listeners on three of
 * them, each forwarding to onViewClicked. unbind reverses all of this and may be called only once.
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

public class WeChatGifListActivity_ViewBinding implements Unbinder {
  private WeChatGifListActivity target;

  private View allCheckImgView;
  private View deleteFileView;
  private View backImgView;

  public WeChatGifListActivity_ViewBinding(WeChatGifListActivity target) {
    // With no root given, lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WeChatGifListActivity_ViewBinding(final WeChatGifListActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing, and the quoted text names the field or method
    // in that error.
    target.mAllDataSizeView = Utils.findRequiredViewAsType(source, R.id.all_data_size, "field 'mAllDataSizeView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.all_check_img, "field 'mAllCheckView' and method 'onViewClicked'");
    target.mAllCheckView = Utils.castView(view, R.id.all_check_img, "field 'mAllCheckView'", ImageView.class);
    allCheckImgView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap cannot start a second
    // delete dialog or toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete_file, "field 'mDeleteFileView' and method 'onViewClicked'");
    target.mDeleteFileView = Utils.castView(view, R.id.delete_file, "field 'mDeleteFileView'", TextView.class);
    deleteFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The back view only gets a click listener; no activity field is set for it.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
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
    WeChatGifListActivity target = this.target;
    // A second call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllDataSizeView = null;
    target.mAllCheckView = null;
    target.mRecyclerView = null;
    target.mDeleteFileView = null;

    // Clearing the listeners drops the views' references to the activity, whose fields are nulled
    // above.
    allCheckImgView.setOnClickListener(null);
    allCheckImgView = null;
    deleteFileView.setOnClickListener(null);
    deleteFileView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
