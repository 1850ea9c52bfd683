/*
 * Shows a web page inside a WebView, taking the address and the title-bar text from the Intent
 * extras that startWebViewActivity writes. onCreate inflates the layout, registers the activity
 * with ActivityManagerUtils and calls initView, which binds the title bar and then calls GotoUrl
 * to load the page and configure the WebView. The back area of the title bar and the hardware Back
 * key follow one rule: step back in the WebView history while there is any, otherwise finish.
 * onDestroy empties, detaches and destroys the WebView and nulls the field.
 */
package com.miledex.vhelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.utils.ActivityManagerUtils;
import com.miledex.vhelper.utils.JavaScriptinterface;
import com.miledex.vhelper.utils.StatusBarUtil;

/**
 * webview
 */
public class WebViewWzActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout backLayout,rightLayout;
    private TextView titleView;
    private WebView webView;
    /**
     * Extra keys that startWebViewActivity writes and initView and GotoUrl read; they are
     * package-private, so other classes in this package can build the same Intent.
     */
    static final String KEY_WEB_URL = "web_url";
    static final String KEY_WEB_TITLE = "web_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ActivityManagerUtils.getInstance().addActivity(this);
        initView();
    }

    /**
     * Static entry point for callers: builds an explicit Intent that carries the url and title
     * under the two keys and starts this activity from the given one; null values are stored as
     * they are and read back as null.
     */
    public static void startWebViewActivity(Activity from, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(from, WebViewWzActivity.class);
        intent.putExtra(KEY_WEB_URL, url);
        intent.putExtra(KEY_WEB_TITLE, title);
        from.startActivity(intent);
    }

    protected void initView() {
        backLayout = findViewById(R.id.left_layout);
        titleView = findViewById(R.id.center_title);
        webView = findViewById(R.id.webView);
        rightLayout = findViewById(R.id.right_layout);
        backLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        titleView.setText(getIntent().getStringExtra(KEY_WEB_TITLE));
        GotoUrl();
    }

    private void GotoUrl() {
        // The field is reassigned here from wv_webview, so every later use, including back
        // handling and onDestroy, works on this view rather than the one found in initView.
        webView = (WebView) findViewById(R.id.wv_webview);
        webView.loadUrl(getIntent().getStringExtra(KEY_WEB_URL));

        //webview js调用安卓接口传递参数
        webView.addJavascriptInterface(new JavaScriptinterface(this), "android");

        //链接在当前webview内打开
        webView.setWebViewClient(new WebViewClient() {
            // Loading the URL in the same view and returning true keeps every followed link inside
            // this WebView instead of passing it to another app; each URL is logged under the tag
            // cc.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("cc", url);
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings setting = webView.getSettings();

        // JavaScript must be on for the page to call the object registered under the name android.
        setting.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode lays the page out at its declared width and
        // then zooms out to fit the screen width.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        // 设置可以支持缩放
        setting.setSupportZoom(true);
        // 设置出现缩放工具
        setting.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled through the built-in controls, while the on-screen zoom buttons
        // are hidden.
        setting.setDisplayZoomControls(false);
        //缓存
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        setting.setAllowFileAccess(true);

        setting.setJavaScriptCanOpenWindowsAutomatically(true);

        /**
         * 支持自动加载图片
         */
        setting.setLoadsImagesAutomatically(true);

        setting.setDefaultTextEncodingName("utf-8");
    }

    @Override
    public void onClick(View view) {
        // Same rule as onKeyDown: go back one page if the WebView has history, otherwise close the
        // activity.
        if (R.id.left_layout==view.getId()) {
            if (webView.canGoBack()) {
                Log.e("webview", "goback");
                webView.goBack();
            } else {
                Log.e("webview", "finish");
                finish();
            }
        }
        // The right area opens WebViewActivity, a separate class, with a fixed address and title;
        // this activity is not finished, so it stays underneath.
        if (R.id.right_layout==view.getId()) {
            //跳转王者改战区网址
            WebViewActivity.startWebViewActivity(this,"http://m.vendor.example/wangzhe.html","改战区");

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        //设置状态栏
        StatusBarUtil.setRootViewFitsSystemWindows(this,false);
        StatusBarUtil.setTranslucentStatus(this);

        // 0x00000000 is a fully transparent ARGB color, so the content shows through the
        // translucent status bar; this is applied again on every resume.
        StatusBarUtil.setStatusBarColor(this,0x00000000);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true in both branches, so the default handling does not
        // also act on it; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                Log.e("webview", "goback");
                webView.goBack();
            } else {
                Log.e("webview", "finish");
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The order matters: load an empty page and clear the history, then remove the view from
        // its parent, and only then destroy it; the field is nulled afterwards so any later check
        // sees no WebView.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
