/*
 * Holds int codes used as Handler message what values; ProgressTimer sends PROGRESS. Every value
 * here is distinct, which a switch on the code relies on, so a new code must not reuse an existing
 * number.
 */
package io.singleapp.common;

public class HanderMsgInt {

    //pay 支付相关
    public final static int SDK_PAY_FLAG = 1;
    public final static int SDK_CHECK_FLAG = 2;

    //制作相关 Message

    public final static int START = 3;

    public final static int SUCCESS = 4;
    public final static int FAIL = 5;
    public final static int MESSAGE = 6;
    public final static int STOP = 7;
    /**
     * Breaks the numbering sequence, as MAKEAPP and NEEDPAY do, but is still unique.
     */
    public final static int DARKLIST = 101;

    public final static int PROGRESS = 8;

    public final static int FCODEMSG = 9;

    //欢迎 Message
    public final static int WELLCOMEMSG = 10;

    //帮助 Message
    public final static int HELPMSG = 11;

    //关于 Message
    public final static int ABOUTMSG = 12;

    //发送信息 Message
    public final static int SENDMSGSUCCESS = 13;
    public final static int SENDMSGFAIL = 14;
    public final static int SENDMSGERROR = 15;

    //群发相关 Message
    public final static int MASSSMS = 16;
    //是否有新版本更新
    public final static int UPGRADE_RECT_SUCCESS = 17;
    public final static int UPGRADE_RECT_FAIL = 18;
    public final static int DOWNAPP_PROGRESS = 19;
    public final static int DOWNAPP_SECCUSS = 20;
    public final static int ISOLDMAKE_RECT_SUCCUSS = 21;

    public final static int MAKEAPP = 100;

    public static final int NEEDPAY = 102;
}
