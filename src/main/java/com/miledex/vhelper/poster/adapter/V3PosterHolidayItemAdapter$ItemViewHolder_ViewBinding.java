/*
 * Connects a V3PosterHolidayItemAdapter.ItemViewHolder to its row layout by assigning the mouth
 * TextView and the mouth_holiday_list MyGridView, both found by id in source; a missing or
 * mistyped view throws. unbind nulls both fields, and a second call throws because target is
 * cleared on the first call.
 */
package com.miledex.vhelper.poster.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;
import com.miledex.vhelper.view.MyGridView;

public class V3PosterHolidayItemAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private V3PosterHolidayItemAdapter.ItemViewHolder target;

  @UiThread
  public V3PosterHolidayItemAdapter$ItemViewHolder_ViewBinding(
      V3PosterHolidayItemAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.mouth = Utils.findRequiredViewAsType(source, R.id.mouth, "field 'mouth'", TextView.class);
    target.mouthHolidayList = Utils.findRequiredViewAsType(source, R.id.mouth_holiday_list, "field 'mouthHolidayList'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    V3PosterHolidayItemAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mouth = null;
    target.mouthHolidayList = null;
  }
}
