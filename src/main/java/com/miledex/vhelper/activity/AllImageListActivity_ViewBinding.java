/*
 * Wires the views and click handlers of AllImageListActivity for ButterKnife. The constructor
 * looks up each required view in the source view, casts it into the matching activity field, and
 * gives three of the views a debouncing click listener that forwards to onViewClicked. unbind
 * reverses this by nulling the fields and removing the listeners, so it may be called only once.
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

public class AllImageListActivity_ViewBinding implements Unbinder {
  private AllImageListActivity target;

  private View allCheckImgView;
  private View deleteFileView;
  private View backImgView;

  @UiThread
  public AllImageListActivity_ViewBinding(AllImageListActivity target) {
    // The window's decor view is used as the root that the views are searched under.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllImageListActivity_ViewBinding(final AllImageListActivity target, View source) {
    this.target = target;

    View view;
    target.mAllDataSizeView = Utils.findRequiredViewAsType(source, R.id.all_data_size, "field 'mAllDataSizeView'", TextView.class);
    target.mAllNumView = Utils.findRequiredViewAsType(source, R.id.all_num, "field 'mAllNumView'", TextView.class);
    // One lookup serves both the field and the click handler, so the view is kept in a field that
    // unbind can reach.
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
    // The back image gets only a click handler and no field on the activity.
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
    AllImageListActivity target = this.target;
    // A second call fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllDataSizeView = null;
    target.mAllNumView = null;
    target.mAllCheckView = null;
    target.mRecyclerView = null;
    target.mDeleteFileView = null;

    // Listeners are removed as well as references, so no click can reach the released activity.
    allCheckImgView.setOnClickListener(null);
    allCheckImgView = null;
    deleteFileView.setOnClickListener(null);
    deleteFileView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
