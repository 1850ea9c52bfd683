/*
 * Binds EditorMainActivity's layout views to its fields and sends six click targets to its single
 * onViewClicked(View); unbind later undoes all of it. The constructor looks up each view by id
 * under a source view and keeps the clickable ones in fields, so that unbind can detach their
 * listeners. unbind may run only once after construction. A second call throws, because target is
 * already null.
 */
package com.miledex.vhelper.poster.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;
import com.miledex.vhelper.poster.view.KeyboardLayout;
import com.miledex.vhelper.poster.view.MyScrollView;

public class EditorMainActivity_ViewBinding implements Unbinder {
  private EditorMainActivity target;

  /**
   * These six fields keep the clickable views so unbind can clear their listeners, including views
   * that are never stored on the activity.
   */
  private View view2131230765;

  private View view2131230944;

  private View view2131230808;

  private View view2131231294;

  private View view2131230766;

  private View view2131230937;

  public EditorMainActivity_ViewBinding(EditorMainActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public EditorMainActivity_ViewBinding(final EditorMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", LinearLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mFrameLayout'", FrameLayout.class);
    target.mKeyboardLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'mKeyboardLayout'", KeyboardLayout.class);
    target.mLongSubFunctionLayout = Utils.findRequiredViewAsType(source, R.id.long_sub_layout, "field 'mLongSubFunctionLayout'", LinearLayout.class);
    target.mSideAddLayout = Utils.findRequiredViewAsType(source, R.id.side_add_layout, "field 'mSideAddLayout'", LinearLayout.class);
    target.mOperationLayout = Utils.findRequiredViewAsType(source, R.id.operation_layout, "field 'mOperationLayout'", LinearLayout.class);
    target.mDynamicLaout = Utils.findRequiredViewAsType(source, R.id.dynamic_laout, "field 'mDynamicLaout'", LinearLayout.class);
    target.mBottomOperationLayout = Utils.findRequiredViewAsType(source, R.id.bottom_operation_layout, "field 'mBottomOperationLayout'", LinearLayout.class);
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", MyScrollView.class);
    // add_layout is both a field and a click target: it is found once, cast for the field, and the
    // same view gets the listener.
    view = Utils.findRequiredView(source, R.id.add_layout, "field 'mAddItemView' and method 'onViewClicked'");
    target.mAddItemView = Utils.castView(view, R.id.add_layout, "field 'mAddItemView'", ImageView.class);
    view2131230765 = view;
    // DebouncingOnClickListener filters rapid repeat clicks. Every target passes the tapped view
    // v, so the one onViewClicked method learns which view was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detele_layout, "field 'mDeteleItemView' and method 'onViewClicked'");
    target.mDeteleItemView = Utils.castView(view, R.id.detele_layout, "field 'mDeteleItemView'", ImageView.class);
    view2131230944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // back, save, add_module and delete_module only get listeners; they are not assigned to
    // activity fields, only kept here for unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onViewClicked'");
    view2131231294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_module, "method 'onViewClicked'");
    view2131230766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_module, "method 'onViewClicked'");
    view2131230937 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditorMainActivity target = this.target;
    // Guards against a second unbind, which would otherwise touch an activity this binding no
    // longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other step, so the guard trips on a later call even if a step
    // below throws.
    this.target = null;

    target.mMainLayout = null;
    target.mFrameLayout = null;
    target.mKeyboardLayout = null;
    target.mLongSubFunctionLayout = null;
    target.mSideAddLayout = null;
    target.mOperationLayout = null;
    target.mDynamicLaout = null;
    target.mBottomOperationLayout = null;
    target.mScrollview = null;
    target.mAddItemView = null;
    target.mDeteleItemView = null;

    // Each listener captures the activity, so listeners are removed before the view references are
    // dropped.
    view2131230765.setOnClickListener(null);
    view2131230765 = null;
    view2131230944.setOnClickListener(null);
    view2131230944 = null;
    view2131230808.setOnClickListener(null);
    view2131230808 = null;
    view2131231294.setOnClickListener(null);
    view2131231294 = null;
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
    view2131230937.setOnClickListener(null);
    view2131230937 = null;
  }
}
