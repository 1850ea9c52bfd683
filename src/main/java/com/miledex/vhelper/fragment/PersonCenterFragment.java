/*
 * Runs the personal-center screen: it shows the current user's membership state and login state,
 * flags an available app update, and routes taps on its rows to other screens or actions.
 * requestData starts two independent network calls, an update check and a user-info fetch. The
 * user-info reply is cached through UserInfo.saveUserInfo, and initData then renders from that
 * cache rather than from the reply, so even a failed fetch shows whatever was cached before.
 * mUpdateBean is shared between the update check and the check_ver_layout tap. Views are bound and
 * EventBus registered in onCreateView and both undone in onDestroyView, so the network callbacks
 * check getView() before touching any view.
 */
package com.miledex.vhelper.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.AboutActivity;
import com.miledex.vhelper.activity.AuthLoginActivity;
import com.miledex.vhelper.activity.EditPersonInfoActivity;
import com.miledex.vhelper.activity.EventActivity;
import com.miledex.vhelper.activity.FeedBackActivity;
import com.miledex.vhelper.activity.SecurityQuestionActivity;
import com.miledex.vhelper.activity.VipActivity;
import com.miledex.vhelper.base.BaseFragment;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.bean.UpdateBean;
import com.miledex.vhelper.bean.UserBean;
import com.miledex.vhelper.dialog.RequiresPermissionDialog;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.utils.AppUtils;
import com.miledex.vhelper.utils.ChannelUtils;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.GestureUnlock;
import com.miledex.vhelper.utils.ShareUtil;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.utils.UpdateManager;
import com.miledex.vhelper.utils.UserInfo;
import com.miledex.vhelper.utils.netstate.MNetWorkUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonCenterFragment extends BaseFragment {
    /**
     * The view fields below are filled by ButterKnife.bind in onCreateView and nulled by
     * unbinder.unbind in onDestroyView; they are usable only between those two calls.
     */
    @BindView(R.id.userPhotoView)
    ImageView mUserPhotoView;
    @BindView(R.id.verStatusView)
    ImageView mVerStatusView;
    @BindView(R.id.check_ver_layout)
    LinearLayout verLayout;
    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind on it once for each created view.
     */
    Unbinder unbinder;
    @BindView(R.id.personSignView)
    TextView mPersonSignView;
    @BindView(R.id.personIDView)
    TextView mPersonIdView;
    @BindView(R.id.nickNameView)
    TextView mNickNameView;
    @BindView(R.id.info_layout)
    LinearLayout mInfoLayout;
    @BindView(R.id.open_vip)
    TextView mOpenVip;
    private View mMainView;
    /**
     * Update details from the last check that found a newer version; null when none was found or
     * the check failed, and then the check_ver_layout tap shows a toast instead.
     */
    private UpdateBean mUpdateBean;
    /**
     * Created on the check_ver_layout tap and reused by onRequestPermissionsResult to start the
     * download.
     */
    private UpdateManager mUpdateManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_person_center_layout, container, false);
        unbinder = ButterKnife.bind(this, mMainView);
        // Paired with unregister in onDestroyView, as the view it updates goes there.
        EventBus.getDefault().register(this);
        return mMainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only messages of type 7 reload user info; every other type is ignored here.
        if (event.getType() == 7) {
            initUserInfo();
        }
    }

    @Override
    public void requestData() {
        // The two replies may arrive in either order; the update check only touches mVerStatusView
        // and mUpdateBean, and user info touches the other views.
        isUpdateApp();
        initUserInfo();
    }

    private void initUserInfo() {
        HttpManger.getUserInfo(UserInfo.getToken(), new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                // The user is parsed and stored only when the reply has non-empty data; initData
                // runs in both callbacks and reads back from UserInfo, so an empty or failed reply
                // leaves the previously cached user on screen.
                if (httpBean != null && httpBean.getData() != null && !TextUtils.isEmpty(httpBean.getData().toString())) {
                    UserBean model = JSON.parseObject(httpBean.getData().toString(), UserBean.class);
                    UserInfo.saveUserInfo(model);
                }
                initData();
            }

            @Override
            public void failure(Response response) {
                initData();
            }
        });
    }

    private void initData() {
        // A reply that comes after the view is gone has nothing to show on.
        if (getView() == null) return;
        // Each call first resets the sign view's background, colour and visibility, because the
        // branches below override only some of them and the view may still hold the state of an
        // earlier call.
        if (UserInfo.getUserBean() != null) {
            mPersonSignView.setBackground(getResources().getDrawable(R.drawable.border_t1_7dp));
            mPersonSignView.setTextColor(getResources().getColor(R.color.text_color_1));
            mOpenVip.setVisibility(View.VISIBLE);
            mPersonSignView.setVisibility(View.VISIBLE);
            UserBean model = UserInfo.getUserBean();
            // An empty packageuserid leaves the ID view with whatever text it had.
            String packageUserId = model.getPackageuserid();
            if (!TextUtils.isEmpty(packageUserId)) {
                mPersonIdView.setText("抖商号  " + packageUserId);
            }

            // None shows the expired text in the grey style; NormalVip shows the expiry date
            // formatted with DateUtil.sdf4 and keeps mOpenVip visible; any other level shows the
            // permanent-member text and hides mOpenVip while keeping its space, because INVISIBLE
            // is used rather than GONE.
            if (UserInfo.vipLevel() == UserInfo.VipLevel.None) {
                mPersonSignView.setBackground(getResources().getDrawable(R.drawable.border_gray));
                mPersonSignView.setTextColor(getResources().getColor(R.color.text_color_5));
                mPersonSignView.setText("您的会员已过期");
            } else if (UserInfo.vipLevel() == UserInfo.VipLevel.NormalVip) {
                mPersonSignView.setText(UserInfo.vipExpTime(DateUtil.sdf4) + "到期");
                mOpenVip.setVisibility(View.VISIBLE);
            } else {
                mPersonSignView.setText("尊贵的永久会员");
                mOpenVip.setVisibility(View.INVISIBLE);
            }

            // The phone is shown only when one exists and getBindMobile equals "1", and the info
            // row then stops being clickable so it no longer opens login; in the other cases the
            // login prompt is shown and the row stays clickable.
            if (!TextUtils.isEmpty(model.getTel())) {
                //已绑定手机
                if (TextUtils.equals("1", UserInfo.getBindMobile())) {
                    String phone = model.getTel();
                    // Keeps the first three and last four characters and masks the rest, e.g.
                    // 13812345678 becomes 138****5678.
                    String newPhone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
                    mNickNameView.setText(newPhone);
                    mInfoLayout.setClickable(false);
                } else {
                    mNickNameView.setText("点击登陆");
                    mInfoLayout.setClickable(true);
                }
            } else {
                mNickNameView.setText("点击登陆");
                mInfoLayout.setClickable(true);
            }

            // Hides the sign view only for a user who is both unbound (no phone, or getBindMobile
            // equals "0") and not a member; a member without a bound phone still sees the
            // membership line.
            if ((TextUtils.isEmpty(model.getTel()) || TextUtils.equals("0", UserInfo.getBindMobile())) && UserInfo.vipLevel() == UserInfo.VipLevel.None) {
                mPersonSignView.setVisibility(View.GONE);
            }
        } else {
            // With no cached user, the info row opens login and the sign view is hidden, so its
            // preset text is not shown.
            mNickNameView.setText("点击登陆");
            mInfoLayout.setClickable(true);
            mPersonSignView.setText("暂未开通VIP会员");
            mPersonSignView.setVisibility(View.GONE);
        }

    }

    public void isUpdateApp() {
        HttpManger.checkUpdate(getActivity().getPackageName(), new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                if (getView() == null) return;
                // Builds with no value under this channel meta-data key stop here and leave
                // mVerStatusView and mUpdateBean unchanged.
                String baidu_channel = ChannelUtils.getAppMetaData(getActivity(), "BaiduMobAd_CHANNEL");
                if (TextUtils.isEmpty(baidu_channel)) return;
                if (httpBean != null && httpBean.getData() != null && !TextUtils.isEmpty(httpBean.getData().toString())) {
                    UpdateBean model = JSON.parseObject(httpBean.getData().toString(), UpdateBean.class);
                    if (model == null || TextUtils.isEmpty(model.getVer())) return;
                    // Both versions are compared as floats: with a local version code of 12, a
                    // server ver of "13" marks an update, while "12" or lower clears it;
                    // Float.valueOf throws NumberFormatException for a ver that is not a number.
                    float version = AppUtils.getVersionCode(getActivity());
                    float updateVer = Float.valueOf(model.getVer());
                    if (version < updateVer) {
                        //有更新
                        mUpdateBean = model;
                        mVerStatusView.setVisibility(View.VISIBLE);
                    } else {
                        mUpdateBean = null;
                        mVerStatusView.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void failure(Response response) {
                if (getView() == null) return;
                // A failed check clears any earlier result, so the badge and the tap behaviour
                // stay consistent.
                mUpdateBean = null;
                mVerStatusView.setVisibility(View.GONE);
            }
        });
    }


    @OnClick({R.id.share_layout, R.id.service_layout, R.id.check_ver_layout, R.id.feedback_layout, R.id.check_event_layout, R.id.about_layout, R.id.info_layout, R.id.modify_password, R.id.open_vip, R.id.user_photo})
    public void onViewClicked(View view) {
        // ButterKnife routes all ten ids in the annotation here, and the switch dispatches on the
        // view id.
        switch (view.getId()) {
            case R.id.share_layout:
                new ShareUtil(getActivity()).shareAppInfo();
                break;
            case R.id.service_layout:
                AppUtils.starturl(getActivity(), "http://service.example/fsdkjl.html");
                break;
            case R.id.open_vip:
                startActivity(new Intent(getActivity(), VipActivity.class));
                break;
            case R.id.user_photo:
                startActivity(new Intent(getActivity(), EditPersonInfoActivity.class));
                break;
            case R.id.info_layout:
                bindPhone();
                break;
            case R.id.modify_password:
                // Continues only when checkMyPermission finds all three permissions granted;
                // otherwise the dialog asks for them.
                if (checkMyPermission()) {
                    //修改密码
                    GestureUnlock unlock = GestureUnlock.getInstance();
                    unlock.init(getActivity().getApplicationContext());
                    if (unlock.isGestureCodeSet(getActivity())) {
                        SecurityQuestionActivity.startSecurityQuestionActivity(getActivity(), true);
                    } else {
                        unlock.createGestureUnlockForResult(getActivity(), 1001);
                    }
                } else {
                    showPermissionDialog();
                }
                break;
            case R.id.about_layout:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.check_event_layout:
                startActivity(new Intent(getActivity(), EventActivity.class));
                break;

            case R.id.feedback_layout:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;

            case R.id.check_ver_layout:
                // Uses the details saved by isUpdateApp; without them the now_new_apk string is
                // shown as a toast.
                if (mUpdateBean != null) {
                    mUpdateManager = new UpdateManager(getActivity(), mUpdateBean.getDownloadurl(), mUpdateBean.getVerinfo());
                    mUpdateManager.showTipDialog();
                } else {
                    ToastUtil.showToast(getActivity(), getString(R.string.now_new_apk));
                }
                break;

        }
    }


    private void bindPhone() {
        // Without a usable network connection the login screen is not opened.
        if (!MNetWorkUtil.getAPNIsUsed(getActivity())) {
            ToastUtil.showToast(getActivity(), "请检查网络");
            return;
        }
        startActivity(new Intent(getActivity(), AuthLoginActivity.class));
    }

    /**
     * 判断危险权限权限
     */
    private boolean checkMyPermission() {
        // Collects every permission not yet granted and returns true only when that list is empty.
        List<String> permissionList = new ArrayList<>();
        List<String> needRequestPermissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (String permission : permissionList) {
            if (ContextCompat.checkSelfPermission(getActivity().getApplication(), permission) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(permission);
            }
        }
        return needRequestPermissionList.size() > 0 ? false : true;
    }


    private void showPermissionDialog() {
        final RequiresPermissionDialog dialog = new RequiresPermissionDialog(getActivity());
        dialog.setOnOpenPermissionListener(new RequiresPermissionDialog.OnOpenPermissionListener() {
            @Override
            public void open() {
                // Asked through the host activity with request code 1111; this list adds fine
                // location to the three that checkMyPermission checks.
                String[] permission = new String[]{"android.permission.READ_PHONE_STATE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.ACCESS_FINE_LOCATION",
                };
                ActivityCompat.requestPermissions(getActivity(), permission, 1111);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2222 is handled; the download starts when the first result is 0, which
        // is PERMISSION_GRANTED, and an UpdateManager exists from an earlier update tap.
        if (requestCode == 2222) {
            //如果权限够了，则直接下载
            if (grantResults.length > 0 && grantResults[0] == 0 && mUpdateManager != null) {
                mUpdateManager.showDownloadDialog();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK or carry no data are dropped, so neither toast is shown
        // for them.
        if (resultCode != Activity.RESULT_OK) return;
        if (data == null) return;
        boolean isSuc = data.getBooleanExtra("is_suc", false);
        boolean isCancel = data.getBooleanExtra("is_cancel", false);
        switch (requestCode) {
            case 1001:
                // is_suc is checked before is_cancel, and with neither set the failure toast is
                // shown; on success the security-question screen opens with false, where the path
                // for an already set gesture passes true.
                if (isSuc) {
                    SecurityQuestionActivity.startSecurityQuestionActivity(getActivity(), false);
                } else if (isCancel) {
                    ToastUtil.showToast(getActivity(), "取消手势设置");
                } else {
                    ToastUtil.showToast(getActivity(), "手势设置失败");
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both must be undone here because onCreateView binds and registers again for each new
        // view, and EventBus throws when the same subscriber is registered twice.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
