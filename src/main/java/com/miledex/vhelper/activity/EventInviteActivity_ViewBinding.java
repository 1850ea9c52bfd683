/*
 * Connects EventInviteActivity's view fields and click handling to its inflated layout, and later
 * releases them. The constructor finds each required view by id, casts it into the matching
 * activity field, and gives tv_share, download_url, copy_url and left_layout a debouncing listener
 * that forwards to target.onViewClicked. It keeps its own references to those four clickable views
 * so that unbind can detach their listeners. unbind nulls the activity fields and the listeners,
 * and it may run only once per instance.
 */
package com.miledex.vhelper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class EventInviteActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private EventInviteActivity target;

  private View viewTvShare;

  private View viewDownloadUrl;

  private View viewCopyUrl;

  private View viewLeftLayout;

  @UiThread
  public EventInviteActivity_ViewBinding(EventInviteActivity target) {
    // Searches the window's whole decor view, so the content view must already be set, as onCreate
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventInviteActivity_ViewBinding(final EventInviteActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when the id is missing from source; the quoted text names the
    // field in that error.
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    viewTvShare = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_url, "field 'tvDownloadUrl' and method 'onViewClicked'");
    target.tvDownloadUrl = Utils.castView(view, R.id.download_url, "field 'tvDownloadUrl'", TextView.class);
    viewDownloadUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_url, "field 'tvCopyUrl' and method 'onViewClicked'");
    target.tvCopyUrl = Utils.castView(view, R.id.copy_url, "field 'tvCopyUrl'", TextView.class);
    viewCopyUrl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
    // left_layout is looked up only for its click; the activity has no field for it, so no cast is
    // needed.
    view = Utils.findRequiredView(source, R.id.left_layout, "method 'onViewClicked'");
    viewLeftLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventInviteActivity target = this.target;
    // Fails fast on a repeated call instead of dereferencing view references that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInviteCode = null;
    target.tvShare = null;
    target.tvDownloadUrl = null;
    target.tvCopyUrl = null;
    target.qrcode = null;

    // Each listener is removed before its reference is dropped, so the views stop holding
    // callbacks into the activity.
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewDownloadUrl.setOnClickListener(null);
    viewDownloadUrl = null;
    viewCopyUrl.setOnClickListener(null);
    viewCopyUrl = null;
    viewLeftLayout.setOnClickListener(null);
    viewLeftLayout = null;
  }
}
