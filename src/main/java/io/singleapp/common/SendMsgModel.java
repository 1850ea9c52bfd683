/*
 * Serializable description of one send task. sendobj defaults to 1, and both name fields start as
 * empty strings rather than null.
 */
package io.singleapp.common;

import java.io.Serializable;

/**
 * 发送信息模型
 */
public class SendMsgModel implements Serializable {
    public int sendobj = 1;                                                 //发送对象
    public int sendtype;													//发送对象类别
    public boolean islimit;
    public int sendRctType; 												//发送条数
    public long curTime; 												//当前时间
    public String content; 												//内容
    public String sessionid;												//会话ID
    public String limitdata;  											//日期范围

    public String packages = ""; 										//分身包名
    public String appnames = "";
}
