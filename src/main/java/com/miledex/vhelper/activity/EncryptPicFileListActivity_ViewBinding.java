/*
 * Binds the activity's views and click handlers by resource ID, and undoes both in unbind. The
 * constructor looks up each required view and assigns it to the matching activity field. For the
 * six clickable views, it installs a DebouncingOnClickListener that forwards to onViewClicked, and
 * keeps each view in a field so unbind can detach its listener later. unbind may run only once,
 * and it nulls every field it set.
 */
package com.miledex.vhelper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class EncryptPicFileListActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; null after unbind, which is how a repeated unbind is detected.
   */
  private EncryptPicFileListActivity target;

  /**
   * Kept for the complete button so unbind can detach its listener; the view fields below do the
   * same for edit, add, confirm, cancel and back.
   */
  private View view2131230908;

  private View view2131230960;

  private View view2131230763;

  private View view2131230910;

  private View view2131230862;

  private View view2131230810;

  @UiThread
  public EncryptPicFileListActivity_ViewBinding(EncryptPicFileListActivity target) {
    // Uses the window's decor view as the root for lookups, so the content view must already be
    // set; onCreate calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EncryptPicFileListActivity_ViewBinding(final EncryptPicFileListActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mActionBarLayout = Utils.findRequiredViewAsType(source, R.id.main_action_bar, "field 'mActionBarLayout'", FrameLayout.class);
    // complete is both a field and a click target, so it is found once, cast, and stored for
    // unbind.
    view = Utils.findRequiredView(source, R.id.complete, "field 'mCompleteView' and method 'onViewClicked'");
    target.mCompleteView = Utils.castView(view, R.id.complete, "field 'mCompleteView'", TextView.class);
    view2131230908 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "field 'mEditView' and method 'onViewClicked'");
    target.mEditView = Utils.castView(view, R.id.edit, "field 'mEditView'", TextView.class);
    view2131230960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'mAddPicView' and method 'onViewClicked'");
    target.mAddPicView = Utils.castView(view, R.id.add, "field 'mAddPicView'", TextView.class);
    view2131230763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirmView' and method 'onViewClicked'");
    target.mConfirmView = Utils.castView(view, R.id.confirm, "field 'mConfirmView'", TextView.class);
    view2131230910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mReturnView' and method 'onViewClicked'");
    target.mReturnView = Utils.castView(view, R.id.cancel, "field 'mReturnView'", TextView.class);
    view2131230862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mCountView = Utils.findRequiredViewAsType(source, R.id.number, "field 'mCountView'", TextView.class);
    // back_img has no field in the activity; only its click listener is bound.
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
    EncryptPicFileListActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before the fields are nulled.
    this.target = null;

    target.mRecyclerView = null;
    target.mActionBarLayout = null;
    target.mCompleteView = null;
    target.mEditView = null;
    target.mAddPicView = null;
    target.mConfirmView = null;
    target.mReturnView = null;
    target.mTitleView = null;
    target.mCountView = null;

    // Detaching each listener drops the anonymous class that holds a reference back to the
    // activity.
    view2131230908.setOnClickListener(null);
    view2131230908 = null;
    view2131230960.setOnClickListener(null);
    view2131230960 = null;
    view2131230763.setOnClickListener(null);
    view2131230763 = null;
    view2131230910.setOnClickListener(null);
    view2131230910 = null;
    view2131230862.setOnClickListener(null);
    view2131230862 = null;
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
  }
}
