/*
 * Connects VipActivity's annotated fields and its click handler to views in the activity's window.
 * The constructor looks up each view, assigns it, and wires back_img, buy_know, is_agree_layout
 * and buy to onViewClicked. unbind reverses this, clearing the fields and listeners so the views
 * no longer hold the activity.
 */
package com.miledex.vhelper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View view2131230810;

  private View view2131230861;

  private View view2131231096;

  private View view2131230860;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing or has the wrong type, and names the
    // field in the message.
    target.mVipStatusView = Utils.findRequiredViewAsType(source, R.id.vip_status, "field 'mVipStatusView'", TextView.class);
    target.mVipTimeLayout = Utils.findRequiredViewAsType(source, R.id.vip_time_layout, "field 'mVipTimeLayout'", LinearLayout.class);
    target.mVipTimeView = Utils.findRequiredViewAsType(source, R.id.vip_time, "field 'mVipTimeView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.isAgreeView = Utils.findRequiredViewAsType(source, R.id.is_agree, "field 'isAgreeView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    view2131230810 = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_know, "method 'onViewClicked'");
    view2131230861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.is_agree_layout, "method 'onViewClicked'");
    view2131231096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy, "method 'onViewClicked'");
    view2131230860 = view;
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
    VipActivity target = this.target;
    // A second call fails at once instead of running on a binding that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVipStatusView = null;
    target.mVipTimeLayout = null;
    target.mVipTimeView = null;
    target.mRecyclerView = null;
    target.isAgreeView = null;

    // Listeners are removed before the references are dropped, because each listener holds the
    // activity.
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131230861.setOnClickListener(null);
    view2131230861 = null;
    view2131231096.setOnClickListener(null);
    view2131231096 = null;
    view2131230860.setOnClickListener(null);
    view2131230860 = null;
  }
}
