/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which shows Alipay's payment screen
 * for a signed order and returns the outcome. This stand-in is a billing service that takes no
 * payment: every order answers resultStatus "6001" (the user cancelled), so nothing bought is
 * ever paid for. Only a test's own call to setPaidForTest(true) makes it answer "9000" (paid).
 * Not the Alipay library; written from this project's use (payV2's result map: resultStatus,
 * result, memo).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    /**
     * The activity is ignored here, while the real PayTask shows Alipay's screens over it.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: true makes every later payV2 answer paid, false (the default) unpaid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Pays the order; blocks like the real call, so run it off the main thread. The answer:
     * resultStatus ("9000" paid, "6001" cancelled), result (empty when unpaid), memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // orderInfo and isShowPayLoading are ignored here, unlike the real call.
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }
}
