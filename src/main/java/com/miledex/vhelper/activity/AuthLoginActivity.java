/*
 * Picks the login screen from the locally stored phone number and then closes itself. A non-empty
 * number opens ChoiceLoginActivity with false and 0, and an empty one opens
 * LoginAndRegistActivity. Because finish is called in both cases, pressing back from the chosen
 * screen never returns here.
 */
package com.miledex.vhelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.utils.UserInfo;

/**
 * 登录入口（个人中心的资料卡、会员页的购买都从这里进）：本地存有手机号时去一键登录
 * （ChoiceLoginActivity，用这个号码登录），否则去验证码登录（LoginAndRegistActivity）。
 * 自己不显示界面，转过去就关闭。
 */
public class AuthLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(UserInfo.getTelNum())) {
            ChoiceLoginActivity.startChoiceLoginActivity(this, false, 0);
        } else {
            startActivity(new Intent(this, LoginAndRegistActivity.class));
        }
        finish();
    }
}
