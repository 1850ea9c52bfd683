/*
 * Drives the cleanup home screen: once the storage and phone-state permissions are held, it binds
 * CleanerService, registers itself as the scan listener and starts a cache scan, then mirrors the
 * scan's progress and final total on the radar view. The scan callbacks and the click handler
 * share the isClickable flag, so the detail and category screens cannot be opened while a scan
 * runs. The final total is summed from the shared Constants.allRubbishList, not taken from the
 * size passed to the completion callback. When the scan ends the fragment stops the service, and
 * mAlreadyScanned keeps a later reconnect from scanning again.
 */
package com.miledex.vhelper.fragment;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.AllFileListActivity;
import com.miledex.vhelper.activity.AllImageListActivity;
import com.miledex.vhelper.activity.AllVideoListActivity;
import com.miledex.vhelper.activity.AllVoiceListActivity;
import com.miledex.vhelper.activity.MainRubbishClearActivity;
import com.miledex.vhelper.activity.MainTabActivity;
import com.miledex.vhelper.activity.QQClearMainActivity;
import com.miledex.vhelper.activity.WeChatClearMainActivity;
import com.miledex.vhelper.base.BaseFragment;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.bean.FileBean;
import com.miledex.vhelper.dialog.RequiresPermissionDialog;
import com.miledex.vhelper.service.CleanerService;
import com.miledex.vhelper.utils.LogUtils;
import com.miledex.vhelper.utils.NumberUtils;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.view.RadarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 清理主页
 */
public class ClearMainFragment extends BaseFragment implements CleanerService.OnActionListener {
    /**
     * Holds the result of ButterKnife.bind; after unbind in onDestroyView, mAnimView and
     * mCompleteLayout are null again.
     */
    Unbinder unbinder;
    /**
     * Shown in place of the radar view when a finished scan totals zero bytes.
     */
    LinearLayout mCompleteLayout;
    RadarView mAnimView;

    private View mMainView;
    /**
     * Defaults to false, so clicks are refused until a scan completes, the service disconnects or
     * its binding dies; onScanStarted and onServiceConnected set it back to false.
     */
    private boolean isClickable;
    /**
     * Set when the first scan completes and never reset, so onServiceConnected will not start a
     * second scan in this fragment instance.
     */
    private boolean mAlreadyScanned = false;
    /**
     * Taken from the binder in onServiceConnected and set to null in onServiceDisconnected.
     */
    private CleanerService mCleanerService;


