/*
 * Turns RubInfoProvider results into FileBean lists for display. Installation packages become
 * beans tagged "apk", with icon, name, size and path copied across. Log files become beans tagged
 * "log", named by their file name without its extension. Each call creates a new provider and
 * returns a new list.
 */
package com.miledex.vhelper.utils;

import android.content.Context;

import com.miledex.vhelper.bean.ApkInfo;
import com.miledex.vhelper.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RubItemDao {
    //获取apk
    public static List<FileBean> getApkData(Context context){
        List<ApkInfo> apkInfos;//apk info list
        List<FileBean> fileBeans;//apk file list

        //将apk Info对象转换 FileBean对象
        apkInfos=new RubInfoProvider().getApkInfo(context);
        fileBeans=new ArrayList<FileBean>();
        // One bean per ApkInfo, kept in the provider's order.
        for (ApkInfo temp : apkInfos){
            FileBean apk=new FileBean();
            apk.tag="apk";
            apk.icon=temp.icon;
            apk.name=temp.name;
            apk.size=temp.size;
            apk.path=temp.path;

            fileBeans.add(apk);
        }

        return fileBeans;
    }

    //获取日志 再次封装
    public static List<FileBean> getLogData(Context context){
        List<FileBean> files;
        RubInfoProvider rubInfoProvider;
        FileBean fileBean;
        long length;
        files=new ArrayList<>();
        rubInfoProvider=new RubInfoProvider();
        for (File file : rubInfoProvider.getLogInfo()) {
            fileBean=new FileBean();
            length=0L;
            if (file != null)
                length=file.length();
            fileBean.tag="log";
            // The name is the file name with its path and extension removed.
            fileBean.name=FileUtils.getFileNameNoSuffixToPath(file.getAbsolutePath());
            fileBean.size=file.length();
            // Zero-length log files are left out of the result.
            if(fileBean.size>0)
                files.add(fileBean);
        }

        return files;
    }
}
