/*
 * Connects a WeChatClearMainActivity to the views in its layout and routes their clicks back to
 * it. The constructor looks up each view by ID, checks its type, and stores it in a field of the
 * activity. Eleven of the views also get a debouncing click listener, and each listener calls the
 * activity's single onViewClicked handler. Those eleven views are kept in this object as well, so
 * that unbind can take their listeners off again. Call unbind exactly once; after it, the
 * activity's view fields are null.
 */
package com.miledex.vhelper.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miledex.vhelper.R;
import com.miledex.vhelper.view.AnimationView;

/**
 * Implements Unbinder, so the owner can hold this object and release every binding with a single
 * call to unbind.
 */
public class WeChatClearMainActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind, and unbind uses that to tell whether it has
     * already run.
     */
    private WeChatClearMainActivity target;

    /**
     * The fields in this group each keep one view that received a click listener, so unbind can
     * remove it. Views that are only read go straight into the activity's fields and are not kept
     * here.
     */
    private View view7f090293;

    private View view7f090345;

    private View view7f0902bf;

    private View view7f0902ee;

    private View view7f090285;

    private View view7f090165;

    private View view7f090323;

    private View view7f090315;

    private View view7f090250;

    private View view7f090316;

    private View view7f09026d;

    /**
     * Binds against the window's decor view, so it searches the whole window. The activity must
     * already have its content view set, or the required lookups throw.
     */
    public WeChatClearMainActivity_ViewBinding(WeChatClearMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against any root view. The activity is final because every anonymous listener below
     * keeps a reference to it.
     */
    public WeChatClearMainActivity_ViewBinding(final WeChatClearMainActivity target, View source) {
        this.target = target;

        // A scratch local reused for each clickable view, so the same view can be both cast into
        // an activity field and stored for unbind.
        View view;
        // Each findRequiredViewAsType call throws at once if the ID is missing or the view is of
        // another class. The quoted text only goes into that error message, so a wrong layout
        // fails at bind time rather than later as a null field.
        target.mAnimView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'mAnimView'", AnimationView.class);
        target.mClearSizeView = Utils.findRequiredViewAsType(source, R.id.clear_size, "field 'mClearSizeView'", TextView.class);
        target.mClearStatusView = Utils.findRequiredViewAsType(source, R.id.clear_status, "field 'mClearStatusView'", TextView.class);
        target.mClearCompleteLayout = Utils.findRequiredViewAsType(source, R.id.clear_complete_layout, "field 'mClearCompleteLayout'", LinearLayout.class);
        target.mSelectRubbishSizeView = Utils.findRequiredViewAsType(source, R.id.select_rubbish_size, "field 'mSelectRubbishSizeView'", TextView.class);
        target.mTotalRubbishSizeView = Utils.findRequiredViewAsType(source, R.id.total_rubbish_size, "field 'mTotalRubbishSizeView'", TextView.class);
        target.mRubbishSizeView = Utils.findRequiredViewAsType(source, R.id.rubbish_size, "field 'mRubbishSizeView'", TextView.class);
        target.mCheckImg1 = Utils.findRequiredViewAsType(source, R.id.check_img1, "field 'mCheckImg1'", ImageView.class);
        target.mMomentSizeView = Utils.findRequiredViewAsType(source, R.id.moment_size, "field 'mMomentSizeView'", TextView.class);
        target.mCheckImg2 = Utils.findRequiredViewAsType(source, R.id.check_img2, "field 'mCheckImg2'", ImageView.class);
        // Clickable views with a field take two steps: findRequiredView fetches the plain View for
        // the listener, then castView checks the type before it goes into the field.
        view = Utils.findRequiredView(source, R.id.clear, "field 'mStartClearView' and method 'onViewClicked'");
        target.mStartClearView = Utils.castView(view, R.id.clear, "field 'mStartClearView'", TextView.class);
        view7f090293 = view;
        // The debouncing listener drops further clicks that arrive before the current one has been
        // handled, so a fast double tap on the clear button starts only one run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view along. It is the only argument that differs between
                // these listeners, since all of them call the same handler.
                target.onViewClicked(p0);
            }
        });
        // The pull and line views are fetched without a class check, so the activity fields only
        // need to be of type View.
        target.mPicPullView = Utils.findRequiredView(source, R.id.pic_pull_view, "field 'mPicPullView'");
        target.mPicDataSizeView = Utils.findRequiredViewAsType(source, R.id.pic_data_size, "field 'mPicDataSizeView'", TextView.class);
        // The picture, video, voice, gif, download and save-picture rows repeat one pattern: a
        // pull view, a size label, a clickable FrameLayout, then a line view.
        view = Utils.findRequiredView(source, R.id.pic_layout, "field 'mPicLayout' and method 'onViewClicked'");
        target.mPicLayout = Utils.castView(view, R.id.pic_layout, "field 'mPicLayout'", FrameLayout.class);
        view7f090345 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mPicLineView = Utils.findRequiredView(source, R.id.pic_line, "field 'mPicLineView'");
        target.mVideoPullView = Utils.findRequiredView(source, R.id.video_pull_view, "field 'mVideoPullView'");
        target.mVideoDataSizeView = Utils.findRequiredViewAsType(source, R.id.video_data_size, "field 'mVideoDataSizeView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout' and method 'onViewClicked'");
        target.mVideoLayout = Utils.castView(view, R.id.video_layout, "field 'mVideoLayout'", FrameLayout.class);
        view7f0902bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mVideoLineView = Utils.findRequiredView(source, R.id.video_line, "field 'mVideoLineView'");
        target.mVoicePullView = Utils.findRequiredView(source, R.id.voice_pull_view, "field 'mVoicePullView'");
        target.mVoiceDataSizeView = Utils.findRequiredViewAsType(source, R.id.voice_data_size, "field 'mVoiceDataSizeView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.voice_layout, "field 'mVoiceLayout' and method 'onViewClicked'");
        target.mVoiceLayout = Utils.castView(view, R.id.voice_layout, "field 'mVoiceLayout'", FrameLayout.class);
        view7f0902ee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mVoiceLineView = Utils.findRequiredView(source, R.id.voice_line, "field 'mVoiceLineView'");
        target.mGifPullView = Utils.findRequiredView(source, R.id.gif_pull_view, "field 'mGifPullView'");
        target.mGifDataSizeView = Utils.findRequiredViewAsType(source, R.id.gif_data_size, "field 'mGifDataSizeView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.gif_layout, "field 'mGifLayout' and method 'onViewClicked'");
        target.mGifLayout = Utils.castView(view, R.id.gif_layout, "field 'mGifLayout'", FrameLayout.class);
        view7f090285 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mGifLineView = Utils.findRequiredView(source, R.id.gif_line, "field 'mGifLineView'");
        target.mDownloadPullView = Utils.findRequiredView(source, R.id.download_pull_view, "field 'mDownloadPullView'");
        target.mDownloadDataSizeView = Utils.findRequiredViewAsType(source, R.id.download_data_size, "field 'mDownloadDataSizeView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.download_layout, "field 'mDownloadLayout' and method 'onViewClicked'");
        target.mDownloadLayout = Utils.castView(view, R.id.download_layout, "field 'mDownloadLayout'", FrameLayout.class);
        view7f090165 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mDownloadLineView = Utils.findRequiredView(source, R.id.download_line, "field 'mDownloadLineView'");
        target.mSavePicPullView = Utils.findRequiredView(source, R.id.save_pic_pull_view, "field 'mSavePicPullView'");
        target.mSaveDataSizeView = Utils.findRequiredViewAsType(source, R.id.save_data_size, "field 'mSaveDataSizeView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.save_pic_layout, "field 'mSavePicLayout' and method 'onViewClicked'");
        target.mSavePicLayout = Utils.castView(view, R.id.save_pic_layout, "field 'mSavePicLayout'", FrameLayout.class);
        view7f090323 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSavePicLineView = Utils.findRequiredView(source, R.id.save_image_line, "field 'mSavePicLineView'");
        // These two are plain lookups with no listener and no entry among the kept click views.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
        target.mClearDoneView = Utils.findRequiredViewAsType(source, R.id.clear_done, "field 'mClearDoneView'", ImageView.class);
        // The back image, rubbish info, rubbish layout and moment layout are bound only for their
        // clicks. The activity gets no field for them, so this object holds the only stored
        // reference.
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        view7f090250 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Same pattern as the back image: the view is kept only so its listener can be removed on
        // unbind.
        view = Utils.findRequiredView(source, R.id.rubbish_info, "method 'onViewClicked'");
        view7f090315 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rubbish_layout, "method 'onViewClicked'");
        view7f090316 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Last of the four click-only views. After this, all eleven kept view fields have been
        // set.
        view = Utils.findRequiredView(source, R.id.moment_layout, "method 'onViewClicked'");
        view7f09026d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the field into a local first, so the rest of the method can keep using it after
        // the field is cleared.
        WeChatClearMainActivity target = this.target;
        // A second call finds the field already null and throws here, before touching any view.
        // Calling unbind twice is therefore an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the views are released, so a call that throws partway through still
        // counts as unbound.
        this.target = null;

        // Nulls every field this binding assigned, which lets the activity drop its references to
        // the layout even while the activity object itself lives on.
        target.mAnimView = null;
        target.mClearSizeView = null;
        target.mClearStatusView = null;
        target.mClearCompleteLayout = null;
        target.mSelectRubbishSizeView = null;
        target.mTotalRubbishSizeView = null;
        target.mRubbishSizeView = null;
        target.mCheckImg1 = null;
        target.mMomentSizeView = null;
        target.mCheckImg2 = null;
        // The clear button and the six row layouts hold both a field and a kept view. Only the
        // field is cleared here; their listeners are removed further down.
        target.mStartClearView = null;
        target.mPicPullView = null;
        target.mPicDataSizeView = null;
        target.mPicLayout = null;
        target.mPicLineView = null;
        target.mVideoPullView = null;
        target.mVideoDataSizeView = null;
        target.mVideoLayout = null;
        target.mVideoLineView = null;
        target.mVoicePullView = null;
        target.mVoiceDataSizeView = null;
        target.mVoiceLayout = null;
        target.mVoiceLineView = null;
        target.mGifPullView = null;
        target.mGifDataSizeView = null;
        target.mGifLayout = null;
        target.mGifLineView = null;
        target.mDownloadPullView = null;
        target.mDownloadDataSizeView = null;
        target.mDownloadLayout = null;
        target.mDownloadLineView = null;
        target.mSavePicPullView = null;
        target.mSaveDataSizeView = null;
        target.mSavePicLayout = null;
        target.mSavePicLineView = null;
        target.mainLayout = null;
        target.mClearDoneView = null;

        // Removing each listener drops the view's reference to the anonymous listener, and with it
        // the captured activity. This relies on every kept field still being set, which holds only
        // once the constructor has run to its end.
        view7f090293.setOnClickListener(null);
        view7f090293 = null;
        view7f090345.setOnClickListener(null);
        view7f090345 = null;
        view7f0902bf.setOnClickListener(null);
        view7f0902bf = null;
        view7f0902ee.setOnClickListener(null);
        view7f0902ee = null;
        view7f090285.setOnClickListener(null);
        view7f090285 = null;
        view7f090165.setOnClickListener(null);
        view7f090165 = null;
        view7f090323.setOnClickListener(null);
        view7f090323 = null;
        // The four click-only views come last, in the order their listeners were attached.
        view7f090250.setOnClickListener(null);
        view7f090250 = null;
        view7f090315.setOnClickListener(null);
        view7f090315 = null;
        view7f090316.setOnClickListener(null);
        view7f090316 = null;
        // After this the binding holds no references to views or to the activity.
        view7f09026d.setOnClickListener(null);
        view7f09026d = null;
    }
}
