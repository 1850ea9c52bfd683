/*
 * Connects EncryptFolderListActivity's view fields and click handling to its layout. The
 * constructor looks up each view by id, assigns it to the matching activity field, and routes
 * clicks on five of them to onViewClicked through debouncing listeners. Each clickable view is
 * also kept in a field here, so unbind can detach its listener later. unbind works once: it clears
 * the activity's fields and every listener, and a second call throws.
 */
package com.miledex.vhelper.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class EncryptFolderListActivity_ViewBinding implements Unbinder {
  private EncryptFolderListActivity target;

  private View view2131230810;

  private View view2131230910;

  private View view2131230908;

  private View view2131231278;

  private View view2131230960;

  @UiThread
  public EncryptFolderListActivity_ViewBinding(EncryptFolderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EncryptFolderListActivity_ViewBinding(final EncryptFolderListActivity target,
      View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when the id is missing or the view has the wrong type; the
    // quoted text names the field or method in that error.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mActionBarLayout = Utils.findRequiredViewAsType(source, R.id.main_action_bar, "field 'mActionBarLayout'", FrameLayout.class);
    // complete, confirm and rename each have both a field and a click handler, so each is looked
    // up once and then cast to its field type.
    view = Utils.findRequiredView(source, R.id.complete, "field 'mCompleteView' and method 'onViewClicked'");
    target.mCompleteView = Utils.castView(view, R.id.complete, "field 'mCompleteView'", TextView.class);
    view2131230908 = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has already handled,
    // so a double tap runs onViewClicked once.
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
    view = Utils.findRequiredView(source, R.id.rename, "field 'mRenameView' and method 'onViewClicked'");
    target.mRenameView = Utils.castView(view, R.id.rename, "field 'mRenameView'", TextView.class);
    view2131231278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    // back_img and edit have no field in the activity; they are kept here only so unbind can clear
    // their listeners.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "method 'onViewClicked'");
    view2131230960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EncryptFolderListActivity target = this.target;
    // The target also acts as a bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mRecyclerView = null;
    target.mActionBarLayout = null;
    target.mCompleteView = null;
    target.mConfirmView = null;
    target.mRenameView = null;
    target.mBottomLayout = null;

    // Removing the listeners stops the views from referencing the activity after unbind.
    view2131230908.setOnClickListener(null);
    view2131230908 = null;
    view2131230910.setOnClickListener(null);
    view2131230910 = null;
    view2131231278.setOnClickListener(null);
    view2131231278 = null;
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
    view2131230960.setOnClickListener(null);
    view2131230960 = null;
  }
}
