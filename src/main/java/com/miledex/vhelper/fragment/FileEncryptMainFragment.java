/*
 * Entry screen for encrypting documents, images and videos. Each tile first checks the storage and
 * phone-state permissions. With them granted, it records the chosen type in fileType and either
 * asks GestureUnlock to verify an existing gesture (request 1002) or offers to create one (request
 * 1001). onActivityResult reads the is_suc and is_cancel extras. A verified gesture opens
 * EncryptFolderListActivity for the stored type, and a newly created gesture leads to the
 * security-question screen. fileType has to carry the type from the click to the result, because
 * the result does not include it.
 */
package com.miledex.vhelper.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.EncryptFolderListActivity;
import com.miledex.vhelper.activity.MainTabActivity;
import com.miledex.vhelper.activity.SecurityQuestionActivity;
import com.miledex.vhelper.base.BaseFragment;
import com.miledex.vhelper.dialog.DeleteDialog;
import com.miledex.vhelper.dialog.RequiresPermissionDialog;
import com.miledex.vhelper.dialog.TipsDialog;
import com.miledex.vhelper.utils.GestureUnlock;
import com.miledex.vhelper.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件加密
 */
public class FileEncryptMainFragment extends BaseFragment {
    Unbinder unbinder;
    ImageView mAnimView;
    TextView mLocationStatusView;
    /**
     * Taken from GestureUnlock.getInstance in onCreate and initialised there.
     */
    GestureUnlock mLock;
    /**
     * Set by each permitted tile click; onActivityResult reads it when request 1002 succeeds.
     */
    private String fileType;

    private View mMainView;

    @Override
    public void initView() {
    }

    @Override
    public void requestData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mLock == null) {
            mLock = GestureUnlock.getInstance();
            // getActivity() is available here because onCreate runs after the fragment is
            // attached.
            mLock.init(getActivity().getApplicationContext());
        }
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_file_encrypt_main_layout, container, false);
        unbinder = ButterKnife.bind(this, mMainView);
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The three cases differ only in the type string. With a permission missing, the dialog is
     * shown and fileType is left unchanged.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.encrypt_doc:
                //文档
                if (!checkMyPermission()) {
                    showPermissionDialog();
                } else {
                    fileType = "encrypt_doc";
                    // A gesture that is already set leads to verification under 1002; otherwise
                    // the setup prompt is shown. Either result comes back through
                    // onActivityResult.
                    if (mLock.isGestureCodeSet(getActivity())) {
                        //已经设置过密码，验证手势密码
                        mLock.verifyGestureUnlockForResult(getActivity(), 1002);
                    } else {
                        //没有设置过密码需要设置密码
                        setLockTipsDialog("encrypt_doc");
                    }
                }
                break;
            case R.id.encrypt_pic:
                if (!checkMyPermission()) {
                    showPermissionDialog();
                } else {
                    fileType = "encrypt_image";
                    if (mLock.isGestureCodeSet(getActivity())) {
                        //已经设置过密码，验证手势密码
                        mLock.verifyGestureUnlockForResult(getActivity(),1002);
                    } else {
                        //没有设置过密码需要设置密码
                        setLockTipsDialog("encrypt_image");
                    }
                }
                break;
            case R.id.encrypt_video:
                //视频
                if (!checkMyPermission()) {
                    showPermissionDialog();
                } else {
                    fileType = "encrypt_video";
                    if (mLock.isGestureCodeSet(getActivity())) {
                        //已经设置过密码，验证手势密码
                        mLock.verifyGestureUnlockForResult(getActivity(),1002);
                    } else {
                        //没有设置过密码需要设置密码
                        setLockTipsDialog("encrypt_video");
                    }
                }
                break;
        }
    }

    /**
     * 没有进行手势密码设置，需要设置手势密码
     *
     * @param type 加密文件类型
     */
    private void setLockTipsDialog(String type) {
        String test = getResources().getString(R.string.encrypt_file_set_lock);
        final TipsDialog mTipsDialog = new TipsDialog(getActivity(), test,"以后再说","设置",false);
        mTipsDialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
            @Override
            public void onDelete() {
                //设置手势密码
                mLock.createGestureUnlockForResult(getActivity(),1001);
                mTipsDialog.dismiss();
            }
            @Override
            public void onCancel() {
                //以后再说
                EncryptFolderListActivity.startEncryptFolderListActivity(getActivity(), type);
                mTipsDialog.dismiss();
            }
        });
        mTipsDialog.show();
    }

    /**
     * 检测是否开启了应用所需权限
     */
    private boolean checkMyPermission() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        //存储空间
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> noPermissions = new ArrayList<>();
        for (String permission : permissions) {
            int checkRes = ContextCompat.checkSelfPermission(getActivity().getApplication(), permission);
            if (checkRes != PackageManager.PERMISSION_GRANTED) {
                //未打开权限
                noPermissions.add(permission);
            }
        }
        if (noPermissions.size() > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 弹框,显示权限弹框
     */
    private void showPermissionDialog() {
        final RequiresPermissionDialog dialog = new RequiresPermissionDialog(getActivity());
        dialog.setOnOpenPermissionListener(new RequiresPermissionDialog.OnOpenPermissionListener() {
            @Override
            public void open() {
                //打开应用权限
                String[] permission = {Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(getActivity(), permission, 1111);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without RESULT_OK or without data is ignored, so no toast is shown for it.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1002) {
                // A missing extra reads as false and counts as a failed verification.
                boolean is_suc = data.getBooleanExtra("is_suc", false);
                if (is_suc) {
                    //手势验证通过
                    EncryptFolderListActivity.startEncryptFolderListActivity(getActivity(), fileType);
                } else {
                    ToastUtil.showToast(getActivity(), "手势验证失败");
                }
            } else if (requestCode == 1001) {
                boolean is_suc = data.getBooleanExtra("is_suc", false);
                boolean is_cancel = data.getBooleanExtra("is_cancel", false);
                // is_suc is tested before is_cancel, so a result with both true counts as success.
                // With both false, the failure toast is shown.
                if (is_suc) {
                    //手势设置完成，去到设置安全问题页面
                    SecurityQuestionActivity.startSecurityQuestionActivity(getActivity(),false);
                } else if (is_cancel) {
                    //取消手势设置
                    ToastUtil.showToast(getActivity(), "取消手势设置");
                } else {
                    //手势设置失败
                    ToastUtil.showToast(getActivity(), "手势设置失败");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only calls login on the host activity, which must be a MainTabActivity. The tile that
        // was clicked is not retried.
        if (requestCode == 1111) {

            ((MainTabActivity) getActivity()).login();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
