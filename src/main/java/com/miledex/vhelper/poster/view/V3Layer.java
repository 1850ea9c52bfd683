/*
 * Holds one image slot of a poster: the source bitmap, an optional filtered copy, a rotation, a
 * gesture scale and offset, and the clip path it is drawn into. build must be called with the path
 * before draw will do anything. draw fits the rotated picture to cover the path bounds and applies
 * the gesture values on top. Selection changes are reported to a LayerFocusChange, and
 * getFrontMenuPoint places an edit menu near the layer using outRect.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.miledex.vhelper.poster.listener.LayerFocusChange;

/**
 * 海报图片层: 一张图片(及其滤镜图)画在裁剪路径内, 可平移、缩放、旋转.
 * The path is in the model view's own coordinates (origin 0,0); outRect and pointF are the
 * layer's place on the poster page, in the page's coordinates.
 */
public class V3Layer {

    private Bitmap layer;//原图层
    private Bitmap filterLayer;//滤镜图层, null 为原图
    /**
     * In degrees; an odd multiple of 90 swaps width and height when the picture is fitted.
     */
    private int degree;//旋转角度
    private float scale = 1.0f;//手势缩放
    private float offsetX;//手势平移
    private float offsetY;
    private Path layerPath;
    /**
     * Bounds of layerPath, filled by build; an empty rectangle keeps draw from drawing.
     */
    private RectF pathBounds = new RectF();
    /**
     * Set from pathBounds by build only while it is still null, so a rect set earlier through
     * setOutRect is kept.
     */
    private RectF outRect;
    private PointF pointF = new PointF();
    private boolean select;
    private LayerFocusChange focusChange;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();

    public V3Layer(Bitmap layer, int degree) {
        this.layer = layer;
        this.degree = degree;
    }

    public V3Layer build(Context context, Path path) {
        this.layerPath = path;
        path.computeBounds(pathBounds, false);
        if (outRect == null) {
            // A copy, so later changes to outRect do not move pathBounds.
            outRect = new RectF(pathBounds);
        }
        return this;
    }

    public Bitmap getLayer() {
        return layer;
    }

    /**
     * 换图: 新图层按给定缩放重新铺满裁剪区, 平移归零
     */
    public void setLayer(Bitmap layer, float scale) {
        this.layer = layer;
        this.scale = scale;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    public void setFilterLayer(Bitmap filterLayer) {
        this.filterLayer = filterLayer;
    }

    public Path getLayerPath() {
        return layerPath;
    }

    public void setOutRect(RectF outRect) {
        this.outRect = outRect;
    }

    public RectF getOutRect() {
        return outRect;
    }

    public void setPointF(PointF pointF) {
        this.pointF = pointF;
    }

    public PointF getPointF() {
        return pointF;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
        if (focusChange != null) {
            if (select) {
                // Every call is reported, including repeats of the same value.
                focusChange.requseFocus(this);
            } else {
                focusChange.releaseFocus(this);
            }
        }
    }

    public void setLayerFocusChange(LayerFocusChange focusChange) {
        this.focusChange = focusChange;
    }

    /**
     * 取消选中
     */
    public void releaseAllFocus() {
        setSelect(false);
        if (focusChange != null) {
            // After reporting the release, the listener is also told to drop this layer as the
            // previous selection.
            focusChange.releasePreSelect(this);
        }
    }

    /**
     * 手势平移 (px)
     */
    public void translate(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
    }

    /**
     * 手势缩放, 不小于铺满裁剪区的大小
     */
    public void zoom(float factor) {
        // The lower bound of 1 keeps the picture covering the clip area: a factor of 0.8 on a
        // scale of 1.1 gives 1.0, not 0.88.
        scale = Math.max(1.0f, scale * factor);
    }

    /**
     * 页面坐标是否落在本层内
     */
    public boolean contains(float x, float y) {
        // outRect is in page coordinates, so x and y must be too. Before build, with no rect set,
        // nothing is hit.
        return outRect != null && outRect.contains(x, y);
    }

    /**
     * 在裁剪路径内画图层: 图片按角度旋转后居中铺满路径区域 (center crop), 再乘手势缩放、加平移
     */
    public void draw(Canvas canvas) {
        // The filtered copy is used when present; setFilterLayer(null) goes back to the source.
        Bitmap bitmap = filterLayer != null ? filterLayer : layer;
        if (bitmap == null || layerPath == null || pathBounds.isEmpty()) {
            return;
        }
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        // After a quarter turn, the picture's on-screen width is its height.
        if (Math.abs(degree) % 180 == 90) {
            float t = bw;
            bw = bh;
            bh = t;
        }
        // Cover scale: a 600x600 picture in 300x200 bounds gets max(0.5, 0.333) = 0.5, filling
        // 300x300 so that no gap shows, and this is then multiplied by the gesture scale.
        float s = Math.max(pathBounds.width() / bw, pathBounds.height() / bh) * scale;
        matrix.reset();
        // The order matters. The bitmap is first centred on the origin so that rotation and scale
        // act about its middle, and that middle is then moved to the bounds centre plus the
        // offset.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(degree);
        matrix.postScale(s, s);
        matrix.postTranslate(pathBounds.centerX() + offsetX, pathBounds.centerY() + offsetY);
        canvas.save();
        // save and restore keep the clip from affecting whatever the canvas draws next.
        canvas.clipPath(layerPath);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        canvas.restore();
    }

    /**
     * 图片操作菜单的位置 (父布局坐标): 层上方放得下时放在上方 (direction 1, 调用方再减去菜单高度),
     * 否则放在层下方 (direction 0); 下方也超出父布局时放在层内顶部.
     *
     * @param parentTop    父布局在其容器中的顶部
     * @param parentHeight 父布局高度
     * @param menuHeight   菜单高度
     * @param childTop     本页在父布局中的顶部
     */
    public MenuPoint getFrontMenuPoint(int parentTop, int parentHeight, int menuHeight, int childTop) {
        MenuPoint menuPoint = new MenuPoint();
        RectF rect = outRect != null ? outRect : pathBounds;
        float top = childTop + rect.top;
        float bottom = childTop + rect.bottom;
        // With childTop 100, rect.top 50 and menuHeight 120, top is 150, and 150 - 120 = 30 >= 0,
        // so the menu goes above. The point is the layer's top-left corner.
        if (top - menuHeight >= 0) {
            menuPoint.point = new PointF(rect.left, top);
            menuPoint.direction = 1;
        } else if (bottom + menuHeight <= parentHeight) {
            menuPoint.point = new PointF(rect.left, bottom);
            menuPoint.direction = 0;
        } else {
            // When neither side fits, the menu overlaps the layer at its top, clamped to the
            // parent's top.
            menuPoint.point = new PointF(rect.left, Math.max(top, 0));
            menuPoint.direction = 0;
        }
        return menuPoint;
    }

    public static class MenuPoint {
        public PointF point;
        /**
         * 1: 菜单在点的上方; 0: 在点的下方
         */
        public int direction;
    }
}
