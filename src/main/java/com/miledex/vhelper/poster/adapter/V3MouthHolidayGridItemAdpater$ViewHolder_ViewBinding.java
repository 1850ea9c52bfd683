/*
 * Connects a V3MouthHolidayGridItemAdpater.ViewHolder to its cell layout. The constructor looks up
 * five views by id in source and stores each in the matching holder field, and unbind sets those
 * fields back to null. Utils.findRequiredViewAsType throws, naming the field, when a view is
 * absent or of the wrong type.
 */
package com.miledex.vhelper.poster.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class V3MouthHolidayGridItemAdpater$ViewHolder_ViewBinding implements Unbinder {
  private V3MouthHolidayGridItemAdpater.ViewHolder target;

  @UiThread
  public V3MouthHolidayGridItemAdpater$ViewHolder_ViewBinding(
      V3MouthHolidayGridItemAdpater.ViewHolder target, View source) {
    this.target = target;

    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
    target.dayView = Utils.findRequiredViewAsType(source, R.id.day, "field 'dayView'", TextView.class);
    target.hotImg = Utils.findRequiredViewAsType(source, R.id.hot_img, "field 'hotImg'", ImageView.class);
    target.holidayName = Utils.findRequiredViewAsType(source, R.id.holiday_name, "field 'holidayName'", TextView.class);
    target.holidayNumber = Utils.findRequiredViewAsType(source, R.id.holiday_number, "field 'holidayNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    V3MouthHolidayGridItemAdpater.ViewHolder target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLayout = null;
    target.dayView = null;
    target.hotImg = null;
    target.holidayName = null;
    target.holidayNumber = null;
  }
}
