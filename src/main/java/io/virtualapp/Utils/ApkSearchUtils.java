/*
 * Scans chosen folders for APK archives and the device's installed packages, keeps only packages
 * whose name contains "multdszs" or the stored "random_pkg" value, and collects them as AppInfo
 * entries in the shared myApps list. FindAllAPKFile walks directories recursively, reads each
 * archive through PackageManager and tags it with doType as installed, updatable or not installed.
 * AddInstalledAppInfo then merges installed packages into that same list and sorts it by the
 * number at the end of each package name, so callers scan first, merge second and read getMyFiles
 * last. findDDfile, findMMfile and scanLocalInstallAppList build separate results and leave myApps
 * untouched.
 */
package io.virtualapp.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.miledex.vhelper.app.MyApplication;
import io.singleapp.util.UtilTool;
import com.miledex.vhelper.utils.SPUtils;

import io.virtualapp.bean.AppInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 对SD卡上的应用程序安装包（.APK）进行查找
 */

public class ApkSearchUtils {
    // 文件的类型
    public static int INSTALLED = 0;
    /**
     * Values stored in AppInfo.installedType, alongside INSTALLED.
     */
    public static int UNINSTALLED = 1;
    public static int INSTALLED_UPDATE = 2;
    private Context context;
    // 已经找出来的apk文件
    private List<AppInfo> myApps = new ArrayList<>();
    /**
     * Fixed substring a package name may contain to pass the filters in FindAllAPKFile and
     * AddInstalledAppInfo.
     */
    private String searchPackage;
    /**
     * Second accepted substring; equals searchPackage unless a "random_pkg" value is stored.
     */
    private String searchPackage2;
    private boolean isOnlyWx;

    /**
     * A child file or folder is visited only when its absolute path contains one of these strings;
     * the start folder passed in is not checked.
     */
    private static final String[] FileSearchPath = new String[]{"sheep2", "xyfs"};

    public ApkSearchUtils(Context context, boolean isOnlyWx) {
        this.context = context;
        this.isOnlyWx = isOnlyWx;

        searchPackage = "multdszs";
        searchPackage2 = "multdszs";//默认包名
        // When the stored value is null or empty, both filters stay "multdszs", so only that
        // substring is accepted.
        String randomPkg = SPUtils.get(MyApplication.getInstance(),"random_pkg");
        if(!TextUtils.isEmpty(randomPkg)){
            searchPackage2 = randomPkg;
        }
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it changes this object's
     * state.
     */
    public List<AppInfo> getMyFiles() {
        Log.e("zxnbl","myApps.size == "+myApps.size());
        return myApps;
    }

    /**
     * Later scans append to, and dedupe against, the list given here.
     */
    public void setMyFiles(List<AppInfo> myFiles) {
        this.myApps = myFiles;
    }

    /**
     * 查找apk
     */
    public void FindAllAPKFile(File fileDir) {
        if (fileDir.isFile()) {
            String fileName = fileDir.getName();
            AppInfo fi = new AppInfo();
            // 判断是否是.apk文件
            if (fileName.toLowerCase().endsWith(".apk")) {
                String abPath = fileDir.getAbsolutePath();
                PackageManager pm = context.getPackageManager();
                // Parses the archive without installing it; a file that cannot be parsed gives
                // null and is skipped.
                PackageInfo info = pm.getPackageArchiveInfo(abPath,
                        PackageManager.GET_ACTIVITIES);
                if (info == null) {
                    return;
                }
                ApplicationInfo appInfo = info.applicationInfo;
                boolean isRepeat = false;
                String packageName = info.packageName;
                // A package is kept when its name contains either accepted substring.
                if(!packageName.contains(searchPackage) && !packageName.contains(searchPackage2)){
                    return;
                }
                // Dedupe by package name: the archive reached first in listFiles order wins, and
                // later copies of the same package are dropped even if newer.
                for (AppInfo appInfo1 : myApps) {
                    if (appInfo1.packageName.equals(packageName)) {
                        isRepeat = true;
                    }
                }
                if (isRepeat) {
                    return;
                }
                // Archive info has no source path of its own; pointing it at the file lets
                // getApplicationLabel and getApplicationIcon load resources from the archive.
                appInfo.sourceDir = abPath;
                appInfo.publicSourceDir = abPath;
                fi.appName = pm.getApplicationLabel(appInfo).toString();
                fi.packageName = packageName;
                appInfo.sourceDir = abPath;
                appInfo.publicSourceDir = abPath;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar ca = Calendar.getInstance();
                ca.setTimeInMillis(new File(appInfo.publicSourceDir).lastModified());
                Date d = ca.getTime();
                String date = sdf.format(d);
                fi.date = date;
                // Bytes to megabytes rounded to two decimals: 3,500,000 bytes is 3.3379 MB, times
                // 100 is 333.79, rounded to 334, divided by 100 gives "3.34M".
                float size = Math.round(new File(appInfo.publicSourceDir).length() / 1024.0f / 1024.0f * 100) / 100.0f;
                fi.size = size + "M";
                appInfo.sourceDir = abPath;
                appInfo.publicSourceDir = abPath;
                Drawable icon = pm.getApplicationIcon(appInfo);
                fi.appIcon = icon;
                fi.filePath = fileDir.getAbsolutePath();
                fi.versionName = info.versionName;
                fi.versionCode = info.versionCode;
                // Compares the archive's version with any matching installed package.
                int installed = doType(pm,packageName,info.versionCode);
                fi.installedType = installed;
                myApps.add(fi);
            }
        } else { // 如果是文件夹
            // listFiles gives null for an unreadable folder, which is skipped like an empty one.
            File[] listFiles = fileDir.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                // 循环递归调用自己
                for (File file : listFiles) {
                    String path = file.getAbsolutePath();
                    // Because the match is a substring of the whole path, every descendant of a
                    // folder named, say, "sheep2" also matches and is searched.
                    boolean need = isNeedSearchPath(path);
                    if(need){
                        FindAllAPKFile(file);
                    }
                }
            }
        }
    }

