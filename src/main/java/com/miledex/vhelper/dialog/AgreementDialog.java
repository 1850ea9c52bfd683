/*
 * Shows a non-cancelable agreement prompt whose two tip texts have each 《…》 section turned into a
 * tappable link, and reports the agree or disagree choice to a listener. onCreate sizes the window
 * and resets the link counter, then initView styles both tips and wires the buttons. Each link
 * gets the next number from the shared mIndex counter, so links in the first tip come before those
 * in the second. A tap on a link opens a page in WebViewActivity, chosen by that number.
 */
package com.miledex.vhelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.WebViewActivity;
import com.miledex.vhelper.utils.AppUtils;
import com.miledex.vhelper.utils.ScreenUtils;

/**
 * 选择弹框
 *
 */
public class AgreementDialog extends Dialog {

    /**
     * Must be an Activity, because a link tap casts it to Activity to start WebViewActivity.
     */
    private Context mContext;
    private OnSelectListener onSelectListener;
    /**
     * Running link number shared across both tips; MyClickableSpan maps 0 to the user agreement
     * and 1 and 2 to the privacy policy.
     */
    private int mIndex;


    public AgreementDialog(Context context) {

        this(context, R.style.Dialog);

    }

    public AgreementDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither the back key nor an outside touch closes the dialog, so the user must press
        // agree or disagree.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_agreement_layout);
        Window viewWindow = this.getWindow();
        WindowManager.LayoutParams params = viewWindow.getAttributes();
        // Width is 70% of the screen width, e.g. 1080 px gives 756 px.
        params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.7f);
        viewWindow.setAttributes(params);
        // Restart numbering here so the first 《 in the first tip always gets id 0.
        mIndex = 0;
        initView();
    }

    private void initView() {

        TextView tip1 = findViewById(R.id.tip1);
        TextView tip2 = findViewById(R.id.tip2);
        String tipStr1 = mContext.getResources().getString(R.string.tips_agreement1);
        String tipStr2 = mContext.getResources().getString(R.string.tips_agreement2);
        // The order matters: tip1 is styled first, so its links take the lower numbers.
        setSpcailStr(tip1, tipStr1);
        setSpcailStr(tip2, tipStr2);
        this.findViewById(R.id.disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself on either button; the listener decides what
                // happens next.
                if (onSelectListener != null) {
                    onSelectListener.isAgree(false);
                }

            }
        });

        this.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    onSelectListener.isAgree(true);
                }

            }
        });
    }

    /**
     * Counts links by splitting on 《: for "read 《A》 and 《B》" the split gives three parts, so the
     * loop runs twice. The first pass finds 《 at 5 and 》 at 7 and spans 5 to 8, because the end is
     * exclusive, so 》 is included. Then start moves to 7, so the next search finds the second 《.
     */
    private void setSpcailStr(TextView textView, String str) {
        int start = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int begin = str.indexOf("《");
        String[] array = str.split("《");
        builder.append(str);
        if (begin != -1 && array.length > 1) {

            for (int i = 0; i < array.length - 1; i++) {
                int splanStart = str.indexOf("《", start);
                int splanEnd = str.indexOf("》", splanStart);
                // Searching on from the previous closing mark keeps the same 《 from being matched
                // twice.
                start = splanEnd;
                builder.setSpan(new MyClickableSpan(mIndex, mContext), splanStart, splanEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Advances the shared counter so the next link, even in the other tip, gets a new
                // id.
                mIndex++;
            }

        }
        // Without LinkMovementMethod the TextView would draw the spans but ignore taps on them.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);

    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {

        void isAgree(boolean isAgree);
    }


    private class MyClickableSpan extends ClickableSpan {

        private Context context;
        private int id;

        public MyClickableSpan(int id, Context context) {
            this.id = id;
            this.context = context;
        }

        @Override
        public void onClick(View arg0) {
            String url = "http://pages.example:81/page/tools/fee_disclaimer.html";
            // These defaults are used for any id other than 0, 1 or 2, e.g. a fourth link.
            String title = mContext.getString(R.string.user_deal);
            switch (id) {
                case 0:
                    // The app's version code is appended directly after "t=1" in the query string.
                    url = "http://pages.example:81/page/tools/fee_disclaimer.html?t=1" + AppUtils.getVersionCode(mContext) + "";
                    title = mContext.getString(R.string.user_deal);
                    break;
                case 1:
                    url = "http://pages.example:81/page/tools/privacy.html?t=1" + AppUtils.getVersionCode(mContext) + "";
                    title = mContext.getString(R.string.privacy_policy);
                    break;
                case 2:
                    url = "http://pages.example:81/page/tools/privacy.html?t=1" + AppUtils.getVersionCode(mContext) + "";
                    title = mContext.getString(R.string.privacy_policy);
                default:

                    break;
            }
            WebViewActivity.startWebViewActivity((Activity) mContext, url, title);

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Links take a theme text color with no underline instead of the default link look.
            ds.setColor(ContextCompat.getColor(mContext, R.color.text_color_1));
            ds.setUnderlineText(false);
        }

    }

}
