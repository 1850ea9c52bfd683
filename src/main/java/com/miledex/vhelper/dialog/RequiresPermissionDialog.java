/*
 * Modal prompt sized to 80% of the screen width with two buttons. Cancel closes it. The confirm
 * button only calls the listener registered through setOnOpenPermissionListener and leaves the
 * dialog open, so the listener decides whether to dismiss.
 */
package com.miledex.vhelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.miledex.vhelper.R;
import com.miledex.vhelper.utils.ScreenUtils;

/**
 * 缺少权限时的提示：“去开启”交给监听者申请权限，“取消”关闭
 */
public class RequiresPermissionDialog extends Dialog {

    /**
     * Kept only so onCreate can read the screen width to size the window.
     */
    private Context mContext;
    private OnOpenPermissionListener onOpenPermissionListener;

    public RequiresPermissionDialog(Context context) {
        super(context, R.style.Dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tap outside no longer closes the prompt; the back key still cancels it, because
        // setCancelable is not changed.
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_requires_permission_layout);
        Window viewWindow = this.getWindow();
        WindowManager.LayoutParams params = viewWindow.getAttributes();
        // Width is 80% of the screen width, truncated to an int. For example, a 1080-pixel-wide
        // screen gives 864 pixels; the height stays as the layout sets it.
        params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8);
        viewWindow.setAttributes(params);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing at all, and the dialog does not dismiss
                // itself here.
                if (onOpenPermissionListener != null) {
                    onOpenPermissionListener.open();
                }
            }
        });
    }

    /**
     * Read when the button is tapped rather than in onCreate, so it can be set before or after
     * show().
     */
    public void setOnOpenPermissionListener(OnOpenPermissionListener onOpenPermissionListener) {
        this.onOpenPermissionListener = onOpenPermissionListener;
    }

    public interface OnOpenPermissionListener {
        void open();
    }
}
