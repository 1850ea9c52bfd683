package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's download progress (com.lzy.okgo.model.Progress): the fields FileCallback
 * callers read.
 */
public class Progress {
    /** 下载地址 */
    public String url;
    /** 0 到 1 的进度 */
    public float fraction;
    /** 总字节数，服务器没给长度时为 -1 */
    public long totalSize;
    /** 已下载字节数 */
    public long currentSize;
    /** 平均速度，字节/秒 */
    public long speed;
}
