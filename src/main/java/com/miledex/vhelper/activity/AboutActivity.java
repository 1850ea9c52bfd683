/*
 * Builds the about screen: it shows the installed version, asks the server whether a newer build
 * exists, and lets a bound user log out or cancel the account. initView wires all click handlers,
 * then calls initData to set the visibility of the logout controls and isUpdateApp to start the
 * update check. The callback of that check fills mUpdateBean, which the version-row click reads
 * later. logout and logoff follow one pattern: show a LoadingDialog, call the server with the
 * stored token, hide the controls and post a sticky MessageEvent(7) on success.
 */
package com.miledex.vhelper.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.bean.UpdateBean;
import com.miledex.vhelper.dialog.DeleteDialog;
import com.miledex.vhelper.dialog.LoadingDialog;
import com.miledex.vhelper.dialog.TipsDialog;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.utils.AppUtils;
import com.miledex.vhelper.utils.ChannelUtils;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.utils.UpdateManager;
import com.miledex.vhelper.utils.UserInfo;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;

public class AboutActivity extends BaseActivity {

    TextView mLogoutView;

    LinearLayout logOfflayout;

    ImageView mVerStatusView;

    TextView tvId;

    LinearLayout idLayout;

    /**
     * Non-null only while the last update check reported a version higher than the installed one;
     * the check-version click uses this to choose between the update dialog and the up-to-date
     * toast.
     */
    private UpdateBean mUpdateBean;

