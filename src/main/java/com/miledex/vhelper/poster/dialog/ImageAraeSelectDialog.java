/*
 * Full-screen dialog that wraps an ImageAreaSelectView so the user can adjust which part of a
 * bitmap is kept. showDialog loads the bitmap, crop rectangle, previous scale and offsets into the
 * view and shows it. The confirm button reports the cropped bitmap, current scale and offsets
 * through the listener and then closes. Every dismissal records a preference flag.
 */
package com.miledex.vhelper.poster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.miledex.vhelper.R;
import com.miledex.vhelper.poster.view.ImageAreaSelectView;
import com.miledex.vhelper.utils.SPUtils;

public class ImageAraeSelectDialog {
    private Dialog mDialog;
    private ImageAreaSelectView mSelectView;

    private OnImageAraeSelectLisenter onImageAraeSelectLisenter;

    public ImageAraeSelectDialog(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        // The window is made an application panel, full screen and match parent in both
        // directions, so the selection view fills the display.
        mDialog = new Dialog(context, R.style.Dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_image_area_select_layout);
        Window window = mDialog.getWindow();
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mSelectView = mDialog.findViewById(R.id.select_view);

        mDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.findViewById(R.id.comfig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageAraeSelectLisenter != null) {
                    // All four values are read from the view at click time, before dismissing, so
                    // they reflect the user's last adjustment.
                    onImageAraeSelectLisenter.onClick(mSelectView.getCroppedBitmap(), mSelectView.getScale(), mSelectView.getDiffX(), mSelectView.getDiffY());
                }
                mDialog.dismiss();
            }
        });

        // This runs on every dismissal, whether by the close button, the confirm button or any
        // other route, and stores true under show_guide_for_cut.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SPUtils.put(context, "show_guide_for_cut", true);
            }
        });
    }

    public void showDialog(Bitmap bitmap, RectF rectF, float scale, float diffX, float diffY) {
        // The bitmap and rectangle are set before the scale and offsets are applied; the view is
        // then redrawn before the dialog appears.
        mSelectView.setImageBitmap(bitmap, rectF);
        mSelectView.setMoveAndScale(scale, diffX, diffY);
        mSelectView.invalidate();
        mDialog.show();
    }

    public void setOnImageAraeSelectLisenter(OnImageAraeSelectLisenter onImageAraeSelectLisenter) {
        this.onImageAraeSelectLisenter = onImageAraeSelectLisenter;
    }

    public interface OnImageAraeSelectLisenter {
        void onClick(Bitmap bitmap, float scale, float diffX, float diffY);
    }
}