    /**
     * True when the path contains any entry of FileSearchPath anywhere, not only in its last
     * segment.
     */
    private boolean isNeedSearchPath(String path) {
        for (String s : FileSearchPath) {
            if (path.contains(s)) {
                return true;
            }
        }
        return false;
    }

    // 已通过包名，看是否安装
    private int doType(PackageManager pm,String packageName,int version) {
        // 从已安装的包找，是否有
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        // Returns on the first matching installed package whose version is equal or older; an
        // installed newer version does not stop the loop.
        for (PackageInfo pi : packageInfos) {
            String installedPackageName = pi.packageName;
            int installedVersion = pi.versionCode;
            // Suffix match: an installed "b.c" matches an archive package "a.b.c" as well as "b.c"
            // itself.
            if (packageName.endsWith(installedPackageName)) {
                // Equal versions give INSTALLED, a higher archive version gives INSTALLED_UPDATE;
                // a lower archive version falls through and may end as UNINSTALLED.
                if (version == installedVersion) {
                    return INSTALLED;
                } else if (version > installedVersion) {
                    return INSTALLED_UPDATE;
                }
            }
        }
        // UNINSTALLED also covers archives that are older than every matching installed package.
        return UNINSTALLED; // 如果没找到对应己安装的应用
    }

    /**
     * 查找已安装的
     */
    public void AddInstalledAppInfo() {
        // Must run after FindAllAPKFile if archive entries should be merged, since it only updates
        // entries already in myApps.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = UtilTool.getPackageInfos(context);
        for (PackageInfo packageInfo : packageInfos) {
            String pkg = packageInfo.packageName;
            boolean isRepeat = false;
            String nonName = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
            // No break, so every entry with the same package and a name containing the installed
            // label is marked installed and takes the installed version.
            for (int i = 0; i < myApps.size(); i++) {
                AppInfo appInfo1 = myApps.get(i);
                String pkgName = appInfo1.packageName;
                String appName = appInfo1.appName;
                // 如果已经包名和名称存在
                if (pkgName.equals(pkg) && appName.contains(nonName) ) {
                    appInfo1.installedType = INSTALLED;
                    appInfo1.versionCode = packageInfo.versionCode;
                    appInfo1.versionName = packageInfo.versionName;
                    isRepeat = true;
                }
            }
            // Installed packages not matched above are added only when they pass the same
            // substring filter as archives.
            if (!isRepeat) {
                if(!pkg.contains(searchPackage) && !pkg.contains(searchPackage2)){
                    continue;
                }
                AppInfo appInfo1 = new AppInfo();
                appInfo1.packageName = pkg;
                appInfo1.appName = nonName;
                appInfo1.versionCode = packageInfo.versionCode;
                appInfo1.versionName = packageInfo.versionName;
                appInfo1.appIcon = packageInfo.applicationInfo.loadIcon(pm);
                appInfo1.installedType = INSTALLED;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar ca = Calendar.getInstance();
                // Date and size come from the installed package's public APK path, in the same
                // format as archive entries.
                ca.setTimeInMillis(new File(packageInfo.applicationInfo.publicSourceDir).lastModified());
                Date d = ca.getTime();
                String date = sdf.format(d);
                appInfo1.date = date;
                float size = Math.round(new File(packageInfo.applicationInfo.publicSourceDir).length() / 1024.0f / 1024.0f * 100) / 100.0f;
                appInfo1.size = size + "M";
                myApps.add(appInfo1);
            }
        }
        // 按包名末尾的序号从小到大排序
        for(int i = 0;i<myApps.size()-1;i++){
            for(int j = 1;j<myApps.size()-i;j++){
                int oldIndex;
                String oldStr = "";
                // The stored value is reread on every comparison.
                String randomPkg2 = SPUtils.get(MyApplication.getInstance(),"random_pkg");

                // The suffix starts right after the 8 characters of "multdszs": "a.multdszs12"
                // gives "12", parsed as 12.
                if(myApps.get(j-1).packageName.contains("multdszs")){
                    oldIndex = myApps.get(j-1).packageName.indexOf("multdszs");
                    oldStr = myApps.get(j-1).packageName.substring(oldIndex + 8).trim();
                }else {
                    if(!TextUtils.isEmpty(randomPkg2)){
                        oldIndex = myApps.get(j-1).packageName.indexOf(randomPkg2);
                        oldStr = myApps.get(j-1).packageName.substring(oldIndex + 18).trim();
                    }
                }
                // Every entry's suffix must be a plain integer; Integer.parseInt throws
                // NumberFormatException otherwise, ending the method with the list partly sorted.
                int oldInt = Integer.parseInt(oldStr);
                String newStr = "";
                int newIndex;
                if(myApps.get(j).packageName.contains("multdszs")){
                    newIndex = myApps.get(j).packageName.indexOf("multdszs");
                    newStr = myApps.get(j).packageName.substring(newIndex + 8).trim();
                }else {
                    if(!TextUtils.isEmpty(randomPkg2)){
                        newIndex = myApps.get(j).packageName.indexOf(randomPkg2);
                        newStr = myApps.get(j).packageName.substring(newIndex + 18).trim();
                    }
                }
                int newInt = Integer.parseInt(newStr);
                // Swap only when the left number is larger: suffixes 3 then 1 become 1 then 3, and
                // equal numbers keep their order.
                if(oldInt > newInt){
                    AppInfo appInfo = myApps.get(j-1);
                    myApps.set(j-1,myApps.get(j));
                    myApps.set(j,appInfo);
                }

            }
        }
    }

