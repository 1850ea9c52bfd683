/*
 * Shows a cancelable loading message with an optional automatic close. onCreate inflates the
 * layout and binds the message view, and the show overloads open the dialog and then set the
 * message. When the dialog is registered as its own show and dismiss listener, onShow starts a
 * countdown timer and onDismiss cancels it.
 */
package io.virtualapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.widget.TextView;

import com.miledex.vhelper.R;

public class LoadingDialog extends Dialog implements DialogInterface.OnKeyListener,
        DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener{
    private TextView mTextView;
    public Context context;
    /**
     * Runs for 11000 ms with a 1000 ms interval; both callbacks call dismiss, so whichever fires
     * first closes the dialog.
     */
    CountDownTimer timer = new CountDownTimer(11000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            dismiss();
        }
        @Override
        public void onFinish() {
            dismiss();
        }
    };
    public LoadingDialog(Context context){
        super(context, R.style.Dialog);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_layout);
        mTextView = findViewById(R.id.loading_msg);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
    /**
     * mTextView is assigned only in onCreate, so call the setText overloads only after the dialog
     * has been shown once.
     */
    public void setText(int textId){
        mTextView.setText(context.getResources().getString(textId));
    }
    public void setText(String text){
        mTextView.setText(text);
    }
    public void show(int textId){
        // Calling show first runs onCreate on the first showing, which binds mTextView before the
        // message is written to it.
        super.show();
        mTextView.setText(textId);
    }
    public void show(String str){
        super.show();
        mTextView.setText(str);
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        timer.cancel();
    }
    @Override
    public void onShow(DialogInterface dialog) {
        timer.start();
    }
}
