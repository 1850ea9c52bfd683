/*
 * Binds SecurityQuestionActivity's back image, title and two answer inputs by resource id. Clicks
 * on the back image and the confirm button go to the activity's onViewClicked, which branches on
 * the view id. The confirm button is bound only for its click, so only this binding holds its
 * view. unbind nulls the activity's fields and detaches both listeners, and a second unbind
 * throws.
 */
package com.miledex.vhelper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class SecurityQuestionActivity_ViewBinding implements Unbinder {
  private SecurityQuestionActivity target;

  private View backImgClickView;

  private View confirmClickView;

  @UiThread
  public SecurityQuestionActivity_ViewBinding(SecurityQuestionActivity target) {
    // Searches from the window's decor view, so setContentView must run before this, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityQuestionActivity_ViewBinding(final SecurityQuestionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackView' and method 'onViewClicked'");
    target.mBackView = Utils.castView(view, R.id.back_img, "field 'mBackView'", ImageView.class);
    backImgClickView = view;
    // The debouncing listener ignores a click that arrives too soon after one it already accepted,
    // so a quick double tap on confirm does not run the check and write twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mInputView1 = Utils.findRequiredViewAsType(source, R.id.input1, "field 'mInputView1'", EditText.class);
    target.mInputView2 = Utils.findRequiredViewAsType(source, R.id.input2, "field 'mInputView2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    SecurityQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackView = null;
    target.mTitleView = null;
    target.mInputView1 = null;
    target.mInputView2 = null;

    backImgClickView.setOnClickListener(null);
    backImgClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
  }
}