    @Override
    public void initView() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_clear_main_layout, container, false);
        // Binding must follow inflation, because it fills mAnimView and mCompleteLayout from this
        // view tree before any scan callback uses them.
        unbinder = ButterKnife.bind(this, mMainView);
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void requestData() {
        checkMyPermission();
    }


    /**
     * Collects the permissions of the three listed that are not yet granted. If any is missing, a
     * dialog offers to request all three under code 1111, and onRequestPermissionsResult continues
     * from there. Otherwise the service is bound at once. BIND_AUTO_CREATE creates the service if
     * needed, and the scan itself starts in onServiceConnected.
     */
    private void checkMyPermission() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        //存储空间
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> noPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // getActivity() must be non-null here, so this only works while the fragment is
            // attached.
            int checkRes = ContextCompat.checkSelfPermission(getActivity().getApplication(), permission);
            if (checkRes != PackageManager.PERMISSION_GRANTED) {
                //未打开权限
                noPermissions.add(permission);

            }
        }
        if (noPermissions.size() > 0) {
            final RequiresPermissionDialog dialog = new RequiresPermissionDialog(getActivity());
            dialog.setOnOpenPermissionListener(new RequiresPermissionDialog.OnOpenPermissionListener() {
                @Override
                public void open() {
                    //打开应用权限
                    String[] permission = {Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // Code 1111 is the value onRequestPermissionsResult matches before binding the
                    // service.
                    ActivityCompat.requestPermissions(getActivity(), permission, 1111);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            //已开启权限
            getActivity().bindService(new Intent(getActivity(), CleanerService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }


    @Override
    public void onScanStarted(Context context) {
        // Clicks are locked first, so the screens cannot be opened while the display resets to 0
        // B.
        isClickable = false;
        //开始扫描，设置状态
        mAnimView.setVisibility(View.VISIBLE);
        mAnimView.setNumberText("0");
        mAnimView.setUnitText("B");
        mCompleteLayout.setVisibility(View.GONE);
        mAnimView.start();
    }

    @Override
    public void onScanProgressUpdated(Context context, long size) {
        // Index 0 of the returned pair is used as the number text and index 1 as the unit text.
        String[] unit = NumberUtils.getUnit2(size);
        //扫描过程，会不断的回调次方法，所以要不断的更新扫描到的大小和提示
        if (mAnimView != null) {
            mAnimView.start();
            mAnimView.setUnitText(unit[1]);
            mAnimView.setNumberText(unit[0]);

        }
    }

    @Override
    public void onScanCompleted(Context context, long size) {
        isClickable = true;
        // s is the sum of the non-null entries in the list. For example, entries of 300 and 700
        // bytes give s = 1000 before unit conversion. If the list is null or empty, s stays 0 and
        // the radar text is left as the last progress update set it.
        long s = 0;
        if (Constants.allRubbishList != null && Constants.allRubbishList.size() > 0) {
            for (FileBean fileBean : Constants.allRubbishList) {
                if (fileBean != null) {
                    s += fileBean.getSize();
                }
            }
            //扫描完成，显示扫描到的垃圾大小
            String[] unit = NumberUtils.getUnit2(s);
            if (mAnimView != null) {
                mAnimView.setUnitText(unit[1]);
                mAnimView.setNumberText(unit[0]);
            }
        }
        // A zero total, from an empty list or from entries that all have size zero, swaps the
        // radar view for the completion layout.
        if (s <= 0) {
            //如果扫描完成且大小不大于0，则无需清理
            if (mCompleteLayout != null) {
                mCompleteLayout.setVisibility(View.VISIBLE);
            }
            if (mAnimView != null) {
                mAnimView.setVisibility(View.GONE);
            }
        }
        // The status text and stop() run in both cases, even when the radar view has just been
        // hidden.
        if (mAnimView != null) {
            mAnimView.setStatusText("去清理");
            mAnimView.stop();
        }
        if (!mAlreadyScanned) {
            mAlreadyScanned = true;
        }
        //关闭扫描服务
        if (getActivity() != null) {
            getActivity().stopService(new Intent(getActivity(), CleanerService.class));
        }
    }


    /**
     * The binding class routes the clicks of eight views here. An id with no case below, such as
     * person_center, passes the isClickable check and then does nothing.
     */
    public void onViewClicked(View view) {
        //判断扫描状态，如果当前正在扫描，则不能跳转
        if (!isClickable) {
            ToastUtil.showToast(getActivity(), "正在查找文件,请稍后...");
            return;
        }
        Intent intent = null;
        switch (view.getId()) {
            case R.id.anim_view:
                //进入详情
                intent = new Intent(getActivity(), MainRubbishClearActivity.class);
                startActivity(intent);
                break;
            case R.id.clear_vx:
                intent = new Intent(getActivity(), WeChatClearMainActivity.class);
                startActivity(intent);
                break;
            case R.id.clear_qq:
                intent = new Intent(getActivity(), QQClearMainActivity.class);
                startActivity(intent);
                break;
            case R.id.clear_pic:
                intent = new Intent(getActivity(), AllImageListActivity.class);
                startActivity(intent);
                break;
            case R.id.clear_video:
                intent = new Intent(getActivity(), AllVideoListActivity.class);
                startActivity(intent);
                break;
            case R.id.clear_voice:
                intent = new Intent(getActivity(), AllVoiceListActivity.class);
                startActivity(intent);
                break;
            case R.id.clear_file:
                intent = new Intent(getActivity(), AllFileListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Binds the service and then calls login on the host activity, which must be a
        // MainTabActivity for the cast to succeed.
        if (requestCode == 1111) {
            getActivity().bindService(new Intent(getActivity(), CleanerService.class), mServiceConnection, Context.BIND_AUTO_CREATE);

            ((MainTabActivity) getActivity()).login();

        }
    }

    /**
     * One connection is shared by both bind calls, so either path ends in the same scan start.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.d("onServiceConnected");
            //绑定成功，返回扫描服务
            CleanerService.CleanerServiceBinder binder = (CleanerService.CleanerServiceBinder) service;
            mCleanerService = binder.getService();
            //设置扫描监听
            mCleanerService.setOnActionListener(ClearMainFragment.this);

                // No new scan starts if one is already running or one has already completed. A
                // scan that is already running still reports to this fragment through the listener
                // set above.
                if (!mCleanerService.isScanning() && !mAlreadyScanned) {
                    //如果服务不在扫描且扫描未完成，则不能点击
                    isClickable = false;
                    //扫描所有缓存
                    mCleanerService.scanCache();
                }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.d("onServiceDisconnected");
            // The listener is detached and clicks are unlocked, because no completion callback
            // will arrive from this service instance.
            mCleanerService.setOnActionListener(null);
            mCleanerService = null;
            isClickable = true;
        }

        @Override
        public void onBindingDied(ComponentName name) {
            LogUtils.d("onBindingDied");
            // Clicks are unlocked because a dead binding delivers no completion callback.
            isClickable = true;
        }

        @Override
        public void onNullBinding(ComponentName name) {
            LogUtils.d("onNullBinding");
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, mAnimView and mCompleteLayout are null and the bound views carry no click
        // listeners.
        unbinder.unbind();
    }
}
