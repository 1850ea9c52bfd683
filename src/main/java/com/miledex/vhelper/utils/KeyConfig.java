/*
 * Gathers constant key strings under one class so that the code which writes values and the code
 * which reads them use exactly the same spelling. The class has no logic; its only mutable member
 * is the static appUserId.
 */
package com.miledex.vhelper.utils;

/**
 * Every member is static, so nothing here needs an instance.
 */
public class KeyConfig {
    /**
     * What is matched is the string value, not the constant's name; changing a value stops it from
     * matching anything written under the old string.
     */
    public static final String KEY_EXPIRESTIME = "key_expirestime";
    public static final String KEY_ALWAYSVIP = "key_alwaysvip";
    public static final String KEY_SHOWLOCATION = "key_showlocation";
    /**
     * Unlike the keys around it, this value has no "key_" prefix, so the prefix alone can't be
     * used to find these keys.
     */
    public static final String KEY_TOKEN = "token";
    public static final String KEY_IS_AGREE_AGREEMENT = "is_agree_agreement";
    /**
     * The current position is split into three separate keys: the city, the latitude and the
     * longitude.
     */
    public static final String CURRENT_CITY = "current_city";
    /**
     * JavaScriptinterface stores its coordinates under the literal strings "web_lat" and
     * "web_lon", not under this key or the APPOINT ones.
     */
    public static final String CURRENT_LAT = "current_lat";
    public static final String CURRENT_LON = "current_lon";
    /**
     * The appointed position uses a separate latitude and longitude pair from the CURRENT ones.
     */
    public static final String APPOINT_LAT = "appoint_lat";
    public static final String APPOINT_LON = "appoint_lon";

    //是否显示新手引导页
    public static final String KEY_SHOW_GUIDE_FOR_CUT = "show_guide_for_cut";

    //首次进安装包类型是否为64
    public static final String SP_IS_64_INSTALL = "is_64_install";
    /**
     * These values repeat the constant names in lower case with a "key_" prefix.
     */
    public static final String KEY_DIF = "key_dif";
    public static final String KEY_TIPTMGP = "key_tiptmgp";
    public static final String KEY_TIPNOTICE = "key_tipnotice";
    public static final String KEY_FISSIONID = "key_fissionid";
    //fissioncode
    public static final String KEY_FISSIONCODE = "key_fissioncode";
    /**
     * Values follow the same "key_" plus lower-case name pattern as the keys above.
     */
    public static final String KEY_MININTEGRAL = "key_minintegral";
    public static final String KEY_FISSIONINTEGRAL = "key_fissionintegral";
    public static final String KEY_FUSERID = "key_fuserid";
    public static final String KEY_PACKAGEUSERID = "key_packageuserid";
    public static final String KEY_DYPNSKEY = "key_dypnskey";

    /**
     * The value is just "checked_data", with no "key_cache" part, even though the constant's name
     * has one.
     */
    public static final String KEY_CACHE_CHECKED_DATA = "checked_data";
    //微信 数据
    public static final String KEY_CACHE_MY_WECHAT_DATA = "my_WeChat_data";
    //微信 下载
    public static final String KEY_CACHE_MY_WECHAT_DOWNLOAD_DATA = "my_WeChat_download_data";
    //微信 收藏图片
    public static final String KEY_CACHE_MY_WECHAT_SAVE_IMAGE_DATA = "my_WeChat_save_image_data";
    //微信 生成界面 图片
    public static final String KEY_CACHE_MY_WECHAT_IMAGE_DATA = "my_WeChat_image_data";
    //微信 生成界面 表情
    public static final String KEY_CACHE_MY_WECHAT_GIF_DATA = "my_WeChat_gif_data";
    //微信 生成界面 视频
    public static final String KEY_CACHE_MY_WECHAT_VIDEO_DATA = "my_WeChat_video_data";
    //微信 生成界面 音频
    public static final String KEY_CACHE_MY_WECHAT_VOICE_DATA = "my_WeChat_voice_data";
    //微信 选择的id集合
    public static final String KEY_CACHE_CHECKED_FRIEND_LIST_DATA = "checked_friend_list_data";
    //选择的纬度集合
    public static final String KEY_CACHE_CHECKED_SORT_LIST_DATA = "checked_sort_list_data";
    //预览界面数据
    public static final String KEY_PREVIEW_BEAN = "preview_bean";
    //黑名单缓存数据
    public static final String KEY_CACHE_BLACK_LIST = "key_cache_black_list";
    //黑名单更新时间
    public static final String KEY_CACHE_BLACK_UPDATETIME = "key_cache_black_updatetime";
    //优惠券扫码判断Vip
    public static final String KEY_CACHE_VIP_CODE_LIST = "cache_vip_code_list";
    //海报预览界面要显示图片的路径
    public static final String KEY_POSTER_V3_BEAN = "poster_v3_bean";
    //海报预览界面要显示图片的样式
    public static final String KEY_POSTER_V3_BEAN_TYPE = "poster_v3_bean_type";
    //本地二维码图片路径
    public static final String KEY_CACHE_LOCAL_QRCODE_PATH = "qrcode_file";
    //本地新的二维码路径
    public static final String KEY_CACHE_LOCAL_QRCODE_NEW_PATH = "local_qrcode_paths";
    //海报 自己设置二维码
    public static final String KEY_MY_POSTER_SAVE_QRCODE = "poster_save_qrcode";
    //定制贴纸的vip购买状态
    public static final String KEY_IS_VIP_POSTER = "is_vip_poster";
    //新版浮窗数据缓存
    public static final String KEY_CACHE_WIFI_LIST = "key_cache_wifi_list";
    //定制新人coder
    public static final String KEY_USER_ONLY_UUID = "only_uuid";
    //是否评论成功
    public static final String KEY_IS_COMMENT_SUC = "is_comment_suc";