    /**
     * 查找钉钉
     */
    public AppInfo findDDfile() {
        // Returns the first installed package whose name contains the given substring, or null
        // when none does.
        AppInfo appInfo1 = null;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = UtilTool.getPackageInfos(context);
        for (PackageInfo packageInfo : packageInfos) {
            String pkg = packageInfo.packageName;
            String nonName = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
            Log.e("zxnbl","pkg === "+pkg);
            // Substring match, so any package name containing this string is accepted.
            if (pkg.contains("pjfdk.jnsdcb.pwokq")) {
                    Log.e("zxnbl","dingding come in");
                    appInfo1 = new AppInfo();
                    appInfo1.packageName = pkg;
                    appInfo1.appName = nonName;
                    appInfo1.versionCode = packageInfo.versionCode;
                    appInfo1.versionName = packageInfo.versionName;
                    appInfo1.appIcon = packageInfo.applicationInfo.loadIcon(pm);
                    appInfo1.installedType = INSTALLED;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar ca = Calendar.getInstance();
                    ca.setTimeInMillis(new File(packageInfo.applicationInfo.publicSourceDir).lastModified());
                    Date d = ca.getTime();
                    String date = sdf.format(d);
                    appInfo1.date = date;
                    float size = Math.round(new File(packageInfo.applicationInfo.publicSourceDir).length() / 1024.0f / 1024.0f * 100) / 100.0f;
                    appInfo1.size = size + "M";
                    // Stops at the first match; later matching packages are ignored.
                    break;
            }
        }
        return appInfo1;
    }

    /**
     * 查找微信
     */
    public AppInfo findMMfile() {
        // Same lookup as findDDfile with a different substring; null when nothing matches.
        AppInfo appInfo1 = null;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = UtilTool.getPackageInfos(context);
        for (PackageInfo packageInfo : packageInfos) {
            String pkg = packageInfo.packageName;
            String nonName = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
            Log.e("zxnbl","pkg === "+pkg);
            if (pkg.contains("pjfd.jnsd.pwaokq")) {
                Log.e("zxnbl","MM come in");
                appInfo1 = new AppInfo();
                appInfo1.packageName = pkg;
                appInfo1.appName = nonName;
                appInfo1.versionCode = packageInfo.versionCode;
                appInfo1.versionName = packageInfo.versionName;
                appInfo1.appIcon = packageInfo.applicationInfo.loadIcon(pm);
                appInfo1.installedType = INSTALLED;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar ca = Calendar.getInstance();
                ca.setTimeInMillis(new File(packageInfo.applicationInfo.publicSourceDir).lastModified());
                Date d = ca.getTime();
                String date = sdf.format(d);
                appInfo1.date = date;
                float size = Math.round(new File(packageInfo.applicationInfo.publicSourceDir).length() / 1024.0f / 1024.0f * 100) / 100.0f;
                appInfo1.size = size + "M";
                break;
            }
        }
        return appInfo1;
    }
    // 扫描本机已安装且有图标的应用
    public static List<AppInfo> scanLocalInstallAppList(PackageManager packageManager) {
        // Static and independent of myApps; only packageName and appIcon are filled in.
        List<AppInfo> myAppInfos = new ArrayList<AppInfo>();
        try {
            // Flags 0 request basic package info for all installed packages.
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                AppInfo appInfo1 = new AppInfo();
                appInfo1.packageName = packageInfo.packageName;
                // Packages whose icon loads as null are left out.
                if (packageInfo.applicationInfo.loadIcon(packageManager) != null) {
                    appInfo1.appIcon = packageInfo.applicationInfo.loadIcon(packageManager);
                    myAppInfos.add(appInfo1);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, and the entries collected so far are still returned.
            Log.e("ContentValues", "===============获取应用包信息失败");
        }
        return myAppInfos;
    }

}
