/*
 * Decodes the QR code in an image file. The file's size is read first without loading any pixels,
 * a power-of-two sample size is picked from it, and the sampled bitmap is handed to
 * QRCodeDecoder.syncDecodeQRCode.
 */
package com.miledex.vhelper.poster.qrcode.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * QR code helpers for picture files.
 */
public class CodeUtils {

    /**
     * The text of the QR code in the picture at path, or null when the file cannot be decoded or
     * holds no code. Large photos are sampled down to about 800 px on the short side first.
     */
    public static String parseQRCode(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read here. When the file is not a decodable image, the out sizes
        // stay non-positive and the next check returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Halves until another halving would drop the short side under 800: a 4000x3000 photo
        // stops at sample 2, giving 2000x1500.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= 800) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return QRCodeDecoder.syncDecodeQRCode(bitmap);
    }
}
