/*
 * Dialog with a title, one text field and two buttons, 80% of the screen wide. The title and hint
 * set through the setters are copied into the views in onCreate. Confirm trims the input, shows a
 * toast and stays open when nothing is left, and otherwise passes the text to the listener and
 * closes.
 */
package com.miledex.vhelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.utils.ScreenUtils;
import com.miledex.vhelper.utils.ToastUtil;

/**
 * 输入一行文字（如文件夹名称），确定后交给监听者
 */
public class SingleEditTextDialog extends Dialog {

    private Context mContext;
    /**
     * Used twice: as the header text and after "请输入" in the toast shown when the input is empty.
     */
    private String title;
    private String hint;
    private OnGetTextLisenter onGetTextLisenter;

    public SingleEditTextDialog(Context context) {
        super(context, R.style.Dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_edit_text_layout);
        Window viewWindow = this.getWindow();
        WindowManager.LayoutParams params = viewWindow.getAttributes();
        // For example, a 720-pixel-wide screen gives a 576-pixel-wide dialog.
        params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8);
        viewWindow.setAttributes(params);
        ((TextView) findViewById(R.id.title)).setText(title);
        final EditText editText = findViewById(R.id.content);
        editText.setHint(hint);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty and is rejected.
                String value = editText.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    // The early return keeps the dialog open so the user can type again.
                    ToastUtil.showToast("请输入" + title);
                    return;
                }
                // With no listener the text is dropped, but the dialog still closes.
                if (onGetTextLisenter != null) {
                    onGetTextLisenter.setValue(value);
                }
                dismiss();
            }
        });
    }

    /**
     * onCreate reads this only once, when the dialog is first shown, so it has to be called before
     * show(). Later calls change only the empty-input toast text, not the header.
     */
    public void setDialogTitle(String title) {
        this.title = title;
    }

    /**
     * Also read only in the first onCreate, so it must be set before show().
     */
    public void setEdHint(String hint) {
        this.hint = hint;
    }

    public void setPositionLisenter(OnGetTextLisenter onGetTextLisenter) {
        this.onGetTextLisenter = onGetTextLisenter;
    }

    public interface OnGetTextLisenter {
        void setValue(String value);
    }
}
