/*
 * Base screen that the app's activities extend: on creation it keeps itself as context, subscribes
 * to network changes through MNetworkStateReceiver and locks the screen to portrait, and the
 * subscription is dropped again in onDestroy. login() chooses registration or login through
 * HttpManger according to whether a "token" is stored, passing this activity as the callback. The
 * reply comes back to success or failure, which parse it, save the user fields to SPUtils and
 * UserInfo, and end in the overridable requestSuccess or requestFailure hooks. A reconnect with no
 * saved user starts login() again, and a disconnect shows a toast.
 */
package com.miledex.vhelper.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.miledex.vhelper.R;
import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.bean.UserBean;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.http.KeyDataCallBack;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.StatusBarUtil;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.utils.UserInfo;
import com.miledex.vhelper.utils.netstate.MNetChangeObserver;
import com.miledex.vhelper.utils.netstate.MNetWorkUtil;
import com.miledex.vhelper.utils.netstate.MNetworkStateReceiver;
import com.lzy.okgo.model.Response;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity implements KeyDataCallBack<String>, MNetChangeObserver {
    /**
     * Set to this in onCreate and used as the context for the SPUtils writes in success.
     */
    protected Context mContext;
    /**
     * Holds the user parsed from the latest "regist" or "login" reply with status "1" or "006".
     */
    private UserBean userBean;
    /**
     * Filled only once per instance because of the null check in onCreate; the cast throws
     * ClassCastException if getApplication() is not a MyApplication.
     */
    private MyApplication application;
    //防止重复的登陆请求
    private long lastTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // From here until removeRegisterObserver in onDestroy, onConnect and onDisConnect can be
        // called on this activity.
        MNetworkStateReceiver.registerObserver(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (application == null) {
            //得到Application对象
            application = (MyApplication) getApplication();
        }
        // Clears the throttle so that the first login() of a new activity instance always passes
        // the 5-second check.
        lastTime = 0;
    }

@Override
        protected void onPause() {
            super.onPause();
        }


    @Override
    public void onBackPressed() {
        ToastUtil.cancelToast();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, true);

    }


    /**
     * 登陆成功后需要用到的方法
     */
    public void requestSuccess(String tag) {

    }

    /**
     * 登陆失败后同步需要用到的方法
     */
    public void requestFailure(String tag) {

    }

    /**
     * 没有token时注册，否则登陆；5秒内只请求一次
     */
    public void login() {

        // Throttle by start time, not by completion. For example, with lastTime 10000, a call at
        // 13000 gives 3000 < 5000 and is dropped without any hook being called; a call at 15000
        // gives 5000 and goes ahead.
        if(System.currentTimeMillis()-lastTime<5000) return;
        // Stamped before the network check, so an offline attempt also blocks further attempts for
        // the next 5 seconds.
        lastTime=System.currentTimeMillis();

        if (MNetWorkUtil.isNetworkConnected(this)) {
            // A null or empty stored token leads to registration, and any other value leads to
            // login; both send the reply to this object's success/failure.
            if (TextUtils.isEmpty(SPUtils.get(this, "token"))) {
                HttpManger.regist(this, this);
            } else {
                HttpManger.login(this, this);
            }
        } else {
            // The empty tag lets a subclass tell "no network" apart from the "regist" and "login"
            // failures.
            requestFailure("");
        }
    }

    @Override
    public void success(String tag, String data) {
        // tag must be non-null because tag.equals is called on it; only a JSONException from
        // parsing is turned into requestFailure here.
        try {
            if (!TextUtils.isEmpty(data)) {
                HttpBean httpBean = JSON.parseObject(data, HttpBean.class);
                // Dispatches on the request tag; with non-empty data and a tag other than "regist"
                // or "login", no hook is called at all.
                if (tag.equals("regist")) {
                    if ("1".equals(httpBean.getStatus())) {
                        //保存个人信息
                        userBean = JSON.parseObject(httpBean.getData().toString(), UserBean.class);
                        // Exceptions from these four settings writes are swallowed, so
                        // saveUserInfo and requestSuccess still run when one of them fails.
                        try {
                            SPUtils.put(mContext, "key_tipnotice", userBean.getTipnotice());
                            SPUtils.put(mContext, "key_tiptmgp",  userBean.getTiptmgp());
                            SPUtils.put(mContext, "key_showlocation",  userBean.getShowlocation());
                            SPUtils.put(mContext, "key_dypnskey",  userBean.getDypnskey());
                        } catch (Exception e) {
                        }
                        UserInfo.saveUserInfo(userBean);
                        requestSuccess(tag);
                    }else if ("006".equals(httpBean.getStatus())){
                        //如果是006，保存再登陆一下
                        userBean = JSON.parseObject(httpBean.getData().toString(), UserBean.class);
                        // Status "006" carries a token: it is stored, and then login is called
                        // directly, outside the login() throttle. Without a token, neither hook is
                        // called.
                        if( userBean!=null && !TextUtils.isEmpty(userBean.getToken())){
                            SPUtils.put(mContext, "token", userBean.getToken());
                            HttpManger.login(this, this);
                        }
                    } else {
                        requestFailure(tag);
                    }
                } else if (tag.equals("login")) {
                    if ("1".equals(httpBean.getStatus())) {
                        //保存个人信息
                        userBean = JSON.parseObject(httpBean.getData().toString(), UserBean.class);
                        try {
                            SPUtils.put(mContext, "key_tipnotice", userBean.getTipnotice());
                            SPUtils.put(mContext, "key_tiptmgp",  userBean.getTiptmgp());
                            SPUtils.put(mContext, "key_showlocation",  userBean.getShowlocation());
                            SPUtils.put(mContext, "key_dypnskey",  userBean.getDypnskey());
                        } catch (Exception e) {
                        }
                        UserInfo.saveUserInfo(userBean);
                        requestSuccess(tag);
                    } else if ("001".equals(httpBean.getStatus())) {
                        // Status "001" from login falls back to registration, again skipping the
                        // 5-second throttle.
                        HttpManger.regist(this, this);
                    } else {
                        requestFailure(tag);
                    }
                }
            } else {
                // An empty reply body counts as a failure for that tag.
                requestFailure(tag);
            }
        } catch (JSONException e) {
            requestFailure(tag);
        }

    }

    @Override
    public void failure(String tag, Response response) {
        // Every transport-level failure ends in the same hook as a bad status, with the request's
        // tag.
        requestFailure(tag);
    }


    @Override
    public void onConnect(MNetWorkUtil.NetType type) {
        // Logs in again only when no user has been saved; the 5-second throttle in login() still
        // applies.
        if (UserInfo.getUserBean() == null) {
            login();
        }
    }

    @Override
    public void onDisConnect() {
        ToastUtil.showToast(this, R.string.network_unavaliable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MNetworkStateReceiver.removeRegisterObserver(this);
    }
}
