/*
 * Looks up every view of the QQ clear screen under one root view and writes each into the
 * activity's fields. It also sends the clicks of eleven views to the activity's
 * onViewClicked(View), which receives the tapped view. Each lookup is required, so the constructor
 * must run after the layout is inflated; a missing id or a view of another class throws and leaves
 * the fields set so far in place. The clickable views are also kept here so unbind can detach
 * their listeners after clearing the activity's fields, and the target field doubles as the record
 * that unbinding has happened.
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
 * Binds QQClearMainActivity's 37 view fields from activity_qq_clear_main_layout and wires its click
 * handling, as WeChatClearMainActivity_ViewBinding does for the WeChat screen. Fields with a
 * @BindView annotation use its id; the others use the id of the same field on the WeChat screen.
 * unbind() reverses both and may run only once.
 */
public class QQClearMainActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null here means the bindings are already
     * cleared.
     */
    private QQClearMainActivity target;

    /**
     * References to clickable views are kept only so unbind() can remove their listeners.
     */
    private View viewPicLayout;

    private View viewVideoLayout;

    private View viewVoiceLayout;

    private View viewGifLayout;

    private View viewDownloadLayout;

    private View viewSavePicLayout;

    /**
     * The clear, back, rubbish-info, rubbish-layout and moment-layout views have no activity
     * field, so these references are the only ones to them and their listeners.
     */
    private View viewClear;

    private View viewBackImg;

    private View viewRubbishInfo;

    private View viewRubbishLayout;

    private View viewMomentLayout;

    /**
     * The decor view is the search root, so the content layout must already be set.
     */
    public QQClearMainActivity_ViewBinding(QQClearMainActivity target) {
        // Searches from the window's decor view, so a match can come from anywhere in the window,
        // not just the content layout.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * This overload lets the binding search any root view, not only the activity's own window.
     */
    public QQClearMainActivity_ViewBinding(final QQClearMainActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it holds the raw lookup until castView checks its class,
        // and the reference is then saved for unbind.
        View view;
        // findRequiredViewAsType finds and casts in one step; the quoted text only names the field
        // in the exception message.
        target.mAnimView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'mAnimView'", AnimationView.class);
        // clear_size_view and clear_status_view are plain TextViews; the cast fails if the layout
        // gives either id to another class.
        target.mClearSizeView = Utils.findRequiredViewAsType(source, R.id.clear_size_view, "field 'mClearSizeView'", TextView.class);
        target.mClearStatusView = Utils.findRequiredViewAsType(source, R.id.clear_status_view, "field 'mClearStatusView'", TextView.class);
        // Typed as LinearLayout, so clear_complete_layout in the layout must be that class or a
        // subclass of it.
        target.mClearCompleteLayout = Utils.findRequiredViewAsType(source, R.id.clear_complete_layout, "field 'mClearCompleteLayout'", LinearLayout.class);
        target.mSelectRubbishSizeView = Utils.findRequiredViewAsType(source, R.id.select_rubbish_size_view, "field 'mSelectRubbishSizeView'", TextView.class);
        target.mTotalRubbishSizeView = Utils.findRequiredViewAsType(source, R.id.total_rubbish_size_view, "field 'mTotalRubbishSizeView'", TextView.class);
        target.mRubbishSizeView = Utils.findRequiredViewAsType(source, R.id.rubbish_size, "field 'mRubbishSizeView'", TextView.class);
        // check_img1 and check_img2 are bound as ImageView, which an ImageButton or any other
        // ImageView subclass also satisfies.
        target.mCheckImg1 = Utils.findRequiredViewAsType(source, R.id.check_img1, "field 'mCheckImg1'", ImageView.class);
        target.mMomentSizeView = Utils.findRequiredViewAsType(source, R.id.moment_size, "field 'mMomentSizeView'", TextView.class);
        target.mCheckImg2 = Utils.findRequiredViewAsType(source, R.id.check_img2, "field 'mCheckImg2'", ImageView.class);
        target.mStartClearView = Utils.findRequiredViewAsType(source, R.id.start_clear_view, "field 'mStartClearView'", TextView.class);
        // Pull and line views are bound as plain View, so any view class with the id is accepted.
        target.mPicPullView = Utils.findRequiredView(source, R.id.pic_pull_view, "field 'mPicPullView'");
        target.mPicDataSizeView = Utils.findRequiredViewAsType(source, R.id.pic_data_size, "field 'mPicDataSizeView'", TextView.class);
        // This description names both the field and the method, because one view serves as each.
        view = Utils.findRequiredView(source, R.id.pic_layout, "field 'mPicLayout' and method 'onViewClicked'");
        // Checks that the view found above is a FrameLayout, so a view of another class fails here
        // at bind time rather than later in the activity.
        target.mPicLayout = Utils.castView(view, R.id.pic_layout, "field 'mPicLayout'", FrameLayout.class);
        viewPicLayout = view;
        // DebouncingOnClickListener ignores further clicks on bound views until the main thread
        // has run the reset it posts after a click, so a quick double tap reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view calls the same method, and the view passed in is the only
                // thing that tells the rows apart.
                target.onViewClicked(p0);
            }
        });
        // Bound after the click listener; the order of lookups does not matter, since each one
        // searches the whole source.
        target.mPicLineView = Utils.findRequiredView(source, R.id.pic_line, "field 'mPicLineView'");
        // The video, voice, gif, download and saved-picture rows repeat the picture row's order:
        // pull view, size text, clickable FrameLayout, then line view.
        target.mVideoPullView = Utils.findRequiredView(source, R.id.video_pull_view, "field 'mVideoPullView'");
        target.mVideoDataSizeView = Utils.findRequiredViewAsType(source, R.id.video_data_size, "field 'mVideoDataSizeView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout' and method 'onViewClicked'");
        target.mVideoLayout = Utils.castView(view, R.id.video_layout, "field 'mVideoLayout'", FrameLayout.class);
        viewVideoLayout = view;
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
        viewVoiceLayout = view;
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
        viewGifLayout = view;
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
        viewDownloadLayout = view;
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
        viewSavePicLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSavePicLineView = Utils.findRequiredView(source, R.id.save_image_line, "field 'mSavePicLineView'");
        // These are the last two fields; from here on, ids bind clicks only.
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
        target.mClearDoneView = Utils.findRequiredViewAsType(source, R.id.clear_done_view, "field 'mClearDoneView'", ImageView.class);
        // Click only, with no activity field: "clear" is the button around mStartClearView.
        view = Utils.findRequiredView(source, R.id.clear, "method 'onViewClicked'");
        viewClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Back, rubbish info, rubbish layout and moment layout follow the clear button: each gets
        // only a listener, and the view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        viewBackImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rubbish_info and rubbish_layout are separate views with their own listeners, so a tap on
        // either reaches onViewClicked with that view.
        view = Utils.findRequiredView(source, R.id.rubbish_info, "method 'onViewClicked'");
        viewRubbishInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rubbish_layout, "method 'onViewClicked'");
        viewRubbishLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.moment_layout, "method 'onViewClicked'");
        viewMomentLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Copies target to a local and nulls the field before touching anything else, so a second call
     * throws at once.
     */
    @Override
    public void unbind() {
        QQClearMainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this every bound field in the activity reads null, so any later use of them there
        // gets null.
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

        // Each kept view is non-null here, since a constructor that returned set all eleven.
        // Removing the listeners stops late clicks from reaching the activity after its fields
        // were cleared.
        viewPicLayout.setOnClickListener(null);
        viewPicLayout = null;
        viewVideoLayout.setOnClickListener(null);
        viewVideoLayout = null;
        viewVoiceLayout.setOnClickListener(null);
        viewVoiceLayout = null;
        viewGifLayout.setOnClickListener(null);
        viewGifLayout = null;
        viewDownloadLayout.setOnClickListener(null);
        viewDownloadLayout = null;
        viewSavePicLayout.setOnClickListener(null);
        viewSavePicLayout = null;
        viewClear.setOnClickListener(null);
        viewClear = null;
        viewBackImg.setOnClickListener(null);
        viewBackImg = null;
        viewRubbishInfo.setOnClickListener(null);
        viewRubbishInfo = null;
        viewRubbishLayout.setOnClickListener(null);
        viewRubbishLayout = null;
        viewMomentLayout.setOnClickListener(null);
        viewMomentLayout = null;
    }
}
