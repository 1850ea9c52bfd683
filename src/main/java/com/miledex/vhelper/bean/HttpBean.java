/*
 * Wraps a server reply so callers check status before converting data. T appears in no field or
 * method, so every HttpBean<T> holds the same content.
 */
package com.miledex.vhelper.bean;

/**
 * 服务器返回的通用结构：{"status":"1","info":"...","data":...,"extradata":...}。
 * data、extradata 是 fastjson 解析出的原始对象（JSONObject、JSONArray 或字符串），
 * 调用方用 toString() 再解析成具体的 bean。T 只用来标明 data 的内容。
 */
public class HttpBean<T> {

    /**
     * A string, so it is tested with "1".equals(...), not compared as a number.
     */
    private String status;//"1" 为成功
    private String info;//提示信息
    private Object data;
    /**
     * Null when the reply has no extradata.
     */
    private Object extradata;//如分页的总页数

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getExtradata() {
        return extradata;
    }

    public void setExtradata(Object extradata) {
        this.extradata = extradata;
    }
}
