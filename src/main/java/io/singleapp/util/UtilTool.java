/*
 * Static helpers for deleting and copying files, scanning installed packages, choosing a free
 * two-digit clone number, listing local package files and launching the package installer. The
 * lists built by getAllPackageInfo or getPackageInfos go to getKLPackageNum or getCPPackageNum
 * together with an AppInfo list. Those two methods return the lowest number from 1 to 99 that is
 * not used as a numeric package-name suffix in either list. deleteTempFile wraps DeleteFile, and
 * installApkWithFilePath picks the kind of URI according to the SDK level.
 */
package io.singleapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import io.virtualapp.bean.AppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class UtilTool {
    // 删除文件(xxx/xxx/xxx)
    public static void DeleteFile(File file) {
        if (!file.exists())
            return;
        if (file.isFile()) {
            // The file is first renamed to its path followed by the current time in milliseconds
            // and then deleted under that new name, so the original path is released before the
            // delete.
            File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(to);
            to.delete();
        } else if (file.isDirectory()) {
            // 如果它是一个目录
            // 声明目录下所有的文件 files[];
            File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(to);
            // Children are listed from the renamed directory. A null or empty listing deletes the
            // directory at once; otherwise each child is removed recursively, with its own rename,
            // and the now-empty directory is deleted last.
            File files[] = to.listFiles();
            if (files == null || files.length == 0) {
                to.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
                DeleteFile(files[i]);// 把每个文件用这个方法进行迭代
            }
            to.delete();
        }
    }

    /**
     * Copies a regular, readable file in 1 KB chunks. A source that is missing, not a file or
     * unreadable is skipped without notice, and the target's parent directories are created when
     * needed.
     */
    public static void copyfile(File fromFile, File toFile, Boolean rewrite) {

        if (!fromFile.exists()) {
            return;
        }

        if (!fromFile.isFile()) {
            return;
        }
        if (!fromFile.canRead()) {
            return;
        }
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        // The existing target is deleted first only when rewrite is true.
        if (toFile.exists() && rewrite) {
            toFile.delete();
        }

        try {
            FileInputStream fosfrom = new FileInputStream(fromFile);
            FileOutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); // 将内容写到新文件当中
            }
            fosfrom.close();
            fosto.close();

        } catch (Exception ex) {
            // Failures are only logged, so callers cannot tell whether the copy happened.
            Log.e("readfile", ex.getMessage());
        }
    }

    /**
     * Scans every installed package in order and returns the first whose name equals PackageNum
     * exactly, or null when none does.
     */
    public static PackageInfo getPackageInfo(Context context, String PackageNum) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packinfos = pm.getInstalledPackages(0);
        for (int j = 0; j < packinfos.size(); j++) {
            PackageInfo info = packinfos.get(j);
            if (info.packageName.equals(PackageNum)) {
                return info;
            }
        }
        return null;
    }

    public static List<PackageInfo> getAllPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packinfos = pm.getInstalledPackages(0);
        List<PackageInfo> lst_PackageInfo = new ArrayList<PackageInfo>();
        for (PackageInfo info : packinfos) {

            // Keeps packages whose name contains the fixed prefix; getPackageInfos below matches
            // the shorter literal "multdszs" instead.
            if (info.packageName.contains("com.huihu.multdszs") && !info.packageName.equals("com.tencent.mm")) {
                lst_PackageInfo.add(info);
            }

        }
        return lst_PackageInfo;
    }

    //多开实例查询
    public static List<PackageInfo> getPackageInfos(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packinfos = pm.getInstalledPackages(0);
        List<PackageInfo> lst_PackageInfo = new ArrayList<PackageInfo>();
        for (PackageInfo info : packinfos) {

            if (info.packageName.contains("multdszs") && !info.packageName.equals("com.tencent.mm")) {
                lst_PackageInfo.add(info);
            }

        }
        return lst_PackageInfo;
    }

    /**
     * 哨兵容器应用多开
     */

    public static String getKLPackageNum(List<PackageInfo> lst_PackageInfo, List<AppInfo> appList) {
        boolean match = false;
        for (int j = 1; j < 100; j++) {
            match = false;
            for (PackageInfo packageinfo : lst_PackageInfo) {
                if (!packageinfo.packageName.contains("multdszs")) {
                    continue;
                }
                Log.e("wcccc", packageinfo.packageName);
                int i = packageinfo.packageName.indexOf("multdszs");
                String sunStr = packageinfo.packageName.substring(i + "multdszs".length());
                if (!sunStr.matches("[0-9]+")) {
                    continue;
                }
                int trueNum = Integer.parseInt(sunStr);
                if (trueNum == j) {
                    match = true;
                    break;
                }
            }

            if (!match) {
                for (int i = 0; i < appList.size(); i++) {
                    if (!appList.get(i).packageName.contains("multdszs")) {
                        continue;
                    }
                    int k = appList.get(i).packageName.indexOf("multdszs");
                    String sunStr = appList.get(i).packageName.substring(k + "multdszs".length());
                    if (!sunStr.matches("[0-9]+")) {
                        continue;
                    }
                    int trueNum = Integer.parseInt(sunStr);
                    if (j == trueNum) {
                        match = true;
                        break;
                    }
                }
            }

            if (!match) {

                if (j < 10) {
                    return "0" + j;
                }

                return j + "";
            }
        }

        return "01";
    }


    /**
     * 仿微信应用多开
     */

	public static String getCPPackageNum(List<PackageInfo> lst_PackageInfo,List<AppInfo> appList)
	{
        boolean match = false;
		for(int j=1;j<100;j++)
		{
            match = false;
            for (PackageInfo packageinfo : lst_PackageInfo) {
                if (!packageinfo.packageName.contains("com.tencent.mm")) {
                    continue;
                }
                String sunStr = packageinfo.packageName.replace("com.tencent.mm","");
				if(sunStr.matches("[0-9]+")==false)
				{
					continue;
				}
				int trueNum = Integer.parseInt(sunStr);
				if(trueNum == j) {
                    match = true;
                    break;
                }
			}

			if(!match) {
                for (int i = 0; i < appList.size(); i++) {
                    if (!appList.get(i).packageName.contains("com.tencent.mm")) {
                        continue;
                    }
                    String  sunStr = appList.get(i).packageName.replace("com.tencent.mm","");
                    if(sunStr.matches("[0-9]+")==false)
                    {
                        continue;
                    }
                    int trueNum = Integer.parseInt(sunStr);
                    if (j == trueNum) {
                        match = true;
                        break;
                    }
                }
            }

			if(!match)
			{

				if(j<10)
				{
					return "0"+j;
				}

				return j+"";
			}
        }

        return "01";
	}

    //获取文件列表
    public static Vector<String> GetLocalApkFileName(String path) {
        // Returns bare file names, not paths, of the non-directory entries whose trimmed lowercase
        // name ends in ".apk" and whose name contains the fixed prefix; the result is empty when
        // the path cannot be listed.
        Vector<String> ves = new Vector<String>();
        File fpath = new File(path);
        File[] fl = fpath.listFiles();
        if (fl == null) {
            return ves;
        }
        for (int i = 0; i < fl.length; i++) {
            if (fl[i].isDirectory()) {
                continue;
            }
            String name = fl[i].getName();
            if (name.trim().toLowerCase().endsWith(".apk") && name.trim().contains("com.huihu.multdszs")) {
                ves.add(name);
            }
        }
        return ves;
    }

    /**
     * 通过文件路径安装APK文件
     */
    public static void installApkWithFilePath(Context context, String filePath) {
        try {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
            // From SDK 24 onward, a FileProvider content URI replaces the file URI. setFlags
            // resets the flags to NEW_TASK, and the read grant is then added so the installer can
            // open that URI.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri apkUri = FileProvider.getUriForFile(context, "com.miledex.vhelper" + ".fileProvider", new File(filePath));//在AndroidManifest中的android:authorities值
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            }
            context.startActivity(installIntent);
        } catch (Exception e) {
            // Any failure, including a FileProvider lookup error, is handed to
            // ExceptionThrowUtil.ThrowException and then printed.
            ExceptionThrowUtil.ThrowException(context, e);
            e.printStackTrace();
        }
    }

    /**
     * 返回当前的系统版本SDK
     */
    public static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * A null path is ignored; an existing file or directory at the path is removed through
     * DeleteFile.
     */
    public static void deleteTempFile(String path) {
        if (path == null) {
            return;
        }
        File deleteTempFile = new File(path);
        if (deleteTempFile.exists()) {
            UtilTool.DeleteFile(deleteTempFile);
        }
    }
}
