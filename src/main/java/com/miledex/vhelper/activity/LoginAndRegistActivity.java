/*
 * Signs a user in with a mobile number and an SMS code. Tapping get_code checks the number against
 * USERNAME and requests a code, and the countdown starts only when the server answers status "1".
 * Tapping login needs the agreement box, a valid number and a non-empty code, then stores phoneNum
 * and code and shows loadingDialog. With no stored user or token it calls login() first and leaves
 * requestSuccess to resume; otherwise it calls phoneLogin directly. The request callbacks share
 * loadingDialog and dismiss it when a chain ends, and phoneLogin and bindMobile write the parsed
 * UserBean into UserInfo before finishing.
 */
package com.miledex.vhelper.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.bean.UserBean;
import com.miledex.vhelper.dialog.DeleteDialog;
import com.miledex.vhelper.dialog.LoadingDialog;
import com.miledex.vhelper.dialog.TipsDialog;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.poster.utils.StringUtil;
import com.miledex.vhelper.utils.AppUtils;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.utils.UserInfo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

public class LoginAndRegistActivity extends BaseActivity {
    // Accepts an 11-digit mobile number or a landline number with optional area code and extension
    private static final String USERNAME = "(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$";

    /**
     * Flag that gates the login button; it is kept in step with the checkbox by the click handler
     * rather than read from the widget.
     */
    private boolean isAgree = false;
    private boolean isBindMoblie = false;

    /**
     * These four views are assigned by the generated binding class when ButterKnife.bind runs, so
     * they are package-visible and stay null until then.
     */
    EditText mInputPhoneEdit;
    EditText mInputCodeEdit;
    TextView mGetCodeView;
    CheckBox mCheckAgreementView;
    /**
     * Holds the last number and code that passed check(); set only from the login click, so it
     * stays null after a launch that calls login() from onCreate.
     */
    private String phoneNum;
    private String code;
    /**
     * Rebuilt on every get_code tap but started only after the server confirms the send.
     */
    private CountDownTimer cdt;
    /**
     * Shared by every request callback below, each of which dismisses it once its chain ends.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        // Guards reading the extra; a missing or empty value simply skips the toast.
        try {
            String auth = getIntent().getStringExtra("auth");
            if (!TextUtils.isEmpty(auth) && auth.equals("err")) {
                ToastUtil.showToast("一键登录授权失败，切换到验证码登陆");
            }
        } catch (Exception ignored) {
        }
        // Defaults to false when the launching intent has no such extra.
        isBindMoblie = getIntent().getBooleanExtra("is_bindmoblie", false);
        // Must follow setContentView, because the binding looks its views up in the window's decor
        // view.
        ButterKnife.bind(this);
        // Without a stored user or token, login() runs first. requestSuccess continues with
        // phoneLogin only once the phoneNum and code fields have been set.
        if (UserInfo.getUserBean() == null || TextUtils.isEmpty(UserInfo.getToken())) {
            login();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.checkbox:
                // Sets the box from isAgree instead of relying on the widget's own toggle, so the
                // flag and the box cannot drift apart.
                if (isAgree) {
                    mCheckAgreementView.setChecked(false);
                    isAgree = false;
                } else {
                    mCheckAgreementView.setChecked(true);
                    isAgree = true;
                }
                break;
            case R.id.go_agreement:
                // The app's version code is appended to the page's query string.
                WebViewActivity.startWebViewActivity(this, "http://app.example:81/page/tools/privacy.html?t=1" + AppUtils.getVersionCode(mContext), "隐私保护政策");
                break;
            case R.id.get_code:
                // The timer is built before validation, so a rejected number leaves a timer that
                // is never started.
                initTimer();
                // Clears any code typed for an earlier request.
                mInputCodeEdit.setText("");
                String phone = mInputPhoneEdit.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    if (StringUtil.matcherStr(phone, USERNAME)) {
                        getCode(phone);
                    } else {
                        mInputPhoneEdit.setError("手机账号有误");
                    }
                } else {
                    mInputPhoneEdit.setError("账号不能为空");
                }
                break;
            case R.id.login:
                // Returns before validation, so no field errors appear until the box is ticked.
                if (!isAgree) {
                    ToastUtil.showToast(LoginAndRegistActivity.this, "请阅读并同意隐私保护政策");
                    return;
                }

                String phone1 = mInputPhoneEdit.getText().toString();
                String code = mInputCodeEdit.getText().toString();
                boolean isOk = check(phone1, code);
                if (isOk) {
                    // Stored before any login() call so that requestSuccess can pick the pair up
                    // and resume with phoneLogin.
                    phoneNum = phone1;
                    this.code = code;
                    // Dismisses a dialog left from an earlier tap so repeated taps never stack
                    // dialogs.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    loadingDialog = new LoadingDialog(this);
                    loadingDialog.show();
                    if (UserInfo.getUserBean() == null || TextUtils.isEmpty(UserInfo.getToken())) {
                        login();
                        return;
                    }
                    phoneLogin(phone1, code);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops at the first failing rule and puts the error on that field; for example "123" fails
     * USERNAME and marks the phone field. The code is only checked for being non-empty, with no
     * length or digit rule.
     */
    private boolean check(String phone, String code) {
        if (TextUtils.isEmpty(phone)) {
            mInputPhoneEdit.setError("账号不能为空");
            return false;
        }
        if (!StringUtil.matcherStr(phone, USERNAME)) {
            mInputPhoneEdit.setError("手机账号有误");
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            mInputCodeEdit.setError("验证码不能为空");
            return false;
        }
        return true;
    }

