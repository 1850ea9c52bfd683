/*
 * Shows a prompt with a comment button and a close icon, at 80% of the screen width; a touch
 * outside does not close it. The close icon dismisses the dialog itself, while the comment button
 * only notifies the registered OnPositionLisenter and leaves the dialog open.
 */
package com.miledex.vhelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.utils.ScreenUtils;

public class CommentDialog extends Dialog {

    private TextView haopingLayout;
    private ImageView closeView;
    private Context mContext;
    public OnPositionLisenter onPositionLisenter;


    /**
     * Uses the shared R.style.Dialog theme.
     */
    public CommentDialog(Context context) {

        this(context, R.style.Dialog);
        mContext = context;
    }

    public CommentDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only outside touches are blocked; the back key can still cancel this dialog because
        // setCancelable is never set to false.
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_comment_layout);
        Window viewWindow = this.getWindow();
        WindowManager.LayoutParams params = viewWindow.getAttributes();
        // E.g. a 1080 px wide screen gives an 864 px window.
        params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8);
        viewWindow.setAttributes(params);
        initView();
    }

    private void initView() {
        haopingLayout = findViewById(R.id.go_comment);
        closeView = findViewById(R.id.closed);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        haopingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the comment button does nothing; the dialog is not dismissed
                // here in either case.
                if (onPositionLisenter != null) {
                    onPositionLisenter.onCommemtCilick();
                }

            }
        });
    }

    public void setOnPositionLisenter(OnPositionLisenter onPositionLisenter) {
        this.onPositionLisenter = onPositionLisenter;
    }

    public interface OnPositionLisenter {

        void onCommemtCilick();


    }
}
