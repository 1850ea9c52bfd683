/*
 * Wires FileEncryptMainActivity to its layout in the ButterKnife style: the constructor finds two
 * display views and six clickable views under a given root, stores the display views in the
 * activity's fields and routes each click to onViewClicked. The clickable views are kept in fields
 * only so that unbind can detach their listeners. unbind may run once; it clears the activity
 * fields and the listeners so that the views no longer reach the activity.
 */
package com.miledex.vhelper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class FileEncryptMainActivity_ViewBinding implements Unbinder {
  private FileEncryptMainActivity target;

  private View viewStartLocation;

  private View viewEncryptDoc;

  private View viewEncryptPic;

  private View viewEncryptVideo;

  private View viewClearMain;

  private View viewPersonMain;

  /**
   * Uses the window's decor view as the root, so it must be called after setContentView has
   * inflated the layout.
   */
  public FileEncryptMainActivity_ViewBinding(FileEncryptMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FileEncryptMainActivity_ViewBinding(final FileEncryptMainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing, or for the typed lookups if the view has another
    // type; the quoted text names the field or method in that message.
    target.mAnimView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'mAnimView'", ImageView.class);
    target.mLocationStatusView = Utils.findRequiredViewAsType(source, R.id.location_status, "field 'mLocationStatusView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_location, "method 'onViewClicked'");
    viewStartLocation = view;
    // The debouncing listener ignores further clicks on bound views until a posted reset runs, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.encrypt_doc, "method 'onViewClicked'");
    viewEncryptDoc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.encrypt_pic, "method 'onViewClicked'");
    viewEncryptPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.encrypt_video, "method 'onViewClicked'");
    viewEncryptVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_main, "method 'onViewClicked'");
    viewClearMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_main, "method 'onViewClicked'");
    viewPersonMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FileEncryptMainActivity target = this.target;
    // A second unbind fails here instead of using the view fields that the first call already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnimView = null;
    target.mLocationStatusView = null;

    viewStartLocation.setOnClickListener(null);
    viewStartLocation = null;
    viewEncryptDoc.setOnClickListener(null);
    viewEncryptDoc = null;
    viewEncryptPic.setOnClickListener(null);
    viewEncryptPic = null;
    viewEncryptVideo.setOnClickListener(null);
    viewEncryptVideo = null;
    viewClearMain.setOnClickListener(null);
    viewClearMain = null;
    viewPersonMain.setOnClickListener(null);
    viewPersonMain = null;
  }
}
