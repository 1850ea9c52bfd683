/*
 * A holder that copies three string entries out of a payment result map once at construction and
 * exposes them through getters, with no setters.
 */
package com.miledex.vhelper.utils;

import java.util.Map;

/**
 * 支付宝支付结果. Reads the map that AliPayUtil posts with message 1: the Alipay SDK's
 * resultStatus (9000 paid, 8000 being confirmed, 6001 cancelled, 4000 failed) and result,
 * plus the bizcode of the plan that was bought, which AliPayUtil adds under "bizcode".
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String bizcode;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, and a missing key does the same for its field,
        // so each getter may return null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        bizcode = rawResult.get("bizcode");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getBizcode() {
        return bizcode;
    }
}
