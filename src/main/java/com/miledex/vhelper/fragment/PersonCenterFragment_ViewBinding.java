/*
 * Connects the person-center fragment's layout to its fields and click handling. The constructor
 * looks up each view in the given root view and assigns eight of them to fields on the target. It
 * attaches a debouncing click listener to ten of them, and all ten forward to the target's single
 * onViewClicked. Each clicked view is also kept in a private field of this object, including the
 * six that have no target field, so unbind can later detach exactly those listeners. unbind clears
 * the target's fields and listeners, and it may run only once.
 */
package com.miledex.vhelper.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;

public class PersonCenterFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null value is how a repeated unbind is detected.
     */
    private PersonCenterFragment target;

    /**
     * These views are held only so unbind can remove their listeners; the target has no field for
     * several of them.
     */
    private View view7f0901e0;
    private View view7f0901e2;
    private View view7f0901e7;
    private View view7f090509;
    private View view7f09050c;
    private View view7f090513;
    private View view7f09051b;
    private View view7f09050f;
    private View view7f090501;
    private View view7f0901e3;

    public PersonCenterFragment_ViewBinding(final PersonCenterFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, quoting the description string, when the
        // layout lacks this id, so a missing view fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.user_photo, "field 'mUserPhotoView' and method 'onViewClicked'");
        // castView fails in the same way when the view found is not an ImageView.
        target.mUserPhotoView = Utils.castView(view, R.id.user_photo, "field 'mUserPhotoView'", ImageView.class);
        view7f0901e0 = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap reaches onViewClicked once. All ten listeners call the same method, so the handler
        // receives the clicked view and must tell the sources apart itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.info_layout, "field 'mInfoLayout' and method 'onViewClicked'");
        target.mInfoLayout = Utils.castView(view, R.id.info_layout, "field 'mInfoLayout'", LinearLayout.class);
        view7f0901e2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These four views are display-only: they are bound as fields but get no listener, so
        // unbind only nulls them.
        target.mNickNameView = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickNameView'", TextView.class);
        target.mPersonSignView = Utils.findRequiredViewAsType(source, R.id.person_sign, "field 'mPersonSignView'", TextView.class);
        target.mPersonIdView = Utils.findRequiredViewAsType(source, R.id.person_id, "field 'mPersonIdView'", TextView.class);
        target.mVerStatusView = Utils.findRequiredViewAsType(source, R.id.ver_status, "field 'mVerStatusView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.open_vip, "field 'mOpenVip' and method 'onViewClicked'");
        target.mOpenVip = Utils.castView(view, R.id.open_vip, "field 'mOpenVip'", TextView.class);
        view7f0901e7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.check_ver_layout, "field 'verLayout' and method 'onViewClicked'");
        target.verLayout = Utils.castView(view, R.id.check_ver_layout, "field 'verLayout'", LinearLayout.class);
        view7f09051b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on the views are bound only for clicks; they are not assigned to the target
        // and are held solely in this object's fields.
        view = Utils.findRequiredView(source, R.id.check_event_layout, "method 'onViewClicked'");
        view7f090509 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.service_layout, "method 'onViewClicked'");
        view7f090513 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_layout, "method 'onViewClicked'");
        view7f09050f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback_layout, "method 'onViewClicked'");
        view7f09050c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_layout, "method 'onViewClicked'");
        view7f090501 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.modify_password, "method 'onViewClicked'");
        view7f0901e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field before anything else makes a second
        // unbind throw instead of touching the views twice.
        PersonCenterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the target's references to the views, so the fragment no longer
        // holds them after unbind.
        target.mUserPhotoView = null;
        target.mInfoLayout = null;
        target.mNickNameView = null;
        target.mPersonSignView = null;
        target.mPersonIdView = null;
        target.mVerStatusView = null;
        target.mOpenVip = null;
        target.verLayout = null;

        // Removing each listener releases the anonymous listener that captured the fragment, so
        // the view no longer keeps the fragment reachable; the view field is then nulled as well.
        view7f0901e0.setOnClickListener(null);
        view7f0901e0 = null;
        view7f0901e2.setOnClickListener(null);
        view7f0901e2 = null;
        view7f0901e7.setOnClickListener(null);
        view7f0901e7 = null;
        view7f09051b.setOnClickListener(null);
        view7f09051b = null;
        view7f090509.setOnClickListener(null);
        view7f090509 = null;
        view7f090513.setOnClickListener(null);
        view7f090513 = null;
        view7f09050f.setOnClickListener(null);
        view7f09050f = null;
        view7f09050c.setOnClickListener(null);
        view7f09050c = null;
        view7f090501.setOnClickListener(null);
        view7f090501 = null;
        view7f0901e3.setOnClickListener(null);
        view7f0901e3 = null;
    }
}
