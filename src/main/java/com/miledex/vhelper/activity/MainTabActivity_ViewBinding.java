/*
 * Connects MainTabActivity's bound fields to views in its layout and sends clicks on the five
 * bottom buttons to onViewClicked. The constructor looks up each id in a source view and fails if
 * a required view is missing. unbind, reached through the Unbinder that ButterKnife.bind returns,
 * later clears those fields and listeners.
 */
package com.miledex.vhelper.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;
import com.miledex.vhelper.view.CustomViewPager;

public class MainTabActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private MainTabActivity target;

  /**
   * Kept so unbind can remove the click listeners; three of these buttons have no field in the
   * activity, so these are the only references to them.
   */
  private View locationMainView;
  private View vipMainView;
  private View encryptMainView;
  private View posterMainView;
  private View personMainView;

  @UiThread
  public MainTabActivity_ViewBinding(MainTabActivity target) {
    // Looks views up under the window's decor view, so the layout must already be set, as onCreate
    // does by calling setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainTabActivity_ViewBinding(final MainTabActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has a different type; the quoted text names the
    // field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", CustomViewPager.class);
    target.mNavIconView0 = Utils.findRequiredViewAsType(source, R.id.home_b_nav0_icon, "field 'mNavIconView0'", ImageView.class);
    target.mNavTitleView0 = Utils.findRequiredViewAsType(source, R.id.home_b_nav0_title, "field 'mNavTitleView0'", TextView.class);
    target.mNavIconView1 = Utils.findRequiredViewAsType(source, R.id.home_b_nav1_icon, "field 'mNavIconView1'", ImageView.class);
    target.mNavTitleView1 = Utils.findRequiredViewAsType(source, R.id.home_b_nav1_title, "field 'mNavTitleView1'", TextView.class);
    target.mNavIconView2 = Utils.findRequiredViewAsType(source, R.id.home_b_nav2_icon, "field 'mNavIconView2'", ImageView.class);
    target.mNavTitleView2 = Utils.findRequiredViewAsType(source, R.id.home_b_nav2_title, "field 'mNavTitleView2'", TextView.class);
    target.mNavIconView3 = Utils.findRequiredViewAsType(source, R.id.home_b_nav3_icon, "field 'mNavIconView3'", ImageView.class);
    target.mNavTitleView3 = Utils.findRequiredViewAsType(source, R.id.home_b_nav3_title, "field 'mNavTitleView3'", TextView.class);
    target.mNavIconView4 = Utils.findRequiredViewAsType(source, R.id.home_b_nav4_icon, "field 'mNavIconView4'", ImageView.class);
    target.mNavTitleView4 = Utils.findRequiredViewAsType(source, R.id.home_b_nav4_title, "field 'mNavTitleView4'", TextView.class);
    // A view that is both a field and a click target is looked up once, cast for the field and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.location_main, "field 'locationMain' and method 'onViewClicked'");
    target.locationMain = Utils.castView(view, R.id.location_main, "field 'locationMain'", LinearLayout.class);
    locationMainView = view;
    // DebouncingOnClickListener drops a rapid second click, so a quick double tap runs
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_main, "field 'vipMain' and method 'onViewClicked'");
    target.vipMain = Utils.castView(view, R.id.clear_main, "field 'vipMain'", LinearLayout.class);
    vipMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The encrypt, poster and person buttons have no field in the activity, only the click route.
    view = Utils.findRequiredView(source, R.id.encrypt_main, "method 'onViewClicked'");
    encryptMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.poster_main, "method 'onViewClicked'");
    posterMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_main, "method 'onViewClicked'");
    personMainView = view;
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
    MainTabActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views so they are not held after unbinding.
    target.mViewPager = null;
    target.mNavIconView0 = null;
    target.mNavTitleView0 = null;
    target.mNavIconView1 = null;
    target.mNavTitleView1 = null;
    target.mNavIconView2 = null;
    target.mNavTitleView2 = null;
    target.mNavIconView3 = null;
    target.mNavTitleView3 = null;
    target.mNavIconView4 = null;
    target.mNavTitleView4 = null;
    target.locationMain = null;
    target.vipMain = null;

    // Each listener is removed before its stored reference is cleared, since afterwards the
    // binding can no longer reach that view.
    locationMainView.setOnClickListener(null);
    locationMainView = null;
    vipMainView.setOnClickListener(null);
    vipMainView = null;
    encryptMainView.setOnClickListener(null);
    encryptMainView = null;
    posterMainView.setOnClickListener(null);
    posterMainView = null;
    personMainView.setOnClickListener(null);
    personMainView = null;
  }
}
