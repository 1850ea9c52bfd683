/*
 * Wraps a plain Dialog, not a subclass, that shows a loading indicator and an optional message.
 * The whole view is inflated and configured eagerly in the constructor, so show, dismiss and
 * cancel just switch its visibility.
 */
package com.miledex.vhelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.utils.ScreenUtils;
import com.miledex.vhelper.view.AVLoadingIndicatorView;

public class LoadingDialog {
    private Context mContext;
    private Dialog mDialog;
    private AVLoadingIndicatorView mLoadingImage;
    private String msg;

    public LoadingDialog(Context context) {
        mContext = context;
        initView();
    }

    public LoadingDialog(Context context, String msg) {
        mContext = context;
        this.msg = msg;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading_layout, null);
        mDialog = new Dialog(mContext, R.style.Dialog);
        mDialog.setContentView(view);
        // Touching outside does not close it, but the back key can still cancel it, because
        // cancelable is left at its default.
        mDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8); //设置宽度
        dialogWindow.setAttributes(lp);
        mLoadingImage = view.findViewById(R.id.avi);
        mLoadingImage.show();
        TextView loadingMsg = view.findViewById(R.id.loading_msg);
        // A null or empty message shows as empty text.
        loadingMsg.setText(!TextUtils.isEmpty(msg) ? msg : "");
    }

    public void show() {
        // mContext must be an Activity, or the cast throws. Showing is skipped when the activity
        // is destroyed or finishing, since its window can no longer host the dialog.
        if (mContext == null || ((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing()) {
            return;
        }
        mLoadingImage.show();
        mDialog.show();
    }

    public void dismiss() {
        mLoadingImage.hide();
        mDialog.dismiss();
    }

    /**
     * Unlike dismiss, this does not call hide on the indicator.
     */
    public void cancel() {
        mDialog.cancel();
    }
}
