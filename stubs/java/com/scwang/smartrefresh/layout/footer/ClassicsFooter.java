package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Stand-in for SmartRefreshLayout's classic footer (com.scwang.smartrefresh): a row with a small
 * spinner and a "loading" text that the refresh layout shows under its content while a
 * load-more runs.
 */
public class ClassicsFooter extends LinearLayout {

    public ClassicsFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        // A fixed text here, while SmartRefreshLayout's ClassicsFooter changes its text with the
        // pull, release, loading and finished states.
        text.setText("正在加载...");
        text.setPadding(padding, 0, 0, 0);
        addView(text);
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        // The stand-in footer looks the same in every style.
        return this;
    }
}
