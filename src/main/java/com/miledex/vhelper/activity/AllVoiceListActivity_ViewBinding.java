/*
 * Connects AllVoiceListActivity's annotated fields and click handler to its layout. The
 * constructor looks up each view by id and casts it into the matching field. It attaches
 * debouncing click listeners that forward to onViewClicked, and keeps the clickable views so
 * unbind can detach them.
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

public class AllVoiceListActivity_ViewBinding implements Unbinder {
  private AllVoiceListActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view2131230773;

  private View view2131230935;

  private View view2131230810;

  @UiThread
  public AllVoiceListActivity_ViewBinding(AllVoiceListActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllVoiceListActivity_ViewBinding(final AllVoiceListActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'mTipView'", TextView.class);
    target.mAllDataSizeView = Utils.findRequiredViewAsType(source, R.id.all_data_size, "field 'mAllDataSizeView'", TextView.class);
    // The all-check view is both a field and a click source, so it is found once, then cast and
    // stored in two places.
    view = Utils.findRequiredView(source, R.id.all_check_img, "field 'mAllCheckView' and method 'onViewClicked'");
    target.mAllCheckView = Utils.castView(view, R.id.all_check_img, "field 'mAllCheckView'", ImageView.class);
    view2131230773 = view;
    // DebouncingOnClickListener passes the click to doClick, which forwards it to the activity's
    // onViewClicked with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.delete_file, "field 'mDeleteFileView' and method 'onViewClicked'");
    target.mDeleteFileView = Utils.castView(view, R.id.delete_file, "field 'mDeleteFileView'", TextView.class);
    view2131230935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    view2131230810 = view;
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
    AllVoiceListActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTipView = null;
    target.mAllDataSizeView = null;
    target.mAllCheckView = null;
    target.mRecyclerView = null;
    target.mDeleteFileView = null;

    // Removes the listeners so the views no longer call back into the activity.
    view2131230773.setOnClickListener(null);
    view2131230773 = null;
    view2131230935.setOnClickListener(null);
    view2131230935 = null;
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
  }
}
