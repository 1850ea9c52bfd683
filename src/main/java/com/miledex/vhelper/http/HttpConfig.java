/*
 * Plain string constants for the API bases, endpoint keys and full web page addresses, with no
 * logic of their own. Keys are written without a leading slash. Some are single words, others
 * nested paths under sys/, pay/ or similar.
 */
package com.miledex.vhelper.http;

public class HttpConfig {

    /**
     * Separate base for the event server, on its own host and port, distinct from both BASE_URL
     * and BASE_URL_TEST.
     */
    public static final String BASE_EVENT_URL="http://admin.events.example:81/index.php/";
    //网络地址不能少了后面扛
//    正式地址
    public static final String BASE_URL = "http://api.example/";
    //测试地址
    public static final String BASE_URL_TEST = "http://api.example:8080/";
    //注册
    public final static String KEY_REGIST = "regist";
    //用户登录
    public final static String KEY_LOGIN = "login";
//    用户登出
    public final static String KEY_LOGOUT = "userlogout";
    //用户注销
    public final static String KEY_USERQUIT = "userquit";
    /**
     * Key values differ in letter case from one another (GetFissionInfo against getuserinfo), so
     * each must be copied exactly and not normalised.
     */
    public final static String KEY_CLICK_NOTICE = "sys/notice/click";
    public final static String KEY_GETFISSIONINFO = "GetFissionInfo";
    //收徒列表
    public final static String KEY_GETFISSIONLIST = "GetFissionList";
    //奖励领取
    public static final String KEY_REWARDACTIVED = "RewardActived";
    public static final String KEY_FISSIONACTIVED = "FissionActived";
    public static final String KEY_GETDWONURL = "getdownurl";
    public static final String KEY_GETLOCATION = "getlocation";
    public static final String KEY_MOBILE_LOGIN = "mobilelogin";
    public static final String KEY_MOBIL_ECODE_LOGIN = "mobilecodelogin";
    public static final String KEY_CHECK_CODE = "getcheckcode";
    //绑定手机号码
    public static final String KEY_BIND_PHONE = "bind";
    public static final String KEY_MOBILECHECKLOGIN = "mobilechecklogin";
    //自动登录
    public static final String KEY_AUTO_LOGIN = "autobind";
    public static final String KEY_GET_NOTICE = "sys/notice/get";
    public final static String KEY_GETUSERINFO = "GetUserInfo";

    // 上报用户信息
    public final static String KEY_REPORTINFO = "reportinfo";
    public final static String KEY_APP_UPDATE = "sys/appupgrade";
    public static final String KEY_SELECT_FEED_BACK = "sys/feedback/findQuestionlist";
    public static final String KEY_ADD_FEED_BACK = "sys/feedback/add";
    public static final String KEY_GET_MESSAGE = "sys/feedback/getunreadmessage";
    public static final String KEY_READ_MESSAGE = "sys/feedback/readmessage";
    /**
     * KEY_USER_INFO differs from KEY_GETUSERINFO only in letter case; they are distinct constants
     * and neither is an alias of the other.
     */
    public final static String KEY_USER_INFO = "getuserinfo";

    /**
     * Complete page addresses on another host, unlike the relative keys above; they do not depend
     * on BASE_URL or BASE_URL_TEST.
     */
    public final static String WEB_USER_XIEYI_FEE = "http://web.example:81/page/tools/fee_disclaimer.html";
    public final static String WEB_USER_XIEYI_APP = "http://web.example:81/page/tools/help.html";
    public final static String WEB_USER_GUIZE_APP = "http://web.example:81/page/rule.html";
    public final static String WEB_USER_YINGSI_APP ="http://web.example:81/page/tools/privacy.html";

    //黑名单
    public static final String KEY_GETBLACK = "getblack";

    public final static String ALIPAY = "pay/alipay/genorder";

    public final static String KEY_VIP_LIST="bizlist";
    public final static String KEY_VIP_GIFT="actgift";


    /**
     * These four end in a slash, unlike every key above, so each reads as a path prefix rather
     * than a complete endpoint.
     */
    public final static String COPY = "sys/copy/";

    public final static String SMS = "sms/";

    public final static String USER = "sys/user/";

    public final static String FAPI = "FissionAPI/";
}
