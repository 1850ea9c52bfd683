/*
 * Shrinks an image file to fit inside a maximum box and re-encodes it, using settings held on the
 * instance. The setters return this so they can be chained before compressToFile, which calls
 * compressToBitmap to decode and downscale, then writes the result under the cache directory with
 * the source's file name. Downscaling happens in two stages: a coarse power-of-two sample during
 * decoding, then an exact proportional scale to the box.
 */
package com.miledex.vhelper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：缩到 maxWidth x maxHeight 以内（保持比例），按 format/quality 重新编码。
 * 压缩后的文件放在应用缓存目录 compressor/ 下，原文件不动。
 */
public class Compressor {
    private Context context;
    private int maxWidth = 612;
    private int maxHeight = 816;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 80;

    public Compressor(Context context) {
        this.context = context;
    }

    public Compressor setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Compressor setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public Compressor setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }

    public Compressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /**
     * 压缩后的新文件；图片解不出时返回 null，写文件失败时抛出 IOException。
     */
    public File compressToFile(File imageFile) throws IOException {
        Bitmap bitmap = compressToBitmap(imageFile.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "compressor");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Output keeps the source's name, so compressing two sources with the same name writes
        // over the earlier result.
        File out = new File(dir, imageFile.getName());
        // The stream is opened outside the try, so a failure to create the file throws before the
        // finally; once it is open, close always runs.
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(compressFormat, quality, fos);
            fos.flush();
            return out;
        } finally {
            fos.close();
        }
    }

    /**
     * 解码并缩到 maxWidth x maxHeight 以内；解不出时返回 null。
     */
    public Bitmap compressToBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An unreadable or non-image file reports no positive size, so null is returned before any
        // pixels are decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the factor while the next halving would still leave both sides at least the
        // maximum. Example: 4000x3000 with 612x816 gives 2000>=612 and 1500>=816, so 2; then
        // 1000>=612 but 750<816 stops it, so decoding happens at 2000x1500.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The smaller ratio wins so both sides fit, and the cap at 1 means small images are never
        // enlarged; continuing the example, min(612/2000, 816/1500) = 0.306 gives 612x459.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max keeps each side at least one pixel for very thin images.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
