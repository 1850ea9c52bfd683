/*
 * Binds PosterListActivity's title, refresh layout and list to its fields and sends taps on
 * back_img to onViewClicked(); unbind clears them again. Lookups throw if a view is missing or of
 * the wrong type, and unbind throws if called twice.
 */
package com.miledex.vhelper.poster.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PosterListActivity_ViewBinding implements Unbinder {
  private PosterListActivity target;

  private View view2131230810;

  public PosterListActivity_ViewBinding(PosterListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PosterListActivity_ViewBinding(final PosterListActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.RefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    view2131230810 = view;
    // The listener captures target, so unbind must clear it along with the fields to release the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PosterListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call fails at the guard.
    this.target = null;

    target.mTitleView = null;
    target.smartRefreshLayout = null;
    target.mRecyclerView = null;

    view2131230810.setOnClickListener(null);
    view2131230810 = null;
  }
}
