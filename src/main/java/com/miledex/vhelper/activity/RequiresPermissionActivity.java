/*
 * Shows a full-screen prompt that asks for phone-state and storage permissions and then continues
 * to MainTabActivity. The "ok" button checks and requests the missing permissions on Android M and
 * later, under request code 1111. It goes straight to isNetWork on older versions. isNetWork calls
 * the inherited login when a network is connected and otherwise opens MainTabActivity. The
 * overridden requestSuccess and requestFailure callbacks open it too. The "jump" button skips all
 * of these steps.
 */
package com.miledex.vhelper.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

import com.miledex.vhelper.R;
import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.utils.LogUtils;
import com.miledex.vhelper.utils.netstate.MNetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class RequiresPermissionActivity extends BaseActivity {
    private String TAG = SplashActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView, so the layout is drawn full screen from
        // the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.avtivity_requires_permission_layout);
        initView();
    }

    private void initView() {
        // Skipping opens the main tab without any permission or network check. finish removes this
        // screen, so back does not return to it.
        findViewById(R.id.jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RequiresPermissionActivity.this, MainTabActivity.class));
                finish();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission requests exist only from API 23. Older versions grant them at
                // install, so they go directly to the network check.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    //申请权限
                    checkMyPermission();
                } else {
                    isNetWork();
                }
            }
        });
    }

    /**
     * Collects only the permissions not yet granted. If any are missing they are requested, and
     * the flow resumes in onRequestPermissionsResult. If none are missing, the network check runs
     * at once.
     */
    private void checkMyPermission() {
        // 所需的全部权限
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> needPermissions = new ArrayList<>();
        for (String mPermission : permissionList) {
            if (ContextCompat.checkSelfPermission(getApplication(), mPermission) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(mPermission);
            }
        }
        if (needPermissions.size() > 0) {
            LogUtils.d(TAG, "Permissions===>false");
            // The array is sized to the list, so toArray fills this array instead of allocating a
            // new one.
            String[] permissions = new String[needPermissions.size()];
            ActivityCompat.requestPermissions(this, needPermissions.toArray(permissions), 1111);
        } else {
            LogUtils.d(TAG, "Permissions===>true");
            isNetWork();
        }
    }

    /**
     * With a connection, login from the base class is called. Without one, the main tab is opened
     * through a 1 ms Handler post, which defers the start to a later pass of the message loop.
     */
    private void isNetWork() {
        boolean network = MNetWorkUtil.isNetworkConnected(MyApplication.getInstance());
        LogUtils.d(TAG, "NetworkState===>" + network);
        if (network) {
            login();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(RequiresPermissionActivity.this, MainTabActivity.class));
                    finish();
                }
            }, 1);

        }
    }

    @Override
    public void requestSuccess(String url) {
        super.requestSuccess(url);
        // Success and failure lead to the same navigation, so the main tab opens whatever the
        // request result is.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(RequiresPermissionActivity.this, MainTabActivity.class));
                finish();
            }
        }, 1);
    }

    @Override
    public void requestFailure(String url) {
        super.requestFailure(url);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(RequiresPermissionActivity.this, MainTabActivity.class));
                finish();
            }
        }, 1);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1111 is handled. grantResults is not read, so the network check runs
        // even if the user denied every permission.
        if (requestCode == 1111) {
            isNetWork();
        }
    }

}
