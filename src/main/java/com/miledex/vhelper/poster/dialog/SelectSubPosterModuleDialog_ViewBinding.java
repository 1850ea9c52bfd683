/*
 * Binds a SelectSubPosterModuleDialog's refresh layout and recycler view fields and its back
 * button click, and undoes all of this in unbind. The single-argument constructor binds against
 * the decor view of the dialog's window.
 */
package com.miledex.vhelper.poster.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SelectSubPosterModuleDialog_ViewBinding implements Unbinder {
  private SelectSubPosterModuleDialog target;

  private View view2131230810;

  public SelectSubPosterModuleDialog_ViewBinding(SelectSubPosterModuleDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectSubPosterModuleDialog_ViewBinding(final SelectSubPosterModuleDialog target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is missing or the view has the wrong type. The back
    // click is debounced and forwarded to onViewClicked.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_Layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SelectSubPosterModuleDialog target = this.target;
    // A second unbind throws. Clearing the fields and the click listener releases the dialog and
    // its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    view2131230810.setOnClickListener(null);
    view2131230810 = null;
  }
}
