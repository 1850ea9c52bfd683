/*
 * Connects LocalFolderFileListActivity to its layout when ButterKnife.bind runs. It fills
 * mRecyclerView from the recycler_view id and sends clicks on back_img and confirm to
 * onViewClicked through debouncing listeners. unbind clears the field and both listeners and must
 * be called no more than once.
 */
package com.miledex.vhelper.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class LocalFolderFileListActivity_ViewBinding implements Unbinder {
    private LocalFolderFileListActivity target;

    private View view7f08005a;

    private View view7f0800be;

    public LocalFolderFileListActivity_ViewBinding(LocalFolderFileListActivity target) {
        // The decor view of the activity's window is the root that every id lookup searches.
        this(target, target.getWindow().getDecorView());
    }

    public LocalFolderFileListActivity_ViewBinding(final LocalFolderFileListActivity target, View source) {
        this.target = target;

        View view;
        // Throws if recycler_view is missing or is not a RecyclerView. The quoted text appears in
        // that error to name the field.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        view7f08005a = view;
        // Rapid repeated taps are collapsed by the debouncing listener, so one click gives one
        // onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
        view7f0800be = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LocalFolderFileListActivity target = this.target;
        // Calling unbind a second time throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        view7f08005a.setOnClickListener(null);
        view7f08005a = null;
        view7f0800be.setOnClickListener(null);
        view7f0800be = null;
    }
}
