/*
 * Connects EventActivity's fields and click handling to views in its inflated layout. The
 * constructor looks up each required view by id and assigns it to the activity's package-visible
 * fields. Clicks on the share, invite, review and back views go through debouncing listeners to
 * onViewClicked. unbind nulls those fields and detaches the listeners, and it can succeed only
 * once.
 */
package com.miledex.vhelper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class EventActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second call is detected.
   */
  private EventActivity target;

  /**
   * These view references are kept only so that unbind can remove their listeners.
   */
  private View toShareView;
  private View toInviteView;
  private View toCommitView;
  private View leftLayoutView;

  @UiThread
  public EventActivity_ViewBinding(EventActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventActivity_ViewBinding(final EventActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, using the description string
    // in its message.
    view = Utils.findRequiredView(source, R.id.to_share, "field 'tvToShare' and method 'onViewClicked'");
    target.tvToShare = Utils.castView(view, R.id.to_share, "field 'tvToShare'", TextView.class);
    toShareView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_invite, "field 'tvToInvite' and method 'onViewClicked'");
    target.tvToInvite = Utils.castView(view, R.id.to_invite, "field 'tvToInvite'", TextView.class);
    toInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_commit, "field 'tvToCommit' and method 'onViewClicked'");
    target.tvToCommit = Utils.castView(view, R.id.to_commit, "field 'tvToCommit'", TextView.class);
    toCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three section layouts are bound as fields only, without click handlers.
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.invite_layout, "field 'inviteLayout'", LinearLayout.class);
    target.commitLayout = Utils.findRequiredViewAsType(source, R.id.commit_layout, "field 'commitLayout'", LinearLayout.class);
    // left_layout has no field; it is bound only for its click listener.
    view = Utils.findRequiredView(source, R.id.left_layout, "method 'onViewClicked'");
    leftLayoutView = view;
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
    EventActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToShare = null;
    target.tvToInvite = null;
    target.tvToCommit = null;
    target.shareLayout = null;
    target.inviteLayout = null;
    target.commitLayout = null;

    // Detaching the listeners stops the views from holding the anonymous listeners that reference
    // the activity.
    toShareView.setOnClickListener(null);
    toShareView = null;
    toInviteView.setOnClickListener(null);
    toInviteView = null;
    toCommitView.setOnClickListener(null);
    toCommitView = null;
    leftLayoutView.setOnClickListener(null);
    leftLayoutView = null;
  }
}
