/*
 * Wraps a V3Model in a View and turns touches into calls on its V3Layer, which owns the selection
 * flag, hit test, zoom and translate. One handler runs two separate gesture machines, chosen by
 * layer.isSelect(), and both share the downX/downY/moved fields. Registering itself as the layer's
 * LayerFocusChange in setModel is what makes selection changes repaint the border. Clicks go
 * through onClick, which decides between onSelected and onDoulbClick on the listener.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.miledex.vhelper.poster.listener.LayerFocusChange;
import com.miledex.vhelper.poster.listener.OnLayerSelectListener;

/**
 * 海报图片元素视图: 画一个 V3Model (图片层 + 遮罩).
 * 未选中时收到的是本视图坐标的事件: 单击选中 (onSelected), 300ms 内再次单击为双击 (onDoulbClick).
 * 选中后 V3PosterView 把整页的事件 (页面坐标) 都交给本视图: 单指拖动平移图片, 双指缩放,
 * 按在本层外则取消选中 (dismiss).
 */
public class V3ModelView extends View implements LayerFocusChange {

    /**
     * Two clicks whose ACTION_UP times differ by less than this many milliseconds count as a
     * double click.
     */
    private static final long DOUBLE_CLICK_TIME = 300;

    private V3Model model;
    private OnLayerSelectListener onLayerSelectListener;
    private int offsetHeight;//本页底部在所有页面中的高度
    private int viewId;
    private String imagePath;//当前图片的本地路径
    //裁剪框状态, 下次裁剪从这里开始
    private float scale = 1.0f;
    private float moveX;
    private float moveY;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Platform slop in pixels. Travel beyond it on either axis turns a press into a drag, so the
     * following ACTION_UP is no longer a click.
     */
    private final int touchSlop;
    /**
     * Press point and last seen point. They are view-local while unselected and page coordinates
     * once selected, so values from the two modes are not comparable.
     */
    private float downX, downY, lastX, lastY;
    /**
     * Finger spacing at the previous zoom step. Each MOVE zooms by the ratio of the new spacing to
     * this one.
     */
    private float lastDistance;
    /**
     * Set once the press leaves the slop box or a second finger lands. It blocks the click on
     * ACTION_UP and gates translation.
     */
    private boolean moved;
    private boolean zooming;
    /**
     * Time of the last single click. It is reset to 0 after a double click, so a third quick tap
     * starts a new pair instead of firing another double click.
     */
    private long lastClickTime;

    public V3ModelView(Context context) {
        this(context, null);
    }

