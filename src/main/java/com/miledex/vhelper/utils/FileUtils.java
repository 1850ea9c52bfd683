/*
 * Static helpers over file paths: existence checks, recursive deletion, renaming with parent
 * creation, parent-folder creation, camera file naming, reading text, hashing contents, splitting
 * a path into file names, opening a file in another app, and writing bitmaps as JPEG. The
 * stream-based methods read in 8 KB chunks and always release their stream through the shared
 * close helper in a finally block. Both image savers go through writeJpeg, which writes at quality
 * 100 and reports failure as false. Most methods answer a null or empty path with false, null or
 * an empty string instead of throwing.
 */
package com.miledex.vhelper.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件工具：查找、创建、改名、删除、打开文件，读文本，算 MD5，存图片。
 */
public class FileUtils {

    public static boolean fileExists(String path) {
        // isEmpty also covers null, so a File is never built from a null path.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 删除文件；是文件夹时先删掉里面的所有内容。
     * 返回 true 表示路径已不存在。
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A missing path also returns false, so false alone does not show that the path is still
        // there.
        if (!file.exists()) {
            return false;
        }
        // Children go first because File.delete fails on a non-empty directory; a child that can't
        // be removed is not reported, and the final delete then returns false.
        if (file.isDirectory()) {
            // listFiles gives null when the directory can't be listed, and then only the final
            // delete is tried.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child.getAbsolutePath());
                }
            }
        }
        return file.delete();
    }

    /**
     * 改名（移动）：from 换到 to，to 所在的文件夹不存在时一并创建。to 已存在时被替换。
     */
    public static boolean modifyFileName(String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        File src = new File(from);
        if (!src.exists()) {
            return false;
        }
        File dest = new File(to);
        File parent = dest.getParentFile();
        // The parent is created first because renameTo fails when the target folder is missing.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return src.renameTo(dest);
    }

    /**
     * 创建 path 所在的各级文件夹；path 本身留给调用者：下载把它建成文件夹往里存，加密把文件改名到这里，
     * 密保答案写到这里（若先建成空文件或文件夹，下载或写入会失败）。文件夹已在或建好时返回 true。
     */
    public static boolean createFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File parent = new File(path).getParentFile();
        // Short-circuits: a path with no parent, or whose parent is already a directory, returns
        // true without touching the disk; otherwise the result is whether mkdirs created the
        // folders.
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    /**
     * 拍照用的临时文件：存储卡可用时放在 DCIM/Camera，否则放在应用缓存目录。
     */
    public static File createTmpFile(Context context) {
        File dir;
        // The public camera folder is used only when external storage is mounted read-write.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        } else {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name has one-second resolution, so two calls within the same second return the same
        // File; nothing is created on disk here.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        return new File(dir, name);
    }

    /**
     * 读出文本文件（UTF-8）的全部内容；读不到时返回 null。
     */
    public static String getFileFromSD(String path) {
        if (!fileExists(path)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
            // across two chunks stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // close skips null, which covers the case where the FileInputStream constructor threw.
            close(in);
        }
    }

    /**
     * 文件的 MD5（32 位小写十六进制）；文件不存在或读不了时返回 null。
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff makes negative bytes print as two hex digits, for example byte
                // -1 becomes ff, so the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * path 处的文件存在且 MD5 与 md5 相同（不分大小写）时返回 true。
     */
    public static boolean getFileMD5(String path, String md5) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(md5)) {
            return false;
        }
        String fileMd5 = getFileMD5(new File(path));
        return fileMd5 != null && fileMd5.equalsIgnoreCase(md5);
    }

    /**
     * 路径里的文件名，去掉后缀："/a/b/Font.tff" -> "Font"。
     * 字体列表按它与 enname 比较，加密列表用它显示原文件名。
     */
    public static String getFileNameToPath(String path) {
        // Takes the last path segment first, then cuts at the last dot; a dot at index 0 is kept,
        // so ".nomedia" stays whole, while "a.tar.gz" becomes "a.tar".
        String name = getFileNameNoSuffixToPath(path);
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * 路径里的文件名，不带前面的文件夹但保留后缀："fonts/Font.tff" -> "Font.tff"。
     * 模板字体按 FONTS_PATH + "/" + 它 找文件，所以后缀要留着。
     */
    public static String getFileNameNoSuffixToPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        int slash = path.lastIndexOf('/');
        // Only '/' counts as a separator; a path without one comes back unchanged.
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /**
     * 用能处理该类型的应用打开文件；类型按后缀猜。
     */
    public static void openFile(Context context, String path) {
        String mime = null;
        // The extension is read from the file Uri text of the path and lowercased before the MIME
        // lookup, so upper-case suffixes still match.
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        if (!TextUtils.isEmpty(ext)) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
        }
        openFile(context, path, TextUtils.isEmpty(mime) ? "*/*" : mime);
    }

    /**
     * 用能处理 mime 的应用打开文件。7.0 起经 FileProvider（<包名>.fileProvider）交出 content:// 地址。
     */
    public static void openFile(Context context, String path, String mime) {
        if (!fileExists(path)) {
            ToastUtil.showToast(context, "文件不存在");
            return;
        }
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a context that is not an activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mime);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, "没有可以打开该文件的应用");
        }
    }

    /**
     * 把图片存成 JPEG（父文件夹不存在时创建），并通知媒体库，返回保存的路径；失败时返回 ""。
     */
    public static String saveAsBitmap(Context context, String path, Bitmap bitmap) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!writeJpeg(bitmap, file)) {
            return "";
        }
        // The scan broadcast makes the new file appear in galleries without waiting for a media
        // rescan.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }

    /**
     * 把照片按 degree 度转正后写回原文件。
     */
    public static boolean saveAsBitmap(Context context, File file, int degree) {
        // Decodes at full size, so a large photo needs its whole pixel buffer in memory while it
        // is rotated.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // A 90 or 270 degree matrix swaps width and height; with 0 degrees createBitmap may return
        // the same bitmap, which is why the source is recycled only when a new one was made.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Writes over the source file, and Bitmap.compress writes no EXIF data, so the orientation
        // tag is not kept.
        boolean ok = writeJpeg(rotated, file);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return ok;
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Close errors are swallowed because the caller's result has already been decided.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
