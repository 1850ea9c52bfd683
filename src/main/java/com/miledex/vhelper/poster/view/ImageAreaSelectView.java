/*
 * Shows a bitmap behind a fixed rectangular crop frame, lets the user drag it with one finger and
 * pinch-zoom it with two, and cuts out the part that lies under the frame. setImageBitmap must run
 * first, because it loads the handle and guide bitmaps, creates the matrix and centers the image
 * on the frame. Touch handling updates the shared drag offsets and scale factors, and setMatrix
 * then rebuilds both mMatrix, which onDraw uses, and mImageRect, which getCroppedBitmap uses, so
 * the two stay in step. getCroppedBitmap maps the frame back into bitmap pixels by dividing by
 * mScale.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miledex.vhelper.R;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.ScreenUtils;

public class ImageAreaSelectView extends View {

    private static final String TAG = ImageAreaSelectView.class.getSimpleName();
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    /**
     * Scratch buffer that getMatrixValue refills on every call; it is static, so all instances
     * share it.
     */
    private static final float[] sMatrixValues = new float[9];
    private final Paint mIconPaint = new Paint();
    private final Integer icon_width = 10;
    private Paint mPaintBitmap;
    /**
     * Gap between the image's left edge and the frame's left edge at scale 1 with no drag; mDisY
     * is the vertical gap. For an 800-pixel-wide image and a 300-wide frame it is 400 - 150 = 250.
     */
    private float mDisX;
    private float mDisY;
    /**
     * Drag offsets summed over every move event; setMatrix adds them to both the translation and
     * mImageRect.
     */
    private float mDiffX;
    private float mDiffY;
    /**
     * Pointer position of the previous down or move event, so each move adds only the distance
     * since that event.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Effective scale taken from mMatrix when a pinch starts; mScale is this times mPicScale.
     */
    private float matrixScale = 1;
    private Bitmap mBitmap = null;
    /**
     * 当前缩放比例
     */
    private float mScale = 1.0F;
    private float mImgWidth = 0.0f;
    private float mImgHeight = 0.0f;
    /**
     * 用于控制图片缩放、移动的矩阵
     */
    private Matrix mMatrix = null;
    /**
     * Crop frame in view coordinates, drawn over the image and used as the cut-out area.
     */
    private RectF mFrameRect;
    /**
     * On-screen bounds of the scaled and dragged image, kept equal to where mMatrix draws the
     * bitmap.
     */
    private RectF mImageRect;
    //四个拖动点
    private Bitmap mResizeDrawableLeftbottom;
    private Bitmap mResizeDrawableLefttop;
    private Bitmap mResizeDrawableRightbottom;
    private Bitmap mResizeDrawableRighttop;
    private Bitmap mGiudeBitmap;

    /**
     * 图片中点坐标
     */
    private PointF mCenter = new PointF();

    private PorterDuffXfermode porterDuffXfermode;
    private Paint maskPaint;
    /**
     * 0 means no gesture, MODE_DRAG one finger, MODE_ZOOM two fingers.
     */
    private int mode = 0;
    // 选框透明度
    private int background_alpha = 100;


    /**
     * Ratio of the current finger spacing to the spacing when the pinch started.
     */
    private float mPicScale = 1.0f;
    /**
     * Finger spacing when the second finger went down.
     */
    private float startDis;
    /**
     * The guide hand and hint text are drawn only while this is false.
     */
    private boolean isHideGuide = true;

    public ImageAreaSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageAreaSelectView(Context context) {
        this(context, null);
    }

    public ImageAreaSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs only from setImageBitmap, not from the constructors. It resets the drag offsets and
     * mScale, but keeps mPicScale and matrixScale, so a previous pinch still scales the next
     * image.
     */
    private void init() {
        // The flag defaults to false, so the guide shows the first time; the one-argument
        // setImageBitmap then stores true, so later calls hide it.
        isHideGuide = (boolean) SPUtils.get(getContext(),"show_guide_for_cut",false);

        mResizeDrawableLeftbottom = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_select_fram_point);
        mResizeDrawableLefttop = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_select_fram_point);
        mResizeDrawableRightbottom = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_select_fram_point);
        mResizeDrawableRighttop = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_select_fram_point);
        mGiudeBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_guide_hand);

        mIconPaint.setColor(Color.WHITE);
        mIconPaint.setStyle(Paint.Style.STROKE);
        mIconPaint.setStrokeWidth(5f);

        mPaintBitmap = new Paint();
        mPaintBitmap.setFilterBitmap(true);


        mMatrix = new Matrix();
        mScale = 1;

        mLastX = 0;
        mLastY = 0;
        mDiffX = 0;
        mDiffY = 0;
    }

    public void setImageBitmap(Bitmap bitmap) {


        init();
        SPUtils.put(getContext(),"show_guide_for_cut",true);
        if (bitmap == null) {
            return;
        }

        if (null != this.mBitmap && this.mBitmap != bitmap) {
            this.mBitmap = null;
        }

        // Default frame is 300 by 300 pixels at a fixed position.
        mFrameRect = new RectF(300, 300, 600, 600);

        this.mBitmap = bitmap;
        if (null != mBitmap) {
            mImgWidth = mBitmap.getWidth();
            mImgHeight = mBitmap.getHeight();

            setCenter(new PointF(getPaddingLeft() + mImgWidth * 0.5f, getPaddingTop() + mImgHeight * 0.5f));
        }
        // Growing the frame by mDisX on each side gives a rect exactly as wide as the image and
        // centered on the frame. For an 800x600 image: mDisX = 250, mDisY = 150, and mImageRect =
        // (50, 150, 850, 750).
        mDisX = mImgWidth * 0.5f - mFrameRect.width() * 0.5f;

        mDisY = mImgHeight * 0.5f - mFrameRect.height() * 0.5f;


        mImageRect = new RectF(mFrameRect.left - mDisX, mFrameRect.top - mDisY, mFrameRect.right + mDisX, mFrameRect.bottom + mDisY);

        setMatrix();
    }

    /**
     * Unlike the other overload, this one does not write the guide flag and does not add padding
     * to the center.
     */
    public void setImageBitmap(Bitmap bitmap, RectF rectF) {
        init();
        if (bitmap == null) {
            return;
        }

        if (null != this.mBitmap && this.mBitmap != bitmap) {
            this.mBitmap = null;
        }

        // mFrameRect holds the caller's RectF itself, so the offset below moves the caller's rect
        // too.
        this.mFrameRect = rectF;
        if (mFrameRect == null) {
            mFrameRect = new RectF(300, 300, 600, 600);
        }

        //计算cut view 居中
        int moveX = (int) (ScreenUtils.getScreenWidth(getContext()) - mFrameRect.width()) / 2;
        int moveY = (int) (ScreenUtils.getScreenHeight(getContext()) - mFrameRect.height()) / 2 - ScreenUtils.dip2px(getContext(), 45);
        mFrameRect.offset(moveX, moveY);

        this.mBitmap = bitmap;
        if (null != mBitmap) {
            mImgWidth = mBitmap.getWidth();
            mImgHeight = mBitmap.getHeight();
        }
        mDisX = mImgWidth * 0.5f - mFrameRect.width() * 0.5f;

        mDisY = mImgHeight * 0.5f - mFrameRect.height() * 0.5f;

        mImageRect = new RectF(mFrameRect.left - mDisX, mFrameRect.top - mDisY, mFrameRect.right + mDisX, mFrameRect.bottom + mDisY);

        // The pivot is in bitmap coordinates, because setMatrix scales before it translates.
        setCenter(new PointF(mImageRect.width() * 0.5f, mImageRect.height() * 0.5f));
        setMatrix();
    }


    /**
     * Scaling about the bitmap's own center and then translating to the unscaled rect's top-left
     * puts the bitmap exactly where scaleRect puts mImageRect: bitmap x = 0 lands at left + w/2 *
     * (1 - scale).
     */
    private void setMatrix() {
        if (mBitmap == null) {
            return;
        }
        mMatrix.reset();

        mScale = getPicScale() * matrixScale;

        mImageRect = new RectF(mFrameRect.left - mDisX, mFrameRect.top - mDisY, mFrameRect.right + mDisX, mFrameRect.bottom + mDisY);
        scaleRect(mImageRect, mScale);

        mImageRect.offset(mDiffX, mDiffY);

        mMatrix.postScale(mScale, mScale, mCenter.x, mCenter.y);
        mMatrix.postTranslate(mFrameRect.left - mDisX + mDiffX, mFrameRect.top - mDisY + mDiffY);
    }

    /**
     * Length of the first matrix column, which is the x scale when there is no rotation.
     */
    private static float getMatrixScale(Matrix matrix) {
        return (float) Math.sqrt(Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2) + Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
    }

    private static float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(sMatrixValues);
        return sMatrixValues[valueIndex];
    }

    private void fill(float dx, float dy) {
        if (mImageRect.left + dx > mFrameRect.left) {
            dx = mCenter.x - mImageRect.width() + mImageRect.width();
        } else if (mImageRect.right + dx < mFrameRect.right) {
            dx = mCenter.x + mImageRect.width() - mImageRect.width();

        }

        if (mImageRect.bottom + dy < mFrameRect.bottom) {
            dy = mCenter.y + mImageRect.height() - mImageRect.height();
        } else if (mImageRect.top + dy > mFrameRect.top) {
            dy = mCenter.y - mImageRect.height() + mImageRect.height();
        }
    }

    /**
     * Draws nothing until setImageBitmap has been given a non-null bitmap, which loads the handle
     * bitmaps and creates mMatrix.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }

        // Copies mMatrix onto an identity matrix, so drawing cannot change the stored matrix.
        Matrix updatedMatrix = new Matrix();
        updatedMatrix.postConcat(mMatrix);

        canvas.drawBitmap(mBitmap, updatedMatrix, mPaintBitmap);

        Path framePath = new Path();
        framePath.addRect(mFrameRect, Path.Direction.CCW);

        // 遮罩层
        canvas.clipPath(framePath, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#70000000"));

        // 画边框
        canvas.drawRect(mFrameRect, mIconPaint);

        //画四个拖动点
        canvas.drawBitmap(mResizeDrawableLefttop, mFrameRect.left - icon_width, mFrameRect.top - icon_width,
                mIconPaint);
        // Right and bottom handles subtract their own size, so each handle sticks out icon_width
        // pixels beyond its corner.
        canvas.drawBitmap(mResizeDrawableRighttop, mFrameRect.right - mResizeDrawableRighttop.getWidth() + icon_width,
                mFrameRect.top - icon_width, mIconPaint);
        canvas.drawBitmap(mResizeDrawableLeftbottom, mFrameRect.left - icon_width,
                mFrameRect.bottom - mResizeDrawableLeftbottom.getHeight() + icon_width, mIconPaint);
        canvas.drawBitmap(mResizeDrawableRightbottom,
                mFrameRect.right - mResizeDrawableRightbottom.getWidth() + icon_width,
                mFrameRect.bottom - mResizeDrawableRightbottom.getHeight() + icon_width, mIconPaint);


        if (!isHideGuide) {
            float bitX;
            float bitY;
            // The hand goes 10 px right of the frame if it fits inside the view, otherwise
            // centered on the frame.
            if (mFrameRect.right + mGiudeBitmap.getWidth() + 10 < getWidth()) {
                bitX = mFrameRect.right + 10;
            } else {
                bitX = mFrameRect.left + mFrameRect.width() / 2 - mGiudeBitmap.getWidth() / 2;
            }

            // Below the frame if it fits, else above it, else aligned with the frame top.
            if (mFrameRect.bottom + mGiudeBitmap.getHeight() + 10 < getHeight()) {
                bitY = mFrameRect.bottom + 10;
            } else {
                if (mFrameRect.top - mGiudeBitmap.getHeight() - 10 > 0) {
                    bitY = mFrameRect.top - mGiudeBitmap.getHeight() - 10;
                } else {
                    bitY = mFrameRect.top;
                }
            }
            canvas.drawBitmap(mGiudeBitmap, bitX, bitY, null);

            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#afafaf"));
            paint.setTextSize(20);
            // The hint text sits 20 px below the hand bitmap.
            canvas.drawText("*双指缩放调整图片大小", bitX, bitY + mGiudeBitmap.getHeight() + 20, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // Each case that passes false lets the parent view intercept later events again.
                this.getParent().requestDisallowInterceptTouchEvent(false);
                onUp(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers stops both zoom and drag until a new first touch.
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    onMove(event);
                } else if (mode == MODE_ZOOM) {
                    float endDis = distance(event);// 结束距离
                    // Spacing of 10 px or less is ignored, so fingers pressed together cannot
                    // shrink the image toward zero.
                    if (endDis > 10f) { // 两个手指并拢在一起的时候像素大于10
                        // The ratio applies on top of matrixScale: if mScale was 2 and the fingers
                        // move from 100 to 150 px apart, picScale is 1.5 and mScale becomes 3.
                        float scale = endDis / startDis;// 得到缩放倍数
                        setPicScale(scale);
                    }
                }
                this.getParent().requestDisallowInterceptTouchEvent(false);

                break;
            case MotionEvent.ACTION_CANCEL:
                this.getParent().requestDisallowInterceptTouchEvent(false);
                onCancel();
                break;
            case MotionEvent.ACTION_DOWN:
                isHideGuide = true;
                mode = MODE_DRAG;
                onDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = MODE_ZOOM;
                // Captured before picScale changes, so each pinch starts from the scale the image
                // already has.
                matrixScale = getMatrixScale(mMatrix);
                startDis = distance(event);
                break;
        }
        return true;
    }

    private Bitmap getBackBitmap() {
        //生成未处理图
        Bitmap bitmapImage = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapImage);
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setColor(Color.parseColor("#70FFFFFF"));
        canvas.drawRect(new RectF(0, 0, getWidth(), getHeight()), paint2);
        return bitmapImage;
    }

    private Bitmap getOverBitmap(RectF rectF) {
        Bitmap bitmapImage = Bitmap.createBitmap((int) rectF.width(), (int) rectF.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapImage);
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setColor(Color.TRANSPARENT);

        canvas.drawRect(rectF, paint2);
        return bitmapImage;
    }

    /**
     * 两点之间的距离
     *
     * @param ev
     * @return
     */
    private float distance(MotionEvent ev) {
        // Uses pointer indices 0 and 1, so the event must carry at least two pointers.
        float x = ev.getX(1) - ev.getX(0);
        float y = ev.getY(1) - ev.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 两点的中点
     *
     * @param event
     * @return
     */
    private PointF mid(MotionEvent event) {
        float midX = (event.getX(1) + event.getX(0)) / 2;
        float midY = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(midX, midY);
    }

    private void onDown(MotionEvent event) {
        mLastX = event.getX();
        mLastY = event.getY();
    }

    private void onMove(MotionEvent event) {
        // Only the first pointer's position is tracked.
        mDiffX += event.getX() - mLastX;
        mDiffY += event.getY() - mLastY;
        mLastX = event.getX();
        mLastY = event.getY();
        setMatrix();
        invalidate();
    }

    private void onUp(MotionEvent event) {
        invalidate();
    }

    /**
     * 缩放rect出来
     *
     * @param rect
     * @param scale
     */
    public void scaleRect(RectF rect, float scale) {
        float w = rect.width();
        float h = rect.height();
        float newW = w * scale;
        float newH = h * scale;
        // 放大出来
        float wPlus = (newW - w) / 2;
        float hPlus = (newH - h) / 2;
        rect.left -= wPlus;
        rect.top -= hPlus;
        rect.right += wPlus;
        rect.bottom += hPlus;
    }

    private void onCancel() {
        invalidate();
    }

    /**
     * 得到裁剪的图片
     *
     * @return
     */
    public Bitmap getCroppedBitmap() {
        Bitmap bmp = null;
        if (null != mBitmap) {
            float left = 0.0f;
            float right = 0.0f;
            float top = 0.0f;
            float bottom = 0.0f;
            // 裁剪图片
            if (mFrameRect.left > mImageRect.left) {
                left = (mFrameRect.left - mImageRect.left) / mScale;
            }

            if (mFrameRect.right < mImageRect.right) {
                right = (mFrameRect.right - mImageRect.left) / mScale;
            } else {
                right = (mImgWidth);
            }
            if (mFrameRect.top > mImageRect.top) {
                top = (mFrameRect.top - mImageRect.top) / mScale;
            }
            if (mFrameRect.bottom < mImageRect.bottom) {
                bottom = (mFrameRect.bottom - mImageRect.top) / mScale;
            } else {
                bottom = mImgHeight;
            }

            // 裁剪区域的宽高
            int width = (int) (right - left);
            int height = (int) (bottom - top);
            // A frame that falls wholly outside the image gives a zero or negative size, and the
            // whole bitmap is returned instead.
            if (width <= 0 || height <= 0) {
                return mBitmap;
            }

            Matrix matrix = new Matrix();
            // The crop is scaled by mScale again, so its pixel size matches the frame on screen:
            // 300x300 in the example above.
            matrix.postScale(mScale, mScale);
            Bitmap tmp = Bitmap.createBitmap(mBitmap, (int) left, (int) top, width, height, matrix, true);
            bmp = tmp;
        } else {
            bmp = mBitmap;
        }

        return bmp;
    }

    /**
     * Sets the state but does not redraw; the effective scale is still scale times the current
     * matrixScale.
     */
    public void setMoveAndScale(float scale, float diffX, float diffY) {
        mPicScale = scale;
        mDiffX = diffX;
        mDiffY = diffY;
        setMatrix();
    }

    public float getPicScale() {
        return mPicScale;
    }

    public void setPicScale(float picScale) {
        this.mPicScale = picScale;
        setMatrix();
        invalidate();
    }

    /**
     * setMatrix overwrites this on its next run.
     */
    public void setScale(float scale) {
        this.mScale = scale;
    }

    public float getScale() {
        return this.mScale;
    }

    private void setCenter(PointF center) {
        this.mCenter = center;
    }

    public float getDiffX() {
        return mDiffX;
    }

    /**
     * Like setDiffY, takes effect only when setMatrix next runs.
     */
    public void setDiffX(float diffX) {
        this.mDiffX = diffX;
    }

    public float getDiffY() {
        return mDiffY;
    }

    public void setDiffY(float diffY) {
        this.mDiffY = diffY;
    }
}
