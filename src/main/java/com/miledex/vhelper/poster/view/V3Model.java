/*
 * Draws one image layer, optionally masked by a bitmap. With a live mask, the layer is drawn into
 * an offscreen layer, and the mask is then drawn over it stretched to the view, so only pixels
 * where the mask is opaque survive. Without a mask, or with a recycled one, the layer draws
 * straight onto the canvas.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 海报图片模型: 一个图片层, 可带遮罩 (遮罩的透明度决定图层哪些部分可见).
 */
public class V3Model {

    private V3Layer layer;
    private Bitmap mask;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public V3Model(Bitmap mask, V3Layer layer, Context context) {
        this.mask = mask;
        this.layer = layer;
        // DST_IN keeps the pixels already drawn (the layer) scaled by the mask's alpha and drops
        // the mask's own colour.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public V3Model(V3Layer layer) {
        this.layer = layer;
    }

    public V3Layer getLayer() {
        return layer;
    }

    /**
     * 画图层, 有遮罩时遮罩铺满视图并只保留其不透明部分
     */
    public void draw(Canvas canvas, int width, int height) {
        if (layer == null) {
            return;
        }
        // The single-argument constructor leaves mask null and maskPaint without a transfer mode,
        // so such models always take this path.
        if (mask == null || mask.isRecycled()) {
            layer.draw(canvas);
            return;
        }
        RectF dst = new RectF(0, 0, width, height);
        // saveLayer isolates the composition. Without it, DST_IN would also erase whatever already
        // sits on the canvas beneath this layer.
        int count = canvas.saveLayer(dst, null);
        layer.draw(canvas);
        canvas.drawBitmap(mask, new Rect(0, 0, mask.getWidth(), mask.getHeight()), dst, maskPaint);
        canvas.restoreToCount(count);
    }
}
