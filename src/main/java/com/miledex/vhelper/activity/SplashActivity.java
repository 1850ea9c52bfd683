/*
 * Runs the launch sequence. After counting launches, it waits one second, then opens the agreement
 * screen if the agreement has not been accepted, or the permission screen if any of three
 * permissions is missing. Otherwise it moves on toward the main tab screen. With a network
 * connection it calls login, and requestSuccess and requestFailure both open the main tab screen;
 * without one, it opens the main tab screen directly. Every screen it starts is started together
 * with finish(), so the splash does not stay on the back stack.
 */
package com.miledex.vhelper.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.miledex.vhelper.R;
import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.utils.LogUtils;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.netstate.MNetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity {
    private String TAG = SplashActivity.class.getName();

    /**
     * Set by checkLunchCount to whether this is the first recorded launch.
     */
    private boolean isFristLuncher=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen is set before super.onCreate and setContentView so that the splash layout
        // shows without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        //被带到前台启动时直接关闭，避免重复打开闪屏页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash_layout);
        ButterKnife.bind(this);
        checkLunchCount();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The delayed task can fire after the activity has been closed, for example when
                // the user leaves during the one-second wait, so it stops here instead of starting
                // another screen.
                if (isDestroyed()) {
                    return;
                }
                boolean is_agree = (boolean) SPUtils.get(SplashActivity.this, "is_agree_agreement", false);
                if(!is_agree){
                    startActivity(new Intent(SplashActivity.this, AgreementActivity.class));
                    finish();
                }else{
                    checkMyPermission(); //检测权限
                }

            }
        }, 1000);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void checkLunchCount(){
        // The stored count defaults to 0, so the first launch raises it to 1 (below 2, a first
        // launch) and the second raises it to 2.
        int is_sec_lucher = (int) SPUtils.get(MyApplication.getInstance(), "is_sec_lucher_app", 0);
        is_sec_lucher++;

        if (is_sec_lucher < 2){
            // The is_comment_suc flag is reset to false only on the first launch.
            SPUtils.put(MyApplication.getInstance(), "is_comment_suc",false);
            isFristLuncher = true;
        }else{
            isFristLuncher = false;
        }
        SPUtils.put(MyApplication.getInstance(), "is_sec_lucher_app", is_sec_lucher);
    }

    /**
     *手机权限检测
     */
    private void checkMyPermission() {
        //一组需要判定的权限
        List<String> lackedPermission = new ArrayList<String>();
        lackedPermission.add(Manifest.permission.READ_PHONE_STATE);     // 读取手机信息
        lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);// 读取存储空间
        lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE); //  操作存储空间

        //找出缺失的权限
        List<String> permissions = new ArrayList<String>();
        for (String permission : lackedPermission) {
            if (ContextCompat.checkSelfPermission(getApplication(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }
        // A single missing permission is enough to send the user to the permission screen; no
        // permission is requested from here.
        if (permissions.size() > 0){
            startActivity(new Intent(SplashActivity.this, RequiresPermissionActivity.class));
            finish();
        }else{
            isNetWork();
        }
    }

    /**
     * 检测当前网络状态
     */
    private void isNetWork() {
        //判断是否连网络，连上了网络就去登录，没连上进入主页
        boolean isNetwork = MNetWorkUtil.isNetworkConnected(MyApplication.getInstance());
        LogUtils.d(TAG,"NetworkState===>"+isNetwork);
        if (isNetwork) {
            //登录
            login();
        } else {
            //没网进入主页
            LogUtils.d(TAG,"NetworkState===>"+isNetwork);
            // Posting with a 1 ms delay runs the start and finish on a later pass of the main loop
            // instead of inside this call.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startActivity(new Intent(SplashActivity.this, MainTabActivity.class));
                    finish();
                }
            }, 1);
        }
    }

    @Override
    public void requestSuccess(String result) {
        super.requestSuccess(result);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainTabActivity.class));
                finish();
            }
        }, 1);
    }

    @Override
    public void requestFailure(String error) {
        super.requestFailure(error);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainTabActivity.class));
                finish();
            }
        }, 1);
    }

}
