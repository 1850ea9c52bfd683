package com.lzy.okgo.callback;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo's FileCallback (com.lzy.okgo.callback.FileCallback): writes the reply body to
 * destFileDir/destFileName (the folder is made if missing; no name = the URL's last path segment),
 * reports downloadProgress on the main thread, and gives the written File. A failed or cancelled
 * download leaves no partial file.
 */
public abstract class FileCallback extends AbsCallback<File> {
    /** 两次进度回调的最小间隔（毫秒），最后一次总会回调 */
    private static final long PROGRESS_INTERVAL = 200;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String url = response.request().url().toString();
        String name = destFileName;
        if (TextUtils.isEmpty(name)) {
            // OkGo first looks for a file name in the Content-Disposition header and only then
            // uses the URL; this stub uses only the URL's last path segment.
            name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        }
        if (TextUtils.isEmpty(name)) name = "download";
        // A null destFileDir throws here, whereas OkGo falls back to a download folder on external
        // storage.
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create folder " + dir);
        }
        File file = new File(dir, name);

        ResponseBody body = response.body();
        final Progress progress = new Progress();
        progress.url = url;
        progress.totalSize = body.contentLength();
        long start = now();
        long lastPost = start - PROGRESS_INTERVAL;
        boolean ok = false;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress.currentSize += len;
                long now = now();
                if (now - lastPost >= PROGRESS_INTERVAL) {
                    lastPost = now;
                    postProgress(progress, now - start);
                }
            }
            ok = true;
        } finally {
            if (!ok) file.delete();
        }
        if (progress.totalSize < 0) progress.totalSize = progress.currentSize;
        postProgress(progress, now() - start);
        return file;
    }

    /** 真实流逝的毫秒数（不受模拟时钟影响） */
    private static long now() {
        return System.nanoTime() / 1000000;
    }

    private void postProgress(Progress p, long elapsedMs) {
        final Progress copy = new Progress();
        copy.url = p.url;
        copy.totalSize = p.totalSize;
        copy.currentSize = p.currentSize;
        copy.fraction = p.totalSize > 0 ? Math.min(1f, p.currentSize * 1f / p.totalSize) : 0f;
        if (p.totalSize > 0 && p.currentSize >= p.totalSize) copy.fraction = 1f;
        copy.speed = elapsedMs > 0 ? p.currentSize * 1000 / elapsedMs : p.currentSize;
        OkGo.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadProgress(copy);
            }
        });
    }
}
