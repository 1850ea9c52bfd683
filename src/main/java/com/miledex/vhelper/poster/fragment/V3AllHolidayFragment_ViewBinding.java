/*
 * Binds the fragment's two RecyclerViews by id from the inflated view, failing if either is
 * missing or has the wrong type. unbind nulls both fields and clears the stored target, so a
 * second unbind throws IllegalStateException.
 */
package com.miledex.vhelper.poster.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class V3AllHolidayFragment_ViewBinding implements Unbinder {
    private V3AllHolidayFragment target;

    @UiThread
    public V3AllHolidayFragment_ViewBinding(V3AllHolidayFragment target, View source) {
        this.target = target;

        target.mCurrentRecyclerview = Utils.findRequiredViewAsType(source, R.id.current_recyclerview, "field 'mCurrentRecyclerview'", RecyclerView.class);
        target.mHolidayRecyclerview = Utils.findRequiredViewAsType(source, R.id.holiday_recyclerview, "field 'mHolidayRecyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        V3AllHolidayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCurrentRecyclerview = null;
        target.mHolidayRecyclerview = null;
    }
}
