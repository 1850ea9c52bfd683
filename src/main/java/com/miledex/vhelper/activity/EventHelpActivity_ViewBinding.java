/*
 * Connects EventHelpActivity's input box, invite section and RecyclerView to its inflated layout
 * by id. Clicks on the back and submit views go through debouncing listeners to onViewClicked.
 * unbind clears the fields and listeners and throws if it is called again.
 */
package com.miledex.vhelper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class EventHelpActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated call is detected.
   */
  private EventHelpActivity target;

  /**
   * Kept only so that unbind can detach the click listeners.
   */
  private View leftLayoutView;
  private View zhuliView;

  @UiThread
  public EventHelpActivity_ViewBinding(EventHelpActivity target) {
    // Uses the window's decor view, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventHelpActivity_ViewBinding(final EventHelpActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the expected type.
    target.etHelpcode = Utils.findRequiredViewAsType(source, R.id.input_helpcode, "field 'etHelpcode'", EditText.class);
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.invite_layout, "field 'inviteLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.left_layout, "method 'onViewClicked'");
    leftLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_zhuli has no field; it is bound only to forward the submit click.
    view = Utils.findRequiredView(source, R.id.tv_zhuli, "method 'onViewClicked'");
    zhuliView = view;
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
    EventHelpActivity target = this.target;
    // A second unbind throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etHelpcode = null;
    target.inviteLayout = null;
    target.mRecyclerView = null;

    // Detaching the listeners stops the views from holding references back to the activity.
    leftLayoutView.setOnClickListener(null);
    leftLayoutView = null;
    zhuliView.setOnClickListener(null);
    zhuliView = null;
  }
}