    public V3ModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        // The border is 2dp wide, converted to pixels through the screen density.
        borderPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 2);
        borderPaint.setColor(Color.WHITE);
    }

    /**
     * Hands this view to the layer as its focus listener, so the focus callbacks below repaint the
     * border. model must not be null, because getLayer() is called on it.
     */
    public void setModel(V3Model model) {
        this.model = model;
        if (model.getLayer() != null) {
            model.getLayer().setLayerFocusChange(this);
        }
        invalidate();
    }

    public V3Layer getLayer() {
        return model == null ? null : model.getLayer();
    }

    public void setOffsetHeight(int offsetHeight) {
        this.offsetHeight = offsetHeight;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public int getViewId() {
        return viewId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * 换图后裁剪状态归零
     */
    public void clearData() {
        scale = 1.0f;
        moveX = 0;
        moveY = 0;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getMoveX() {
        return moveX;
    }

    public void setMoveX(float moveX) {
        this.moveX = moveX;
    }

    public float getMoveY() {
        return moveY;
    }

    public void setMoveY(float moveY) {
        this.moveY = moveY;
    }

    public void setOnLayerSelectListener(OnLayerSelectListener onLayerSelectListener) {
        this.onLayerSelectListener = onLayerSelectListener;
    }

    public void releaseAllFocus() {
        V3Layer layer = getLayer();
        // Only a selected layer is told to release focus.
        if (layer != null && layer.isSelect()) {
            layer.releaseAllFocus();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (model == null) {
            return;
        }
        // The model fills the whole view, which also sets how far the mask stretches. The border
        // is drawn afterwards, outside the masked layer, so the mask never hides it.
        model.draw(canvas, getWidth(), getHeight());
        V3Layer layer = model.getLayer();
        if (layer != null && layer.isSelect() && layer.getLayerPath() != null) {
            canvas.drawPath(layer.getLayerPath(), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        V3Layer layer = getLayer();
        if (layer == null) {
            // Returning false with no layer lets the touch reach views underneath.
            return false;
        }
        int action = event.getActionMasked();
        if (!layer.isSelect()) {
            // 未选中: 本视图坐标, 只识别点击
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    moved = false;
                    // Claiming DOWN is required to receive the MOVE and UP that decide whether
                    // this was a tap.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                        moved = true;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        onClick(layer);
                    }
                    return true;
                default:
                    return true;
            }
        }
        // 选中: V3PosterView 转来的页面坐标
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the layer's shape ends selection: focus is released, the border
                // is repainted away, and dismiss is reported. Returning false means the rest of
                // this gesture is not consumed here.
                if (!layer.contains(event.getX(), event.getY())) {
                    layer.releaseAllFocus();
                    invalidate();
                    if (onLayerSelectListener != null) {
                        onLayerSelectListener.dismiss(layer);
                    }
                    return false;
                }
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                zooming = false;
                return true;
            // A second finger starts a pinch. Setting moved keeps the final ACTION_UP from
            // counting as a click.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    lastDistance = distance(event);
                    zooming = true;
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (zooming && event.getPointerCount() >= 2) {
                    float d = distance(event);
                    // Skipping a zero spacing avoids dividing by zero. Example: fingers 200px
                    // apart, then 220px, give zoom(1.1).
                    if (lastDistance > 0 && d > 0) {
                        layer.zoom(d / lastDistance);
                        invalidate();
                    }
                    lastDistance = d;
                } else {
                    if (zooming) {
                        // 双指变单指: 从当前位置重新开始拖动
                        zooming = false;
                        lastX = event.getX();
                        lastY = event.getY();
                        return true;
                    }
                    // lastX/lastY are updated on every MOVE, even before the slop is passed, so
                    // the layer does not jump by the slop distance when dragging starts.
                    if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        layer.translate(event.getX() - lastX, event.getY() - lastY);
                        invalidate();
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                zooming = false;
                // 抬起一指: 从剩下手指的当前位置重新开始拖动
                int keepIndex = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keepIndex);
                lastY = event.getY(keepIndex);
                return true;
            case MotionEvent.ACTION_UP:
                // moved is still false only for a press that never left the slop box and never
                // went two-finger.
                if (!moved) {
                    onClick(layer);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * A second click within DOUBLE_CLICK_TIME reports onDoulbClick. Otherwise the time is recorded
     * and onSelected fires only if the layer is not yet selected. Example: clicks at 1000 and 1250
     * ms are a double click, while 1000 and 1400 ms are two single clicks.
     */
    private void onClick(V3Layer layer) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < DOUBLE_CLICK_TIME) {
            lastClickTime = 0;
            if (onLayerSelectListener != null) {
                onLayerSelectListener.onDoulbClick(layer);
            }
        } else {
            lastClickTime = now;
            if (!layer.isSelect() && onLayerSelectListener != null) {
                onLayerSelectListener.onSelected(layer);
            }
        }
    }

    /**
     * Straight-line spacing between pointers 0 and 1. Callers check first that at least two
     * pointers are down.
     */
    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    // LayerFocusChange: 层的选中状态变化时重画 (选中时画边框)

    @Override
    public void isSwitch() {
        // Every focus callback just invalidates, because onDraw reads the selection from the layer
        // itself.
        invalidate();
    }

    @Override
    public void requseFocus(V3Layer currentLayer) {
        invalidate();
    }

    @Override
    public void releaseFocus(V3Layer currentLayer) {
        invalidate();
    }

    @Override
    public void releasePreSelect(V3Layer layer) {
        invalidate();
    }

    @Override
    public void preSelect(V3Layer preSelectLayer) {
        invalidate();
    }
}
