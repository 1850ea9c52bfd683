/*
 * Connects QQImageListActivity to its layout. It looks up five views by ID and assigns them to the
 * activity's fields, and a lookup fails with the given description if the view is missing or of
 * the wrong type. Clicks on the select-all image, the delete button and the back image all go to
 * onViewClicked through debouncing listeners. unbind undoes both steps, and a second call throws.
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

public class QQImageListActivity_ViewBinding implements Unbinder {
  private QQImageListActivity target;

  private View allCheckImgView;
  private View deleteFileView;
  private View backImgView;

  public QQImageListActivity_ViewBinding(QQImageListActivity target) {
    // Uses the window's decor view as the root, so IDs are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public QQImageListActivity_ViewBinding(final QQImageListActivity target, View source) {
    this.target = target;

    target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'mTipView'", TextView.class);
    target.mAllDataSizeView = Utils.findRequiredViewAsType(source, R.id.all_data_size, "field 'mAllDataSizeView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.all_check_img, "field 'mAllCheckView' and method 'onViewClicked'");
    target.mAllCheckView = Utils.castView(view, R.id.all_check_img, "field 'mAllCheckView'", ImageView.class);
    // The view is kept so unbind can detach its click listener.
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
    // back_img has no field on the activity; it is held only here, for its click listener.
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QQImageListActivity target = this.target;
    // A null target means unbind has already run. The reference is cleared first so that a
    // repeated call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the activity stops holding these views, and then each click
    // listener is removed.
    target.mTipView = null;
    target.mAllDataSizeView = null;
    target.mAllCheckView = null;
    target.mRecyclerView = null;
    target.mDeleteFileView = null;

    allCheckImgView.setOnClickListener(null);
    allCheckImgView = null;
    deleteFileView.setOnClickListener(null);
    deleteFileView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
