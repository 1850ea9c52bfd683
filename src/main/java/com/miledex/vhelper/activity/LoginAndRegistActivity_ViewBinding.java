/*
 * Connects LoginAndRegistActivity to its layout by looking up four views by id and assigning them
 * to the activity's fields. Five views get debounced click listeners that all forward to
 * onViewClicked, which switches on the view id. unbind undoes all of this once.
 */
package com.miledex.vhelper.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class LoginAndRegistActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also serves as the guard against a second unbind.
   */
  private LoginAndRegistActivity target;

  /**
   * Kept so that unbind can detach the listener from this view.
   */
  private View viewGetCode;

  private View viewCheckbox;

  private View viewBackImg;

  private View viewLogin;

  private View viewGoAgreement;

  public LoginAndRegistActivity_ViewBinding(LoginAndRegistActivity target) {
    // Uses the window's decor view as the lookup root, so ids anywhere in the window are found.
    this(target, target.getWindow().getDecorView());
  }

  public LoginAndRegistActivity_ViewBinding(final LoginAndRegistActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description when the id is missing or the view has the wrong type.
    target.mInputPhoneEdit = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'mInputPhoneEdit'", EditText.class);
    target.mInputCodeEdit = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'mInputCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'mGetCodeView' and method 'onViewClicked'");
    target.mGetCodeView = Utils.castView(view, R.id.get_code, "field 'mGetCodeView'", TextView.class);
    viewGetCode = view;
    // The debouncing listener ignores further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'mCheckAgreementView' and method 'onViewClicked'");
    target.mCheckAgreementView = Utils.castView(view, R.id.checkbox, "field 'mCheckAgreementView'", CheckBox.class);
    viewCheckbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_agreement, "method 'onViewClicked'");
    viewGoAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginAndRegistActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputPhoneEdit = null;
    target.mInputCodeEdit = null;
    target.mGetCodeView = null;
    target.mCheckAgreementView = null;

    // Clearing listeners drops their references to the activity so the views no longer keep it
    // alive.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewCheckbox.setOnClickListener(null);
    viewCheckbox = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewGoAgreement.setOnClickListener(null);
    viewGoAgreement = null;
  }
}
