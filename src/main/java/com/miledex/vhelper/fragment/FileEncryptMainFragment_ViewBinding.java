/*
 * Binds the encryption screen. It finds anim_view as an ImageView and location_status as a
 * TextView for the fragment's fields, and sends debounced clicks from the three encrypt tiles to
 * onViewClicked. unbind removes those three listeners and nulls every reference, and it throws if
 * called twice.
 */
package com.miledex.vhelper.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class FileEncryptMainFragment_ViewBinding implements Unbinder {
  private FileEncryptMainFragment target;

  private View encryptDoc;
  private View encryptPic;
  private View encryptVideo;

  @UiThread
  public FileEncryptMainFragment_ViewBinding(final FileEncryptMainFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or the view is not of the given class.
    target.mAnimView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'mAnimView'", ImageView.class);
    target.mLocationStatusView = Utils.findRequiredViewAsType(source, R.id.location_status, "field 'mLocationStatusView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.encrypt_doc, "method 'onViewClicked'");
    encryptDoc = view;
    // The debouncing wrapper ignores a click that follows another too quickly, so a double tap
    // starts one verification.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.encrypt_pic, "method 'onViewClicked'");
    encryptPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.encrypt_video, "method 'onViewClicked'");
    encryptVideo = view;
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
    FileEncryptMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before cleanup, so a repeated unbind fails the check above.
    this.target = null;

    target.mAnimView = null;
    target.mLocationStatusView = null;

    // Removing the listeners stops the tiles from holding the fragment after unbind.
    encryptDoc.setOnClickListener(null);
    encryptDoc = null;
    encryptPic.setOnClickListener(null);
    encryptPic = null;
    encryptVideo.setOnClickListener(null);
    encryptVideo = null;
  }
}
