/*
 * Shows a non-cancelable confirmation dialog, 85% of screen width, with a message and one or two
 * buttons whose labels come from the constructor. The right button is always visible and reports
 * onDelete. The left button reports onCancel and is hidden when isSingleBnt is true. Clicks only
 * forward to the listener set by setOnSelectListener; the dialog never dismisses itself, so the
 * listener must do it, and with no listener the user cannot close it.
 */
package com.miledex.vhelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.utils.ScreenUtils;

public class TipsDialog extends Dialog {

    private Context mContext;
    private String tips;
    private String bntLeftTitle;
    private String bntRightTitle;
    private boolean isSingleBnt;
    private DeleteDialog.OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onDelete();

        void onCancel();
    }

    /**
     * Defaults the labels to 取消 (cancel) on the left and 删除 (delete) on the right.
     */
    public TipsDialog(Context context, String tips, boolean isSingleBnt) {
        super(context);
        mContext = context;
        this.tips = tips;
        this.bntLeftTitle = "取消";
        this.bntRightTitle = "删除";
        this.isSingleBnt = isSingleBnt;
    }

    /**
     * Single-button form: the left label stays null, which has no effect because the left button
     * is hidden.
     */
    public TipsDialog(Context context, String tips, String bntRightTitle) {
        super(context);
        this.mContext = context;
        this.tips = tips;
        this.bntRightTitle = bntRightTitle;
        this.isSingleBnt = true;
    }

    public TipsDialog(Context context, String tips, String bntLeftTitle, String bntRightTitle, boolean isSingleBnt) {
        super(context);
        mContext = context;
        this.tips = tips;
        this.bntLeftTitle = bntLeftTitle;
        this.bntRightTitle = bntRightTitle;
        this.isSingleBnt = isSingleBnt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside taps are both disabled.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_tips_layout);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 0.85f of a 1080 px screen gives 918 px after truncation.
        lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85f); //设置宽度
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        TextView tvTips = findViewById(R.id.tip);
        tvTips.setText(tips);
        TextView tvCancel = findViewById(R.id.cancel);
        tvCancel.setText(bntLeftTitle);
        TextView tvDelete = findViewById(R.id.agree);
        tvDelete.setText(bntRightTitle);
        // Both branches set visibility explicitly rather than relying on the layout's default.
        if (isSingleBnt) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
        }
        tvDelete.setVisibility(View.VISIBLE);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSelectListener != null) {
                    onSelectListener.onCancel();
                }
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSelectListener != null) {
                    onSelectListener.onDelete();
                }
            }
        });
    }

    /**
     * Can be set before or after show, since the click handlers read the field at click time.
     */
    public void setOnSelectListener(DeleteDialog.OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
