/*
 * Builds a fixed list of colour-matrix filters and applies one to a bitmap by drawing it through a
 * ColorMatrixColorFilter into a new bitmap. The float arrays stored in each Filter_Effect_Info are
 * what setColorMatrix takes as its matrix.
 */
package com.miledex.vhelper.poster.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.miledex.vhelper.poster.bean.Filter_Effect_Info;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片滤镜：4x5 颜色矩阵（ColorMatrix 的排法：每行 R、G、B、A 四个系数加一个偏移）。
 */
public class ColorFilterUtil {

    /**
     * 用颜色矩阵画出一张新图。recycle 为 true 时用完回收原图。
     */
    public static Bitmap setColorMatrix(Bitmap bitmap, float[] matrix, boolean recycle) {
        // The output is always ARGB_8888 at the source size, whatever the source's config.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // Recycling must come after drawBitmap, because the source still needs its pixels while it
        // is drawn.
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return out;
    }

    /**
     * 滤镜列表。第 0 项是“原图”的占位（没有名字和矩阵），列表从它后面开始用。
     */
    public static List<Filter_Effect_Info> getFilters2() {
        List<Filter_Effect_Info> list = new ArrayList<>();
        list.add(new Filter_Effect_Info());
        // Each output channel gets the same weighted sum, so a pure red pixel (255,0,0) becomes
        // about (76,76,76).
        list.add(filter("黑白", new float[]{
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 1, 0}));
        list.add(filter("怀旧", new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
        // Offsets are in 0-255 units and channel results are clamped, so red 240 becomes min(255,
        // 240*1.1+15) = 255.
        list.add(filter("暖阳", new float[]{
                1.1f, 0, 0, 0, 15,
                0, 1.0f, 0, 0, 5,
                0, 0, 0.85f, 0, 0,
                0, 0, 0, 1, 0}));
        list.add(filter("清凉", new float[]{
                0.85f, 0, 0, 0, 0,
                0, 1.0f, 0, 0, 5,
                0, 0, 1.15f, 0, 15,
                0, 0, 0, 1, 0}));
        // setSaturation treats 1 as no change and 0 as grey, so 1.6 strengthens colour and 0.5
        // mutes it.
        list.add(filter("鲜艳", saturation(1.6f)));
        list.add(filter("淡雅", saturation(0.5f)));
        list.add(filter("明亮", new float[]{
                1.2f, 0, 0, 0, 10,
                0, 1.2f, 0, 0, 10,
                0, 0, 1.2f, 0, 10,
                0, 0, 0, 1, 0}));
        // Each colour channel becomes 255 minus itself and alpha is unchanged: (10,200,255) turns
        // into (245,55,0).
        list.add(filter("反色", new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
        return list;
    }

    private static float[] saturation(float s) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(s);
        return cm.getArray();
    }

    private static Filter_Effect_Info filter(String name, float[] matrix) {
        Filter_Effect_Info info = new Filter_Effect_Info();
        info.setName(name);
        info.setColorFilter(matrix);
        return info;
    }
}
