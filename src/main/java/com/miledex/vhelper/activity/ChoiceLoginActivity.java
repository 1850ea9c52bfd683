/*
 * Shows a login choice screen. On start it makes sure a session exists, registering or logging in
 * over the network when no user or token is cached, then fills in the avatar, the masked phone
 * number and the login buttons from UserInfo. Registration and login replies arrive in MyCallBack,
 * which stores the token in SPUtils and the user in UserInfo before drawing the view, and can
 * chain one request into the other by status code. Once the agreement checkbox is ticked, the
 * phone button binds the cached number to the token through mobileLogin, which saves the returned
 * user, posts a sticky event and closes the screen.
 */
package com.miledex.vhelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.miledex.vhelper.R;
import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.bean.UserBean;
import com.miledex.vhelper.dialog.LoadingDialog;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.http.KeyDataCallBack;
import com.miledex.vhelper.poster.utils.StringUtil;
import com.miledex.vhelper.utils.AppUtils;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.utils.UserInfo;
import com.miledex.vhelper.utils.netstate.MNetWorkUtil;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

public class ChoiceLoginActivity extends BaseActivity {

    @BindView(R.id.user_photo)
    ImageView mUserPhoto;
    @BindView(R.id.user_phone)
    TextView mUserPhone;
    @BindView(R.id.check_img)
    ImageView mCheckImg;
    @BindView(R.id.phone_login)
    TextView mPhoneLogin;
    @BindView(R.id.other_login)
    TextView mOtherLogin;

    /**
     * Toggled by the checkbox click in onViewClicked; phone login is refused while this is false.
     */
    private boolean isAgree = false;
    /**
     * Holds at most one loading dialog: it is replaced on each phone-login tap and dismissed by
     * either bindMobile callback.
     */
    private LoadingDialog loadingDialog;

    private boolean isFresh = false;
    private int mForVer = 0;

