/*
 * Ties the cleaning home screen to CleanerService. The screen first makes sure three runtime
 * permissions are granted, then binds the service and registers itself as the scan listener. The
 * scan callbacks drive the radar view: it resets on start, shows a running size during the scan,
 * and at the end shows the total taken from Constants.allRubbishList. isClickable blocks every
 * entry except the encrypt button until a scan has finished, and the binding is released in
 * onDestroy.
 */
package com.miledex.vhelper.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.bean.FileBean;
import com.miledex.vhelper.dialog.RequiresPermissionDialog;
import com.miledex.vhelper.service.CleanerService;
import com.miledex.vhelper.utils.NumberUtils;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.view.RadarView;

/**
 * 清理主页（旧版主页，由 FileEncryptMainActivity 打开）：与 ClearMainFragment 相同，扫描全部垃圾，
 * 六个清理入口。The encrypt button goes back to FileEncryptMainActivity, which opened this screen.
 */
public class ClearMainActivity extends BaseActivity implements CleanerService.OnActionListener {
    /**
     * Scan result views: the radar shows the running size and doubles as the entry to the rubbish
     * screen, and the complete layout replaces it when nothing is found.
     */
    LinearLayout mCompleteLayout;
    RadarView mAnimView;

    // 扫描中不能跳转
    private boolean isClickable;
    /**
     * Holds the return value of bindService, so onDestroy only unbinds a connection that was
     * actually made.
     */
    private boolean isBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_main_layout);
        ButterKnife.bind(this);
        checkMyPermission();
    }

    /**
     * Stops at the first permission that is missing and shows the dialog, which asks for all three
     * permissions at once. The service is bound here only when none are missing. Otherwise binding
     * waits for onRequestPermissionsResult.
     */
    private void checkMyPermission() {
        final String[] permissions = {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                final RequiresPermissionDialog dialog = new RequiresPermissionDialog(this);
                dialog.setOnOpenPermissionListener(new RequiresPermissionDialog.OnOpenPermissionListener() {
                    @Override
                    public void open() {
                        // The request code 1111 is what onRequestPermissionsResult matches to
                        // start binding.
                        ActivityCompat.requestPermissions(ClearMainActivity.this, permissions, 1111);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Returning here keeps a later missing permission from opening a second dialog.
                return;
            }
        }
        bindCleanerService();
    }

    private void bindCleanerService() {
        isBound = bindService(new Intent(this, CleanerService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Binding starts as soon as the system answers the 1111 request; grantResults is not
        // examined.
        if (requestCode == 1111) {
            bindCleanerService();
        }
    }

    @Override
    public void onScanStarted(Context context) {
        // Clicks stay blocked from the moment a scan starts until onScanCompleted.
        isClickable = false;
        mAnimView.setVisibility(View.VISIBLE);
        mAnimView.setNumberText("0");
        mAnimView.setUnitText("B");
        mCompleteLayout.setVisibility(View.GONE);
        mAnimView.start();
    }

    @Override
    public void onScanProgressUpdated(Context context, long cacheSize) {
        // getUnit2 splits a byte count into a number string at index 0 and a unit string at index
        // 1; both views are updated from the same array.
        String[] unit = NumberUtils.getUnit2(cacheSize);
        mAnimView.setUnitText(unit[1]);
        mAnimView.setNumberText(unit[0]);
    }

    @Override
    public void onScanCompleted(Context context, long cacheSize) {
        isClickable = true;
        // 显示的大小取自全部垃圾列表
        long s = 0;
        if (Constants.allRubbishList != null) {
            for (FileBean fileBean : Constants.allRubbishList) {
                if (fileBean != null) {
                    s += fileBean.getSize();
                }
            }
        }
        String[] unit = NumberUtils.getUnit2(s);
        mAnimView.setUnitText(unit[1]);
        mAnimView.setNumberText(unit[0]);
        // A total of zero or less swaps the radar for the complete layout. The radar is still
        // stopped and relabelled below.
        if (s <= 0) {
            //无需清理
            mCompleteLayout.setVisibility(View.VISIBLE);
            mAnimView.setVisibility(View.GONE);
        }
        mAnimView.setStatusText("去清理");
        mAnimView.stop();
    }

    public void onViewClicked(View view) {
        // The encrypt button is checked before the isClickable gate, so it works even during a
        // scan and simply returns to the screen underneath.
        if (view.getId() == R.id.encrypt_main) {
            finish();
            return;
        }
        //正在扫描，不能跳转
        if (!isClickable) {
            ToastUtil.showToast(this, "正在查找文件,请稍后...");
            return;
        }
        switch (view.getId()) {
            case R.id.anim_view:
                startActivity(new Intent(this, MainRubbishClearActivity.class));
                break;
            case R.id.clear_vx:
                startActivity(new Intent(this, WeChatClearMainActivity.class));
                break;
            case R.id.clear_qq:
                startActivity(new Intent(this, QQClearMainActivity.class));
                break;
            case R.id.clear_pic:
                startActivity(new Intent(this, AllImageListActivity.class));
                break;
            case R.id.clear_video:
                startActivity(new Intent(this, AllVideoListActivity.class));
                break;
            case R.id.clear_voice:
                startActivity(new Intent(this, AllVoiceListActivity.class));
                break;
            case R.id.clear_file:
                startActivity(new Intent(this, AllFileListActivity.class));
                break;
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CleanerService cleanerService = ((CleanerService.CleanerServiceBinder) service).getService();
            cleanerService.setOnActionListener(ClearMainActivity.this);
            // When a scan is already running, it is not restarted. The listener set just above
            // still receives that scan's progress and completion, and isClickable keeps its
            // current value.
            if (!cleanerService.isScanning()) {
                isClickable = false;
                cleanerService.scanCache();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Losing the service unblocks clicks, so the screen cannot stay locked waiting for a
            // completion that will never come.
            isClickable = true;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBound) {
            unbindService(mServiceConnection);
        }
    }
}
