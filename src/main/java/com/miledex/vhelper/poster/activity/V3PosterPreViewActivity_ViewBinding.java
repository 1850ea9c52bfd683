/*
 * Connects the back_img view to V3PosterPreViewActivity.onViewClicked through a debouncing click
 * listener, and keeps that view so unbind can detach the listener. Binding happens in the
 * constructor; unbind may be called only once.
 */
package com.miledex.vhelper.poster.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class V3PosterPreViewActivity_ViewBinding implements Unbinder {
  private V3PosterPreViewActivity target;

  private View view7f08005a;

  public V3PosterPreViewActivity_ViewBinding(V3PosterPreViewActivity target) {
    // Uses the window's decor view as the root for looking up back_img.
    this(target, target.getWindow().getDecorView());
  }

  public V3PosterPreViewActivity_ViewBinding(final V3PosterPreViewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    view7f08005a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    view7f08005a.setOnClickListener(null);
    view7f08005a = null;
  }
}
