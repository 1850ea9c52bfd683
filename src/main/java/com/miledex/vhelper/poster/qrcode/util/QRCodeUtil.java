/*
 * Turns text into square QR-code bitmaps with the ZXing encoder and optionally decorates them.
 * Each generator encodes the text into a BitMatrix of the requested size, maps every dark or light
 * cell to an ARGB colour in a row-major int array, and copies that array into a new bitmap. The
 * private addLogo helper draws a logo scaled into the centre of a finished code, and addBackground
 * separately composites any bitmap onto a backdrop. The class keeps no shared state, so the
 * methods can be called in any order.
 */
package com.miledex.vhelper.poster.qrcode.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;
import java.util.Random;

public class QRCodeUtil {
    /**
     * Uses a fixed 250-pixel side, so the result is always 250 by 250.
     */
    public static Bitmap createQRCode(String str) {
        return createQRCode(str, 250);
    }

    /**
     * Only the character set is hinted, so error correction and margin are left at the library's
     * defaults. Unlike createQRCodeBitmap, there is no guard for empty text or a non-positive size
     * here. An encoding failure is logged and yields null.
     */
    public static Bitmap createQRCode(String str, int widthAndHeight) {
        Bitmap bitmap;
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
            // Row-major buffer: the pixel at (x, y) lives at y * side + x, which matches the
            // stride passed to setPixels below.
            int[] pixels = new int[(widthAndHeight * widthAndHeight)];
            for (int y = 0; y < widthAndHeight; y++) {
                for (int x = 0; x < widthAndHeight; x++) {
                    if (matrix.get(x, y)) {
                        // Dark modules get one fixed colour value and light modules another, so
                        // the bitmap has only two colours.
                        pixels[(y * widthAndHeight) + x] = -16777216;
                    } else {
                        pixels[(y * widthAndHeight) + x] = -1;
                    }
                }
            }
            Bitmap bitmap2 = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
            bitmap2.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
            bitmap = bitmap2;
            return bitmap;
        } catch (WriterException e2) {
            e2.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Uses the defaults shared by these overloads: UTF-8, error-correction level "H", margin "4",
     * black on white, and no portrait or logo.
     */
    public static Bitmap createQRCodeBitmap(String str, int size) {
        return createQRCodeBitmap(str, size, "UTF-8", "H", "4", Color.BLACK, Color.WHITE, null, null, 0.0f);
    }

    /**
     * Despite their names, green and white are just the dark-module and light-module colours and
     * may be any ARGB values.
     */
    public static Bitmap createQRCodeBitmap(String content, int size, int green, int white) {
        return createQRCodeBitmap(content, size, "UTF-8", "H", "4", green, white, null, null, 0.0f);
    }

    public static Bitmap createQRCodeBitmap(String content, int size, int green, int white, Bitmap bitmap, float rate) {
        return createQRCodeBitmap(content, size, "UTF-8", "H", "4", green, white, null, bitmap, rate);
    }

    public static Bitmap createQRCodeBitmap(String content, int size, Bitmap logo, float rate) {
        return createQRCodeBitmap(content, size, "UTF-8", "H", "4", Color.BLACK, Color.WHITE, null, logo, rate);
    }

    /**
     * The bitmap given here is passed in the portrait slot, not the logo slot, so it is scaled to
     * the full code size and colours the dark modules. Nothing is drawn in the centre.
     */
    public static Bitmap createQRCodeBitmap(String content, int size, Bitmap logo) {
        return createQRCodeBitmap(content, size, "UTF-8", "H", "4", Color.BLACK, Color.WHITE, logo, null, 0.0f);
    }

    /**
     * Hints are added only when their strings are non-empty, so passing null or "" for any of them
     * falls back to the encoder's defaults. Null is returned for empty content, a size of zero or
     * less, or an encoding failure.
     */
    public static Bitmap createQRCodeBitmap(String content, int size, String characterSet, String errorCorrectionLevel,
                                            String margin, int green, int white, Bitmap portrait,
                                            Bitmap logo, float rate) {
        Bitmap ret = null;
        if (TextUtils.isEmpty(content)) {
            return null;
        } else if (size <= 0) {
            return null;
        } else {
            try {
                Hashtable<EncodeHintType, String> hints = new Hashtable();
                if (!TextUtils.isEmpty(characterSet)) {
                    hints.put(EncodeHintType.CHARACTER_SET, characterSet);
                }
                if (!TextUtils.isEmpty(errorCorrectionLevel)) {
                    hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
                }
                if (!TextUtils.isEmpty(margin)) {
                    hints.put(EncodeHintType.MARGIN, margin);
                }
                BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
                // Scaling the portrait to exactly size by size lets each dark module at (x, y)
                // take the portrait's pixel at the same coordinate without a bounds check.
                if (portrait != null) {
                    portrait = Bitmap.createScaledBitmap(portrait, size, size, false);
                }
                int[] pixels = new int[(size * size)];
                for (int y = 0; y < size; y++) {
                    for (int x2 = 0; x2 < size; x2++) {
                        if (matrix.get(x2, y)) {
                            if (portrait != null) {
                                pixels[(y * size) + x2] = portrait.getPixel(x2, y);
                            } else {
                                pixels[(y * size) + x2] = green;
                            }
                        } else {
                            pixels[(y * size) + x2] = white;
                        }
                    }
                }
                Bitmap qrCode = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                qrCode.setPixels(pixels, 0, size, 0, 0, size, size);
                ret = qrCode;
                // The logo is applied last, on top of the finished code. A high error-correction
                // level such as "H" leaves the code more room to stay readable under it.
                if (logo != null) {
                    return addLogo(qrCode, logo, rate);
                }
                return ret;
            } catch (WriterException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Returns a new bitmap and leaves src unchanged. A null logo returns src itself rather than a
     * copy.
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo, float rate) {
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        // Rate is the share of the code's width and height the logo should cover. Values outside 0
        // to 1 fall back to 0.2, while exactly 0 is kept and shrinks the logo to nothing.
        if (rate < 0.0f || rate > 1.0f) {
            rate = 0.2f;
        }
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0.0f, 0.0f, null);
        // Scaling about the centre makes the logo, drawn centred at its own size, shrink or grow
        // in place. For example, with a 400-pixel code, a 100-pixel logo and rate 0.2, the factor
        // is 0.8. The logo is drawn over 150 to 250 and ends up covering 160 to 240, which is 80
        // pixels, or 0.2 × 400.
        canvas.scale(((((float) srcWidth) * rate) / ((float) logoWidth)), ((((float) srcHeight) * rate) / ((float) logoHeight)),
                (float) (srcWidth / 2), (float) (srcHeight / 2));
        canvas.drawBitmap(logo, (float) ((srcWidth / 2) - (logoWidth / 2)), (float) ((srcHeight / 2) - (logoHeight / 2)), null);
        return bitmap;
    }

    /**
     * Character set and error correction are fixed at UTF-8 and "H", and only the margin is
     * optional. Dark modules are coloured by quadrant around half = size / 2, using integer
     * division.
     */
    public static Bitmap creatCaise1(String content, int size, String margin, Bitmap portrait, Bitmap logo, float rate) {
        if (TextUtils.isEmpty(content)) {
            return null;
        } else if (size <= 0) {
            return null;
        } else {
            try {
                Hashtable<EncodeHintType, String> hints = new Hashtable();
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                hints.put(EncodeHintType.ERROR_CORRECTION, "H");
                if (!TextUtils.isEmpty(margin)) {
                    hints.put(EncodeHintType.MARGIN, margin);
                }
                BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
                if (portrait != null) {
                    portrait = Bitmap.createScaledBitmap(portrait, size, size, false);
                }
                int[] pixels = new int[(size * size)];
                for (int y = 0; y < size; y++) {
                    for (int x2 = 0; x2 < size; x2++) {
                        if (matrix.get(x2, y)) {
                            // This branch handles every pixel outside the strict top-left
                            // quadrant, that is, x < half and y < half.
                            if (x2 >= size / 2 || y >= size / 2) {
                                int i;
                                // Only the bottom-left cells (x < half and y > half) fail this
                                // test. Everything else goes on to the bottom-right check.
                                if (x2 >= size / 2 || y <= size / 2) {
                                    i = size / 2;
                                    // Needs x and y both strictly past half. Cells on row half or
                                    // column half, and the whole top-right area, fall through to
                                    // black. For example, with size 250 and half 125, cell (125,
                                    // 200) is black while (126, 200) takes the bottom-right
                                    // colour.
                                    if (x2 > i && y > size / 2) {
                                        pixels[(y * size) + x2] = -10825984;
                                    } else {
                                        pixels[(y * size) + x2] = Color.BLACK;
                                    }
                                } else {
                                    pixels[(y * size) + x2] = -65536;
                                }
                            } else {
                                pixels[(y * size) + x2] = -16739073;
                                Integer.toHexString(new Random().nextInt());
                            }
                        } else {
                            pixels[(y * size) + x2] = Color.WHITE;
                        }
                    }
                }
                Bitmap qrCode = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                qrCode.setPixels(pixels, 0, size, 0, 0, size, size);
                if (logo != null) {
                    return addLogo(qrCode, logo, rate);
                }
                return qrCode;
            } catch (WriterException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Dark modules are coloured in five vertical stripes by x alone, so every row shows the same
     * bands. Light modules are white, and the logo handling matches creatCaise1.
     */
    public static Bitmap creatCaise2(String content, int size, String margin, Bitmap portrait, Bitmap logo, float rate) {
        if (TextUtils.isEmpty(content)) {
            return null;
        } else if (size <= 0) {
            return null;
        } else {
            try {
                Hashtable<EncodeHintType, String> hints = new Hashtable();
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                hints.put(EncodeHintType.ERROR_CORRECTION, "H");
                if (!TextUtils.isEmpty(margin)) {
                    hints.put(EncodeHintType.MARGIN, margin);
                }
                BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
                if (portrait != null) {
                    portrait = Bitmap.createScaledBitmap(portrait, size, size, false);
                }
                int[] pixels = new int[(size * size)];
                for (int y = 0; y < size; y++) {
                    for (int x2 = 0; x2 < size; x2++) {
                        if (matrix.get(x2, y)) {
                            // The stripe bounds are size × k / 5 using integer division. For size
                            // 250 they fall at 50, 100, 150 and 200, and columns 200 to 249 get
                            // black.
                            if (x2 < size / 5) {
                                pixels[(y * size) + x2] = -16739073;
                                Integer.toHexString(new Random().nextInt());
                            } else if (x2 < (size * 2) / 5) {
                                pixels[(y * size) + x2] = -65536;
                            } else if (x2 < (size * 3) / 5) {
                                pixels[(y * size) + x2] = -10825984;
                            } else if (x2 < (size * 4) / 5) {
                                pixels[(y * size) + x2] = -16773136;
                            } else {
                                pixels[(y * size) + x2] = Color.BLACK;
                            }
                        } else {
                            pixels[(y * size) + x2] = Color.WHITE;
                        }
                    }
                }
                Bitmap qrCode = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                qrCode.setPixels(pixels, 0, size, 0, 0, size, size);
                if (logo != null) {
                    return addLogo(qrCode, logo, rate);
                }
                return qrCode;
            } catch (WriterException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * The canvas size comes from bg when given. Otherwise it is fg plus 70 in each dimension, and
     * 200 by 200 when both are null. The result is a new bitmap, and neither input is changed.
     */
    public static Bitmap addBackground(Bitmap fg, Bitmap bg, float left, float top) {
        int width = 200;
        int height = 200;
        if (bg != null) {
            width = bg.getWidth();
            height = bg.getHeight();
        } else if (fg != null) {
            width = fg.getWidth() + 70;
            height = fg.getHeight() + 70;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // With a backdrop, bg is copied at the origin at its own size, so it exactly fills the
        // canvas.
        if (bg != null) {
            canvas.drawBitmap(bg, 0.0f, 0.0f, null);
        } else {
            Rect rect = new Rect(70, 70, width + 70, height + 70);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.TRANSPARENT);
            canvas.drawRect(rect, paint);
        }
        // A recycled fg is skipped, because drawing a recycled bitmap fails. The foreground is
        // placed at left and top as given, without clipping or centring, so parts past the canvas
        // edge are cut off.
        if (!(fg == null || fg.isRecycled())) {
            canvas.drawBitmap(fg, left, top, null);
        }
        canvas.save();
        canvas.restore();
        return bitmap;
    }
}
