/*
 * Shows a non-cancelable confirm box pinned to the bottom of the screen at 85% of its width, with
 * cancel and delete buttons. Each button only forwards the choice to the registered
 * OnSelectListener and never dismisses the dialog, so the listener must close it. The back key and
 * outside touches are both ignored.
 */
package com.miledex.vhelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.miledex.vhelper.R;
import com.miledex.vhelper.utils.ScreenUtils;

/**
 * 选择弹框
 *
 */
public class DeleteDialog extends Dialog {

    private Context mContext;
    private OnSelectListener onSelectListener;
    

    public DeleteDialog(Context context) {
        this(context, R.style.Dialog);
    }

    public DeleteDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_delete_layout);
        Window viewWindow = this.getWindow();
        WindowManager.LayoutParams params = viewWindow.getAttributes();
        // E.g. 1080 px gives 918 px; the float factor keeps the math in floating point before
        // truncation.
        params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f);
        // Pins the window to the bottom edge instead of the default center.
        params.gravity = Gravity.BOTTOM;
        viewWindow.setAttributes(params);
        initView();
    }

    private void initView() {
        this.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, both buttons do nothing and the dialog cannot be closed
                // by the user.
                if (onSelectListener != null) {
                    onSelectListener.onCancel();
                }
            }
        });

        // The button with id agree confirms deletion and maps to onDelete.
        this.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    onSelectListener.onDelete();
                }

            }
        });
    }


    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Receives exactly one callback per button press; neither callback is sent automatically when
     * the dialog closes.
     */
    public interface OnSelectListener {

        void onCancel();

        void onDelete();

    }


}
