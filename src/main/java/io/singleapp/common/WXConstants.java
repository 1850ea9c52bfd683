/*
 * Collects shared constants: preference file and key names, stop-reason tags, service addresses, a
 * target app's identity values, an app code, search folder names and a free-space threshold.
 * Stored data is looked up by these key strings, so renaming one leaves data saved under the old
 * string unreachable.
 */
package io.singleapp.common;

public class WXConstants {

    // ---------------------------------------SharePreferences

    //发送任务
    public static final String SENDMSGKEY = "SENDMSGKEY";
    public static final String SENDMSGFILE = "SENDMSGFILE";
    public static final String SENDTEMPMSGKEY = "SENDTEMPMSGKEY";

    //悬浮按钮 按钮是否开启
    public static final String TOGGLEBUTTON = "TOGGLEBUTTON";
    public static final String TOGGLEBUTTONKEY = "TOGGLEBUTTONKEY";

    //旧版本兼容模式悬浮按钮
    public static final String TOGGLEBUTTON_OLDMAKE = "TOGGLEBUTTON_OLDMAKE";
    public static final String TOGGLEBUTTON_OLDMAKEKEY = "TOGGLEBUTTON_OLDMAKEKEY";

    //APP保护模式悬浮按钮
    public static final String TOGGLEBUTTON_PROTECT = "TOGGLEBUTTON_PROTECT";
    public static final String TOGGLEBUTTON_PROTECTKEY = "TOGGLEBUTTON_PROTECTKEY";



    public static final String STOP_SUCCESS = "STOP_SUCCESS";//生成成功移除
    public static final String STOP_MAKEERROR = "STOP_MAKEERROR";//生成失败移除
    public static final String STOP_NETERROR = "STOP_NETERROR";//网络错误移除
    public static final String STOP_SPACEERROR = "STOP_SPACEERROR";//空间不足错误移除


    // 地址
    public static final String getwxupgradeURL = "";
    /* 软件升级 */
    public static final String getUpgrageURL = "";
    /*联系信息*/
    public static final String getAboutMsgURL = "";
    /*获取帮助信息*/
    public static final String getHelpInfoURL = "";
    /*获取欢迎界面图片*/
    public static final String getWellcomeImgURL = "";
    /*上传产品信息*/
    public static final String uploadStateURL = "";
    /*上传软件异常*/
    public static final String loadExceptionURL = "";

    /*开通会员相关地址*/
    public static final String getorderinfoupgradeURL = "";

    public static final String UpOrderInfoURL = "";

    //开通返回的订单号
    public static final String getOrderURL = "http://wx.service.example/getordertype.php";

    //商品的价格
    public static final String priceURL = "http://wx.service.example/getprice_fsdk.php";

    public static final String downloadurl = "";
    public static final String sendFcodeURL = "http://data.service.example/api/application/fcode";
    /**
     * 群发接口
     */
    public static final String getMasssmsURL = "";

    //微信相关信息
    public static final String WxName = "微信";
    public static final String WxPackageName = "com.tencent.mm";
    public static final String WxVersionName = "6.3.6";
    public static final String WxMD5 = "18:C8:67:F0:71:7A:A6:7B:2A:B7:34:75:05:BA:07:ED";


    public static final String AppCode = "1001";

    public static final String[] FileSearchPath = new String[]{"sheep2", "xyfs"};

    //剩余空间阈值
    public static final long REMAININGMEMORY = 300 * 1024;
}
