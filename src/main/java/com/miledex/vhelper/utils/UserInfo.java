/*
 * Keeps the signed-in user both in a static UserBean and, for selected fields, in SPUtils storage,
 * so the token and VIP state remain available when the in-memory bean is absent. saveUserInfo
 * writes to both. Token and VIP queries read storage first and fall back to the bean, while
 * profile getters and setters touch only the bean and return empty text when it is missing ("0"
 * for the bound mobile).
 */
package com.miledex.vhelper.utils;

import android.text.TextUtils;

import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.bean.UserBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @功能描述：用户静态操作添加
 */

public class UserInfo {
    /**
     * Null until saveUserInfo runs; while it is null, the profile setters do nothing.
     */
    private static  UserBean userBean;


    /**
     * The token and package user id are always written, as empty strings when the user or field is
     * missing, so saving null clears them. The VIP fields are written only when present, so
     * earlier stored VIP values remain after saving null or a bean without them.
     */
    public static void saveUserInfo(UserBean user) {
        SPUtils.put(MyApplication.getInstance(), "token", user != null && !TextUtils.isEmpty(user.getToken()) ? user.getToken() : "");
        SPUtils.put(MyApplication.getInstance(),"key_packageuserid", user != null && !TextUtils.isEmpty(user.getPackageuserid()) ? user.getPackageuserid() : "");
        if (user != null && !TextUtils.isEmpty(user.getAlwaysvip())) {
            SPUtils.put(MyApplication.getInstance(), "key_alwaysvip", user.getAlwaysvip());
        }
        if  (user != null && !TextUtils.isEmpty(user.getDifference())) {
            SPUtils.put(MyApplication.getInstance(),"key_dif", user.getDifference());
        }
        if (user != null && !TextUtils.isEmpty(user.getExpirestime())) {
            SPUtils.put(MyApplication.getInstance(),"key_expirestime", user.getExpirestime());
        }
        userBean = user;
    }

    public static UserBean getUserBean() {
        return userBean;
    }


    public static String getToken() {
        if (userBean != null && !TextUtils.isEmpty(userBean.getToken())) {
            return userBean.getToken();
        }
        // Returns an empty string, never null, when neither the bean nor storage has a token.
        return !TextUtils.isEmpty(SPUtils.get(MyApplication.getInstance(), "token")) ? SPUtils.get(MyApplication.getInstance(), "token") : "";
    }

    /**
     * Stored values take priority: an always-VIP flag of "1" or a difference above zero, parsed as
     * a float (for example "3.5"), means VIP. The bean is checked only when neither stored value
     * qualifies, and non-numeric text throws NumberFormatException.
     */
    public static boolean isVip() {
        String alwaysVip = SPUtils.get(MyApplication.getInstance(), "key_alwaysvip");
        String dif = SPUtils.get(MyApplication.getInstance(),"key_dif");
        if (alwaysVip != null && !TextUtils.isEmpty(alwaysVip)) {
            if (alwaysVip.equals("1")) return true;
        }

        if (dif != null && !TextUtils.isEmpty(dif)) {
            if (Float.valueOf(dif) > 0) return true;
        }

        return userBean != null && (TextUtils.equals("1", userBean.getAlwaysvip()) || (!TextUtils.isEmpty(userBean.getDifference()) && Float.valueOf(userBean.getDifference()) > 0));
    }

    /**
     * value is public and mutable; vipLevel overwrites NormalVip's value with the current
     * difference, and every caller sees that single instance.
     */
    public static  enum VipLevel {
        SuperVip(1L),
        NormalVip(0L),
        None(-1L);

        public long value;
        VipLevel(long amount) {
            value = amount;
        }
    }


    /**
     * Follows the same order as isVip but parses the difference as a long, so "3.5" throws
     * NumberFormatException here. A stored difference of "30" returns NormalVip with value 30, and
     * SuperVip is returned before any difference is read.
     */
    public static VipLevel vipLevel() {
        VipLevel result = VipLevel.None;
        String alwaysVip = SPUtils.get(MyApplication.getInstance(), "key_alwaysvip");
        String dif = SPUtils.get(MyApplication.getInstance(),"key_dif");

        if (alwaysVip != null && !TextUtils.isEmpty(alwaysVip)) {
            if (alwaysVip.equals("1")) return VipLevel.SuperVip;
        }

        if (dif != null && !TextUtils.isEmpty(dif)) {
            long level = Long.valueOf(dif);
            if (level > 0) {
                VipLevel.NormalVip.value = level;
                return VipLevel.NormalVip;
            }
        }

        if (userBean != null) {
            if (TextUtils.equals("1", userBean.getAlwaysvip())) {
                result = VipLevel.SuperVip;
            }else if (!TextUtils.isEmpty(userBean.getDifference())) {
                long level = Long.valueOf(userBean.getDifference());
                if (level > 0) {
                    result = VipLevel.NormalVip;
                    result.value = level;
                }
            }
        }
        return result;
    }

    /**
     * Expiry is epoch milliseconds held as text and is formatted with the caller's pattern; the
     * result is empty when neither storage nor the bean has an expiry.
     */
    public static String vipExpTime(SimpleDateFormat format) {
        String expTimeSP = SPUtils.get(MyApplication.getInstance(),"key_expirestime");
        if (expTimeSP != null && !TextUtils.isEmpty(expTimeSP)) {
            return format.format(new Date(Long.valueOf(expTimeSP)));
        }

        if (userBean != null) {
            if (!TextUtils.isEmpty(userBean.getExpirestime())) {
                Long expTime = Long.valueOf(userBean.getExpirestime());
                return format.format(new Date(expTime));
            }
        }
        return "";
    }

    /**
     * True when there is no bean or when either the always-VIP flag or the expiry differs from the
     * arguments; TextUtils.equals treats two nulls as equal.
     */
    public static boolean refreshInfo(String alywaysVip, String expiritime) {
        return  userBean == null || !TextUtils.equals(userBean.getAlwaysvip(), alywaysVip) || !TextUtils.equals(userBean.getExpirestime(), expiritime);
    }

    public static String getPhoto()
    {
        return userBean != null && !TextUtils.isEmpty(userBean.getIcon()) ? userBean.getIcon() : "";
    }

    public static void setPhoto(String url)
    {
        if (userBean != null) {
            userBean.setIcon(url);
        }
    }

    public static String getTelNum()
    {
        return userBean != null && !TextUtils.isEmpty(userBean.getTel()) ? userBean.getTel() : "";
    }

    public static String getPackageUserid() {
        return userBean != null && !TextUtils.isEmpty(userBean.getPackageuserid()) ? userBean.getPackageuserid() : "";
    }

    public static void setTelNum(String tel)
    {
        if (userBean != null) {
            userBean.setTel(tel);
        }
    }

    public static String getBindMobile() {
        // Defaults to "0" rather than the empty string that the other getters return.
        return userBean != null && !TextUtils.isEmpty(userBean.getBindmobile()) ? userBean.getBindmobile() : "0";
    }

    public static void setBindMobile(String bindMobile) {
        if (userBean != null) {
            userBean.setBindmobile(bindMobile);
        }
    }

    public static String getNickName()
    {
        return userBean != null && !TextUtils.isEmpty(userBean.getNickname()) ? userBean.getNickname() : "";
    }

    public static void setNickName(String nickname)
    {
        // Null or empty nicknames are ignored, while the other setters accept any value.
        if (userBean == null || TextUtils.isEmpty(nickname)) return;
        userBean.setNickname(nickname);
    }

}
