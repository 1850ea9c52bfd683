/*
 * Streams one file out of the APK's assets into a directory on disk in 8 KB chunks.
 */
package io.singleapp.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从assets复制文件到目录.
 */
public class CopyFileFromAssets {

    /**
     * Copies the asset srcName to destDir/destName, making destDir when missing and replacing a
     * file already there. A missing asset or a failed write throws.
     */
    public static void copyDownLoadFile(Context context, String srcName, String destDir, String destName) throws IOException {
        File dir = new File(destDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + destDir);
        }
        // Opened before the output file, so a missing asset throws without creating or truncating
        // anything at the destination.
        InputStream in = context.getAssets().open(srcName);
        try {
            // FileOutputStream truncates an existing file; a failure in the middle of the copy
            // leaves the partly written file in place.
            OutputStream out = new FileOutputStream(new File(dir, destName));
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Nested finally blocks close the output first and then the input, each even when
                // the copy throws.
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
