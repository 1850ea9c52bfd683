/*
 * Serves as a home screen whose three encrypt buttons lead to a folder list of the chosen type,
 * with two more buttons that open other screens. On creation it binds views, gets the shared
 * gesture lock and asks the server whether a newer app version exists, showing a forced or an
 * optional update dialog. Each encrypt button first checks permissions, then either verifies an
 * existing gesture or offers to create one. The chosen type waits in fileType until
 * onActivityResult returns from verification and opens the matching list. A double back press or a
 * finishing destroy resets shared check state and caches, then ends the process.
 */
package com.miledex.vhelper.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.bean.UpdateBean;
import com.miledex.vhelper.dialog.DeleteDialog;
import com.miledex.vhelper.dialog.RequiresPermissionDialog;
import com.miledex.vhelper.dialog.TipsDialog;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.utils.ACache;
import com.miledex.vhelper.utils.AppUtils;
import com.miledex.vhelper.utils.CacheCheckInfoUtil;
import com.miledex.vhelper.utils.FloatViewUtils;
import com.miledex.vhelper.utils.GestureUnlock;
import com.miledex.vhelper.utils.StatusBarUtil;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.utils.UpdateManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileEncryptMainActivity extends BaseActivity {

    /**
     * These two views are set by FileEncryptMainActivity_ViewBinding during ButterKnife.bind and
     * set back to null by its unbind.
     */
    ImageView mAnimView;
    TextView mLocationStatusView;
    /**
     * The binding never assigns this field, so it is null on each new instance until onCreate
     * fills it with the shared instance.
     */
    GestureUnlock mLock;

    /**
     * Built only when the update check finds a newer version; onRequestPermissionsResult reuses it
     * for request 2222 and skips the download dialog while it is still null.
     */
    private UpdateManager mUpdateManager;
    /**
     * Set by each encrypt click just before gesture verification starts and read when result 1002
     * comes back, so the folder list opens for the button pressed last.
     */
    private String fileType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_encrypt_main_layout);
        // Binding must come after setContentView, because the binding looks the views up in the
        // inflated decor view and throws if a required one is missing.
        ButterKnife.bind(this);

        // Always true on a fresh instance, so each creation fetches the shared lock and
        // initialises it with the application context rather than this activity.
        if (mLock == null) {

            mLock = GestureUnlock.getInstance();
            mLock.init(getApplicationContext());
        }

        // The check runs asynchronously; its dialogs appear only when the server answers, and a
        // failed request is ignored.
        isUpdateApp();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Status bar setup runs on every resume rather than once in onCreate, so it is reapplied
        // each time the screen returns to the front.
        StatusBarUtil.setRootViewFitsSystemWindows(this,false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this,Color.TRANSPARENT);
    }

    /**
     * An update is offered only when the installed version code is below ver parsed as a float:
     * code 12 with ver "13" gives 12 < 13.0 and a dialog, while ver "12" gives none. A non-numeric
     * ver makes Float.valueOf throw inside the callback.
     */
    public void isUpdateApp() {
        HttpManger.checkUpdate(this.getPackageName(), new HttpBeanCallBack() {

            @Override
            public void success(HttpBean object) {

                // Missing or empty data ends the check quietly; otherwise the data is turned into
                // a string and parsed as an UpdateBean.
                if (object != null && object.getData() != null && !TextUtils.isEmpty(object.getData().toString())) {
                    UpdateBean updateBean = JSON.parseObject(object.getData().toString(), UpdateBean.class);
                    if (updateBean != null && !TextUtils.isEmpty(updateBean.getVer()) && AppUtils.getVersionCode(FileEncryptMainActivity.this) < Float.valueOf(updateBean.getVer())) {
                        // Only the force value "1" selects the forced dialog; any other value,
                        // null included, gets the optional one.
                        if ("1".equals(updateBean.getForce())) {
                            mUpdateManager = new UpdateManager(FileEncryptMainActivity.this, updateBean.getDownloadurl(), updateBean.getVerinfo());
                            mUpdateManager.showForceTipDialog();
                        } else {

                            mUpdateManager = new UpdateManager(FileEncryptMainActivity.this, updateBean.getDownloadurl(), updateBean.getVerinfo());
                            mUpdateManager.showTipDialog();
                        }
                    }
                }
            }

            @Override
            public void failure(Response response) {

            }
        });
    }


    /**
     * The three encrypt buttons follow the same steps and differ only in the type string. Without
     * every checked permission they show the permission dialog. With a gesture set they start
     * verification for result 1002; without one they offer to create a gesture. The clear and
     * person buttons open their screens with no permission or gesture check.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.encrypt_doc:
                if (checkMyPermission()) {
                    // Stored before verification starts because the type is needed only later,
                    // when onActivityResult handles 1002.
                    fileType = "encrypt_doc";
                    if (mLock.isGestureCodeSet(FileEncryptMainActivity.this)) {
                        mLock.verifyGestureUnlockForResult(FileEncryptMainActivity.this, 1002);
                    } else {
                        setLockTipsDialog("encrypt_doc");
                    }
                } else {
                    showPermissionDialog();
                }
                break;
            case R.id.encrypt_pic:
                if (checkMyPermission()) {
                    fileType = "encrypt_image";
                    if (mLock.isGestureCodeSet(FileEncryptMainActivity.this)) {
                        mLock.verifyGestureUnlockForResult(FileEncryptMainActivity.this, 1002);
                    } else {
                        setLockTipsDialog("encrypt_image");
                    }
                } else {
                    showPermissionDialog();
                }
                break;
            case R.id.encrypt_video:
                if (checkMyPermission()) {
                    fileType = "encrypt_video";
                    if (mLock.isGestureCodeSet(FileEncryptMainActivity.this)) {
                        mLock.verifyGestureUnlockForResult(FileEncryptMainActivity.this, 1002);
                    } else {
                        setLockTipsDialog("encrypt_video");
                    }
                } else {
                    showPermissionDialog();
                }
                break;
            case R.id.clear_main:
                startActivity(new Intent(FileEncryptMainActivity.this, ClearMainActivity.class));
                break;
            case R.id.person_main:
                startActivity(new Intent(FileEncryptMainActivity.this, PersonCenterActivity.class));
                break;
        }
    }


    /**
     * The cancel choice opens the folder list for this type without any gesture, and the other
     * choice starts gesture creation for result 1001; each choice dismisses the dialog itself.
     */
    private void setLockTipsDialog(String type) {
        String tipStr = getResources().getString(R.string.encrypt_file_set_lock);
        TipsDialog tipsDialog = new TipsDialog(this, tipStr, "以后再说", "设置", false);
        tipsDialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
            @Override
            public void onCancel() {
                EncryptFolderListActivity.startEncryptFolderListActivity(FileEncryptMainActivity.this, type);
                tipsDialog.dismiss();
            }

            @Override
            public void onDelete() {
                // The outcome is handled under 1001 in onActivityResult, where success opens the
                // security question screen rather than the folder list.
                mLock.createGestureUnlockForResult(FileEncryptMainActivity.this, 1001);
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    /**
     * 检查权限
     */
    private boolean checkMyPermission() {

        // Returns true only when all three of these are granted: with storage granted but phone
        // state denied, permissionList holds one entry and the result is false.
        List<String> permissionArray = new ArrayList<>();
        permissionArray.add(Manifest.permission.READ_PHONE_STATE);
        permissionArray.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> permissionList = new ArrayList<>();
        for (String permission : permissionArray) {
            if (ContextCompat.checkSelfPermission(this.getApplication(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        if (permissionList.size() > 0) {
            return false;
        }

        return true;
    }

    /**
     * 显示授权文件的dialog
     */
    private void showPermissionDialog() {
        final RequiresPermissionDialog dialog = new RequiresPermissionDialog(this);

        dialog.setOnOpenPermissionListener(new RequiresPermissionDialog.OnOpenPermissionListener() {
            @Override
            public void open() {
                // The request adds fine location to the three permissions that checkMyPermission
                // tests, and its outcome arrives in onRequestPermissionsResult under 1111.
                String[] permissionArray = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(FileEncryptMainActivity.this, permissionArray, 1111);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK or carry no intent are dropped, so a cancelled
        // verification or creation shows nothing here.
        if (resultCode == Activity.RESULT_OK && null != data) {
            // 通过手势密码验证返回的时候进入加密文件夹列表页面
            if (requestCode == 1002) {
                // Verification counts only when the returned intent carries is_suc true; a missing
                // extra reads as false and the list stays closed.
                boolean isSuc = data.getBooleanExtra("is_suc", false);
                if (isSuc) {
                    EncryptFolderListActivity.startEncryptFolderListActivity(FileEncryptMainActivity.this, fileType);
                }
            }
            // 设置手势密码
            else if (requestCode == 1001) {
                boolean bl = data.getBooleanExtra("is_suc", false);
                // Success wins over cancel if both extras are true, and neither being set is
                // reported as a failure toast.
                boolean blCancel = data.getBooleanExtra("is_cancel", false);
                if (bl) {
                    SecurityQuestionActivity.startSecurityQuestionActivity(this, false);
                } else if (blCancel) {
                    ToastUtil.showToast(this, "取消手势设置");
                } else {
                    ToastUtil.showToast(this, "手势设置失败");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // 升级操作
        if (requestCode == 2222) {
            // Only the first grant result is checked; an empty array, a denial or a null update
            // manager means no download dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (null != mUpdateManager) {// 用户对文件存储权限进行操作
                    mUpdateManager.showDownloadDialog();
                }
            }
        } else if (requestCode == 1111) {
            // Request 1111 calls login whether the user granted or denied the permissions.
            login();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Set by the first back press, so that the next back press takes the exit path.
     */
    private boolean isExitApp = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Returning false without calling super means this first press neither finishes the
            // activity nor counts as handled; only the toast appears.
            if (!isExitApp) {
                ToastUtil.showToast(this, "再按一次退出");
                isExitApp = true;
                return false;
            } else {
                // Repeats the reset in onDestroy, but without the extra cache clear, the request
                // cancel and the Glide teardown done there.
                CacheCheckInfoUtil.setStopCheck(FileEncryptMainActivity.this, false);
                CacheCheckInfoUtil.setChecking(FileEncryptMainActivity.this, false);
                CacheCheckInfoUtil.setDeleteFriendAction(FileEncryptMainActivity.this, false);
                CacheCheckInfoUtil.setDeleteFriend(FileEncryptMainActivity.this, false);
                CacheCheckInfoUtil.setCreateQunPageNum(this, 0);

                ACache.get(FileEncryptMainActivity.this, "checked_data").put("checked_friend_list_data", (Serializable) null);
                ACache.get(FileEncryptMainActivity.this, "checked_data").put("checked_sort_list_data", (Serializable) null);

                FloatViewUtils mFloatViewUtils = new FloatViewUtils();
                mFloatViewUtils.remove();
                ToastUtil.cancelToast();
                finish();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // A destroy that finishes this activity resets the shared check state and then ends the
        // process. One for a configuration change keeps both, so the new instance goes on.
        super.onDestroy();
        if (!isFinishing()) return;

        CacheCheckInfoUtil.setStopCheck(FileEncryptMainActivity.this, false);
        CacheCheckInfoUtil.setChecking(FileEncryptMainActivity.this, false);
        CacheCheckInfoUtil.setDeleteFriendAction(FileEncryptMainActivity.this, false);
        CacheCheckInfoUtil.setDeleteFriend(FileEncryptMainActivity.this, false);
        CacheCheckInfoUtil.setCreateQunPageNum(this, 0);

        ACache.get(FileEncryptMainActivity.this, "checked_data").put("checked_friend_list_data", (Serializable) null);
        ACache.get(FileEncryptMainActivity.this, "checked_data").put("checked_sort_list_data", (Serializable) null);
        
        FloatViewUtils mFloatViewUtils = new FloatViewUtils();
        mFloatViewUtils.remove();

        // Beyond the back-press reset, a finishing destroy also clears this whole cache, cancels
        // every OkGo request and tears down Glide's request manager for the application context.
        ACache.get(this, "my_WeChat_data").clear();
        OkGo.getInstance().cancelAll();
        ToastUtil.cancelToast();
        Glide.with(getApplicationContext()).onDestroy();
        finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
