/*
 * Decodes images at reduced size, draws views into bitmaps, reads the EXIF rotation of a photo,
 * and reshapes bitmaps by scaling, circular or rounded masking, centered cropping and JPEG
 * encoding. The two sampled decoders follow one pattern: a bounds-only decode fills outWidth and
 * outHeight, calculateInSampleSize turns those into a power-of-two factor, and a second decode
 * with the same Options returns the pixels. The two mask methods draw a shape first and then the
 * source with SRC_IN, so the order of those two draws matters. Every method is static and keeps no
 * state between calls.
 */
package com.miledex.vhelper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片工具：按目标尺寸采样解码、截取 View、缩放、圆形/圆角、裁剪、转字节。
 */
public class BitmapUtils {

    /**
     * 解码资源图片，采样到不小于 reqWidth x reqHeight 的最小尺寸。
     */
    public static Bitmap getSampledBitmap(Context context, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode returns no pixels but fills options.outWidth and
        // outHeight, which the sample-size step needs.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be cleared before the second decode, or that decode would again return only the
        // bounds.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /**
     * 解码图片文件，采样到不小于 reqWidth x reqHeight 的最小尺寸；解不出时返回 null。
     */
    public static Bitmap getSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With an unreadable file the reported size is not positive, so the sampling loop never
        // runs, the factor stays 1 and the second decode returns null.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 解码图片文件，原尺寸。
     */
    public static Bitmap getSampledBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Returns the largest power of two that still leaves both decoded sides at least the requested
     * size; testing against half the source before each doubling keeps the result from
     * undershooting. Example: 4000x3000 with a request of 1000x750 gives halves 2000x1500; factor
     * 1 passes (2000>=1000, 1500>=750) so it becomes 2, factor 2 passes (1000>=1000, 750>=750) so
     * it becomes 4, factor 4 fails (500<1000), so 4 is returned and the image decodes at 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // A non-positive requested side means there is no target, so the image decodes at full
        // size.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 把 View 当前的样子画成一张图（View 需已完成布局）。
     */
    public static Bitmap getBitmapFromView(View view) {
        // Uses the view's current laid-out size; a view that has not been measured has width or
        // height 0, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw renders the view, its background and its children onto the canvas backed by this
        // bitmap.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 照片 EXIF 里记录的旋转角度：0、90、180 或 270。
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag defaults to NORMAL; that and every orientation other than the three
            // plain rotations, mirrored ones included, fall through to 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file that can't be opened counts as unrotated rather than failing the caller.
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 按比例缩放；bitmap 为 null 时返回 null。
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // The filter flag smooths the result while scaling; scales of 0.5 and 0.5 turn a 200x100
        // bitmap into 100x50.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 取图片中间的正方形，裁成圆形。
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // The diameter is the shorter side, so a 300x200 source gives a 200x200 result taken from
        // x 50 to 250.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque circle becomes the destination; SRC_IN then keeps source pixels only where
        // the circle has alpha.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // Set only after the circle is drawn, so the circle itself draws normally.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * 四角切成半径 pixels 的圆角。
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // pixels is used as both the x and y radius of every corner, and the whole bitmap is kept
        // rather than squared.
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 从中间裁出与 width x height 同比例的一块，再缩放成 width x height。
     */
    public static Bitmap cutBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        int srcW = bitmap.getWidth();
        int srcH = bitmap.getHeight();
        int cropW = srcW;
        // Starts from the full width and derives the height for the target ratio; if that height
        // doesn't fit, the full height is used and the width derived instead. Example: source
        // 1000x800 with target 200x100 gives cropH 1000*100/200 = 500, which fits, so 1000x500 is
        // taken from y 150; target 100x200 gives 2000, too tall, so the crop becomes 400x800 from
        // x 300.
        int cropH = srcW * height / width;
        if (cropH > srcH) {
            cropH = srcH;
            cropW = srcH * width / height;
        }
        // Offsets center the crop; integer division drops half a pixel when the difference is odd.
        Bitmap cropped = Bitmap.createBitmap(bitmap, (srcW - cropW) / 2, (srcH - cropH) / 2, cropW, cropH);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    /**
     * 压成 JPEG 字节，quality 0-100。
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparency is not kept in the bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /**
     * 是否图片：见 WeChatFileSearchUtil.isImageFile（名字含 png/jpg/jpeg/bmp，或文件头能解出尺寸）。
     */
    public static boolean isImageFile(String path, String name) {
        // Delegates so that this class and the file search apply the same image test.
        return WeChatFileSearchUtil.isImageFile(path, name);
    }
}
