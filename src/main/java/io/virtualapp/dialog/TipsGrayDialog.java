/*
 * Shows a tip dialog at 80 percent of the screen width that does not close on an outside touch. It
 * has a title, body text, confirm label and optional small text, all supplied at construction.
 * onCreate inflates the gray tips layout, sizes the window and calls initView. initView binds the
 * views, wires the confirm button to the registered listener and applies the four texts through
 * the same public setters that callers can use later.
 */
package io.virtualapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.utils.ScreenUtils;

public class TipsGrayDialog extends Dialog {

    private TextView title;
    private TextView smallContent;
    private TextView content;
    private TextView confirm;
    public OnPositionLisenter onPositionLisenter;
    private Context mContext;
    private String titleStr;
    private String contentStr;
    private String confirmStr;
    private String smallContentStr;

    /**
     * Each text constructor chains to the themed constructor with R.style.Dialog; any string not
     * passed stays null.
     */
    public TipsGrayDialog(Context context,String titleStr,String contentStr) {
        this(context, R.style.Dialog);
        mContext = context;
        this.titleStr = titleStr;
        this.contentStr = contentStr;
    }

    public TipsGrayDialog(Context context, String titleStr, String contentStr,String confirmStr) {
        this(context, R.style.Dialog);
        mContext = context;
        this.titleStr = titleStr;
        this.contentStr = contentStr;
        this.confirmStr = confirmStr;
    }

    public TipsGrayDialog(Context context, String titleStr, String contentStr,String confirmStr,String smallContentStr) {
        this(context, R.style.Dialog);
        mContext = context;
        this.titleStr = titleStr;
        this.contentStr = contentStr;
        this.confirmStr = confirmStr;
        this.smallContentStr = smallContentStr;
    }

    public TipsGrayDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_gray_tips_layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets the width to 80 percent of the screen, truncated to an int: a 1080-pixel-wide
        // screen gives 864.
        params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8);
        window.setAttributes(params);
        // Runs after setContentView so that the lookups find the views in this layout.
        initView();
    }

    private void initView() {
        // The title id comes from com.mobile.auth.R; the body and button use the tip and agree ids
        // of the app layout.
        title = findViewById(com.mobile.auth.R.id.title);
        content = findViewById(R.id.tip);
        confirm = findViewById(R.id.agree);
        smallContent = findViewById(R.id.smallContent);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so register one before the dialog
                // is shown or a tap will throw. There is no close icon, but the back key can still
                // cancel because setCancelable is left at its default.
                onPositionLisenter.onPositionLisenter();
            }
        });
        setTipTitle();
        setTipContent();
        setConfirmContent();
        setSmallContent();
    }

    /**
     * Each setter looks up its view only if initView has not already bound it. The title and body
     * are always overwritten, and a null string shows as empty. The confirm label and small text
     * keep their layout text when their string is null or empty.
     */
    public void setTipTitle(){
        if (title == null){
            title = findViewById(com.mobile.auth.R.id.title);
        }
        title.setText(titleStr);
    }

    public void setTipContent(){
        if (content == null){
            content = findViewById(com.mobile.auth.R.id.content);
        }
        content.setText(contentStr);
    }

    public void setConfirmContent(){
        if (confirm == null){
            confirm = findViewById(R.id.confirm);
        }
        if (!TextUtils.isEmpty(confirmStr)){
            confirm.setText(confirmStr);
        }

    }


    public void setSmallContent(){
        if (smallContent == null){
            smallContent = findViewById(R.id.smallContent);
        }
        if (!TextUtils.isEmpty(smallContentStr)){
            smallContent.setText(smallContentStr);
        }
    }


    public void setOnPositionLisenter(OnPositionLisenter onPositionLisenter) {
        this.onPositionLisenter = onPositionLisenter;
    }

    public interface OnPositionLisenter{
        void onPositionLisenter();
    }

}
