/*
 * Sends log messages to Android logcat and can also append them to per-level text files in a
 * "logs" folder under the public Downloads directory. Each level method does nothing unless the
 * Debug flag is on and the message is non-empty. It then logs with its tag and passes the text to
 * writefile, which writes to disk only when the writefile flag is also set. Both flags are public
 * static fields, so setting either one changes the behaviour of every later call from anywhere.
 */
package com.miledex.vhelper.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class LogUtils {
    /**
     * Second gate: with Debug on but this false, messages still reach logcat but nothing is
     * written to disk.
     */
    public static boolean writefile = false;
    public static boolean Debug = false;
    /**
     * Uses the fixed tag "clearwx" and logs at info level while writing to d.log.
     */
    public static void d(String msg) {
        if (Debug){
            if (!TextUtils.isEmpty(msg)) {
                Log.i("clearwx", msg);
                writefile("d", msg);
            }
        }
    }

    public static void i(String tag, String msg) {
        if (Debug) {
            if (!TextUtils.isEmpty(msg)) {
                Log.i(tag, msg);
                writefile("i", msg);
            }
        }
    }

    public static void d(String tag, String msg) {
        if (Debug) {
            if (!TextUtils.isEmpty(msg)) {
                Log.d(tag, msg);
                writefile("d", msg);
            }
        }
    }

    public static void w(String tag, String msg) {
        if (Debug) {
            if (!TextUtils.isEmpty(msg)) {
                Log.w(tag, msg);
                // Warnings are appended to e.log, the same file that errors use.
                writefile("e", msg);
            }
        }
    }

    public static void e(String tag, String msg) {
        if (Debug){
            if (!TextUtils.isEmpty(msg)) {
                Log.e(tag, msg);
                writefile("e", msg);
            }
        }
    }


    public static void writefile(String name, String content) {
        writefile(writefile, name, content);
    }

    /**
     * The explicit flag lets a caller force or suppress the file write regardless of the static
     * writefile field.
     */
    public static void writefile(boolean write, String name, String content) {
        if (!write) return;
        RandomAccessFile raf = null;
        try {
            String logDirs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "logs";
            File dir = new File(logDirs);
            // mkdir creates only the last directory level, so this depends on the Downloads
            // directory already existing.
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(logDirs + File.separator + name + ".log");
            raf = new RandomAccessFile(file.getAbsolutePath(), "rw");
            content += "\r\n";
            // Seeking to the current length turns each write into an append; without it, "rw" mode
            // would overwrite the file from its start.
            raf.seek(raf.length());
            raf.writeBytes(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle even when the seek or write fails.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
