/*
 * Connects the activity's views to its fields by id and sends clicks on all_check_img, delete_file
 * and back_img to onViewClicked through debouncing listeners. Utils.findRequiredView throws when a
 * view id is missing from the layout, naming the field or method it was needed for. The
 * one-argument constructor searches from the window's decor view. unbind nulls the fields and
 * detaches the listeners; a second call throws IllegalStateException.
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

public class QQVideoListActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the binding as cleared.
   */
  private QQVideoListActivity target;

  /**
   * Held so that unbind can remove the click listener from all_check_img.
   */
  private View view2f7;

  /**
   * Held so that unbind can remove the click listener from delete_file.
   */
  private View view24a;

  /**
   * Held so that unbind can remove the click listener from back_img.
   */
  private View view3a;

  public QQVideoListActivity_ViewBinding(QQVideoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QQVideoListActivity_ViewBinding(final QQVideoListActivity target, View source) {
    this.target = target;

    View view;
    target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'mTipView'", TextView.class);
    target.mAllDataSizeView = Utils.findRequiredViewAsType(source, R.id.all_data_size, "field 'mAllDataSizeView'", TextView.class);
    // A single lookup serves both the mAllCheckView field and the click binding.
    view = Utils.findRequiredView(source, R.id.all_check_img, "field 'mAllCheckView' and method 'onViewClicked'");
    target.mAllCheckView = Utils.castView(view, R.id.all_check_img, "field 'mAllCheckView'", ImageView.class);
    view2f7 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click on these bound
    // views is still pending, then calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete_file, "field 'mDeleteFileView' and method 'onViewClicked'");
    target.mDeleteFileView = Utils.castView(view, R.id.delete_file, "field 'mDeleteFileView'", TextView.class);
    view24a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back_img is bound only for clicks; no field stores it.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    view3a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QQVideoListActivity target = this.target;
    // Checked before any field is touched, so a repeated unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipView = null;
    target.mAllDataSizeView = null;
    target.mAllCheckView = null;
    target.mRecyclerView = null;
    target.mDeleteFileView = null;

    view2f7.setOnClickListener(null);
    view2f7 = null;
    view24a.setOnClickListener(null);
    view24a = null;
    view3a.setOnClickListener(null);
    view3a = null;
  }
}
