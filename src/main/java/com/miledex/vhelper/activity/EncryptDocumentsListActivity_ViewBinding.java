/*
 * Binds EncryptDocumentsListActivity to its layout: the constructor fills nine view fields and
 * gives six views (complete, edit, add, confirm, cancel, back) debounced listeners. Every listener
 * calls onViewClicked(View), where the activity switches on the view id. The activity's onCreate
 * needs these fields set before initRecyclerView runs. unbind() undoes both steps and throws if
 * called twice.
 */
package com.miledex.vhelper.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class EncryptDocumentsListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); null here marks the bindings as already released.
   */
  private EncryptDocumentsListActivity target;

  /**
   * Held only so unbind() can detach the listeners.
   */
  private View completeClick;
  private View editClick;
  private View addClick;
  private View confirmClick;
  private View cancelClick;
  private View backImgClick;

  public EncryptDocumentsListActivity_ViewBinding(EncryptDocumentsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EncryptDocumentsListActivity_ViewBinding(final EncryptDocumentsListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mActionBarLayout = Utils.findRequiredViewAsType(source, R.id.main_action_bar, "field 'mActionBarLayout'", FrameLayout.class);
    // Views that are both fields and click targets are found once, cast for the field, and the
    // same object gets the listener; a missing id or wrong type throws with the quoted field or
    // method name.
    view = Utils.findRequiredView(source, R.id.complete, "field 'mCompleteView' and method 'onViewClicked'");
    target.mCompleteView = Utils.castView(view, R.id.complete, "field 'mCompleteView'", TextView.class);
    completeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "field 'mEditView' and method 'onViewClicked'");
    target.mEditView = Utils.castView(view, R.id.edit, "field 'mEditView'", TextView.class);
    editClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "field 'mAddPicView' and method 'onViewClicked'");
    target.mAddPicView = Utils.castView(view, R.id.add, "field 'mAddPicView'", TextView.class);
    addClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirmView' and method 'onViewClicked'");
    target.mConfirmView = Utils.castView(view, R.id.confirm, "field 'mConfirmView'", TextView.class);
    confirmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cancel id is bound to mReturnView, which the activity uses as its restore button, so the
    // R.id.cancel branch of onViewClicked performs a restore.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mReturnView' and method 'onViewClicked'");
    target.mReturnView = Utils.castView(view, R.id.cancel, "field 'mReturnView'", TextView.class);
    cancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mCountView = Utils.findRequiredViewAsType(source, R.id.number, "field 'mCountView'", TextView.class);
    // back_img is a click target only and has no field.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EncryptDocumentsListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from reaching the released views; detaching the
    // listeners below removes the anonymous classes' captured reference to the activity.
    target.mRecyclerView = null;
    target.mActionBarLayout = null;
    target.mCompleteView = null;
    target.mEditView = null;
    target.mAddPicView = null;
    target.mConfirmView = null;
    target.mReturnView = null;
    target.mTitleView = null;
    target.mCountView = null;

    completeClick.setOnClickListener(null);
    completeClick = null;
    editClick.setOnClickListener(null);
    editClick = null;
    addClick.setOnClickListener(null);
    addClick = null;
    confirmClick.setOnClickListener(null);
    confirmClick = null;
    cancelClick.setOnClickListener(null);
    cancelClick = null;
    backImgClick.setOnClickListener(null);
    backImgClick = null;
  }
}
