/*
 * Bottom sheet dialog offering two ways to add a QR code, a delete option that can be hidden, and
 * a cancel button. The two add buttons and delete only report to OnGenQrcodeTypeListener and leave
 * the dialog open, so the listener decides when to dismiss; only cancel closes it here. show
 * checks the owning Activity's state before displaying.
 */
package com.miledex.vhelper.poster.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miledex.vhelper.R;

public class SelectQrcodeAddTypeDialog {

    private Context mContext;
    private Dialog mDialog;
    private boolean hideDelete;
    private OnGenQrcodeTypeListener onGenQrcodeTypeListener;

    public SelectQrcodeAddTypeDialog(Context context) {
        this.mContext = context;
        // This constructor keeps the delete option visible.
        this.hideDelete = false;
        initView();
    }

    public SelectQrcodeAddTypeDialog(Context context, boolean hideDelete) {
        this.mContext = context;
        this.hideDelete = hideDelete;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_qrcode_add_type_layout, null);
        mDialog = new Dialog(mContext, R.style.Dialog);
        mDialog.setContentView(contentView);
        // Outside touches do not close the dialog; the width matches the parent, and gravity pins
        // the window to the bottom.
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams a = window.getAttributes();
        a.width = WindowManager.LayoutParams.MATCH_PARENT;
        a.gravity = Gravity.BOTTOM;
        window.setAttributes(a);

        contentView.findViewById(R.id.select_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGenQrcodeTypeListener != null) {
                    // Type 0 comes from select_qrcode and type 1 from select_address; with no
                    // listener set, the clicks do nothing.
                    onGenQrcodeTypeListener.onSelectType(0);
                }
            }
        });

        contentView.findViewById(R.id.select_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGenQrcodeTypeListener != null) {
                    onGenQrcodeTypeListener.onSelectType(1);
                }
            }
        });

        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        TextView deleteLayout = contentView.findViewById(R.id.delete);

        // Visibility is fixed here at construction: hideDelete is only read in initView, so
        // changing it later has no effect.
        if (hideDelete) {
            deleteLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
        }

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGenQrcodeTypeListener != null) {
                    onGenQrcodeTypeListener.onDelete();
                }
            }
        });

    }

    public void show() {
        // mContext is cast to Activity, so the dialog must be built with an Activity context or
        // this throws ClassCastException. Showing is skipped while the Activity is finishing or
        // destroyed, which avoids attaching a window to a dead Activity.
        if (mContext != null && !((Activity) mContext).isDestroyed() && !((Activity) mContext).isFinishing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void cancel() {
        mDialog.cancel();
    }


    public void setOnGenQrcodeTypeListener(OnGenQrcodeTypeListener onGenQrcodeTypeListener) {
        this.onGenQrcodeTypeListener = onGenQrcodeTypeListener;
    }

    public interface OnGenQrcodeTypeListener {
        void onSelectType(int type);

        void onDelete();
    }
}
