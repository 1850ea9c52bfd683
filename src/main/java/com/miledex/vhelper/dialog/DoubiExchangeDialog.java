/*
 * Shows a dialog, 80% of screen width, that inserts the two constructor strings into a fixed
 * Chinese sentence and draws each of them in orange with no underline. onCreate sets the layout
 * and width, then initView makes the close icon dismiss the dialog and calls setTipContent to
 * build the text. The sentence is only built when both strings are non-empty; otherwise the
 * layout's own text stays.
 */
package com.miledex.vhelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.utils.ScreenUtils;

public class DoubiExchangeDialog extends Dialog {

    private Context mContext;
    private TextView content;
    private ImageView closeView;
    private String content1, content2;
    public OnPositionLisenter onPositionLisenter;

    public interface OnPositionLisenter {
        void onPositionLisenter();
    }


    /**
     * Main constructor: it applies the R.style.Dialog theme through the two-argument constructor,
     * then stores both parts of the message. Both parts must be non-empty for setTipContent to
     * show anything.
     */
    public DoubiExchangeDialog(Context context, String content1, String content2) {
        this(context, R.style.Dialog);
        mContext = context;
        this.content1 = content1;
        this.content2 = content2;
    }

    public DoubiExchangeDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_doubi_exchange_layout);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 80% of the screen width, truncated to int, so a 1080 px screen gives 864
        // px. The height is left unchanged.
        lp.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8); //设置宽度
        dialogWindow.setAttributes(lp);
        // This later call wins, so a tap outside the dialog does dismiss it.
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
     * Each call appends to the TextView instead of replacing its text, so calling it again after
     * onCreate adds the sentence a second time.
     */
    public void setTipContent() {
        // content is bound in initView after the layout is set; this lookup covers a call that
        // comes before that.
        if (content == null) {
            content = (TextView) findViewById(R.id.content);
        }
        if (!TextUtils.isEmpty(content1) && !TextUtils.isEmpty(content2)) {
            String str1 = content1;
            String str2 = content2;
            int length1 = str1.length();
            int length2 = str2.length();

            SpannableString tip = new SpannableString("成功兑换" + str1 + "，您的" + str2 + "，请进入个人中心查看");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#ff8500"));
                    ds.setUnderlineText(false);        // 去掉下划线
                }

                @Override
                public void onClick(View v) {
                }
            };
            // The prefix 成功兑换 is 4 characters, so the first span starts at index 4 and covers
            // exactly str1. For example, a str1 of length 3 spans [4, 7).
            tip.setSpan(clickableSpan, 4, 4 + length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#ff8500"));
                    ds.setUnderlineText(false);        // 去掉下划线
                }

                @Override
                public void onClick(View v) {

                }
            };
            // The second span skips str1 and the 3-character separator ，您的. With length1 = 3 and
            // length2 = 5 it covers [10, 15), which is exactly str2.
            tip.setSpan(clickableSpan1, 4 + length1 + 3, 4 + length1 + 3 + length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setHighlightColor(Color.TRANSPARENT);//设置点击后的颜色为透明，否则会一直出现高亮
            content.append(tip);
        }
    }


    public void setOnPositionLisenter(OnPositionLisenter onPositionLisenter) {
        this.onPositionLisenter = onPositionLisenter;
    }
}