    //二级桌面管理
    public static final String SP_IS_SYS_APP = "is_sys_app";                //是否系统应用
    public static final String SP_IS_64_BIT = "is_64_bit";                  //是否是64位的应用
    /**
     * Several values in this group, such as this one, use the name without its "SP_" prefix.
     */
    public static final String SP_DOWNLOAD_URL = "download_url";            //下载的正常运行的包 存进SD卡的路径
    public static final String IS_SEC_LUCHER_APP = "is_sec_lucher_app";     //是否为二级桌面双开应用
    public static final String SP_ICON_PACKET = "icon_packet";              //存储二级桌面双开应用的包名
    public static final String IS_LOAD_NORMAL_APP = "is_load_normal_app";  //二级桌面正常步骤是否完成，是否下载并解压了一个正常应用

    //是否进入前台
    public static final String LOCATION_URL = "location_url";   //进入前台顶部跳转的url

    /**
     * The three download-finished keys differ only in their middle part: mm, dd, or none.
     */
    public static final String SP_DOWNLOAD_MM_IS_OVER = "download_mm_is_over";  //微信是否下载完毕
    public static final String SP_DOWNLOAD_DD_IS_OVER = "download_dd_is_over";  //钉钉是否下载完毕
    public static final String SP_DOWNLOAD_IS_OVER = "download_is_over";        //是否下载完毕

    public static final String KEY_MM_PKG = "pjfd.jnsd.pwaokq";
    public static final String KEY_DD_PKG = "pjfdk.jnsdcb.pwokq";
    //随机获取包名
    public static final String SP_RANDOM_PKG = "random_pkg";
    /**
     * The word order in the value ("download_data4_is_over") differs from the name, so search
     * stored data by the value.
     */
    public static final String SP_DATA4DOWNLOAD_IS_OVER = "download_data4_is_over";

    public static final String KEY_IS_HOT_LIST_FROM_PREVIEW = "is_hot_list_from_preview";
    /**
     * The value "is_file_over" is shorter than the constant's name, so search by the value.
     */
    public static final String KEY_IS_FILE_SEARCH_OVER = "is_file_over";

    //专页
    public static final String KEY_LABEL_ID = "label_id";
    /**
     * All the label keys share the "label_" prefix in their values.
     */
    public static final String KEY_LABEL_NAME = "label_name";
    public static final String KEY_LABEL_IS_HOLIDAY = "label_is_holiday";
    public static final String KEY_LABEL_IS_FROM_USE = "label_is_from_use";
    public static final String KEY_LABEL_IS_FROM_OTHER = "label_is_from_other";
    public static final String KEY_LABEL_UPDATE_TIME = "label_update_time";

    /**
     * The only non-final member. It is 0 until something assigns it, and it lives only in memory
     * for the life of the process.
     */
    public static int appUserId;

}
