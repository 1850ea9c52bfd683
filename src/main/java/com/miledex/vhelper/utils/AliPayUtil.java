/*
 * Runs an Alipay payment in two stages. The server call returns signed order text, then
 * PayTask.payV2 runs on a new thread because it blocks until the user finishes. Server failure, a
 * bad status and a completed payment all end in a message to the handler carrying a result map
 * tagged with the bizcode, so the handler can tell which order it belongs to.
 */
package com.miledex.vhelper.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.model.Response;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.http.HttpManger;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付：向服务器取签好的订单，交给支付宝，结果以 what = 1、obj = 结果 Map 发给 handler
 */
public class AliPayUtil {
    private static final int SDK_PAY_FLAG = 1;
    private final Activity mActivity;

    public AliPayUtil(Activity activity) {
        this.mActivity = activity;
    }

    public void requestOrder(String token, String totalAmount, final String bizcode, final Handler handler) {
        HttpManger.getAliPayInfo(token, totalAmount, bizcode, new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                // A missing bean, a status other than "1" or null data is handled the same as a
                // network failure.
                if (httpBean == null || !TextUtils.equals("1", httpBean.getStatus()) || httpBean.getData() == null) {
                    sendResult(handler, failed(bizcode));
                    return;
                }
                final String orderInfo = httpBean.getData().toString();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The SDK's result map gets bizcode added, so it has the same keys as the
                        // failure map.
                        Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
                        result.put("bizcode", bizcode);
                        sendResult(handler, result);
                    }
                }).start();
            }

            @Override
            public void failure(Response response) {
                sendResult(handler, failed(bizcode));
            }
        });
    }

    private static Map<String, String> failed(String bizcode) {
        Map<String, String> result = new HashMap<>();
        // Gives the failure map the same keys as the SDK result, with a fixed resultStatus string,
        // so the handler reads both paths the same way.
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("bizcode", bizcode);
        return result;
    }

    private static void sendResult(Handler handler, Map<String, String> result) {
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        // The message is delivered on the handler's own Looper, even though it may be sent from
        // the payment thread.
        handler.sendMessage(msg);
    }
}
