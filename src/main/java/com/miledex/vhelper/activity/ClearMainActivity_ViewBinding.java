/*
 * Binds ClearMainActivity to its layout: the constructor fills the activity's complete-layout and
 * radar-view fields and gives ten views a debounced click listener. Every listener calls the
 * single onViewClicked(View), so that method must tell the views apart by their id. Each clicked
 * view is also kept in a field here so that unbind() can detach its listener later. The
 * one-argument constructor searches the window's decor view, so it only works after the activity
 * has set its content view. unbind() may run once; a second call throws.
 */
package com.miledex.vhelper.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;
import com.miledex.vhelper.view.RadarView;

public class ClearMainActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind(); unbind() treats null here as the sign that the bindings
   * were already cleared.
   */
  private ClearMainActivity target;

  /**
   * These views are held only so unbind() can remove the listeners set in the constructor; the
   * anim_view object is held both here and in the activity's mAnimView.
   */
  private View animViewClick;
  private View personCenterClick;
  private View clearVxClick;
  private View clearQqClick;
  private View clearPicClick;
  private View clearVideoClick;
  private View clearVoiceClick;
  private View clearFileClick;
  private View encryptMainClick;
  private View personMainClick;

  public ClearMainActivity_ViewBinding(ClearMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClearMainActivity_ViewBinding(final ClearMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not under source or the view is not a
    // LinearLayout; the quoted text only names the field in that error message.
    target.mCompleteLayout = Utils.findRequiredViewAsType(source, R.id.complete_layout, "field 'mCompleteLayout'", LinearLayout.class);
    // anim_view is both a field and a click target, so it is looked up once as a plain View and
    // cast to RadarView for the field, and the same object then gets the listener.
    view = Utils.findRequiredView(source, R.id.anim_view, "field 'mAnimView' and method 'onViewClicked'");
    target.mAnimView = Utils.castView(view, R.id.anim_view, "field 'mAnimView'", RadarView.class);
    animViewClick = view;
    // All the listeners forward to the same onViewClicked with the clicked view; the debouncing
    // base class drops a click that comes too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_center, "method 'onViewClicked'");
    personCenterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_vx, "method 'onViewClicked'");
    clearVxClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_qq, "method 'onViewClicked'");
    clearQqClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_pic, "method 'onViewClicked'");
    clearPicClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_video, "method 'onViewClicked'");
    clearVideoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_voice, "method 'onViewClicked'");
    clearVoiceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_file, "method 'onViewClicked'");
    clearFileClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.encrypt_main, "method 'onViewClicked'");
    encryptMainClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_main, "method 'onViewClicked'");
    personMainClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClearMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and detaching each listener drops the references that tie the views and
    // the anonymous listeners to the activity.
    target.mCompleteLayout = null;
    target.mAnimView = null;

    animViewClick.setOnClickListener(null);
    animViewClick = null;
    personCenterClick.setOnClickListener(null);
    personCenterClick = null;
    clearVxClick.setOnClickListener(null);
    clearVxClick = null;
    clearQqClick.setOnClickListener(null);
    clearQqClick = null;
    clearPicClick.setOnClickListener(null);
    clearPicClick = null;
    clearVideoClick.setOnClickListener(null);
    clearVideoClick = null;
    clearVoiceClick.setOnClickListener(null);
    clearVoiceClick = null;
    clearFileClick.setOnClickListener(null);
    clearFileClick = null;
    encryptMainClick.setOnClickListener(null);
    encryptMainClick = null;
    personMainClick.setOnClickListener(null);
    personMainClick = null;
  }
}
