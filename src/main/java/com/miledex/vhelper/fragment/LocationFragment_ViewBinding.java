/*
 * Connects a LocationFragment to the views of its inflated layout and later undoes that link. The
 * constructor looks up each view by id under the given source view and stores the typed ones in
 * the fragment's fields. It also attaches a click listener to thirteen views, and every one of
 * them forwards to the fragment's single onViewClicked handler, which must tell them apart by view
 * id. Each clicked view is kept in a private field so unbind can detach its listener. unbind
 * clears the fragment's fields and these references, and calling it a second time throws.
 */
package com.miledex.vhelper.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.miledex.vhelper.R;

public class LocationFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private LocationFragment target;

  /**
   * Each view7f… field keeps one clicked view so unbind can remove its listener; for the views
   * bound only for clicks, these fields are the only reference this binding holds.
   */
  private View view7f090127;

  private View view7f090139;

  private View view7f090110;

  private View view7f090159;

  private View view7f090107;

  private View view7f0900f3;

  private View view7f0900fc;

  private View view7f0900f7;

  private View view7f090105;

  private View view7f0900f8;

  private View view7f090108;

  private View view7f0900f9;

  private View view7f0900f6;

  public LocationFragment_ViewBinding(LocationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view has another
    // class, so the layout must contain every id bound here; the quoted text names the field in
    // that error message.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.locationCenter = Utils.findRequiredViewAsType(source, R.id.location_center, "field 'locationCenter'", LinearLayout.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvAddr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tvAddr'", TextView.class);
    View view;
    // A view that has both a field and a click handler is found once as a plain View and then cast
    // for the field, so the listener goes on the same instance the fragment holds.
    view = Utils.findRequiredView(source, R.id.fission_layout, "field 'fissionLayout' and method 'onViewClicked'");
    target.fissionLayout = Utils.castView(view, R.id.fission_layout, "field 'fissionLayout'", LinearLayout.class);
    view7f090127 = view;
    // DebouncingOnClickListener guards against repeated taps in quick succession before calling
    // doClick, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.landmark_layout, "field 'landmarkLayout' and method 'onViewClicked'");
    target.landmarkLayout = Utils.castView(view, R.id.landmark_layout, "field 'landmarkLayout'", LinearLayout.class);
    view7f090139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bmapClickView, "field 'bmapClickView' and method 'onViewClicked'");
    target.bmapClickView = Utils.castView(view, R.id.bmapClickView, "field 'bmapClickView'", LinearLayout.class);
    view7f090110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecentRecyclerView = Utils.findRequiredViewAsType(source, R.id.recent_recyclerview, "field 'mRecentRecyclerView'", RecyclerView.class);
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'locationLayout'", LinearLayout.class);
    // From here on the views are bound only for their clicks; no fragment field receives them.
    view = Utils.findRequiredView(source, R.id.spot_layout, "method 'onViewClicked'");
    view7f090159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.encrypt_doc, "method 'onViewClicked'");
    view7f090107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.encrypt_pic, "method 'onViewClicked'");
    view7f0900f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.encrypt_video, "method 'onViewClicked'");
    view7f0900fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_vx, "method 'onViewClicked'");
    view7f0900f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_qq, "method 'onViewClicked'");
    view7f090105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_pic, "method 'onViewClicked'");
    view7f0900f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_video, "method 'onViewClicked'");
    view7f090108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_voice, "method 'onViewClicked'");
    view7f0900f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_file, "method 'onViewClicked'");
    view7f0900f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing the field so the fragment's fields below can still
    // be nulled; the null check makes a second unbind throw instead of passing silently.
    LocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to this view hierarchy, so any later access to these fields
    // fails with a NullPointerException rather than reaching views that are gone.
    target.mMapView = null;
    target.locationCenter = null;
    target.tvCity = null;
    target.tvAddr = null;
    target.fissionLayout = null;
    target.landmarkLayout = null;
    target.bmapClickView = null;
    target.mRecentRecyclerView = null;
    target.locationLayout = null;

    // Setting the listener to null drops each anonymous listener, which captured the fragment as
    // target; the order follows the constructor's binding order, and nothing depends on it.
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
    view7f090139.setOnClickListener(null);
    view7f090139 = null;
    view7f090110.setOnClickListener(null);
    view7f090110 = null;
    view7f090159.setOnClickListener(null);
    view7f090159 = null;
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
    view7f0900f3.setOnClickListener(null);
    view7f0900f3 = null;
    view7f0900fc.setOnClickListener(null);
    view7f0900fc = null;
    view7f0900f7.setOnClickListener(null);
    view7f0900f7 = null;
    view7f090105.setOnClickListener(null);
    view7f090105 = null;
    view7f0900f8.setOnClickListener(null);
    view7f0900f8 = null;
    view7f090108.setOnClickListener(null);
    view7f090108 = null;
    view7f0900f9.setOnClickListener(null);
    view7f0900f9 = null;
    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
  }
}
