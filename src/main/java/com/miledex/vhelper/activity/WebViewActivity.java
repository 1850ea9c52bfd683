/*
 * Shows an ordinary page with WebViewWzActivity's layout and extras, but hides its right_layout
 * area.
 */
package com.miledex.vhelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.miledex.vhelper.R;

/**
 * 普通网页（协议、隐私、须知等）：标题、返回和网页，没有改战区的“更多”按钮
 */
public class WebViewActivity extends WebViewWzActivity {

    public static void startWebViewActivity(Activity from, String url, String title) {
        // The extras use the parent's keys, so the parent's setup reads the url and title.
        from.startActivity(new Intent(from, WebViewActivity.class).putExtra(KEY_WEB_URL, url).putExtra(KEY_WEB_TITLE, title));
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.right_layout).setVisibility(View.GONE);
    }
}
