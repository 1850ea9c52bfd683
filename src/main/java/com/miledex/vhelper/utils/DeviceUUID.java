/*
 * Returns a per-installation identifier string and caches it in a static field across calls.
 * Without external-storage write permission it uses a random UUID kept in SPUtils under
 * "only_uuid". With permission it reads an INSTALLATION file from a hidden, package-named folder
 * under the public Documents directory, creating that file from the same stored UUID when it is
 * absent, so both copies hold one value. If the file yields nothing, it falls back to the stored
 * UUID.
 */
package com.miledex.vhelper.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 创建App的唯一的UUID[包括卸载]
 */
public class DeviceUUID {


    public DeviceUUID() {
    }

    /**
     * Name of the file that holds the identifier inside the chosen folder.
     */
    private static final String INSTALLATION = "INSTALLATION";
    /**
     * Holds the file's content after the first successful read; it is set only on the path where
     * storage permission was granted.
     */
    private static String sID = null;

    /**
     * Synchronized so that concurrent first calls do not each create and store a different UUID.
     */
    public synchronized static String id(Context context) {
        String path1 = "";
        String path2 = "";

        int permission = ActivityCompat.checkSelfPermission(context,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // Zero is PackageManager.PERMISSION_GRANTED, so any other result takes the
        // preferences-only path and skips sID.
        if (permission != 0) {
            String only_uuid = SPUtils.get(context, "only_uuid");
            if (TextUtils.isEmpty(only_uuid)) {
                only_uuid = UUID.randomUUID().toString();
                SPUtils.put(context,"only_uuid", only_uuid);
            }
            return only_uuid;
        }
        if (sID == null) {
            try {
                // API 19 and up use the DIRECTORY_DOCUMENTS constant; older releases use the same
                // folder name as a literal.
                if (Build.VERSION.SDK_INT >= 19) {
                    path1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                            .getAbsolutePath() + File.separator + "." + context.getPackageName() + File.separator;
                } else {
                    path2 = Environment.getExternalStoragePublicDirectory("Documents")
                            .getAbsolutePath() + File.separator + "." + context.getPackageName() + File.separator;
                }
            } catch (Exception e) {
                // If the directory lookup throws, API 29 and up fall back to the system root
                // directory, and older releases to a hidden package folder at the external storage
                // root.
                if (Build.VERSION.SDK_INT >= 29) {
                    path1 = Environment.getRootDirectory() + File.separator;
                } else {
                    path2 = Environment.getExternalStorageDirectory() + File.separator + "." + context.getPackageName() + File.separator;
                }
            }
            String finalPath = null;
            if (path1.equals("")) {
                finalPath = path2;
            } else {
                finalPath = path1;
            }
            File f = new File(finalPath);
            if (!f.exists()) {
                f.mkdirs();
            }
            final File installation = new File(finalPath, INSTALLATION);
            try {
                if (!installation.exists()) {
                    writeInstallationFile(context, installation);
                }
                sID = readInstallationFile(installation);
                LogUtils.i("UUID", "<<<< UUID====>sID:  " + sID + "  >>>>>");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Resetting sID on empty content makes the next call try the file again instead of caching
        // an empty value.
        if (sID == null || TextUtils.isEmpty(sID)) {
            sID = null;
            String only_uuid = SPUtils.get(context, "only_uuid");
            if (TextUtils.isEmpty(only_uuid)) {
                only_uuid = UUID.randomUUID().toString();
                SPUtils.put(context,"only_uuid", only_uuid);
            }
            return only_uuid;
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // Reads the whole file at once, so its length must fit in an int, and decodes it with the
        // platform default charset.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(Context context, File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // The file is seeded from the preferences UUID, creating and storing one if absent, so the
        // file and the permission-less path return the same value.
        String id = SPUtils.get(context, "only_uuid");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SPUtils.put(context,"only_uuid", id);
        }
        LogUtils.i("UUID", "UUID====>: " + id);
        out.write(id.getBytes());
        out.close();
    }
}
