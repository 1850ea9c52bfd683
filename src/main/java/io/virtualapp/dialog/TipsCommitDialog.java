/*
 * Holds a title, body text, confirm-button label and secondary text given at construction and
 * copies them into views. Each setter finds its view on first use and writes the stored string.
 * initView wires the close icon to dismiss and the confirm button to the registered listener, and
 * then calls all four setters.
 */
package io.virtualapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledex.vhelper.R;

public class TipsCommitDialog extends Dialog {

    private TextView title;
    private TextView smallContent;
    private TextView content;
    private ImageView closeView;
    private TextView confirm;
    public OnPositionLisenter onPositionLisenter;

    private Context mContext;
    private String titleStr;
    private String contentStr;
    private String confirmStr;
    private String smallContentStr;

    /**
     * Each text constructor chains to the themed constructor with R.style.Dialog and then stores
     * its strings; any string not passed stays null.
     */
    public TipsCommitDialog(Context context,String titleStr,String contentStr) {
        this(context, R.style.Dialog);
        mContext = context;
        this.titleStr = titleStr;
        this.contentStr = contentStr;
    }

    public TipsCommitDialog(Context context, String titleStr, String contentStr,String confirmStr) {
        this(context, R.style.Dialog);
        mContext = context;
        this.titleStr = titleStr;
        this.contentStr = contentStr;
        this.confirmStr = confirmStr;
    }

    public TipsCommitDialog(Context context, String titleStr, String contentStr,String confirmStr,String smallContentStr) {
        this(context, R.style.Dialog);
        mContext = context;
        this.titleStr = titleStr;
        this.contentStr = contentStr;
        this.confirmStr = confirmStr;
        this.smallContentStr = smallContentStr;
    }

    public TipsCommitDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }

    private void initView() {
        // The title and body ids come from com.mobile.auth.R, while the other views use the app's
        // own R.
        title = findViewById(com.mobile.auth.R.id.title);
        content = findViewById(com.mobile.auth.R.id.content);
        confirm = findViewById(R.id.confirm);
        closeView = findViewById(R.id.closed);
        smallContent = findViewById(R.id.smallContent);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnPositionLisenter must run
                // before the button can be tapped. The dialog does not dismiss itself here.
                onPositionLisenter.onPositionLisenter();
            }
        });
        setTipTitle();
        setTipContent();
        setConfirmContent();
        setSmallContent();
    }

    /**
     * The title and body are always overwritten, and a null string shows as empty. The confirm
     * label and the small text keep their layout text when their string is null or empty.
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

    /**
     * A single callback for a tap on the confirm button; closing the dialog is left to the
     * implementer.
     */
    public interface OnPositionLisenter{
        void onPositionLisenter();
    }

}
