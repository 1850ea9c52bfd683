package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * Stand-in for OkGo's request parameters (com.lzy.okgo.model.HttpParams): form fields in the order
 * they are put, and files for multipart posts. A null value is not sent.
 */
public class HttpParams {
    /**
     * Each key holds one value here, and a put replaces it, whereas OkGo keeps a list per key so
     * repeated keys can be sent.
     */
    public final LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
    public final LinkedHashMap<String, File> fileParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (value == null) {
            urlParams.remove(key);
        } else {
            urlParams.put(key, value);
        }
    }

    public void put(String key, int value) {
        urlParams.put(key, String.valueOf(value));
    }

    public void put(String key, double value) {
        urlParams.put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        if (file != null) fileParams.put(key, file);
    }

    public void put(HttpParams params) {
        if (params == null) return;
        urlParams.putAll(params.urlParams);
        fileParams.putAll(params.fileParams);
    }
}
