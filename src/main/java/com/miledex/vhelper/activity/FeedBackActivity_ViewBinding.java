/*
 * Connects FeedBackActivity to its layout. It looks up ten views by id, casts them and stores them
 * in the activity's fields, and routes taps on five more views to onViewClicked. It keeps those
 * five clickable views so unbind can detach their listeners. unbind then clears every stored
 * reference, so the activity no longer holds its views.
 */
package com.miledex.vhelper.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * These clickable views are kept only so unbind can remove their listeners.
   */
  private View backImgView;

  private View feedType1View;

  private View feedType2View;

  private View feedType3View;

  private View submitView;

  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the quoted field when the id is absent or the view
    // has the wrong type, rather than leaving the field null.
    target.mFeedTypeImageView1 = Utils.findRequiredViewAsType(source, R.id.feed_type1_check, "field 'mFeedTypeImageView1'", ImageView.class);
    target.mFeedTypeImageView2 = Utils.findRequiredViewAsType(source, R.id.feed_type2_check, "field 'mFeedTypeImageView2'", ImageView.class);
    target.mFeedTypeImageView3 = Utils.findRequiredViewAsType(source, R.id.feed_type3_check, "field 'mFeedTypeImageView3'", ImageView.class);
    target.mInputContentEdit = Utils.findRequiredViewAsType(source, R.id.input_content, "field 'mInputContentEdit'", EditText.class);
    target.mInputContastEdit = Utils.findRequiredViewAsType(source, R.id.input_contast, "field 'mInputContastEdit'", EditText.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mPullScrollView = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mPullScrollView'", SmartRefreshLayout.class);
    target.mFeedTypeTitleView1 = Utils.findRequiredViewAsType(source, R.id.feed_type1_title, "field 'mFeedTypeTitleView1'", TextView.class);
    target.mFeedTypeTitleView2 = Utils.findRequiredViewAsType(source, R.id.feed_type2_title, "field 'mFeedTypeTitleView2'", TextView.class);
    target.mFeedTypeTitleView3 = Utils.findRequiredViewAsType(source, R.id.feed_type3_title, "field 'mFeedTypeTitleView3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, which guards against a rapid double tap, such as submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // All five listeners pass the clicked view through, and onViewClicked tells them apart by id.
    view = Utils.findRequiredView(source, R.id.feed_type1, "method 'onViewClicked'");
    feedType1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_type2, "method 'onViewClicked'");
    feedType2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_type3, "method 'onViewClicked'");
    feedType3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Call this at most once: the target is cleared first, so a second call finds it null and
    // throws.
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any activity code that touches these fields gets a NullPointerException.
    target.mFeedTypeImageView1 = null;
    target.mFeedTypeImageView2 = null;
    target.mFeedTypeImageView3 = null;
    target.mInputContentEdit = null;
    target.mInputContastEdit = null;
    target.mRecyclerview = null;
    target.mPullScrollView = null;
    target.mFeedTypeTitleView1 = null;
    target.mFeedTypeTitleView2 = null;
    target.mFeedTypeTitleView3 = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    feedType1View.setOnClickListener(null);
    feedType1View = null;
    feedType2View.setOnClickListener(null);
    feedType2View = null;
    feedType3View.setOnClickListener(null);
    feedType3View = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
