/*
 * Static accessors that keep the state of a friend-deletion check run in SPUtils under fixed
 * string keys. Each flag, the username, the start number and the page number pair one setter with
 * one getter on a shared key. Every getter except the username one passes false or 0 as the value
 * to use when nothing is stored. A per-day user count is kept under a key that ends in the current
 * date, so each day starts again from 0.
 */
package com.miledex.vhelper.utils;

import android.content.Context;

import java.text.SimpleDateFormat;

public class CacheCheckInfoUtil {
    public static void setDeleteFriend(Context context,boolean isbool){
        SPUtils.put(context,"setDeleteFriend",isbool);
    }
    public static boolean isDeleteFriend(Context context){
        // The cast unboxes the stored Object, so it relies on this key having been written as a
        // boolean by the matching setter; the other typed getters depend on their setters in the
        // same way.
        return (boolean)SPUtils.get(context,"setDeleteFriend",false);
    }
    public static void setDeleteFriendAction(Context context,boolean isbool){
        SPUtils.put(context,"setDeleteFriendAction",isbool);
    }
    public static boolean isDeleteFriendAction(Context context){
        return (boolean)SPUtils.get(context,"setDeleteFriendAction",false);
    }
    public static void setStopCheck(Context context,boolean isbool){
        SPUtils.put(context,"setStopCheck",isbool);
    }
    public static boolean isStopCheck(Context context){
        return (boolean)SPUtils.get(context,"setStopCheck",false);
    }
    public static void setChecking(Context context,boolean isbool){
        SPUtils.put(context,"setChecking",isbool);
    }
    public static boolean isChecking(Context context){
        return (boolean)SPUtils.get(context,"setChecking",false);
    }

    public static void setCheckDeleteUserName(Context context,String username){
        SPUtils.put(context,"CheckDeleteUserName",username);
    }
    public static String getCheckDeleteUserName(Context context){
        // Unlike the other getters, this passes no default, so what comes back for a name that was
        // never set depends on SPUtils.
        return (String)SPUtils.get(context,"CheckDeleteUserName");
    }
    public static void setStartCheckNum(Context context,int num){
        SPUtils.put(context,"StartCheckNum",num);
    }
    public static int getStartCheckNum(Context context){
        return (int)SPUtils.get(context,"StartCheckNum",0);
    }

    public static void setCheckFinish(Context context,boolean isbool){
        SPUtils.put(context,"setCheckFinish",isbool);
    }
    public static boolean isCheckFinish(Context context){
        return (boolean)SPUtils.get(context,"setCheckFinish",false);
    }
    public static void setCheckUserCount(Context context,int count){
        // The yyyyMMdd pattern gives eight digits in the device's default time zone; the setter
        // and getter must build the key the same way to reach the same day's entry.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SPUtils.put(context,"setCheckUserCount"+sdf.format(System.currentTimeMillis()),count);
    }
    public static int getCheckUserCount(Context context){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // When the day changes the key changes, so this returns 0 until the setter runs that day;
        // entries from earlier days stay stored under their own keys.
        return (int)SPUtils.get(context,"setCheckUserCount"+sdf.format(System.currentTimeMillis()),0);
    }
    public static void setCreateQunPageNum(Context context,int pageNum){
        SPUtils.put(context,"setCreateQunPageNum",pageNum);
    }
    public static int getCreateQunPageNum(Context context){
        return (int)SPUtils.get(context,"setCreateQunPageNum",0);
    }


}
