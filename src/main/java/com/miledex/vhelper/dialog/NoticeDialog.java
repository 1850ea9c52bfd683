/*
 * Shows a dialog, 80% of screen width, holding a text passed to the constructor and a close button
 * that is handled by the class's own onClick. Only the three-argument constructor sets the text.
 * The other constructors leave it as the empty string, so the view shows nothing.
 */
package com.miledex.vhelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.utils.ScreenUtils;

import io.virtualapp.bean.QuestionBean;

import java.util.List;

public class NoticeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView tvContent;
    private String content="";
    private List<QuestionBean> questionBeans;

    /**
     * Uses the platform default dialog theme, not R.style.Dialog.
     */
    public NoticeDialog(Context context) {
        super(context);
        mContext = context;
    }

    public NoticeDialog(Context context, int themeResId,String content) {
        super(context, themeResId);
        mContext = context;
        this.content=content;
        this.questionBeans= questionBeans;
    }

    protected NoticeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice_layout);
        // Tapping outside dismisses the dialog. The back key can too, because cancelable is left
        // at its default.
        setCanceledOnTouchOutside(true);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8); //设置宽度
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        findViewById(R.id.closed).setOnClickListener(this);
        tvContent=findViewById(R.id.content);
        tvContent.setText(content);
    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered with this listener, so the switch has a single case.
        switch (view.getId()) {
            case R.id.closed:
                dismiss();
                break;
        }
    }

}