    private void initTimer() {
        // Runs for 89000 ms with a tick every 1000 ms.
        cdt = new CountDownTimer(89000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so the +1 rounds up: 4500 ms left shows "5s", and
                // the label never reads "0s".
                long l = (millisUntilFinished / 1000) + 1;
                mGetCodeView.setText(l + "s");
                // Re-disabled on each tick, so the button stays unclickable for the whole
                // countdown.
                mGetCodeView.setClickable(false);
            }

            @Override
            public void onFinish() {
                mGetCodeView.setClickable(true);
                mGetCodeView.setText("重新获取");
                cdt.cancel();
            }
        };
    }

    private void getCode(String phone) {
        HttpManger.getCheckCode(UserInfo.getToken(), phone, new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                if (httpBean != null) {
                    if (httpBean.getStatus().equals("1")) {
                        if (cdt != null) {
                            // cdt was built by initTimer in the same click, so the countdown
                            // starts only on a confirmed send.
                            cdt.start();
                        }
                        ToastUtil.showToast(LoginAndRegistActivity.this, "发送成功");
                    } else {
                        // Shows the server's info text when present, otherwise a generic failure
                        // message.
                        ToastUtil.showToast(LoginAndRegistActivity.this, TextUtils.isEmpty(httpBean.getInfo()) ? "发送失败" : httpBean.getInfo());
                    }
                } else {
                    ToastUtil.showToast(LoginAndRegistActivity.this, "发送失败");
                }
            }

            @Override
            public void failure(Response response) {
                ToastUtil.showToast(LoginAndRegistActivity.this, "发送失败");
            }
        });
    }

    /**
     * Pre-checks the number and code. Status "1" goes straight to phoneLogin, "012" asks the user
     * to confirm first, and anything else dismisses the dialog with an error toast.
     */
    private void mobilechecklogin(String phoneNum, String code) {
        HttpManger.mobilechecklogin(UserInfo.getToken(), phoneNum, code, new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                if (httpBean != null) {
                    if (httpBean.getStatus().equals("1")) {
                        // loadingDialog is left showing here, and phoneLogin's callback dismisses
                        // it.
                        phoneLogin(phoneNum, code);
                    } else if (httpBean.getStatus().equals("012")) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // If the data cannot be formatted as a date, format throws, tip stays
                        // empty and the dialog shows without an expiry date.
                        SimpleDateFormat sdf4 = DateUtil.sdf4;
                        String tip = "";
                        try {
                            tip = "，" + sdf4.format(httpBean.getData()) + "到期";
                        } catch (Exception e) {
                            Log.e("lzsadd", e.getMessage());
                        }
                        TipsDialog dialog = new TipsDialog(LoginAndRegistActivity.this, "检测到即将登陆的手机号已有会员信息" + tip + "，登陆后将会更新会员信息，确定登陆吗？", "取消","确定",false);
                        dialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onDelete() {
                                // A fresh dialog is needed because the earlier one was dismissed
                                // before the prompt appeared.
                                loadingDialog = new LoadingDialog(LoginAndRegistActivity.this);
                                loadingDialog.show();
                                phoneLogin(phoneNum, code);
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtil.showToast(LoginAndRegistActivity.this, TextUtils.isEmpty(httpBean.getInfo()) ? "账号绑定失败" : httpBean.getInfo());
                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastUtil.showToast(LoginAndRegistActivity.this, "账号绑定失败");
                }
            }

            @Override
            public void failure(Response response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showToast(LoginAndRegistActivity.this, "账号绑定失败");
            }
        });
    }

    /**
     * Status "1" moves on to bindMobile. Status "009" finishes at once when UserInfo already
     * records the mobile as bound, and otherwise also moves on to bindMobile. The loading dialog
     * stays up through that chain.
     */
    private void bindPhone(String phoneNum, String code) {
        HttpManger.bindPhone(UserInfo.getToken(), phoneNum, code, new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                if (httpBean != null) {
                    if (httpBean.getStatus().equals("1")) {
                        bindMobile(phoneNum);
                    } else if (httpBean.getStatus().equals("009")) {
                        if (TextUtils.equals("1", UserInfo.getBindMobile())) {
                            finish();
                        } else {
                            bindMobile(phoneNum);
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtil.showToast(LoginAndRegistActivity.this, TextUtils.isEmpty(httpBean.getInfo()) ? "账号绑定失败" : httpBean.getInfo());
                    }
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    ToastUtil.showToast(LoginAndRegistActivity.this, "账号绑定失败");
                }
            }

            @Override
            public void failure(Response response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showToast(LoginAndRegistActivity.this, "账号绑定失败");
            }
        });
    }

    private void bindMobile(String phoneNum) {
        HttpManger.bindMobile(UserInfo.getToken(), phoneNum, new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Saves the user and finishes only when the response carries non-empty data;
                // otherwise the screen stays open with no toast.
                if (httpBean != null && httpBean.getData() != null && !TextUtils.isEmpty(httpBean.getData().toString())) {
                    UserBean dataBean = JSON.parseObject(httpBean.getData().toString(), UserBean.class);
                    UserInfo.setTelNum(UserInfo.getTelNum());
                    // Marks the mobile as bound, the flag bindPhone checks on status "009".
                    UserInfo.setBindMobile("1");
                    UserInfo.saveUserInfo(dataBean);
                    ToastUtil.showToast(LoginAndRegistActivity.this, "账号绑定成功");
                    finish();
                }
                // Sticky, so a subscriber that registers after this screen closes still receives
                // the event; it is posted whether or not data was saved.
                EventBus.getDefault().postSticky(new MessageEvent(7));
            }

            @Override
            public void failure(Response response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showToast(LoginAndRegistActivity.this, "登录失败, 请检查网络");
            }
        });
    }

    private void phoneLogin(String phoneNum, String code) {
        HttpManger.mobileLogin(UserInfo.getToken(), phoneNum, code, new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (httpBean != null && httpBean.getStatus().equals("1")) {
                    ToastUtil.showToast(LoginAndRegistActivity.this, "账号绑定成功");
                    // Replaces the stored user with the one parsed from the response before the
                    // screen closes.
                    UserInfo.saveUserInfo(JSON.parseObject(httpBean.getData().toString(), UserBean.class));
                    finish();
                } else {
                    ToastUtil.showToast(LoginAndRegistActivity.this, httpBean == null || TextUtils.isEmpty(httpBean.getInfo()) ? "账号绑定失败" : httpBean.getInfo());
                }
                // Posted after both success and failure responses, though not when the request
                // itself fails.
                EventBus.getDefault().postSticky(new MessageEvent(7));
            }

            @Override
            public void failure(Response response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showToast(LoginAndRegistActivity.this, "账号绑定失败，请检查网络");
            }
        });
    }

    /**
     * Callback from BaseActivity; it ends any pending login chain by dismissing the dialog.
     */
    @Override
    public void requestFailure(String failure) {
        super.requestFailure(failure);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtil.showToast(LoginAndRegistActivity.this, "账号绑定失败");
    }

    @Override
    public void requestSuccess(String success) {
        super.requestSuccess(success);
        // Resumes only when the login button stored both fields, so the login() call made from
        // onCreate stops here.
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(code)) {
            phoneLogin(phoneNum, code);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick cannot update the code view after the activity is gone.
        if (cdt != null) {
            cdt.cancel();
        }
    }
}
