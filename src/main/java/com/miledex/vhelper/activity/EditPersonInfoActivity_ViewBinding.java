/*
 * Binds EditPersonInfoActivity to its layout: the constructor fills the photo ImageView and
 * nickname TextView fields and gives the back, save, photo-row and nickname-row views debounced
 * listeners. All four listeners call onViewClicked(View), which tells the views apart by id.
 * unbind() nulls those fields and detaches the listeners, and it throws if called a second time.
 */
package com.miledex.vhelper.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class EditPersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null only after unbind(); that null is what turns a repeated unbind() into an
   * IllegalStateException.
   */
  private EditPersonInfoActivity target;

  private View backImgClick;
  private View saveClick;
  private View userPhotoLayoutClick;
  private View nicknameLayoutClick;

  public EditPersonInfoActivity_ViewBinding(EditPersonInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditPersonInfoActivity_ViewBinding(final EditPersonInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mUserPhotoView = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhotoView'", ImageView.class);
    target.mNickNameView = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickNameView'", TextView.class);
    // These four views are click targets only, not fields, so they are found without a cast; a
    // missing id throws with the quoted method name in the message.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onViewClicked'");
    saveClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_photo_layout, "method 'onViewClicked'");
    userPhotoLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nickname_layout, "method 'onViewClicked'");
    nicknameLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditPersonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserPhotoView = null;
    target.mNickNameView = null;

    // Detaching each listener drops the anonymous classes' captured reference to the activity.
    backImgClick.setOnClickListener(null);
    backImgClick = null;
    saveClick.setOnClickListener(null);
    saveClick = null;
    userPhotoLayoutClick.setOnClickListener(null);
    userPhotoLayoutClick = null;
    nicknameLayoutClick.setOnClickListener(null);
    nicknameLayoutClick = null;
  }
}
