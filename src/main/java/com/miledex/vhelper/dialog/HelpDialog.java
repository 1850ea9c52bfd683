/*
 * Shows a dialog at 80% of screen width with a single text taken from the constructor and a close
 * icon that dismisses it. onCreate sets the layout and size, then initView binds the views and
 * calls setTipContent. That method replaces the text only when the string is non-empty, so null or
 * "" keeps the layout's own text.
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

public class HelpDialog extends Dialog {

    private Context mContext;
    private TextView content;
    private ImageView closeView;
    private String contentStr;
    public OnPositionLisenter onPositionLisenter;

    public interface OnPositionLisenter {
        void onPositionLisenter();
    }


    /**
     * Applies the R.style.Dialog theme through the two-argument constructor. A dialog built with
     * that constructor directly has no text of its own, so the layout text is shown.
     */
    public HelpDialog(Context context, String contentStr) {
        this(context, R.style.Dialog);
        mContext = context;
        this.contentStr = contentStr;
    }

    public HelpDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_help_friends_layout);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8); //设置宽度
        dialogWindow.setAttributes(lp);
        // Overrides the false set above, so tapping outside dismisses the dialog.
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

    public void setTipContent() {
        // Falls back to a lookup when this is called before initView has bound the view.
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
