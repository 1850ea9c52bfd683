/*
 * Bottom-anchored share dialog that shows a thumbnail and text content and offers share buttons.
 * Building it loads a resized thumbnail into the image view and copies the content to the
 * clipboard straight away. Pressing a share button shows a loading dialog and loads the image at
 * mThumbPath as a bitmap. It then wraps the bitmap in a WeChat SDK image message and sends it
 * through ShareUtil, either to moments or to a chat.
 */
package com.miledex.vhelper.poster.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.miledex.vhelper.R;
import com.miledex.vhelper.dialog.LoadingDialog;
import com.miledex.vhelper.utils.ScreenUtils;
import com.miledex.vhelper.utils.ShareUtil;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class MomentShareSelectDialog implements View.OnClickListener {
    private Dialog mDialog;
    private Context mContext;
    private String mThumbPath;
    private String mContent;
    private TextView mContentView;
    private ImageView mThumbImageView;

    private OnMomentEventListener onMomentEventListener;

    /**
     * With this constructor mContent and mThumbPath stay null, so the thumbnail URL and the copied
     * text are both null.
     */
    public MomentShareSelectDialog(Context context) {
        this.mContext = context;
        initView();
    }

    public MomentShareSelectDialog(Context context, String content, String thumbPath) {

        this.mContext = context;
        this.mContent = content;
        this.mThumbPath = thumbPath;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_moment_share_select_layout, null);
        mDialog = new Dialog(mContext, R.style.Dialog);
        mDialog.setContentView(contentView);
        // Touches outside the dialog do not close it; the back key and the close button still can.
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams a = window.getAttributes();
        // The width is set to the full screen width in pixels, and the window is pinned to the
        // bottom.
        a.width = ScreenUtils.getScreenWidth(mContext);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(a);

        contentView.findViewById(R.id.close).setOnClickListener(this);
        contentView.findViewById(R.id.share_moment).setOnClickListener(this);
        contentView.findViewById(R.id.share_wechat).setOnClickListener(this);
        contentView.findViewById(R.id.share_sina).setOnClickListener(this);

        mThumbImageView = contentView.findViewById(R.id.thumb);
        mContentView = contentView.findViewById(R.id.content);

        // The requested thumbnail width is one third of the screen width minus 52dp. For example,
        // a 1080px screen at density 3 gives 1080 - 156 = 924, and 924 / 3 = 308px.
        int containerWidth = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2px(mContext, 52);
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.normal_poster_loading);
        Glide.with(mContext).asBitmap().apply(requestOptions).load(getThumbUrl(mThumbPath, containerWidth / 3)).into(mThumbImageView);
        mContentView.setText(mContent);


        // The content is copied to the system clipboard as soon as the dialog is built, whether or
        // not it is ever shown or shared.
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", mContent);
        cm.setPrimaryClip(mClipData);
    }


    @Override
    public void onClick(View v) {
        // Button ids map to share types: 1 for share_moment, 2 for share_wechat and 3 for
        // share_sina. Any other id is ignored.
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.share_moment:
                shareInfo(1);
                break;
            case R.id.share_wechat:
                shareInfo(2);
                break;
            case R.id.share_sina:
                shareInfo(3);
                break;
        }
    }

    private void shareInfo(final int shareType) {
        final LoadingDialog loadingDialog = new LoadingDialog(mContext);
        loadingDialog.show();

        // This loads mThumbPath as given, without the resize parameter added for the thumbnail.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap().load(mThumbPath);
        requestBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                if (resource != null) {
                    WXImageObject wxImageObject = new WXImageObject(resource);

                    WXMediaMessage wxMediaMessage = new WXMediaMessage(wxImageObject);
                    wxMediaMessage.mediaObject = wxImageObject;
                    // Only types 1 and 2 send anything; for type 3 the loading dialog is just
                    // dismissed.
                    if (shareType == 1) {
                        ShareUtil shareUtil = new ShareUtil(mContext);
                        shareUtil.shareMomentByImg(wxMediaMessage);
                    } else if (shareType == 2) {
                        ShareUtil shareUtil = new ShareUtil(mContext);
                        shareUtil.shareWechatByImg(wxMediaMessage);
                    }

                    loadingDialog.dismiss();
                }

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                loadingDialog.dismiss();
            }
        });
    }

    public void setOnMomentEventListener(OnMomentEventListener onMomentEventListener) {
        this.onMomentEventListener = onMomentEventListener;
    }

    public interface OnMomentEventListener {
        void onClick();
    }

    /**
     * Appends an image-resize parameter for the given width. For example, "a.jpg" with 308 becomes
     * "a.jpg?x-oss-process=image/resize,m_lfit,w_308", and a URL that already contains "?" gets
     * "&" instead. Null or empty input is returned unchanged.
     */
    private String getThumbUrl(String thumb, int width) {
        if (TextUtils.isEmpty(thumb)) return thumb;
        if (thumb.lastIndexOf("?") != -1) {
            return thumb + "&x-oss-process=image/resize,m_lfit,w_" + width;
        }
        return thumb + "?x-oss-process=image/resize,m_lfit,w_" + width;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void cancel() {
        mDialog.cancel();
    }


}
