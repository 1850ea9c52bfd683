/*
 * Confirms a payment by polling the user info until the account shows as VIP. Each queryVip call
 * counts an attempt, saves any user data returned, and either finishes on VIP or hands off to
 * next. next schedules mQuery after INTERVAL until MAX_TIMES attempts are used, then replaces the
 * tip text. The isFinishing check and onDestroy's removeCallbacks stop retries once the screen is
 * closing.
 */
package com.miledex.vhelper.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.bean.UserBean;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.utils.UserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付完成后的等待页（VipActivity 在支付宝返回 9000 后打开）：向服务器查询用户信息，
 * 会员到账后保存、通知各页面刷新（MessageEvent 7）并关闭；每 2 秒查一次，最多 5 次，
 * 仍未到账就提示稍后在个人中心查看。
 */
public class PayWaitActivity extends BaseActivity {
    private static final int MAX_TIMES = 5;
    private static final long INTERVAL = 2000;

    private TextView mTipsView;
    private final Handler mHandler = new Handler();
    /**
     * Counts attempts, including the first call from onCreate.
     */
    private int mTimes = 0;

    private final Runnable mQuery = new Runnable() {
        @Override
        public void run() {
            queryVip();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_wait_layout);
        mTipsView = findViewById(R.id.pay_wait_tips);
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queryVip();
    }

    private void queryVip() {
        // The count rises before the request, so the first call makes it 1. Retries happen at
        // about 2, 4, 6 and 8 seconds plus network time, and the fifth attempt is the last.
        mTimes++;
        HttpManger.getUserInfo(UserInfo.getToken(), new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                if (httpBean != null && TextUtils.equals("1", httpBean.getStatus()) && httpBean.getData() != null
                        && !TextUtils.isEmpty(httpBean.getData().toString())) {
                    UserBean user = JSON.parseObject(httpBean.getData().toString(), UserBean.class);
                    // User data is saved even when the account is not yet VIP; isVip then reads
                    // the saved data.
                    UserInfo.saveUserInfo(user);
                    if (UserInfo.isVip()) {
                        EventBus.getDefault().postSticky(new MessageEvent(7));
                        ToastUtil.showToast(PayWaitActivity.this, "会员开通成功");
                        finish();
                        // Returning skips next, so no further query is scheduled after success.
                        return;
                    }
                }
                // A bad status, empty data or a non-VIP account all count as one used attempt and
                // lead to a retry.
                next();
            }

            @Override
            public void failure(Response<String> response) {
                next();
            }
        });
    }

    private void next() {
        // Responses that arrive after the user has left do not schedule more queries.
        if (isFinishing()) return;
        if (mTimes < MAX_TIMES) {
            mHandler.postDelayed(mQuery, INTERVAL);
        } else {
            mTipsView.setText("暂未查询到会员开通结果，请稍后在个人中心查看");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mQuery);
    }
}
