/*
 * Turns a bitmap into zxing luminance data and reads one QR code from it, trying two binarizers in
 * turn. The reader is built and reset within each call, so calls share no state.
 */
package com.miledex.vhelper.poster.qrcode.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code out of a picture with zxing, on the calling thread.
 */
public class QRCodeDecoder {

    /**
     * The text of the QR code in the bitmap, or null when none is found. The picture is tried
     * with the hybrid binarizer first, then with the global histogram one (flat, low-contrast
     * pictures).
     */
    public static String syncDecodeQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 2000x1500 bitmap takes about 12 MB here; CodeUtils samples large
        // files down before calling.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are looked for, using the slower, more thorough search, and byte content
        // is read as UTF-8.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            // decodeWithState uses the hints set above. Any failure, not only a missing code,
            // falls through to the second binarizer on the same luminance source.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            try {
                Result result = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
                return result.getText();
            } catch (Exception e2) {
                return null;
            }
        } finally {
            // Runs on every return path, after either attempt.
            reader.reset();
        }
    }
}
