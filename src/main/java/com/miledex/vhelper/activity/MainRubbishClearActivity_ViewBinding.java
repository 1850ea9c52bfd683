/*
 * Binds MainRubbishClearActivity's view fields by id and sends clicks on the all-check image, the
 * delete button and the back image to onViewClicked through ButterKnife's
 * DebouncingOnClickListener, which drops clicks arriving too soon after one another. unbind nulls
 * those fields and removes the listeners.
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

public class MainRubbishClearActivity_ViewBinding implements Unbinder {
  private MainRubbishClearActivity target;

  private View allCheckSource;

  private View deleteFileSource;

  private View backImgSource;

  /**
   * Uses the window's decor view as the root, so it must run after setContentView, as onCreate
   * does.
   */
  public MainRubbishClearActivity_ViewBinding(MainRubbishClearActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainRubbishClearActivity_ViewBinding(final MainRubbishClearActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // string names the field in that error.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'mTipView'", TextView.class);
    target.mAllDataSizeView = Utils.findRequiredViewAsType(source, R.id.all_data_size, "field 'mAllDataSizeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.all_check_img, "field 'mAllCheckView' and method 'onViewClicked'");
    target.mAllCheckView = Utils.castView(view, R.id.all_check_img, "field 'mAllCheckView'", ImageView.class);
    // The clickable views are kept so that unbind can remove their listeners.
    allCheckSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete_file, "field 'mDeleteFileView' and method 'onViewClicked'");
    target.mDeleteFileView = Utils.castView(view, R.id.delete_file, "field 'mDeleteFileView'", TextView.class);
    deleteFileSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // back_img only gets a click handler and is stored in no field.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainRubbishClearActivity target = this.target;
    // A second call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTipView = null;
    target.mAllDataSizeView = null;
    target.mAllCheckView = null;
    target.mRecyclerView = null;
    target.mDeleteFileView = null;

    allCheckSource.setOnClickListener(null);
    allCheckSource = null;
    deleteFileSource.setOnClickListener(null);
    deleteFileSource = null;
    backImgSource.setOnClickListener(null);
    backImgSource = null;
  }
}
