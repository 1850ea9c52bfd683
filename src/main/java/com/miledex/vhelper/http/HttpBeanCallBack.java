/*
 * Callback pair for a request: the parsed HttpBean on success, or the raw string Response on
 * failure.
 */
package com.miledex.vhelper.http;

import com.miledex.vhelper.bean.HttpBean;
import com.lzy.okgo.model.Response;

public interface HttpBeanCallBack {
    void success(HttpBean httpBean);
    void failure(Response<String> response);
}
