/*
 * Walks the whole external storage tree to collect files by suffix, then either returns the log
 * files as found or turns each package file into an ApkInfo with path, size and name, plus package
 * name, label and icon when the archive can be parsed. The recursive find is shared by both lists
 * and runs on the calling thread, so every call performs a full storage scan.
 */
package com.miledex.vhelper.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.miledex.vhelper.bean.ApkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 垃圾文件来源：外部存储中的安装包 (.apk) 与日志 (.log)
 */
public class RubInfoProvider {

    private static void find(File dir, String suffix, List<File> out) {
        // listFiles gives null for folders that can't be read; those are skipped instead of ending
        // the scan.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                find(file, suffix, out);
            } else if (file.getName().toLowerCase().endsWith(suffix)) {
                out.add(file);
            }
        }
    }

    public List<ApkInfo> getApkInfo(Context context) {
        List<File> files = new ArrayList<>();
        find(Environment.getExternalStorageDirectory(), ".apk", files);
        PackageManager pm = context.getPackageManager();
        List<ApkInfo> apkInfos = new ArrayList<>();
        for (File file : files) {
            ApkInfo info = new ApkInfo();
            info.path = file.getAbsolutePath();
            info.size = file.length();
            // The file name is the label kept when the archive can't be parsed.
            info.name = file.getName();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(info.path, 0);
            if (packageInfo != null && packageInfo.applicationInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                // Pointing both source paths at the archive lets loadLabel and loadIcon read
                // resources from a file that is not installed.
                appInfo.sourceDir = info.path;
                appInfo.publicSourceDir = info.path;
                info.packageName = packageInfo.packageName;
                info.name = String.valueOf(appInfo.loadLabel(pm));
                info.icon = appInfo.loadIcon(pm);
            }
            apkInfos.add(info);
        }
        return apkInfos;
    }

    public List<File> getLogInfo() {
        List<File> files = new ArrayList<>();
        find(Environment.getExternalStorageDirectory(), ".log", files);
        return files;
    }
}