    /**
     * Passes the two flags as the "is_fresh" and "for_ver" extras, which onCreate reads back with
     * defaults of false and 0 when absent.
     */
    public static void startChoiceLoginActivity(Activity activity, boolean isFresh, int forVer) {
        Intent intent = new Intent();
        intent.setClass(activity, ChoiceLoginActivity.class);
        intent.putExtra("is_fresh", isFresh);
        intent.putExtra("for_ver", forVer);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_login_layout);
        ButterKnife.bind(this);
        isFresh = getIntent().getBooleanExtra("is_fresh", false);
        mForVer = getIntent().getIntExtra("for_ver", 0);
        // A missing user bean or an empty token forces a network request first, so the views keep
        // their layout defaults until MyCallBack gets a status "1" reply and calls initView.
        if (UserInfo.getUserBean() == null || TextUtils.isEmpty(UserInfo.getToken())) {
            login();
        } else {
            initView();
        }
    }

    private void initView() {
        RequestBuilder<Bitmap> photoBuilder = Glide.with(this).asBitmap();
        RequestOptions photoOptions = new RequestOptions().placeholder(R.mipmap.ic_normal_photo);
        // Loads the stored photo URL when it is non-empty, otherwise the default mipmap resource,
        // and crops either one to a circle.
        photoBuilder.apply(RequestOptions.bitmapTransform(new CircleCrop())).load(!TextUtils.isEmpty(UserInfo.getPhoto()) ? UserInfo.getPhoto() : R.mipmap.ic_normal_photo).into(mUserPhoto);
        // The phone text and phone-login button show only when the stored number matches the
        // pattern: eleven digits, or a landline form with an optional area code and extension.
        // Otherwise the button is removed from the layout while the phone text keeps its space.
        if (!TextUtils.isEmpty(UserInfo.getTelNum()) && StringUtil.matcherStr(UserInfo.getTelNum(), "(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$")) {
            // Keeps the first three and last four characters and stars the rest, so "12345678901"
            // becomes "123****8901".
            String temp = UserInfo.getTelNum().substring(0, 3) + "****" + UserInfo.getTelNum().substring(UserInfo.getTelNum().length() - 4, UserInfo.getTelNum().length());
            mUserPhone.setText(temp);
            mUserPhone.setVisibility(View.VISIBLE);
            mPhoneLogin.setVisibility(View.VISIBLE);
        } else {
            mUserPhone.setVisibility(View.INVISIBLE);
            mPhoneLogin.setVisibility(View.GONE);
        }
        // The alternative login entry is hidden only when the bind flag is exactly "1"; null or
        // any other value shows it.
        if (TextUtils.equals("1", UserInfo.getBindMobile())) {
            mOtherLogin.setVisibility(View.GONE);
        } else {
            mOtherLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void login() {
        // Without a connection only a toast is shown and no request is sent, so the screen stays
        // unfilled.
        boolean connected = MNetWorkUtil.isNetworkConnected(MyApplication.getInstance());
        if (connected) {
            // A token saved in SPUtils by an earlier success selects login; with no saved token,
            // registration is used instead.
            if (TextUtils.isEmpty(SPUtils.get(this, "token"))){
                //未曾注册,首次登录
                HttpManger.regist(this, new MyCallBack());
            } else {
                HttpManger.login(this, new MyCallBack());
            }
        } else {
            ToastUtil.showToast(this, "网络异常");
        }
    }


    @OnClick({R.id.left_img, R.id.service, R.id.privacy, R.id.check_img, R.id.phone_login, R.id.other_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.check_img:
                // Flips the agreement flag and swaps the checkbox icon to match the new state.
                if (isAgree) {
                    mCheckImg.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_a_n));
                    isAgree = false;
                } else {
                    mCheckImg.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_check_a_p));
                    isAgree = true;
                }
                break;
            case R.id.other_login:
                // Opens the full login/register screen and finishes this one, so pressing back
                // does not return here.
                startActivity(new Intent(this, LoginAndRegistActivity.class));
                finish();
                break;
            case R.id.phone_login:
                if (!isAgree) {
                    ToastUtil.showToast(this, "请阅读并同意隐私保护政策");
                    return;
                }
                // Dismisses any dialog left from an earlier tap before creating a new one, so
                // repeated taps never stack dialogs.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                // Binds the number already stored in UserInfo, not one entered on this screen.
                mobileLogin(UserInfo.getTelNum());
                break;
            case R.id.service:
                // The version code is appended directly after "t=1", so version 25 gives "t=125"
                // and the query changes with each app version.
                WebViewActivity.startWebViewActivity(this, "http://app.example:81/page/tools/fee_disclaimer.html?t=1" + AppUtils.getVersionCode(mContext), "服务协议");
                break;
            case R.id.privacy:
                WebViewActivity.startWebViewActivity(this, "http://app.example:81/page/tools/privacy.html?t=1" + AppUtils.getVersionCode(mContext), "隐私政策");
                break;
        }
    }

    /**
     * Handles both registration and login replies and tells them apart by the tag string passed to
     * success.
     */
    private class MyCallBack implements KeyDataCallBack<String> {
        @Override
        public void success(String tag, String json) {
            // Each reply is parsed as an HttpBean envelope: its status string selects the branch
            // and its data holds the user JSON.
            HttpBean httpBean = JSON.parseObject(json, HttpBean.class);
            if (tag.equals("regist")) {
                // On status "1" the token and user are saved and the view is drawn; initView still
                // runs if the user could not be parsed, so defaults are shown.
                if ("1".equals(httpBean.getStatus())) {
                    UserBean userBean = JSON.parseObject(httpBean.getData().toString(), UserBean.class);
                    if (null != userBean) {
                        SPUtils.put(ChoiceLoginActivity.this, "token", userBean.getToken());
                        UserInfo.saveUserInfo(userBean);
                    } else {
                        ToastUtil.showToast(ChoiceLoginActivity.this, "注册失败，未获取到用户信息");
                    }
                    initView();
                } else if ("006".equals(httpBean.getStatus())) {
                    UserBean userBean = JSON.parseObject(httpBean.getData().toString(), UserBean.class);
                    if (null != userBean && !TextUtils.isEmpty(userBean.getToken())) {
                        SPUtils.put(ChoiceLoginActivity.this, "token", userBean.getToken());
                        HttpManger.login(ChoiceLoginActivity.this, new MyCallBack());
                    }
                } else {
                    ToastUtil.showToast(ChoiceLoginActivity.this, "注册失败，请检查您的网络环境");
                }
            } else if (tag.equals("login")) {
                if ("1".equals(httpBean.getStatus())) {
                    UserBean userBean = JSON.parseObject(httpBean.getData().toString(), UserBean.class);
                    if (null != userBean) {
                        SPUtils.put(ChoiceLoginActivity.this, "token", userBean.getToken());
                        UserInfo.saveUserInfo(userBean);
                    } else {
                        ToastUtil.showToast(ChoiceLoginActivity.this, "登陆失败，未获取到用户信息");
                    }
                    initView();
                } else if ("001".equals(httpBean.getStatus())) {
                    HttpManger.regist(ChoiceLoginActivity.this, new MyCallBack());
                } else {
                    ToastUtil.showToast(ChoiceLoginActivity.this, "登陆失败，请检查您的网络环境");
                }
            }
        }

        @Override
        public void failure(String tag, Response response) {
        }
    }

    /**
     * Sends the current session token with the given number to bind them, and handles the reply in
     * the callbacks below.
     */
    private void mobileLogin(String mob) {
        HttpManger.bindMobile(UserInfo.getToken(), mob, new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                // The dialog is dismissed before the data check, so an empty reply leaves the
                // screen open with no message.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                if (null != httpBean && null != httpBean.getData() && !TextUtils.isEmpty(httpBean.getData().toString())) {
                    UserBean user = JSON.parseObject(httpBean.getData().toString(), UserBean.class);
                    UserInfo.setTelNum(UserInfo.getTelNum());
                    // Marks the number as bound before saving the returned user.
                    UserInfo.setBindMobile("1");
                    UserInfo.saveUserInfo(user);
                    // Posted sticky, so subscribers that register after this screen has finished
                    // still receive event 7.
                    EventBus.getDefault().postSticky(new MessageEvent(7));
                    ToastUtil.showToast(ChoiceLoginActivity.this, "登录成功");
                    // The screen closes only when the reply carries a non-empty data payload.
                    ChoiceLoginActivity.this.finish();
                }
            }

            @Override
            public void failure(Response response) {
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showToast(ChoiceLoginActivity.this, "登录失败, 请检查网络");
            }

        });
    }
}
