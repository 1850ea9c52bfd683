/*
 * Fills PosterMainFragment's two RecyclerView fields and its title TextView from the given root
 * view, and clears them again in unbind. Each lookup fails with IllegalStateException if the id is
 * absent or the view has the wrong type.
 */
package com.miledex.vhelper.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class PosterMainFragment_ViewBinding implements Unbinder {
    private PosterMainFragment target;

    public PosterMainFragment_ViewBinding(PosterMainFragment target, View source) {
        this.target = target;

        target.mRecentRecyclerView = Utils.findRequiredViewAsType(source, R.id.recent_recyclerview, "field 'mRecentRecyclerView'", RecyclerView.class);
        target.mHelloTitleView = Utils.findRequiredViewAsType(source, R.id.hello_title, "field 'mHelloTitleView'", TextView.class);
        target.mUserMomentRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mUserMomentRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PosterMainFragment target = this.target;
        // Nulling target before clearing the fields makes any later unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecentRecyclerView = null;
        target.mHelloTitleView = null;
        target.mUserMomentRecyclerView = null;
    }
}
