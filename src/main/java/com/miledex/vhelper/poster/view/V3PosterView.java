/*
 * Builds one editable poster page from a LayoutsV3Bean template as a stack of child views, and
 * reports user taps on them to an OnElementEventListener. setElementData stores the template, the
 * on-screen size and the template-to-screen ratios, then calls initData. initData adds a
 * background ImageView at once and builds image, fixed-image, text, QR-code and watermark views
 * into indexViewList. Each of those views gets margins and a size equal to its template rect times
 * the ratios. After 300 ms the list is sorted and attached, with a hidden side menu added on top;
 * background edits are written back into the same bean, and touches go to whichever image layer is
 * selected.
 */
package com.miledex.vhelper.poster.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.poster.bean.FixedsV3Bean;
import com.miledex.vhelper.poster.bean.ImagesV3Bean;
import com.miledex.vhelper.poster.bean.LayoutsV3Bean;
import com.miledex.vhelper.poster.bean.QrcodeV3Bean;
import com.miledex.vhelper.poster.bean.TextsV3Bean;
import com.miledex.vhelper.poster.bean.WaterMarkV3Bean;
import com.miledex.vhelper.poster.listener.OnLayerSelectListener;
import com.miledex.vhelper.poster.utils.ColorFilterUtil;
import com.miledex.vhelper.poster.utils.ColorUtils;
import com.miledex.vhelper.poster.utils.DateTimeFormat;
import com.miledex.vhelper.poster.utils.FilePathConfig;
import com.miledex.vhelper.poster.utils.StringUtil;
import com.miledex.vhelper.utils.ACache;
import com.miledex.vhelper.utils.BitmapUtils;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.LogUtils;
import com.miledex.vhelper.utils.ScreenUtils;
import com.miledex.vhelper.utils.UserInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class V3PosterView extends FrameLayout {
    private static final String TAG = "V3PosterView";
    /**
     * Element views with their order keys and layout params. The add* builders fill it, but the
     * views only become children when the delayed runnable in initData runs. Later methods scan it
     * by type string ("text", "images", "fixed", "qrcode", "watermake").
     */
    private List<IndexView> indexViewList;//存放元素
    /**
     * Holds only the image-layer views. dispatchTouchEvent scans it for a selected layer, and
     * cancelTextEditStatus releases their focus.
     */
    private List<V3ModelView> modelViewList;//存放元素
    private OnElementEventListener onElementEventListener;
    private LinearLayout.LayoutParams modelParams;
    /**
     * Folder of the unpacked template, built as mBasicPath + pId + separator. Bean asset names
     * that are not URLs or local paths are resolved against it through StringUtil.getRealPath.
     */
    private String mRealPath;//模板资源本地地址
    private String mBasicPath = FilePathConfig.V3_POSTER_ZIPS_PATH;
    /**
     * Timer started by markEditArea. Any text tap cancels it, so the blinking stops as soon as the
     * user picks a text.
     */
    private CountDownTimer mCDT;//点击文字高亮效果
    /**
     * Blink phase flipped on each timer tick; when true the edit frame is drawn on text elements.
     */
    boolean isShow = true;
    /**
     * Time of the last text tap that was acted on; taps within 500 ms after it are dropped.
     */
    private long lastClickTime;
    private LayoutsV3Bean layoutBean;
    /**
     * On-screen poster size in pixels. The background view and the Glide size overrides use it,
     * truncated to int.
     */
    private float frameLayoutWidth, frameLayoutHeight;
    //rRationX 真实的宽度与模板的宽度比
    private float rRationX;
    //rRationY 真实的高度与模板的高度比
    private float rRationY;
    private String pId;//模板id
    private Context context;
    private V3PosterView posterView;
    private ImageView bgImageView;
    private View sideMenuView;
    private RectF menuRect;
    /**
     * Coordinates of the most recent ACTION_DOWN, recorded in dispatchTouchEvent.
     */
    private float x;
    private float y;
    /**
     * Added to every element id when views are created; it stays 0 unless isCopy was true when
     * initData ran.
     */
    private int copyId;//复制的文字ID
    private boolean isCopy;//是复制文字

    private boolean isAddress;
    /**
     * Handed to each image V3ModelView as its offset height.
     */
    private int currentHeight;

    public void setMenuRect(RectF menuRect) {
        this.menuRect = menuRect;
    }

    public V3PosterView(Context context) {
        super(context);
        this.context = context;
        viewInit();
    }

    public V3PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        viewInit();
    }

    public V3PosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        viewInit();
    }

    public List<IndexView> getIndexViewList() {
        return indexViewList;
    }

    public float getFrameLayoutHeight() {
        return frameLayoutHeight;
    }

    /**
     * Only allocates the lists, so a freshly built view shows nothing until setElementData is
     * called.
     */
    private void viewInit() {
        indexViewList = new ArrayList<>();
        modelViewList = new ArrayList<>();
        posterView = this;

    }

    /**
     * Replaces the list outright. The delayed attach in initData and every later lookup use
     * whichever list is set when they run.
     */
    public void setIndexViewList(List<IndexView> indexViewList) {
        this.indexViewList = indexViewList;
    }

    /**
     * 设置数据
     */
    public void setElementData(String pId, LayoutsV3Bean layoutBean, int frameLayoutWidth, int frameLayoutHeight, float rRationX, float rRationY, int height) {
        // Fills the poster and is meant to be called once per view. Call setCopy first, because
        // initData reads isCopy to pick copyId. The ratios are screen size over template size: a
        // 750-wide template shown 375 px wide gives rRationX 0.5.
        this.pId = pId;
        this.layoutBean = layoutBean;
        this.frameLayoutWidth = frameLayoutWidth;
        this.frameLayoutHeight = frameLayoutHeight;
        this.rRationX = rRationX;
        this.rRationY = rRationY;
        this.currentHeight = height;
        // With pId "42" this is the zips root followed by "42" and a separator; template-relative
        // names such as a background picture are then loaded from that folder.
        mRealPath = mBasicPath + pId + File.separator;
        initData();
    }

    /**
     * The view wraps its size in LinearLayout params and applies them to itself.
     */
    public void setModelParams(int width, int height) {
        modelParams = new LinearLayout.LayoutParams(width, height);
        this.setLayoutParams(modelParams);
    }

    public void setOnElementEventLisenter(OnElementEventListener onElementEventListener) {
        this.onElementEventListener = onElementEventListener;
    }

    /**
     * 初始化元素
     */
    private void initData() {
        // For a copy, the current time is formatted with DateUtil.sdf14 and parsed as an int.
        // Adding that value gives the copied elements ids that differ from the template ids;
        // otherwise the ids are kept as in the template.
        if (isCopy) {
            Date date = new Date();
            copyId = Integer.valueOf(DateUtil.sdf14.format(date));
        } else {
            copyId = 0;
        }
        // The background becomes a child immediately, so every element attached later draws above
        // it.
        addBackgroundImage();
        addImageView(layoutBean.getImages());
        addFixImageView(layoutBean.getFixeds());
        addTextView(layoutBean.getTexts());
        addQrcodeView(layoutBean.getQrcodes());
        addWaterMakeView(layoutBean.getWatermarks());

        /** 异步将具有索引的字段按顺序叠加 **/
        Handler handler = new Handler();
        // Runs on the main looper after 300 ms; until then only the background is a child, so
        // lookups of element views in the hierarchy must wait. Sorting uses IndexView's own
        // ordering, and each entry was created with its bean's orderid. Children added later draw
        // over earlier ones, and the side menu, added last, sits on top.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Collections.sort(indexViewList);
                for (IndexView indexView : indexViewList) {
                    posterView.addView(indexView.view, indexView.layoutParams);
                }
                addSideMenu();
            }
        }, 300);
    }


    /**
     * 修改选中状态闪动
     */
    public void markEditArea() {
        // Text and image elements get the edit frame at once. After that only text elements blink,
        // switching roughly every 800 ms for 4 s, and onFinish removes the frame from text
        // elements.
        for (IndexView indexView : indexViewList) {
            if (indexView.getType() == "text" || indexView.getType() == "images") {
                indexView.view.setBackground(ContextCompat.getDrawable(context, R.drawable.material_editview_background));
            }
        }
        mCDT = new CountDownTimer(4000, 800) {
            @Override
            public void onTick(long millisUntilFinished) {
                // isShow flips each tick, so the frame appears on every other tick.
                isShow = !isShow;
                for (IndexView indexView : indexViewList) {
                    if (indexView.getType() == "text") {
                        if (isShow) {
                            indexView.view.setBackground(ContextCompat.getDrawable(V3PosterView.this.context, R.drawable.material_editview_background));
                        } else {
                            indexView.view.setBackground(null);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                isShow = false;
                for (IndexView indexView : indexViewList) {
                    if (indexView.getType() == "text") {
                        indexView.view.setBackground(null);
                    }
                }
            }
        };

        mCDT.start();
    }

    /**
     * 添加底部背景颜色或者背景图片
     */
    public void addBackgroundImage() {
        // The background covers the full poster size, centered, and crops its picture to fill it.
        bgImageView = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) frameLayoutWidth, (int) frameLayoutHeight);
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        params.gravity = Gravity.CENTER;
        // Snapshot of picture, colour and opacity taken when the page is built. resetBackground
        // restores from it, so the setters below change only the current values and never these.
        layoutBean.setOldBgpic(layoutBean.getBgpic());
        layoutBean.setOldBgcolor(layoutBean.getBgcolor());
        layoutBean.setOldOpacity(layoutBean.getOpacity());
        // An empty picture or the literal "null" means a plain colour. bgcolor is normalised by
        // StringUtil.getColor and then parsed by Color.parseColor, which throws
        // IllegalArgumentException on text it cannot parse.
        if (TextUtils.isEmpty(layoutBean.getBgpic()) || layoutBean.getBgpic().equals("null")) {
            bgImageView.setBackgroundColor(Color.parseColor(StringUtil.getColor(layoutBean.getBgcolor())));
        } else {
            //加载网络背景
            if (layoutBean.getBgpic().contains("http://") || layoutBean.getBgpic().contains("https://")) {
                Glide.with(context).load(layoutBean.getBgpic()).apply(new RequestOptions().override((int) frameLayoutWidth, (int) frameLayoutHeight)).into(bgImageView);
            } else {
                Glide.with(context).load(mRealPath + StringUtil.getRealPath(layoutBean.getBgpic(), pId)).apply(new RequestOptions().override((int) frameLayoutWidth, (int) frameLayoutHeight)).into(bgImageView);
            }

        }
        //设置透明度
        bgImageView.setAlpha(layoutBean.getOpacity() / 100f);
        // Tapping the background reports this poster and its view to the listener.
        bgImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onElementEventListener != null) {
                    onElementEventListener.onBackgroundEvent(posterView, bgImageView);
                }
            }
        });
        this.addView(bgImageView, params);
    }

    /**
     * 设置模板背景图片和透明度
     *
     * @param imagePath
     */
    public void setPosterBackGroundPath(String imagePath, float alpha) {
        // When the background was never built, nothing happens and the bean keeps its values too.
        // Colour and image are both cleared first, so an empty path leaves a transparent
        // background. Opacity is stored as a truncated 0–100 int: alpha 0.456 gives 45.
        if (bgImageView != null) {
            bgImageView.setBackground(null);
            bgImageView.setImageBitmap(null);
            if (!TextUtils.isEmpty(imagePath)) {
                Glide.with(context).load(imagePath).apply(new RequestOptions().centerCrop().override((int) frameLayoutWidth, (int) frameLayoutHeight)).into(bgImageView);
            }
            bgImageView.setAlpha(alpha);
            layoutBean.setBgpic(imagePath);
            layoutBean.setOpacity((int) (100f * alpha));
        }
    }

    /**
     * Keeps the background view's current alpha; bgImageView must already exist.
     */
    public void setPosterBackGroundPath(String imagePath) {
        setPosterBackGroundPath(imagePath, bgImageView.getAlpha());
    }

    /**
     * 设置模板背景透明度
     *
     * @param alpha
     */
    public void setPosterBackGroundAlpha(float alpha) {
        // Stores opacity as 100 × alpha truncated (0.8 gives 80). bgpic and bgcolor stay
        // unchanged.
        bgImageView.setAlpha(alpha);
        layoutBean.setOpacity((int) (100f * alpha));

    }

    /**
     * 设置模板背景颜色
     *
     * @param color
     */
    public void setPosterBackGroundColor(int color, float alpha) {
        // The bean is updated even when the view is absent. The colour is stored as hex through
        // ColorUtils.toHexEncoding, and bgpic is cleared so a rebuild of the page takes the colour
        // branch in addBackgroundImage.
        if (bgImageView != null) {
            bgImageView.setBackground(null);
            bgImageView.setImageBitmap(null);
            bgImageView.setBackgroundColor(color);
            bgImageView.setAlpha(alpha);
        }
        layoutBean.setBgcolor(ColorUtils.toHexEncoding(color, false));
        layoutBean.setBgpic("");
        layoutBean.setOpacity((int) (100f * alpha));

    }

    /**
     * 取消背景的修 改
     */
    public void resetBackground() {
        // Both the view and layoutBean's bgpic, bgcolor and opacity are restored from the snapshot.
        layoutBean.setBgpic(layoutBean.getOldBgpic());
        layoutBean.setBgcolor(layoutBean.getOldBgcolor());
        layoutBean.setOpacity(layoutBean.getOldOpacity());
        if (bgImageView != null) {
            bgImageView.setBackground(null);
            bgImageView.setImageBitmap(null);
            // Makes the same picture-or-colour decision as addBackgroundImage, but from the
            // snapshot. An empty or "null" snapshot picture falls back to the snapshot colour.
            if (TextUtils.isEmpty(layoutBean.getOldBgpic()) || layoutBean.getOldBgpic().equals("null")) {
                bgImageView.setBackgroundColor(Color.parseColor(StringUtil.getColor(layoutBean.getOldBgcolor())));
            } else {
                //加载网络背景
                if (layoutBean.getOldBgpic().contains("http://") || layoutBean.getOldBgpic().contains("https://")) {
                    Glide.with(context).load(layoutBean.getOldBgpic()).apply(new RequestOptions().override((int) frameLayoutWidth, (int) frameLayoutHeight)).into(bgImageView);
                } else {
                    Glide.with(context).load(mRealPath + StringUtil.getRealPath(layoutBean.getOldBgpic(), pId)).apply(new RequestOptions().override((int) frameLayoutWidth, (int) frameLayoutHeight)).into(bgImageView);
                }
            }
            // The stored 0–100 opacity maps back to alpha, e.g. 70 gives 0.7.
            bgImageView.setAlpha(layoutBean.getOldOpacity() / 100f);

        }
    }


    /**
     * 添加图片
     *
     * @param imagesBeans
     */
    private void addImageView(List<ImagesV3Bean> imagesBeans) {
        // Each image bean becomes a V3ModelView holding a V3Model. The view is registered in the
        // shared static Constants.v3ModelViews (created on first use), in modelViewList and in
        // indexViewList.
        if (imagesBeans != null && imagesBeans.size() > 0) {
            V3ModelView modelViewImage;
            V3Model model;
            V3Layer resultLayer;
            int width;
            int height;
            Bitmap loadBitmap = null;
            for (ImagesV3Bean imagesBean : imagesBeans) {
                modelViewImage = new V3ModelView(context);
                modelViewImage.setOffsetHeight(currentHeight);
                V3ModelView finalModelViewImage = modelViewImage;
                RectF rect = StringUtil.getRectF(imagesBean.getRect());
                // The template rect is scaled to the screen. Rect 100,200,400,500 with both ratios
                // 0.5 gives a 150×150 view at margins 50,100; values are truncated, not rounded.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) ((rect.right - rect.left) * rRationX), (int) ((rect.bottom - rect.top) * rRationY));
                params.leftMargin = (int) (rect.left * rRationX);
                params.topMargin = (int) (rect.top * rRationY);
                modelViewImage.setAlpha(layoutBean.getOpacity() / 100f);
                // Same size as the view but placed at the origin, because the clip path is in the
                // view's own coordinates.
                RectF rectF = new RectF();
                rectF.left = 0;
                rectF.right = rect.width() * rRationX;
                rectF.top = 0;
                rectF.bottom = rect.height() * rRationY;
                Path imagePath = new Path();
                // Corner radii come from StringUtil.getRedis, given the scaled width and height.
                // Without a radius the clip is a plain rectangle.
                if (!TextUtils.isEmpty(imagesBean.getRadius())) {
                    float[] redis = StringUtil.getRedis(imagesBean.getRadius(), rectF.width(), rectF.height());
                    imagePath.addRoundRect(rectF, redis, Path.Direction.CW);
                } else {
                    imagePath.addRect(rectF, Path.Direction.CW);
                }
                width = (int) rectF.width();
                height = (int) rectF.height();
                // A placeholder is decoded at the element size for every bean. It becomes the
                // layer whenever no picture bitmap is available.
                loadBitmap = BitmapUtils.getSampledBitmap(context, R.mipmap.normal_poster_loading, width, height);
                String realPath = "";
                Bitmap maskBitmap = null;
                // With neither a picture nor a mask named, the placeholder is the layer.
                if (TextUtils.isEmpty(imagesBean.getImgurl()) && TextUtils.isEmpty(imagesBean.getMaskurl())) {
                    if (loadBitmap == null) {
                        loadBitmap = BitmapUtils.getSampledBitmap(context, R.mipmap.normal_poster_loading, width, height);
                    }
                    resultLayer = new V3Layer(loadBitmap, 0).build(context, imagePath);
                    resultLayer.setOutRect(new RectF(rect.left * rRationX, rect.top * rRationY, rect.right * rRationX, rect.bottom * rRationY));
                } else {
                    Bitmap imageBitmap = null;
                    if (!TextUtils.isEmpty(imagesBean.getImgurl())) {
                        // A non-local picture is template-relative under mRealPath; a local one is
                        // used as the path given. Masks are always read from the template folder.
                        if (!imagesBean.isLacalImg()) {
                            imageBitmap = BitmapUtils.getSampledBitmap(mRealPath + StringUtil.getRealPath(imagesBean.getImgurl(), pId), width, height);
                        } else {
                            imageBitmap = BitmapUtils.getSampledBitmap(imagesBean.getImgurl(), width, height);
                        }

                    }
                    if (!TextUtils.isEmpty(imagesBean.getMaskurl())) {
                        maskBitmap = BitmapUtils.getSampledBitmap(mRealPath + StringUtil.getRealPath(imagesBean.getMaskurl(), pId), width, height);
                    }
                    //如果图片和遮罩都存在
                    if (maskBitmap != null && imageBitmap != null) {
                        // If the picture bitmap decoded, it becomes the layer whether or not a
                        // mask exists, and realPath records its source. With only a mask, or when
                        // both decodes returned null, the placeholder is used and realPath stays
                        // empty.
                        resultLayer = new V3Layer(imageBitmap, 0).build(context, imagePath);
                        realPath = !imagesBean.isLacalImg() ? mRealPath + StringUtil.getRealPath(imagesBean.getImgurl(), pId) : imagesBean.getImgurl();
                    } else if (maskBitmap == null && imageBitmap != null) {
                        resultLayer = new V3Layer(imageBitmap, 0).build(context, imagePath);
                        realPath = !imagesBean.isLacalImg() ? mRealPath + StringUtil.getRealPath(imagesBean.getImgurl(), pId) : imagesBean.getImgurl();
                    } else if (maskBitmap != null && imageBitmap == null) {
                        resultLayer = new V3Layer(loadBitmap, 0).build(context, imagePath);
                    } else {
                        if (loadBitmap == null) {
                            loadBitmap = BitmapUtils.getSampledBitmap(context, R.mipmap.normal_poster_loading, width, height);
                        }
                        resultLayer = new V3Layer(loadBitmap, 0).build(context, imagePath);
                    }
                    // Outer rect of the layer in poster coordinates, using the same scaling as the
                    // margins.
                    resultLayer.setOutRect(new RectF(rect.left * rRationX, rect.top * rRationY, rect.right * rRationX, rect.bottom * rRationY));
                }
                // Top-left corner of the layer in poster coordinates.
                resultLayer.setPointF(new PointF(rect.left * rRationX, rect.top * rRationY));
                //设置图片滤镜
                if (imagesBean.getColorMatrix() != null) {
                    // The bean's colour matrix is applied through ColorFilterUtil to the layer's
                    // bitmap, and the result is stored with setFilterLayer.
                    Bitmap bitmap = ColorFilterUtil.setColorMatrix(resultLayer.getLayer(), imagesBean.getColorMatrix(), false);
                    resultLayer.setFilterLayer(bitmap);
                }
                // Any mask bitmap selects the masked V3Model constructor, even when the picture
                // itself fell back to the placeholder.
                if (maskBitmap != null) {
                    model = new V3Model(maskBitmap, resultLayer, context);
                    modelViewImage.setModel(model);
                } else {
                    model = new V3Model(resultLayer);
                    modelViewImage.setModel(model);
                }
                if (Constants.v3ModelViews == null) {
                    Constants.v3ModelViews = new ArrayList<>();
                }
                Constants.v3ModelViews.add(modelViewImage);
                modelViewImage.setImagePath(realPath);
                // Element opacity 0–100 becomes view alpha (50 gives 0.5). This replaces the alpha
                // taken from the layout opacity above.
                modelViewImage.setAlpha(imagesBean.getOpacity() / 100f);
                modelViewImage.setRotation(imagesBean.getAngle());
                // The view id includes copyId, matching the id given to the IndexView entry below.
                modelViewImage.setViewId(imagesBean.getId() + copyId);
                // Layer events go to the listener together with the bean so the host can edit it.
                // The final copy of the view is captured because modelViewImage is reassigned on
                // each pass.
                modelViewImage.setOnLayerSelectListener(new OnLayerSelectListener() {
                    @Override
                    public void onSelected(V3Layer resultLayer) {
                        if (onElementEventListener != null) {
                            onElementEventListener.onLayerSelect(posterView, finalModelViewImage, resultLayer, imagesBean);
                        }
                    }

                    @Override
                    public void onDoulbClick(V3Layer v3layer) {
                        if (onElementEventListener != null) {
                            onElementEventListener.onLayerDoubleClick(finalModelViewImage, v3layer, imagesBean);
                        }
                    }

                    @Override
                    public void dismiss(V3Layer resultLayer) {
                        if (onElementEventListener != null) {
                            onElementEventListener.onLayerDismiss();
                        }
                    }
                });

                modelViewList.add(modelViewImage);
                // Marked "images", which markEditArea matches when drawing the initial edit frame.
                IndexView indexView = new IndexView(modelViewImage, imagesBean.getOrderid(), params, "images", imagesBean.getId() + copyId);
                indexViewList.add(indexView);
            }
        }
    }

    /**
     * 添加固定图片
     *
     * @param fixedsBeans
     */
    private void addFixImageView(List<FixedsV3Bean> fixedsBeans) {

        // Fixed images are plain ImageViews. A bean without a rect is skipped entirely and gets no
        // entry in indexViewList.
        if (fixedsBeans != null && fixedsBeans.size() > 0) {
            for (FixedsV3Bean fixedsBean : fixedsBeans) {
                ImageView imageParentView = new ImageView(getContext());
                if (fixedsBean.getRect() != null && !TextUtils.isEmpty(fixedsBean.getRect())) {
                    final Rect rect = StringUtil.getRect(fixedsBean.getRect());
                    // Size and margins are rounded here, while image layers truncate, so the two
                    // kinds can differ by one pixel for the same rect.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(rect.width() * rRationX), Math.round(rect.height() * rRationY));
                    params.setMargins(Math.round(rect.left * rRationX), Math.round(rect.top * rRationY), 0, 0);
                    final ImageView imageView = imageParentView;
                    imageParentView.setScaleType(ImageView.ScaleType.CENTER);
                    imageParentView.setAlpha(fixedsBean.getOpacity() / 100f);
                    float[] redis = StringUtil.getRedis(fixedsBean.getRadius(), rect.width() * rRationX, rect.height() * rRationY);
                    // The tag stored under the view's id holds a bean id. Finding a different
                    // bean's id clears any Glide request pending on the view.
                    Object tag = imageParentView.getTag(imageParentView.getId());
                    if (tag != null && (int) tag != fixedsBean.getId()) {
                        Glide.with(context).clear(imageParentView);
                    }
                    RequestOptions options = new RequestOptions().fitCenter();
                    if (!TextUtils.isEmpty(fixedsBean.getUrl())) {
                        // The picture is fetched at its original size and reshaped in the callback
                        // to the scaled rect.
                        SimpleTarget simpleTarget = new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                if (resource == null) {
                                    return;
                                }
                                Bitmap newBitmap = Bitmap.createScaledBitmap(resource, Math.round(rect.width() * rRationX), Math.round(rect.height() * rRationY), true);
                                // Empty transparent ARGB bitmap of the element size.
                                Bitmap bitmap1 = Bitmap.createBitmap(Math.round(rect.width() * rRationX), Math.round(rect.height() * rRationY), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap1);
                                Paint bitmapPaint = new Paint();
                                BitmapShader bitmapShader = new BitmapShader(newBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                                bitmapPaint.setShader(bitmapShader);
                                bitmapPaint.setAntiAlias(true);
                                // The target starts fully transparent, so DST_ATOP keeps the
                                // shader's pixels where the path is drawn and leaves the rest
                                // transparent. This cuts the corners given by redis.
                                bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
                                RectF rectF = new RectF(0, 0, rect.width() * rRationX, rect.height() * rRationY);
                                Path imagePath = new Path();
                                imagePath.addRoundRect(rectF, redis, Path.Direction.CW);
                                canvas.drawPath(imagePath, bitmapPaint);

                                imageView.setImageBitmap(bitmap1);
                            }
                        };
                        // A URL is loaded directly; any other value is resolved under mRealPath.
                        if (fixedsBean.getUrl().contains("http://") || fixedsBean.getUrl().contains("https://")) {
                            Glide.with(getContext()).asBitmap().load(fixedsBean.getUrl()).apply(options).into(simpleTarget);
                        } else {
                            Glide.with(getContext()).asBitmap().load(mRealPath + StringUtil.getRealPath(fixedsBean.getUrl(), pId)).apply(options).into(simpleTarget);
                        }
                        imageParentView.setTag(imageParentView.getId(), fixedsBean.getId());
                    } else {
                        // With no url the view is left empty, but it is still added so it keeps
                        // its place in the order.
                        Glide.with(context).clear(imageParentView);
                        imageParentView.setImageBitmap(null);
                        imageParentView.setTag(imageParentView.getId(), fixedsBean.getId());
                    }
                    IndexView indexView = new IndexView(imageParentView, fixedsBean.getOrderid(), params, "fixed", fixedsBean.getId() + copyId);
                    indexViewList.add(indexView);
                }
            }
        }
    }

    /**
     * 添加文字
     *
     * @param textsBeans
     */
    private void addTextView(List<TextsV3Bean> textsBeans) {
        if (textsBeans != null && textsBeans.size() > 0) {
            for (TextsV3Bean textsBean : textsBeans) {
                // Texts whose scaled size is below one pixel are skipped: fontsize 1 at rRationY
                // 0.5 gives 0.5.
                if (textsBean.getFontsize() * rRationY < 1) {
                    continue;
                }
                // The unscaled font size is kept before any edit changes it.
                textsBean.setOrgFontSize(textsBean.getFontsize());
                RectF textRect = new RectF();
                if (!TextUtils.isEmpty(textsBean.getRect()) && textsBean.getRect() != null) {
                    // This overload of getRectF takes the ratios, and the rect it returns is used
                    // below for size and margins without further scaling.
                    textRect = StringUtil.getRectF(textsBean.getRect(), rRationX, rRationY);
                    String font = "";
                    if (!TextUtils.isEmpty(textsBean.getFont())) {
                        // A font name ending in ".tff" is passed through
                        // FileUtils.getFileNameNoSuffixToPath; any other name gets ".tff"
                        // appended. Both are placed under FilePathConfig.FONTS_PATH.
                        if (textsBean.getFont().endsWith(".tff")) {
                            font = FilePathConfig.FONTS_PATH + File.separator + FileUtils.getFileNameNoSuffixToPath(textsBean.getFont());
                        } else {
                            font = FilePathConfig.FONTS_PATH + File.separator + textsBean.getFont() + ".tff";
                        }
                    }
                    int lines = 1;
                    if (!TextUtils.isEmpty(textsBean.getContent())) {
                        // The line count only feeds the debug logs: content "a\nb" gives 2 + 1 − 1
                        // = 2.
                        lines = textsBean.getContent().split("\n").length + textsBean.getContent().split("br").length - 1;
                    }
                    if (lines < 1) {
                        lines = 1;
                    }
                    LogUtils.d(TAG, "lines===> " + lines);
                    LogUtils.d(TAG, "viewHeight===> " + (int) ((textsBean.getFontsize() * rRationY) * textsBean.getLinespacing() * lines));
                    // When DateTimeFormat returns non-empty text for the texttype, that text
                    // replaces the content in the bean before the view is built.
                    if (!TextUtils.isEmpty(textsBean.getTexttype()) && !TextUtils.isEmpty(DateTimeFormat.getText(textsBean.getTexttype()))) {
                        textsBean.setContent(DateTimeFormat.getText(textsBean.getTexttype()));
                    }
                    // Vertical layout is chosen only when writingmode equals "vertical-rl".
                    boolean textType = TextUtils.equals(textsBean.getWritingmode(), "vertical-rl");
                    // Font size is scaled by rRationY, letterspacing is passed minus 1, and
                    // opacity is converted to 0–1.
                    final V4PuzzleTextView textView = new V4PuzzleTextView(context, Math.round(textRect.width()), Math.round(textRect.height()),
                            textsBean.getContent(), textsBean.getTexttype(), font, textsBean.getFontcolor(), textsBean.getFontsize() * rRationY, textsBean.getTextalign(),
                            textsBean.getValign(), textsBean.getAngle(), textsBean.getOpacity() / 100f, textsBean.getDecoration(),
                            textsBean.getFontweight(), textsBean.isSlant(), textsBean.getLetterspacing() - 1, textsBean.getLinespacing(), textType);
                    final TextsV3Bean finalTextsBean = textsBean;
                    textView.setViewId(textsBean.getId() + copyId);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(textRect.width()), Math.round(textRect.height()));
                    params.setMargins(Math.round(textRect.left), Math.round(textRect.top), 0, 0);
                    if (textsBean.getAngle() != 0) {
                        textView.setRotation(textsBean.getAngle());
                    }
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any text tap stops the blinking started by markEditArea, including
                            // taps dropped just below.
                            if (mCDT != null) {
                                mCDT.cancel();
                            }
                            // A tap less than 500 ms after the last handled tap is ignored.
                            // lastClickTime changes only for handled taps.
                            if (System.currentTimeMillis() - lastClickTime < 500) {
                                return;
                            }
                            // A tap on an already selected text is reported as a double event,
                            // otherwise as a first tap. Both pass rRationY so the host can convert
                            // sizes back to template units.
                            if (textView.isSelect()) {
                                if (onElementEventListener != null) {
                                    onElementEventListener.onTextDoubleEvent(textView, finalTextsBean, rRationY);
                                }
                            } else {
                                if (onElementEventListener != null) {
                                    onElementEventListener.onTextEvent(textView, finalTextsBean, rRationY);
                                }
                            }
                            lastClickTime = System.currentTimeMillis();
                        }
                    });
                    textView.setOnEditTextContentChangeLisenter(new V4PuzzleTextView.OnEditTextContentChangeLisenter() {
                        @Override
                        public void onChange(String content) {
                            // Typed content is written straight into the bean, so the layout bean
                            // always holds the current text.
                            finalTextsBean.setContent(content);
                        }
                    });
                    textView.setOnEditTextSelectChange(new V4PuzzleTextView.OnEditTextSelectChange() {
                        @Override
                        public void change() {
                            if (onElementEventListener != null) {
                                onElementEventListener.onEditSelectionEvent();
                            }
                        }
                    });
                    IndexView indexView = new IndexView(textView, textsBean.getOrderid(), params, "text", textsBean.getId() + copyId);
                    indexViewList.add(indexView);
                }
            }
        }
    }

    /**
     * 添加二维码
     *
     * @param qrcodesBeans
     */
    private void addQrcodeView(List<QrcodeV3Bean> qrcodesBeans) {
        if (qrcodesBeans != null && qrcodesBeans.size() > 0) {
            for (final QrcodeV3Bean qrcodesBean : qrcodesBeans) {
                // Beans marked deleted are skipped, so after hideQrcodeView a rebuilt page has no
                // QR views.
                if (TextUtils.isEmpty(qrcodesBean.getRect()) || qrcodesBean.getRect() == null || qrcodesBean.isDelete()) {
                    continue;
                }
                ImageView imageView = new ImageView(getContext());
                Rect textRect = StringUtil.getRect(qrcodesBean.getRect());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(textRect.width() * rRationX), Math.round(textRect.height() * rRationY));
                params.setMargins(Math.round(textRect.left * rRationX), Math.round(textRect.top * rRationY), 0, 0);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                //加载二维码
                Bitmap asBitmap = ACache.get(context, "poster_save_qrcode").getAsBitmap("poster_save_qrcode");
                // Shows the bitmap cached by ACache under "poster_save_qrcode" when present;
                // otherwise loads a bundled placeholder.
                if (asBitmap != null) {
                    imageView.setImageBitmap(asBitmap);
                } else {
                    Glide.with(getContext()).asBitmap().load(R.mipmap.bg_qrcode_fill_image).into(imageView);
                }
                IndexView indexView = new IndexView(imageView, qrcodesBean.getOrderid(), params, "qrcode", qrcodesBean.getId() + copyId);
                indexViewList.add(indexView);
                final ImageView finalImageView = imageView;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onElementEventListener != null) {
                            onElementEventListener.onQrcodeEvent(qrcodesBean.getId(), finalImageView, qrcodesBean);
                        }
                    }
                });
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onElementEventListener != null) {
                            onElementEventListener.onQrcodeDeleteEvent(qrcodesBean.getId(), finalImageView, qrcodesBean);
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 添加水印
     *
     * @param watermarksBeans
     */

    private void addWaterMakeView(List<WaterMarkV3Bean> watermarksBeans) {
        if (watermarksBeans != null && watermarksBeans.size() > 0) {
            // For a VIP user no watermark view is created at all.
            if (UserInfo.isVip()) {
                return;
            }
            for (final WaterMarkV3Bean watermarksBean : watermarksBeans) {
                // A watermark without a picture name or a rect is skipped.
                if (watermarksBean == null || TextUtils.isEmpty(watermarksBean.getPic())
                        || watermarksBean.getRect() == null || TextUtils.isEmpty(watermarksBean.getRect())) {
                    continue;
                }
                ImageView imageView1 = new ImageView(getContext());
                //获取位置信息
                Rect textRect = StringUtil.getRect(watermarksBean.getRect());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(textRect.width() * rRationX), Math.round(textRect.height() * rRationY));
                params.setMargins(Math.round(textRect.left * rRationX), Math.round(textRect.top * rRationY), 0, 0);
                imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A URL is loaded through Glide. Any other name is read from the app assets under
                // "watermark", decoded, and scaled by both ratios with BitmapUtils.scaleBitmap.
                if (watermarksBean.getPic().contains("http://") || watermarksBean.getPic().contains("https://")) {
                    Glide.with(context).asBitmap().load(watermarksBean.getPic()).into(imageView1);
                } else {
                    InputStream inputStream = null;
                    try {
                        inputStream = getContext().getAssets().open("watermark" + File.separator + watermarksBean.getPic());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    imageView1.setImageBitmap(BitmapUtils.scaleBitmap(BitmapFactory.decodeStream(inputStream), rRationX, rRationY));
                }
                final ImageView finalImageView1 = imageView1;
                imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onElementEventListener != null) {
                            onElementEventListener.onWaterMarkEvent(watermarksBean.getId(), finalImageView1);
                        }
                    }
                });
                IndexView indexView = new IndexView(imageView1, watermarksBean.getOrderid(), params, "watermake", watermarksBean.getId() + copyId);
                indexViewList.add(indexView);
            }
        }
    }


    /**
     * 添加侧边菜单
     */
    private void addSideMenu() {
        // The menu is 60×150 dp, pinned to the right edge, vertically centered and hidden until
        // showSideMenu. Each button reports this poster and its SideMenuEventType.
        sideMenuView = LayoutInflater.from(getContext()).inflate(R.layout.view_poster_side_menu, null);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ScreenUtils.dip2px(getContext(), 60), ScreenUtils.dip2px(getContext(), 150));
        params1.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        sideMenuView.setFocusable(true);
        sideMenuView.setFocusableInTouchMode(true);
        addView(sideMenuView, params1);
        sideMenuView.setVisibility(GONE);

        if (sideMenuView != null) {
            sideMenuView.setVisibility(View.GONE);
        }

        sideMenuView.findViewById(R.id.module_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onElementEventListener != null) {
                    onElementEventListener.onSideMenuEvent(posterView, SideMenuEventType.UP);
                }
            }
        });
        sideMenuView.findViewById(R.id.module_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onElementEventListener != null) {
                    onElementEventListener.onSideMenuEvent(posterView, SideMenuEventType.CHANGE);
                }
            }
        });
        sideMenuView.findViewById(R.id.module_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onElementEventListener != null) {
                    onElementEventListener.onSideMenuEvent(posterView, SideMenuEventType.DOWN);
                }
            }
        });
    }


    /**
     * With i equal to 1 both arrows are hidden. With i above 1, lastLayer 0 shows only down,
     * lastLayer i − 1 shows only up, and any other value shows both; e.g. i 3 with lastLayer 2
     * shows only up. For i below 1 the menu appears with the arrows as the previous call left
     * them.
     */
    public void showSideMenu(int i, int lastLayer) {
        if (sideMenuView != null) {
            sideMenuView.setVisibility(View.VISIBLE);
            if (i == 1) {
                sideMenuView.findViewById(R.id.module_up).setVisibility(View.GONE);
                sideMenuView.findViewById(R.id.module_down).setVisibility(View.GONE);
            } else if (i > 1) {
                if (lastLayer == 0) {
                    sideMenuView.findViewById(R.id.module_up).setVisibility(View.GONE);
                    sideMenuView.findViewById(R.id.module_down).setVisibility(View.VISIBLE);
                } else if (lastLayer == i - 1) {
                    sideMenuView.findViewById(R.id.module_up).setVisibility(View.VISIBLE);
                    sideMenuView.findViewById(R.id.module_down).setVisibility(View.GONE);
                } else {
                    sideMenuView.findViewById(R.id.module_up).setVisibility(View.VISIBLE);
                    sideMenuView.findViewById(R.id.module_down).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void hideSideMenu() {
        if (sideMenuView != null) {
            sideMenuView.setVisibility(View.GONE);
        }

    }

    /**
     * 隐藏二维码
     */
    public void hideQrcodeView() {
        // Hides every QR view but leaves it in the list. Every QR bean is marked deleted, so
        // addQrcodeView skips them on a later build.
        if (indexViewList == null) {
            return;
        }
        for (IndexView indexView : indexViewList) {
            if (indexView.getType() == "qrcode" && indexView.view != null) {
                if (indexView.view instanceof ImageView) {
                    indexView.view.setVisibility(View.GONE);
                }
            }
        }

        if (layoutBean.getQrcodes() != null) {
            for (QrcodeV3Bean qrcodesBean : layoutBean.getQrcodes()) {
                qrcodesBean.setDelete(true);
            }
        }
    }

    /**
     * 取消所有文字的编辑状态
     */
    public void cancelTextEditStatus() {
        // Turns off editing, selection and background on every text view. It then redraws each
        // image layer view and releases its focus.
        if (indexViewList == null) {
            return;
        }
        for (IndexView indexView : indexViewList) {
            if (indexView.getType() == "text" && indexView.view != null) {
                if (indexView.view instanceof V4PuzzleTextView) {
                    V4PuzzleTextView getView = ((V4PuzzleTextView) indexView.view);
                    getView.setEdit(false);
                    getView.setSelect(false);
                    getView.setTextViewBackground(false);
                }
            }
        }
        if (modelViewList != null && modelViewList.size() > 0) {
            for (V3ModelView modelViewImage : modelViewList) {
                modelViewImage.invalidate();
                modelViewImage.releaseAllFocus();

            }
        }
    }

    /**
     * Only hides existing watermark views, for a user who becomes VIP after the page was built;
     * watermarks added before are otherwise kept.
     */
    public void refreshWaterMark() {
        if (indexViewList == null) {
            return;
        }
        if (UserInfo.isVip()) {
            for (IndexView indexView : indexViewList) {
                if (indexView.getType() == "watermake" && indexView.view != null) {
                    if (indexView.view instanceof ImageView) {
                        indexView.view.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public String getpId() {
        return pId;
    }

    public boolean isCopy() {
        return isCopy;
    }

    public void setCopy(boolean copy) {
        isCopy = copy;
    }

    public boolean isAddress() {
        return isAddress;
    }

    public void setAddress(boolean address) {
        isAddress = address;
    }

    public enum SideMenuEventType {
        UP, DOWN, CHANGE
    }

    /**
     * Callbacks through which the poster reports element taps, edits and side-menu presses. Every
     * call site in this view checks for a null listener first.
     */
    public interface OnElementEventListener {
        void onQrcodeEvent(int id, ImageView view, QrcodeV3Bean qrcodesBean);

        void onQrcodeDeleteEvent(int id, ImageView view, QrcodeV3Bean qrcodesBean);

        void onWaterMarkEvent(int id, ImageView view);

        void onTextEvent(V4PuzzleTextView view, TextsV3Bean textsBean, float ration);

        void onTextDoubleEvent(V4PuzzleTextView view, TextsV3Bean textsBean, float ration);

        void onEditSelectionEvent();

        void onFixImageEvent(ImageView view);

        void onLayerSelect(V3PosterView posterView, V3ModelView modelViewImage, V3Layer resultLayer, ImagesV3Bean imagesBean);

        void onLayerSelectLogo(V3Layer resultLayer);

        void onLayerDismiss();

        void onBackgroundEvent(V3PosterView posterView, ImageView bgView);

        void onSideMenuEvent(V3PosterView posterView, SideMenuEventType type);

        void onLayerDoubleClick(V3ModelView modelViewImage, V3Layer v3layer, ImagesV3Bean imagesBean);
    }

    //处理手势冲突
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the position on a first touch. A secondary pointer going up skips the layer
        // routing below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x = ev.getX();
            y = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_POINTER_UP) {
            return super.dispatchTouchEvent(ev);
        }
        V3ModelView modelViewImage = null;
        boolean isSelect = false;
        try {

            // If several layers report selected, the last one in list order receives the events.
            for (V3ModelView modelViewImage1 : modelViewList) {
                if (modelViewImage1.getLayer() != null && modelViewImage1.getLayer().isSelect()) {
                    modelViewImage = modelViewImage1;
                    isSelect = true;
                }
            }

            // While a layer is selected, the parent is asked not to intercept, and the event goes
            // straight to that view's onTouchEvent instead of normal child dispatch. Other
            // children get no touches until it is deselected.
            if (isSelect && modelViewImage != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
                //通知view处理事件
                return modelViewImage.onTouchEvent(ev);
            }
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException during routing falls back to normal dispatch.
            return super.dispatchTouchEvent(ev);
        }
    }


}
