/*
 * A Glide bitmap transformation that repaints an image in one solid color while keeping its
 * transparency shape. The output has the same size as the source and reuses a pooled bitmap when
 * Glide has one available.
 */
package com.miledex.vhelper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideChangeColorTransform extends BitmapTransformation {

    /**
     * The color this instance tints with.
     */
    private int color = Color.RED;

    public GlideChangeColorTransform(Context context) {
        // Tints with the default color.
        this(context, Color.RED);
    }

    public GlideChangeColorTransform(Context context, int color) {
        super();
        this.color = color;
    }

    /**
     * outWidth and outHeight are ignored, so the result always has the source's dimensions.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    // Tints the non-transparent pixels of the source with the configured color
    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // Uses a pooled ARGB_8888 bitmap of the source's size if there is one; otherwise a new one
        // is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // SRC_IN keeps each source pixel's alpha and replaces its color, so a half-transparent
        // pixel comes out as the tint color at half alpha and fully transparent pixels stay
        // transparent.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * Joins the class name with the color value; for example, Color.RED (-65536) produces the
     * class name followed by "-65536".
     */
    public String getId() {
        return getClass().getName() + Math.round(color);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
