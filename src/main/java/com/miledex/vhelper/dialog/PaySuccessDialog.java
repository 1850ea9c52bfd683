/*
 * Shows a dialog at 80% of screen width that displays one text given to the constructor and
 * dismisses when its close icon is tapped. onCreate sets the layout and width, then initView binds
 * the views and calls setTipContent. That method sets the text only when it is non-empty, so null
 * or "" leaves the layout's own text.
 */
package com.miledex.vhelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.utils.ScreenUtils;

public class PaySuccessDialog extends Dialog {

    private Context mContext;
    private TextView content;
    private ImageView closeView;
    private String contentStr;
    public OnPositionLisenter onPositionLisenter;

    public interface OnPositionLisenter {
        void onPositionLisenter();
    }


    /**
     * Uses the R.style.Dialog theme through the other constructor, then keeps the text for
     * setTipContent.
     */
    public PaySuccessDialog(Context context, String contentStr) {
        this(context, R.style.Dialog);
        mContext = context;
        this.contentStr = contentStr;
    }

    public PaySuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_pay_success_layout);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8); //设置宽度
        dialogWindow.setAttributes(lp);
        // This later call is the one that holds, so tapping outside dismisses the dialog.
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        content = findViewById(R.id.content);
        closeView = findViewById(R.id.closed);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setTipContent();
    }

    /**
     * setText replaces the text, so repeated calls leave a single copy.
     */
    public void setTipContent() {
        if (content == null) {
            content = (TextView) findViewById(R.id.content);
        }
        if (!TextUtils.isEmpty(contentStr)) {
            content.setText(contentStr);
        }
    }


    public void setOnPositionLisenter(OnPositionLisenter onPositionLisenter) {
        this.onPositionLisenter = onPositionLisenter;
    }
}
