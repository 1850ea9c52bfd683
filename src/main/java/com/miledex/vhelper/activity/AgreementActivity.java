/*
 * Shows the agreement screen that gates first use. Declining ends the process. Accepting saves
 * is_agree_agreement through SPUtils, requests any missing permissions and then moves on to
 * MainTabActivity. setSpacialStr turns each 《…》 pair in the tip text into a clickable span whose
 * position decides which page MyClickableSpan opens. After permissions, isNetWork calls login when
 * online; when offline it opens MainTabActivity after a 1 ms post, as the requestSuccess and
 * requestFailure overrides also do.
 */
package com.miledex.vhelper.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miledex.vhelper.R;
import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.utils.AppUtils;
import com.miledex.vhelper.utils.LogUtils;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.utils.netstate.MNetWorkUtil;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

public class AgreementActivity extends BaseActivity {

    private static final String TAG = AgreementActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_layout);
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * 初始化界面布局信息
     */
    private void initView() {
        setSpacialStr((TextView) findViewById(R.id.tip2),
                mContext.getResources().getString(R.string.tips_agreement3), 1);
        findViewById(R.id.jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pending network requests, Glide work and any toast are stopped first, so no
                // in-flight work is left when the activity finishes and the process ends.
                OkGo.getInstance().cancelAll();
                Glide.with(getApplicationContext()).onDestroy();
                ToastUtil.cancelToast();
                finish();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved before the permission check, so agreement is remembered even
                // if permissions are then denied.
                SPUtils.put(AgreementActivity.this, "is_agree_agreement", true);
                checkMyPermission();
            }
        });
    }

    /**
     * 检测应用需要的权限
     */
    private void checkMyPermission() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissionList) {
            // Only permissions not yet granted are collected, so a device that already has all
            // four skips the dialog and goes straight to isNetWork.
            if (ContextCompat.checkSelfPermission(getApplication(), permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        if (deniedPermissions.size() > 0) {
            // Request code 1111 ties this request to onRequestPermissionsResult, which continues
            // whatever the user chose.
            ActivityCompat.requestPermissions(this,deniedPermissions.toArray(new String[deniedPermissions.size()]),1111);
        } else {
            isNetWork();
        }
    }

    /**
     * 获取网络连接状态
     */
    private void isNetWork() {
        boolean netWorkState = MNetWorkUtil.isNetworkConnected(MyApplication.getInstance());
        LogUtils.d(TAG, "NetworkState===>" + netWorkState);
        if (netWorkState) {
            // Online, this method does not navigate; leaving the screen is left to the
            // requestSuccess and requestFailure overrides.
            login();
        } else {
            LogUtils.d(TAG, "NetworkState===>" + netWorkState);
            // 延时跳转
            Handler handler = new Handler();
            // Posting with a 1 ms delay runs the navigation on a later turn of the message loop,
            // not inside the current call.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(AgreementActivity.this, MainTabActivity.class));
                    finish();
                }
            }, 1);
        }
    }

    @Override
    public void requestSuccess(String reqJson) {
        super.requestSuccess(reqJson);
        // 延时跳转
        Handler handler = new Handler();
        // Success and failure both lead to MainTabActivity, so a failed request never blocks entry
        // into the app.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(AgreementActivity.this, MainTabActivity.class));
                finish();
            }
        }, 1);
    }

    @Override
    public void requestFailure(String msg) {
        super.requestFailure(msg);
        // 延时跳转
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(AgreementActivity.this, MainTabActivity.class));
                finish();
            }
        }, 1);
    }

    /**
     * 处理超级链接事件
     *
     * @param descTv
     */
    private void setSpacialStr(TextView descTv, String allCont, int type) {
        SpannableStringBuilder spanLinkDesc = new SpannableStringBuilder();

        // index only confirms that at least one 《 exists; the loop then makes split.length - 1
        // spans, e.g. "a《x》b《y》" splits into three pieces and yields spans 0 and 1.
        int index = allCont.indexOf("《");
        String[] split = allCont.split("《");
        spanLinkDesc.append(allCont);
        if (index != -1 && split.length > 1) {
            //截取的字符
            int count = 0;
            //存放模板序列号
            int suffix = 0;
            // 每一对《》设置一个可点击链接
            for (int i = 0; i < split.length - 1; i++) {
                // indexOf从指定位置开始获取字符串位置
                int startIndex = allCont.indexOf("《", count);
                // count moves to the matching 》, and the next search for 《 starts there, so pairs
                // are found in text order; the span end count + 1 includes the 》 itself.
                count = allCont.indexOf("》", startIndex);
                // suffix numbers the links from 0 in text order; MyClickableSpan maps 0 to the
                // user agreement and 1 and 2 to the privacy policy.
                MyClickableSpan clickableSpan = new MyClickableSpan(suffix, mContext);
                spanLinkDesc.setSpan(clickableSpan, startIndex, count + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //模板数字
                suffix++;
            }
        }
        // LinkMovementMethod is what makes the spans react to taps.
        descTv.setMovementMethod(LinkMovementMethod.getInstance());
        descTv.setText(spanLinkDesc);
    }

    /**
     * Opens a web page chosen by the index of the link that was tapped in the agreement text.
     */
    private class MyClickableSpan extends ClickableSpan {

        private int id;
        private Context context;

        public MyClickableSpan(int id, Context c) {
            this.id = id;
            this.context = c;
        }

        @Override
        public void onClick(View widget) {
            String url = "http://docs.app.example:81/page/tools/fee_disclaimer.html";
            String title = mContext.getString(R.string.user_deal);
            // The defaults set above these branches apply to any index greater than 2.
            if (id == 0) {
                url = "http://docs.app.example:81/page/tools/fee_disclaimer.html?t=1" + AppUtils.getVersionCode(mContext);
                title = mContext.getString(R.string.user_deal);
            } else if(id == 1){
                url = "http://docs.app.example:81/page/tools/privacy.html?t=1" + AppUtils.getVersionCode(mContext);
                title = mContext.getString(R.string.privacy_policy);
            }else if(id == 2){
                url = "http://docs.app.example:81/page/tools/privacy.html?t=1" + AppUtils.getVersionCode(mContext);
                title = mContext.getString(R.string.privacy_policy);
            }

            WebViewActivity.startWebViewActivity((Activity) mContext, url, title);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Runs after super so that the default link styling is overridden: the link is drawn
            // in text_color_1 with no underline.
            ds.setColor(ContextCompat.getColor(mContext, R.color.text_color_1));
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Goes on to the network step whether or not permissions were granted, since grantResults
        // is not inspected.
        if(requestCode == 1111) {
            isNetWork();
        }
    }
}
