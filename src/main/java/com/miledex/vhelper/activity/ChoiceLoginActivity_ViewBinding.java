/*
 * Wires ChoiceLoginActivity to its layout. The constructor looks up each bound view under the
 * source view, assigns the activity's fields and attaches debounced click listeners that all
 * forward to onViewClicked, keeping a reference to each clickable view. unbind reverses this by
 * clearing the fields and listeners, and it can succeed only once per binding.
 */
package com.miledex.vhelper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class ChoiceLoginActivity_ViewBinding implements Unbinder {
  private ChoiceLoginActivity target;

  private View checkImgView;
  private View phoneLoginView;
  private View otherLoginView;
  private View leftImgView;
  private View serviceView;
  private View privacyView;

  public ChoiceLoginActivity_ViewBinding(ChoiceLoginActivity activity) {
    // Searches from the window's decor view, so setContentView must run before the binding is
    // created, as onCreate does.
    this(activity, activity.getWindow().getDecorView());
  }

  public ChoiceLoginActivity_ViewBinding(final ChoiceLoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is absent from the
    // layout, so the layout and the annotations must stay in sync.
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", ImageView.class);
    target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'mUserPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.check_img, "field 'mCheckImg' and method 'onViewClicked'");
    target.mCheckImg = Utils.castView(view, R.id.check_img, "field 'mCheckImg'", ImageView.class);
    // Kept only so unbind can detach the listener; views without click handling need no reference
    // here.
    checkImgView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been dispatched, so a fast double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_login, "field 'mPhoneLogin' and method 'onViewClicked'");
    target.mPhoneLogin = Utils.castView(view, R.id.phone_login, "field 'mPhoneLogin'", TextView.class);
    phoneLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_login, "field 'mOtherLogin' and method 'onViewClicked'");
    target.mOtherLogin = Utils.castView(view, R.id.other_login, "field 'mOtherLogin'", TextView.class);
    otherLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three ids have no field in the activity; they are looked up only to attach click
    // handling.
    view = Utils.findRequiredView(source, R.id.left_img, "method 'onViewClicked'");
    leftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service, "method 'onViewClicked'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "method 'onViewClicked'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChoiceLoginActivity target = this.target;
    // A second call throws because the target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserPhoto = null;
    target.mUserPhone = null;
    target.mCheckImg = null;
    target.mPhoneLogin = null;
    target.mOtherLogin = null;

    // Removing the listeners means the views no longer hold the anonymous classes that reference
    // the activity.
    checkImgView.setOnClickListener(null);
    checkImgView = null;
    phoneLoginView.setOnClickListener(null);
    phoneLoginView = null;
    otherLoginView.setOnClickListener(null);
    otherLoginView = null;
    leftImgView.setOnClickListener(null);
    leftImgView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