    /**
     * Created anew on each check-version click from the download URL and version info in
     * mUpdateBean.
     */
    private UpdateManager mUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_layout);
        initView();
    }

    /**
     * 初始化布局界面
     */
    private void initView() {
        idLayout = findViewById(R.id.id_layout);
        tvId = findViewById(R.id.person_id);
        mVerStatusView = findViewById(R.id.ver_status);

        findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.check_ver_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the check has not returned yet, or it failed, mUpdateBean is null and the
                // user gets the up-to-date message instead.
                if (mUpdateBean != null) {
                    mUpdateManager = new UpdateManager(AboutActivity.this,
                            mUpdateBean.getDownloadurl(), mUpdateBean.getVerinfo());
                    mUpdateManager.showTipDialog();
                } else {
                    ToastUtil.showToast(AboutActivity.this, getString(R.string.now_new_apk));
                }
            }
        });
        TextView appVer = findViewById(R.id.app_ver);
        appVer.setText(("当前版本 " + AppUtils.getVersionName(this)));
        mLogoutView = findViewById(R.id.login_out);
        logOfflayout = findViewById(R.id.log_off_layout);
        // initData must run after mLogoutView and logOfflayout are found above because it sets
        // their visibility; isUpdateApp starts at once so the badge can appear while the screen is
        // open.
        initData();
        isUpdateApp();

        mLogoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone number stored in UserInfo decides whether there is a session to end;
                // without one only a toast is shown and no request is sent.
                if (!TextUtils.isEmpty(UserInfo.getTelNum())) {
                    TipsDialog dialog = new TipsDialog(AboutActivity.this, "退出后会员信息将清空，确定要退出登陆吗？", "不退出", "退出", false);
                    // The dialog reports its confirm button through onDelete, so confirming runs
                    // logout before the dialog closes.
                    dialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDelete() {
                            logout();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtil.showToast(AboutActivity.this, "未检测到您的绑定的信息");
                }
            }
        });

        logOfflayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(UserInfo.getTelNum())) {
                    TipsDialog dialog = new TipsDialog(AboutActivity.this,
                            getString(R.string.tips_logout), "不注销", "注销", false);
                    // Same two-button flow as logout, but confirming calls logoff, which cancels
                    // the account instead of only ending the session.
                    dialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDelete() {
                            logoff();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtil.showToast(AboutActivity.this, "未检测到您的绑定的信息");
                }
            }
        });

        findViewById(R.id.user_service_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The version code is joined onto the query value as text, so a version code of
                // 20402 would turn the trailing 1 into 120402, giving each release its own page
                // address.
                WebViewActivity.startWebViewActivity(AboutActivity.this,
                        "http://docs.app.example:81/page/tools/fee_disclaimer.html?t=1" + AppUtils.getVersionCode(mContext),
                        getString(R.string.user_deal));
            }
        });

        findViewById(R.id.privacy_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startWebViewActivity(AboutActivity.this,
                        "http://docs.app.example:81/page/tools/privacy.html?t=1" + AppUtils.getVersionCode(mContext),
                        getString(R.string.privacy_policy));
            }
        });
    }

    /**
     * 控制注销选项是否显示与隐藏
     */
    private void initData() {
        // Both controls start hidden and become visible only when a user bean with a telephone
        // exists and the bind flag equals "1"; a missing user or any other flag value keeps them
        // hidden.
        mLogoutView.setVisibility(View.INVISIBLE);
        logOfflayout.setVisibility(View.GONE);
        if (UserInfo.getUserBean() != null && !TextUtils.isEmpty(UserInfo.getUserBean().getTel())) {
            if (TextUtils.equals("1", UserInfo.getBindMobile())) {
                mLogoutView.setVisibility(View.VISIBLE);
                logOfflayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 检测应用版本更新
     */
    public void isUpdateApp() {
        HttpManger.checkUpdate(getPackageName(), new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                // When the app's channel meta-data entry is empty, the callback returns early,
                // leaving mUpdateBean null and the badge as laid out.
                if (TextUtils.isEmpty(ChannelUtils.getAppMetaData(AboutActivity.this, "BaiduMobAd_CHANNEL"))) {
                    return;
                }
                if (httpBean != null && httpBean.getData() != null && !TextUtils.isEmpty(httpBean.getData().toString())) {
                    // The string form of data is parsed into UpdateBean with fastjson; ver2
                    // carries the server's version number.
                    UpdateBean bean = JSON.parseObject(httpBean.getData().toString(), UpdateBean.class);
                    if (bean != null && !TextUtils.isEmpty(bean.getVer2())) {
                        // The installed version code is compared numerically with ver2 read as a
                        // float; for example, installed 20402 against "20500" stores the bean and
                        // shows the badge, while "20402" or lower clears it.
                        if (AppUtils.getVersionCode(AboutActivity.this) < Float.valueOf(bean.getVer2())) {
                            mUpdateBean = bean;
                            mVerStatusView.setVisibility(View.VISIBLE);
                        } else {
                            mUpdateBean = null;
                            mVerStatusView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void failure(Response response) {
                // A failed request clears any earlier result, so the check-version click falls
                // back to the up-to-date toast.
                mUpdateBean = null;
                mVerStatusView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 用户退出操作
     */
    private void logout() {
        final LoadingDialog loadingDialog = new LoadingDialog(this, "正在退出");
        loadingDialog.show();
        // The token stored in UserInfo names the session to end; the loading dialog stays up until
        // one of the two callbacks dismisses it.
        HttpManger.userquit(UserInfo.getToken(), new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                // Status "1" is the only success value; any other status shows the server's info
                // text, or an empty toast when there is none.
                if (httpBean != null && TextUtils.equals("1", httpBean.getStatus())) {
                    ToastUtil.showToast(AboutActivity.this, "已退出登陆");
                    if(mLogoutView != null)
                        mLogoutView.setVisibility(View.INVISIBLE);

                    logOfflayout.setVisibility(View.INVISIBLE);
                    // Posted as sticky so that subscribers registering later still receive the
                    // code-7 event.
                    EventBus.getDefault().postSticky(new MessageEvent(7));
                } else {
                    ToastUtil.showToast(AboutActivity.this, TextUtils.isEmpty(httpBean.getInfo()) ? "" : httpBean.getInfo());
                }
                loadingDialog.dismiss();
            }

            @Override
            public void failure(Response response) {
                ToastUtil.showToast(AboutActivity.this, "退出失败");
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 用户注销
     */
    private void logoff(){
        final LoadingDialog loadingDialog = new LoadingDialog(this, "正在注销");
        loadingDialog.show();
        // Account cancellation goes through HttpManger.logout, while the session-only exit in
        // logout uses userquit.
        HttpManger.logout(UserInfo.getToken(), new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                if (httpBean != null && TextUtils.equals("1", httpBean.getStatus())) {
                    ToastUtil.showToast(AboutActivity.this, "注销完成");
                    if(mLogoutView != null)
                        mLogoutView.setVisibility(View.INVISIBLE);

                    // Unlike logout, which leaves this row INVISIBLE and still taking space, this
                    // removes it from the layout with GONE.
                    logOfflayout.setVisibility(View.GONE);
                    EventBus.getDefault().postSticky(new MessageEvent(7));
                } else {
                    ToastUtil.showToast(AboutActivity.this, TextUtils.isEmpty(httpBean.getInfo()) ? "" : httpBean.getInfo());
                }
                loadingDialog.dismiss();
            }

            @Override
            public void failure(Response response) {
                ToastUtil.showToast(AboutActivity.this, "注销失败");
                loadingDialog.dismiss();
            }
        });
    }
}
