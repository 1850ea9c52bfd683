/*
 * Holds app-wide constant values and regular expressions, plus static lists that other code fills
 * and reads as shared state. The string constants act as type tags, preference keys marked SP and
 * a package name; CONTACT_VALIDATE is a phone-number pattern. The FileBean lists have no
 * initializer and stay null until assigned. The FamilyGoodsBean and V3ModelView lists start as
 * empty ArrayLists. Readers of the first group must therefore check for null before use.
 */
package com.miledex.vhelper.bean;

import com.miledex.vhelper.poster.bean.FamilyGoodsBean;
import com.miledex.vhelper.poster.view.V3ModelView;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    /**
     * 微信的AppId
     */
    public static final String WECHAT_APPID = "YOUR_WECHAT_APPID";

    /**
     * 加密视频文件的类型
     */
    public static final String ENCRYPT_FILE_VIDEO_TYPE = "encrypt_video";

    /**
     * 加密图片的类型
     */
    public static final String ENCRYPT_FILE_IMAGE_TYPE = "encrypt_image";
    /**
     * 加密文档类型
     */
    public static final String ENCRYPT_FILE_DOC_TYPE = "encrypt_doc";
    /**
     * 是否直接返回评论市场
     */
    public static final boolean IS_GO_MARKET = false;

    /**
     * 微信的包名
     */
    public static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";

    /**
     * 移动联通电信的号码匹配正则表达式
     */
    public static final String CONTACT_VALIDATE = "(\\d{11})|" +
            "^((\\d{7,8})|" +
            "(\\d{4}|\\d{3})-(\\d{7,8})|" +
            "(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|" +
            "(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$";
    /**
     * SP是否是64位手机
     */
    public static final String SP_IS_64_BIT = "is_64_bit";
    /**
     * SP_ICON图标包
     */
    public static final String SP_ICON_PACKET = "icon_packet";

    /**
     * Each of the eight QQ-prefixed lists has an unprefixed list with the same category name
     * below. All are public mutable statics with no synchronization, so any code may replace or
     * change them.
     */
    public static List<FileBean> QQ_gifBeans;

    public static List<FileBean> QQ_cacheBeans;

    public static List<FileBean> QQ_rubbishBeans;

    public static List<FileBean> QQ_savePicBeans;

    public static List<FileBean> QQ_imageBeans;

    public static List<FileBean> QQ_videoBeans;

    public static List<FileBean> QQ_voiceBeans;

    public static List<FileBean> QQ_downloadBeans;

    public static List<FileBean> imageBeans;
    public static List<FileBean> savePicBeans;
    public static List<FileBean> cacheBeans;
    public static List<FileBean> rubbishBeans;
    /**
     * The all-prefixed lists are not derived from the per-category lists in this class, so whoever
     * assigns them keeps them consistent.
     */
    public static List<FileBean> allRubbishList;

    public static List<FileBean> voiceBeans;
    public static List<FileBean> videoBeans;
    public static List<FileBean> downloadBeans;
    public static List<FileBean> gifBeans;
    public static List<FileBean> allVideoList;
    public static List<FileBean> allFileList;
    public static List<FileBean> allVoiceList;
    public static List<FileBean> currentPicList;
    public static List<FileBean> thumbPicList;

    //加密秘钥
    public static final String SECRET_KEY_PASSWORD = "YOUR_SECRET_KEY_";

    /**
     * Unlike the FileBean lists, these three start empty rather than null, so callers can add to
     * them at once. Their contents stay for as long as the class stays loaded.
     */
    public static List<FamilyGoodsBean> familyGoodsBeans = new ArrayList<>();

    public static List<FamilyGoodsBean> enFamilyGoodsBeans = new ArrayList<>();

    public static List<FamilyGoodsBean> cnFamilyGoodsBeans = new ArrayList<>();

    /**
     * Entries stay reachable through this static list until they are removed or the list is
     * cleared.
     */
    public static List<V3ModelView> v3ModelViews = new ArrayList<>();
}
