/*
 * Connects the clean-up layout to its fragment. It looks up complete_layout and anim_view into the
 * fragment's two view fields and routes clicks from eight views (anim_view, person_center and the
 * six clear_ tiles) to onViewClicked through debouncing listeners. Each clickable view is kept in
 * a field so that unbind can remove its listener. A required lookup throws if the layout lacks the
 * id, and the message names the field or method. unbind can succeed only once.
 */
package com.miledex.vhelper.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;
import com.miledex.vhelper.view.RadarView;

public class ClearMainFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null while the views are bound; unbind sets it to null first, and that is how a
   * repeat call is detected.
   */
  private ClearMainFragment target;

  private View animView;
  private View personCenter;
  private View clearVx;
  private View clearQq;
  private View clearPic;
  private View clearVideo;
  private View clearVoice;
  private View clearFile;

  /**
   * Runs on the UI thread and expects source to be the inflated root that contains every id looked
   * up below.
   */
  @UiThread
  public ClearMainFragment_ViewBinding(final ClearMainFragment target, View source) {
    this.target = target;

    View view;
    target.mCompleteLayout = Utils.findRequiredViewAsType(source, R.id.complete_layout, "field 'mCompleteLayout'", LinearLayout.class);
    // anim_view is both a field and a click source, so it is found once and then cast to
    // RadarView.
    view = Utils.findRequiredView(source, R.id.anim_view, "field 'mAnimView' and method 'onViewClicked'");
    target.mAnimView = Utils.castView(view, R.id.anim_view, "field 'mAnimView'", RadarView.class);
    animView = view;
    // The debouncing wrapper ignores a click that follows another too quickly, so a double tap
    // opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // person_center has no matching field in the fragment, only a click route.
    view = Utils.findRequiredView(source, R.id.person_center, "method 'onViewClicked'");
    personCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_vx, "method 'onViewClicked'");
    clearVx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_qq, "method 'onViewClicked'");
    clearQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_pic, "method 'onViewClicked'");
    clearPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_video, "method 'onViewClicked'");
    clearVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_voice, "method 'onViewClicked'");
    clearVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_file, "method 'onViewClicked'");
    clearFile = view;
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
    // The target is read into a local and the field cleared before cleanup, so a second call fails
    // the check at once.
    ClearMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCompleteLayout = null;
    target.mAnimView = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous click
    // classes.
    animView.setOnClickListener(null);
    animView = null;
    personCenter.setOnClickListener(null);
    personCenter = null;
    clearVx.setOnClickListener(null);
    clearVx = null;
    clearQq.setOnClickListener(null);
    clearQq = null;
    clearPic.setOnClickListener(null);
    clearPic = null;
    clearVideo.setOnClickListener(null);
    clearVideo = null;
    clearVoice.setOnClickListener(null);
    clearVoice = null;
    clearFile.setOnClickListener(null);
    clearFile = null;
  }
}
