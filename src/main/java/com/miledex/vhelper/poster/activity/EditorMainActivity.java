/*
 * Runs the poster editor screen. It reads a serialized poster from the launching intent and builds
 * one scaled poster view per layout inside a vertical container. Taps on those views go through
 * one shared element listener to a floating image menu, a bottom editing panel, dialogs and picker
 * activities. Copyable layouts get a nested container whose copies can be added, removed,
 * reordered or swapped for another poster; mPosterViewList, copyLayoutBeans and copyIndex are
 * updated together each time. Pictures, camera shots and QR codes come back through
 * onActivityResult and are written into the element that was selected before the picker opened.
 * Saving renders the frame layout to a file and hands its path to the save screen.
 */
package com.miledex.vhelper.poster.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.PhotoPickActivity;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.bean.ImageInfo;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.bean.SelectPictureInfoBean;
import com.miledex.vhelper.poster.bean.FixedsV3Bean;
import com.miledex.vhelper.poster.bean.ImagesV3Bean;
import com.miledex.vhelper.poster.bean.LayoutsV3Bean;
import com.miledex.vhelper.poster.bean.PosterV3Bean;
import com.miledex.vhelper.poster.bean.QrcodeV3Bean;
import com.miledex.vhelper.poster.bean.TextsV3Bean;
import com.miledex.vhelper.poster.bean.WaterMarkV3Bean;
import com.miledex.vhelper.poster.dialog.ImageAraeSelectDialog;
import com.miledex.vhelper.poster.dialog.SelectQrcodeAddTypeDialog;
import com.miledex.vhelper.poster.dialog.SelectSubPosterModuleDialog;
import com.miledex.vhelper.poster.qrcode.CheckQrcodeActivity;
import com.miledex.vhelper.poster.qrcode.ContentQrcodeActivity;
import com.miledex.vhelper.poster.qrcode.MakeQrcodeActivity;
import com.miledex.vhelper.poster.utils.ColorFilterUtil;
import com.miledex.vhelper.poster.utils.FilePathConfig;
import com.miledex.vhelper.poster.utils.StringUtil;
import com.miledex.vhelper.poster.view.ImageEditView;
import com.miledex.vhelper.poster.view.IndexView;
import com.miledex.vhelper.poster.view.KeyboardLayout;
import com.miledex.vhelper.poster.view.MyScrollView;
import com.miledex.vhelper.poster.view.TextEditView;
import com.miledex.vhelper.poster.view.V3Layer;
import com.miledex.vhelper.poster.view.V3ModelView;
import com.miledex.vhelper.poster.view.V3PosterView;
import com.miledex.vhelper.poster.view.V4PuzzleTextView;
import com.miledex.vhelper.poster.view.slidedrawerhelper.SlideDrawerHelper;
import com.miledex.vhelper.poster.view.slidedrawerhelper.SlideDrawerListener;
import com.miledex.vhelper.utils.ACache;
import com.miledex.vhelper.utils.BitmapUtils;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.LogUtils;
import com.miledex.vhelper.utils.OSUtils;
import com.miledex.vhelper.utils.Permission;
import com.miledex.vhelper.utils.ScreenUtils;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.utils.UserInfo;
import com.miledex.vhelper.utils.netstate.MNetWorkUtil;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Layout state lives in fields shared by the click handlers and listener callbacks below. The cur*
 * fields hold the element targeted by the last picker launch, because the picture only comes back
 * later in onActivityResult.
 */
public class EditorMainActivity extends BaseActivity {


    private static final String TAG = EditorMainActivity.class.getSimpleName();

    /**
     * Poster data from the intent extra. Its layouts drive initPuzzleView, its id is passed to the
     * poster views built from it, and the delete handler also removes a deleted copy's layout from
     * its layout list.
     */
    private PosterV3Bean mInfoBean;
    private boolean isVipPoster;

    /**
     * Read only when a camera result arrives. When it is null, the captured photo becomes the
     * background of every view in mPosterViewList instead.
     */
    private V3PosterView mPosterView;
    /**
     * Holds the poster views on screen in vertical order, copies included. Copies are inserted at
     * copyIndex, right after the copyable view, so the index arithmetic in the side-menu and
     * delete handlers assumes that copy views sit in one contiguous run.
     */
    private List<V3PosterView> mPosterViewList;
    @BindView(R.id.scrollview)
    MyScrollView mScrollview;
    @BindView(R.id.operation_layout)
    LinearLayout mOperationLayout;
    @BindView(R.id.detele_layout)
    ImageView mDeteleItemView;
    @BindView(R.id.add_layout)
    ImageView mAddItemView;
    @BindView(R.id.side_add_layout)
    LinearLayout mSideAddLayout;
    @BindView(R.id.bottom_operation_layout)
    LinearLayout mBottomOperationLayout;
    @BindView(R.id.dynamic_laout)
    LinearLayout mDynamicLaout;
    @BindView(R.id.main_layout)
    LinearLayout mMainLayout;
    @BindView(R.id.keyboard_layout)
    KeyboardLayout mKeyboardLayout;

    /**
     * Created on the first image edit and reused afterwards, so the mode passed at creation stays
     * fixed for later calls.
     */
    private ImageEditView mImageEditView;

    /**
     * Request codes are matched in onActivityResult. The camera code has its own branch there,
     * because a capture with EXTRA_OUTPUT may return no intent.
     */
    public static final int REQUEST_CAMERA_CODE = 9999;                     // 相机

    public static final int REQUEST_WATERMARK_FOR_ALBUM_CODE = 1001;        // 本地图册
    public static final int REQUEST_TAG_FOR_SHOP_CODE = 1002;
    public static final int REQUEST_STICKER_FOR_SHOP_CODE = 1003;

    public static final int REQUEST_QRCODE_FOR_ALBUM_CODE = 1004;            // 二维码
    public static final int REQUEST_QRCODE_FOR_CHECK_CODE = 1005;            // 二维码
    public static final int REQUEST_QRCODE_FOR_MAKE_CODE = 1006;            // 二维码
    public static final int REQUEST_IMAGE_FOR_ALBUM_CODE = 1007;            // 图片
    public static final int REQUEST_WATERMARK_FOR_MY_WATERMARK_CODE = 1008;  // 我的

    /**
     * Running sum of the truncated cell heights of the poster views added so far. It is passed as
     * the last argument of setElementData, and the delete handler subtracts the removed view's
     * frame height from it.
     */
    private int currentHeight;
    /**
     * Element targeted by the change-picture menu action, kept until the
     * REQUEST_IMAGE_FOR_ALBUM_CODE result returns. A null curLayer makes that result do nothing.
     */
    private ImagesV3Bean curImagesV3Bean;
    private V3Layer curLayer;
    private V3ModelView curModelView;
    @BindView(R.id.frame_parent_Layout)
    FrameLayout mFrameLayout;
    @BindView(R.id.frame_main_layout)
    LinearLayout mMainLinearLayout;

    /**
     * Layout beans of the copy views, in the same order as those views appear in
     * mCopyLinearLayout. The UP, DOWN, CHANGE and delete handlers change both together so that
     * positions keep matching.
     */
    private List<LayoutsV3Bean> copyLayoutBeans;
    @BindView(R.id.copy_linear_layout)
    LinearLayout mCopyLinearLayout;
    /**
     * Template for the add button. It is built from the copyable layout with an id offset of 0,
     * and each new copy is derived from it.
     */
    private LayoutsV3Bean mCanCopyBean;

    /**
     * QR image view tapped last. The bitmap from the make-QR result is put into it.
     */
    private ImageView mCodeImageView;

    /**
     * Opens the editor with no extras. initIntentData then finds no poster bean and builds no
     * poster views.
     */
    public static void startEditorMainActivity(Activity from) {
        Intent intent = new Intent();
        intent.setClass(from, EditorMainActivity.class);
        from.startActivity(intent);
    }


    /**
     * Passes only the poster and the VIP flag, so mPosterType stays null and the screen takes the
     * default, non-puzzle branches.
     */
    public static void startEditorMainActivity(Activity from,
                                               PosterV3Bean posterV3Bean,
                                               final boolean isVipPoster) {
        Intent intent = new Intent();
        intent.setClass(from, EditorMainActivity.class);
        intent.putExtra("is_vip_poster", isVipPoster);
        intent.putExtra("poster_v3_bean", posterV3Bean);
        from.startActivity(intent);
    }

    /**
     * The posterV3BeanType string becomes mPosterType, which selects the puzzle, longpuzzle or
     * material behaviour of this screen.
     */
    public static void startEditorMainActivity(Activity from,
                                               String poster_id, String posterType,
                                               String posterV3BeanType,
                                               PosterV3Bean posterV3Bean,
                                               boolean interaction,
                                               final boolean isVipPoster) {
        Intent intent = new Intent();
        intent.setClass(from, EditorMainActivity.class);
        intent.putExtra("is_vip_poster", isVipPoster);
        intent.putExtra("poster_v3_bean", posterV3Bean);
        intent.putExtra("poster_v3_bean_type", posterV3BeanType);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws. The
        // fullscreen flag is set before the content view exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_poster_v3_drawing_layout);
        // ADJUST_PAN lets the window pan for the keyboard. The scroll padding code below adds room
        // for the bottom panel and the text keyboard by hand.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        OSUtils.isOppo();

        // ButterKnife fills the @BindView fields from the inflated layout. It must follow
        // setContentView and come before any code that touches those fields.
        ButterKnife.bind(this);

        // Paired with unregister in onDestroy. EventBus refuses to register a subscriber that has
        // no @Subscribe method, and the empty onMesageEvent handler supplies one.
        EventBus.getDefault().register(this);

        // Glide manager tied to this activity's lifecycle. initIntentData runs after it, so the
        // bound views exist before any poster view is built.
        mRequestManager = Glide.with(this);

        // 初始化数据
        initIntentData();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Constants.v3ModelViews is a static list, so it is cleared when the editor is destroyed.
        // The null check covers the case where it was never created.
        if (Constants.v3ModelViews != null) {
            Constants.v3ModelViews.clear();
        }

        EventBus.getDefault().unregister(this);

        // Cancels the OkGo requests tagged with this activity, then every pending OkGo request.
        OkGo.getInstance().cancelTag(this);
        OkGo.getInstance().cancelAll();
    }

    // EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMesageEvent(MessageEvent event) {

    }

    /**
     * Scans each poster view's index views and returns the first one whose id equals layerId and
     * whose type equals dataId, or null when none matches. getType must return a non-null value,
     * because equals is called on it.
     */
    private IndexView getIndexView(int layerId, String dataId) {
        for (V3PosterView V3PosterView : mPosterViewList) {
            List<IndexView> indexViewList = V3PosterView.getIndexViewList();
            for (IndexView indexView : indexViewList) {
                if (indexView.getId() == layerId && indexView.getType().equals(dataId)) {
                    return indexView;
                }
            }
        }
        return null;
    }

    /**
     * Type extra. "puzzle" skips unselected layouts. "longpuzzle" shows the side function layout
     * and the scroll-driven side menus. "material" takes 100dp off the bottom padding. null or any
     * other value takes the default branches.
     */
    private String mPosterType;
    private RequestManager mRequestManager;

    /**
     * A missing poster, or a null or empty layout list, returns before any view is built.
     * mPosterViewList then stays null, and the handlers that null-check it do nothing.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // The launchers store the bean with the Serializable putExtra overload, so it is read back
        // the same way.
        mInfoBean = (PosterV3Bean) intent.getSerializableExtra("poster_v3_bean");
        isVipPoster = intent.getBooleanExtra("is_vip_poster", false);
        mPosterType = intent.getStringExtra("poster_v3_bean_type");


        if (mInfoBean != null) {
            if (mInfoBean.getLayouts() == null) {
                return;
            }

            if (mInfoBean.getLayouts().size() <= 0) {
                return;
            }

            // 初始化界面
            initPuzzleView();

            // 键盘显示监听
            initKeyboardView();
        }
    }

    /**
     * Built on the first initScrollView call over mOperationLayout. Later calls reuse it and only
     * replace its listener.
     */
    private SlideDrawerHelper mDrawerHelper;


    /**
     * isLQ tells showOperationLayout whether to scroll the content up by the panel height after
     * the panel appears. Callers compute it from where the tapped element sits on screen.
     */
    private void initScrollView(boolean isLQ) {
        // 底部弹框
        if (mDrawerHelper == null) {
            // The slide thresholds 590, 800 and 900 match the 590 and 900 padding bounds that
            // onDragUpdate clamps to below.
            mDrawerHelper = new SlideDrawerHelper.Builder(mOperationLayout, mOperationLayout)
                    .removeMediumHeightState(true)
                    .slideThreshold(590, 800, 900)  // 滑动阈值
                    .animDuration(200)  // 动画时间
                    .build();
        }

        showOperationLayout(isLQ, false);

        mDrawerHelper.setSlideDrawerListener(new SlideDrawerListener() {
            @Override
            public void init(SlideDrawerHelper.SlideParentHeight slideParentHeight) {

            }

            @Override
            public void onSlideStart(int i, float v, Animator animator) {

            }

            @Override
            public void onSlideEnd(int i, float v, Animator animator) {

            }

            @Override
            public void onSlideUpdate(int i, float v, ValueAnimator valueAnimator) {

            }

            @Override
            public void onDragUpdate(int currentHeight, int dragHeight) {
                // menuHeight is taken off the clamped bottom padding for material posters only.
                int menuHeight = 0;
                // 套图模板, 无 贴纸 逻辑
                if (TextUtils.equals("material", mPosterType)) {
                    menuHeight = ScreenUtils.dip2px(EditorMainActivity.this, 100);
                }

                // Bottom padding follows the drag end height, clamped to 590..900 before the
                // material offset. Example: currentHeight 700 plus dragHeight 300 gives 1000,
                // which clamps to 900; a material poster, with dip2px(100) returning 300, then
                // pads 900 - 300 = 600. Values inside the range are used unchanged.
                int dragEndHeight = currentHeight + dragHeight;
                if ((dragEndHeight) > 900) {
                    mMainLayout.setPadding(0, 0, 0, 900 - menuHeight);
                } else if ((dragEndHeight) < 590) {
                    mMainLayout.setPadding(0, 0, 0, 590 - menuHeight);
                } else {
                    mMainLayout.setPadding(0, 0, 0, (dragEndHeight));
                }

                // mBOLLH stores the height at the start of the drag, not the end height.
                // showOperationLayout and addTextEditView read it.
                mBOLLH = currentHeight;
            }

            @Override
            public Animator slideAttachAnim(int i, float v, long l) {
                return null;
            }
        });
    }

    /**
     * Starts at 590, the low clamp bound. It serves as the bottom padding of the operation panel
     * and as the distance threshold that decides whether content scrolls up.
     */
    private int mBOLLH = 590;
    /**
     * Last scroll position reported by the scroll view. Most smoothScrollTo targets in this class
     * are offsets from it.
     */
    private int mScrollY;
    private int mScrollX;
    /**
     * Last keyboard height difference reported by the keyboard layout. Each new report is compared
     * with it to detect a change.
     */
    private int mKeyboardHeight;

    public void initKeyboardView() {
        // 滚动监听
        mScrollview.setScrollChangeListener(new MyScrollView.ScrollChangedListener() {
            // For longpuzzle posters, every scroll re-evaluates each copy view. A copy's side menu
            // shows when its vertical centre lies between 100dp and 240dp above the screen bottom.
            // Example at 3 px per dp: screen height 2340, top 1800 and height 400 give 2340 - 1800
            // - 200 = 340, inside 300..720, so the menu shows. currentIndex counts copies only and
            // is passed along with the copy count.
            @Override
            public void onScrollChangedListener(int x, int y, int oldX, int oldY) {
                mScrollX = x;
                mScrollY = y;

                if (TextUtils.equals("longpuzzle", mPosterType)) {
                    if (mPosterViewList != null) {
                        int currentIndex = 0;
                        for (int i = 0; i < mPosterViewList.size(); i++) {
                            V3PosterView V3PosterView = mPosterViewList.get(i);
                            if (V3PosterView.isCopy()) {
                                int[] location = new int[2];
                                V3PosterView.getLocationOnScreen(location);

                                if (ScreenUtils.getScreenHeight(EditorMainActivity.this) - location[1] - V3PosterView.getMeasuredHeight() / 2 < ScreenUtils.dp2px(mContext, 240)
                                        && ScreenUtils.getScreenHeight(EditorMainActivity.this) - location[1] - V3PosterView.getMeasuredHeight() / 2 > ScreenUtils.dp2px(mContext, 100)) {
                                    V3PosterView.showSideMenu(copyLayoutBeans.size(), currentIndex);
                                } else {
                                    V3PosterView.hideSideMenu();
                                }
                                currentIndex++;
                            }
                        }
                    }
                }
            }
        });

        // 键盘状态监听
        mKeyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            // Only a change in the height difference triggers work. A keyboard that comes up
            // stores the increase in kbHeight, so a change from 0 to 800 gives 800. A keyboard
            // that goes down turns an editing text view back into a selected one with its
            // background, so it stays highlighted.
            @Override
            public void onKeyboardStateChanged(boolean isActive, int heightDifference) {
                LogUtils.d(TAG, "Keyboard:  isActive===> " + isActive + "  keyboardHeight===> " + heightDifference);
                LogUtils.d(TAG, "Keyboard:  MainLayoutPadding===> " + mMainLayout.getPaddingBottom() + " ===> " + heightDifference);

                if (curTextView != null) {
                    LogUtils.d(TAG, "Keyboard:  curTextViewStatus===> " + curTextView.isSelect() + " === " + curTextView.isEdit());
                }

                if (isActive) {
                    // 键盘从隐藏到弹出
                    if (mKeyboardHeight != heightDifference) {
                        // kbHeight holds the change between two reports, not the full height.
                        // showOperationLayout reads it when asked to pad for the keyboard.
                        kbHeight = heightDifference - mKeyboardHeight;

                        mKeyboardHeight = heightDifference;
                    }
                } else {
                    // 键盘从弹出到隐藏
                    if (mKeyboardHeight != heightDifference) {
                        if (curTextView != null) {

                            if (curTextView.isEdit()) {
                                curTextView.setEdit(false);
                                curTextView.setSelect(true);
                                curTextView.setTextViewBackground(true);
                            }
                        }
                    }

                    // Updated on every hide report, even when nothing changed, so the next show is
                    // compared against the latest value.
                    mKeyboardHeight = heightDifference;
                }
            }
        });
    }

    /**
     * 键盘高度变化量
     */
    private int kbHeight;

    /**
     * longpuzzle shows the side function layout and hides the side add layout. Every other type,
     * puzzle included, shows the side add layout instead.
     */
    private void initPuzzleView() {
        if (TextUtils.equals("puzzle", mPosterType) || TextUtils.equals("longpuzzle", mPosterType)) {
            if (TextUtils.equals("longpuzzle", mPosterType)) {
                mLongSubFunctionLayout.setVisibility(View.VISIBLE);
                mSideAddLayout.setVisibility(View.GONE);
            } else {
                mLongSubFunctionLayout.setVisibility(View.GONE);
                mSideAddLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mLongSubFunctionLayout.setVisibility(View.GONE);
            mSideAddLayout.setVisibility(View.VISIBLE);
        }

        // The bound mMainLinearLayout is replaced by a new vertical container added to
        // mFrameLayout. It is sized to the screen width minus the 20dp margin on each side, and
        // all poster views and copy containers go into it.
        mMainLinearLayout = new LinearLayout(this);
        FrameLayout.LayoutParams mainlp = new FrameLayout.LayoutParams(
                ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, COPY_LINEAR_LAYOUT_MARGIN * 2),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mainlp.gravity = Gravity.CENTER;
        mMainLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mFrameLayout.addView(mMainLinearLayout, mainlp);
        mMainLinearLayout.setGravity(Gravity.CENTER);


        // mFrameLayout is narrowed to the same width. The cast requires its parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams flp = (LinearLayout.LayoutParams) mFrameLayout.getLayoutParams();
        flp.width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, COPY_LINEAR_LAYOUT_MARGIN * 2);
        flp.gravity = Gravity.CENTER;
        mFrameLayout.setLayoutParams(flp);


        mPosterViewList = new ArrayList<>();
        if (mInfoBean != null) {
            if (mInfoBean.getLayouts() != null && mInfoBean.getLayouts().size() > 0) {
                // isAddress false means no automatic scroll after each view is added during the
                // first build.
                addPosterViews(mInfoBean.getId() + "", mInfoBean.getLayouts(), false);
            }
        }

        // The menu is added to mFrameLayout after the main container, so it draws above the poster
        // views.
        addMenu();


        // Each poster view marks its edit area only once every view, copies included, has been
        // added.
        if (mPosterViewList != null) {
            for (V3PosterView V3PosterView : mPosterViewList) {
                V3PosterView.markEditArea();
            }
        }
    }

    /**
     * Builds the views in list order. Layouts flagged as copy data go into the copy container
     * through copyPosterView and skip the rest of the loop. Other layouts become direct children
     * of the main container. A cancopy layout is followed by a new hidden copy container and
     * becomes the add button's template.
     */
    public void addPosterViews(String id, List<LayoutsV3Bean> beanList, boolean isAddress) {
        // currentIndex counts the non-copy views added by this call. At a copyable layout it
        // becomes copyIndex, so later copies are inserted into mPosterViewList right after that
        // view.
        int currentIndex = 0;
        for (LayoutsV3Bean layoutsV3Bean : beanList) {
            if (TextUtils.equals("puzzle", mPosterType)) {
                if (!layoutsV3Bean.isSelect()) {
                    continue;
                }
            }


            // copyIndex is advanced before copyPosterView inserts at it. The copy container is
            // created here if no copyable layout has made one yet, and the delete button becomes
            // visible so these copies can be removed.
            if (layoutsV3Bean.isCopyData()) {
                copyIndex++;
                // 复制布局 拼图组件布局
                if (copyLayoutBeans == null) copyLayoutBeans = new ArrayList<>();
                if (mCopyLinearLayout == null) {
                    mCopyLinearLayout = new LinearLayout(this);
                    LinearLayout.LayoutParams copyLinearLayoutLP = new LinearLayout.LayoutParams(
                            ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, COPY_LINEAR_LAYOUT_MARGIN * 2),
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    mCopyLinearLayout.setOrientation(LinearLayout.VERTICAL);
                    mMainLinearLayout.addView(mCopyLinearLayout, copyLinearLayoutLP);
                }
                mCopyLinearLayout.setVisibility(View.VISIBLE);
                mAddItemView.setVisibility(View.VISIBLE);
                mDeteleItemView.setVisibility(View.VISIBLE);
                copyLayoutBeans.add(layoutsV3Bean);
                copyPosterView(mInfoBean.getId() + "", layoutsV3Bean, true);
                continue;
            }

            V3PosterView V3PosterView = new V3PosterView(this);

            int width = layoutsV3Bean.getWidth();
            int height = layoutsV3Bean.getHeight();

            float scaleX, scaleY;

            int screenWidth = ScreenUtils.getScreenWidth(this);
            ScreenUtils.getScreenHeight(this);

            float cellWidth = 0.0f;
            float cellHeight = 0.0f;
            // Each cell spans the screen width minus 40dp and keeps the layout's aspect ratio.
            // Example: 1080 px at 3 px per dp gives a width of 960. A 750 by 1334 layout has ratio
            // 0.5622, so the height is 960 / 0.5622 ≈ 1707.5, truncated to 1707 for the params,
            // and both scales are about 1.28. A square layout takes the equal-sides branch.
            if (((float) width / (float) height) != 1.0f) {
                cellWidth = screenWidth - ScreenUtils.dip2px(this, COPY_LINEAR_LAYOUT_MARGIN * 2);
                cellHeight = cellWidth / ((float) width / (float) height);
            } else {
                // 正方形
                cellWidth = screenWidth - ScreenUtils.dip2px(this, COPY_LINEAR_LAYOUT_MARGIN * 2);
                cellHeight = cellWidth;
            }


            scaleX = cellWidth / width;
            scaleY = cellHeight / height;

            // The layout params use truncated integer sizes, while scaleX and scaleY keep the
            // float values.
            LinearLayout.LayoutParams vLP = new LinearLayout.LayoutParams((int) cellWidth, (int) cellHeight);

            mMainLinearLayout.addView(V3PosterView, vLP);
            V3PosterView.setAddress(isAddress);

            // currentHeight grows before setElementData, so each view receives the running total
            // including its own height.
            currentHeight += (int) cellHeight;
            V3PosterView.setElementData(id, layoutsV3Bean, (int) cellWidth, (int) cellHeight, scaleX, scaleY, currentHeight);
            V3PosterView.setOnElementEventLisenter(onElementEventLisenter);
            mPosterViewList.add(V3PosterView);
            // With isAddress set, the view scrolls down by the new cell height from the last known
            // scroll position. The post defers this until the scroll view has handled the added
            // child.
            if (isAddress) {
                float finalCellHeight = cellHeight;
                mScrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollview.smoothScrollTo(0, mScrollY + (int) finalCellHeight);
                    }
                });
            }


            // The copy container is inserted directly below the copyable view and starts hidden.
            // copyLayoutBeans starts empty here, and the delete button stays invisible until a
            // copy exists.
            if (layoutsV3Bean.isCancopy()) {
                copyIndex = currentIndex;

                mCopyLinearLayout = new LinearLayout(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, COPY_LINEAR_LAYOUT_MARGIN * 2),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                mCopyLinearLayout.setOrientation(LinearLayout.VERTICAL);
                mMainLinearLayout.addView(mCopyLinearLayout, lp);
                mCopyLinearLayout.setVisibility(View.GONE);


                // Template for the add button. isCan true, isCopy false and offset 0 keep the
                // source ids unchanged.
                mCanCopyBean = copyLayoutBean(layoutsV3Bean, true, false, 0);
                copyLayoutBeans = new ArrayList<>();

                mAddItemView.setVisibility(View.VISIBLE);
                mDeteleItemView.setVisibility(View.INVISIBLE);
            }

            currentIndex++;
        }
    }

    /**
     * Visible only for longpuzzle posters, as set in initPuzzleView.
     */
    @BindView(R.id.side_function_layout)
    LinearLayout mLongSubFunctionLayout;
    /**
     * Horizontal margin in dp on each side. The poster widths in this class subtract twice this
     * value from the screen width.
     */
    private static final int COPY_LINEAR_LAYOUT_MARGIN = 20;

    /**
     * Position in mPosterViewList where the next copy view is inserted. It starts at -99, is set
     * from a copyable layout, rises with each add or copy-data layout, and falls with delete and
     * with the CHANGE removal.
     */
    int copyIndex = -99;

    /**
     * Uses the same sizing as addPosterViews, but the view goes into mCopyLinearLayout and is
     * marked as a copy. It is inserted into mPosterViewList at copyIndex, which callers advance
     * first; copyIndex must lie between 0 and the list size.
     */
    public void copyPosterView(String id, LayoutsV3Bean layoutsV3Bean, boolean scroll) {

        final V3PosterView V3PosterView = new V3PosterView(this);

        int width = layoutsV3Bean.getWidth();
        int height = layoutsV3Bean.getHeight();

        float scaleX, scaleY;

        int screenWidth = ScreenUtils.getScreenWidth(this);
        ScreenUtils.getScreenHeight(this);

        float cellWidth = 0.0f;
        float cellHeight = 0.0f;
        if (((float) width / (float) height) != 1.0f) {
            cellWidth = screenWidth - ScreenUtils.dip2px(this, COPY_LINEAR_LAYOUT_MARGIN * 2);
            cellHeight = cellWidth / ((float) width / (float) height);
        } else {
            // 正方形
            cellWidth = screenWidth - ScreenUtils.dip2px(this, COPY_LINEAR_LAYOUT_MARGIN * 2);
            cellHeight = cellWidth;
        }


        scaleX = cellWidth / width;
        scaleY = cellHeight / height;

        LinearLayout.LayoutParams vLP = new LinearLayout.LayoutParams((int) cellWidth, (int) cellHeight);
        mCopyLinearLayout.addView(V3PosterView, vLP);

        currentHeight += (int) cellHeight;
        V3PosterView.setCopy(true);
        V3PosterView.setElementData(id, layoutsV3Bean, (int) cellWidth, (int) cellHeight, scaleX, scaleY, currentHeight);
        V3PosterView.setOnElementEventLisenter(onElementEventLisenter);


        mPosterViewList.add(copyIndex, V3PosterView);


        // When the add button creates a copy, the screen scrolls after 300 ms and a layout pass so
        // that the new view's bottom ends 150dp above the screen bottom. The target is container
        // top + view bottom - (screen height - 150dp), for example 2000 + 1700 - (2340 - 450) =
        // 1810.
        if (!scroll) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            int h2 = mCopyLinearLayout.getTop() + V3PosterView.getBottom() - (ScreenUtils.getScreenHeight(EditorMainActivity.this) - ScreenUtils.dip2px(EditorMainActivity.this, 150));
                            mScrollview.smoothScrollTo(0, h2);
                        }
                    });
                }
            }, 300);
        }
    }

    // region 主界面 底部布局

    public void onViewClicked(View view) {
        // Before acting, each button clears the floating menu, the text edit state and the bottom
        // panel, so no stale selection survives the change.
        switch (view.getId()) {
            case R.id.back: {
                dissMenu();
                // 处于文本点击模式, 隐藏文本
                hideSuperImageViewMode();

                // 底部操作view显示状态,隐藏底部View
                hideOperationLayout();

                backDialog();
            }
            break;
            case R.id.delete_module:
            case R.id.detele_layout: {
                if (mPosterViewList != null) {
                    dissMenu();
                    // 处于文本点击模式, 隐藏文本
                    hideSuperImageViewMode();

                    // 底部操作view显示状态,隐藏底部View
                    hideOperationLayout();

                    // Walks backwards and removes only the last copy view in mPosterViewList. It
                    // then deletes the mInfoBean layout whose id matches the last entry of
                    // copyLayoutBeans and drops that entry. Because UP, DOWN and CHANGE reorder
                    // both collections together, their last entries describe the same copy.
                    int index = mPosterViewList.size() - 1;
                    for (int i = index; i >= 0; i--) {
                        final V3PosterView V3PosterView = mPosterViewList.get(i);
                        if (V3PosterView.isCopy()) {
                            copyIndex--;
                            mPosterViewList.remove(V3PosterView);
                            mCopyLinearLayout.removeView(V3PosterView);
                            // currentHeight shrinks by the frame height that the removed view
                            // reports.
                            currentHeight -= V3PosterView.getFrameLayoutHeight();

                            PosterV3Bean info = mInfoBean;
                            if (info != null) {
                                if (info.getLayouts() != null) {
                                    List<LayoutsV3Bean> layouts = info.getLayouts();
                                    for (LayoutsV3Bean layout : layouts) {
                                        if (layout.getId() == copyLayoutBeans.get(copyLayoutBeans.size() - 1).getId()) {
                                            mInfoBean.getLayouts().remove(layout);
                                            break;
                                        }
                                    }
                                }
                            }

                            copyLayoutBeans.remove(copyLayoutBeans.get(copyLayoutBeans.size() - 1));
                            break;
                        }
                    }
                }

                // Once no copies are left, the delete button hides. The add button stays visible.
                if (mCopyLinearLayout != null) {
                    if (mCopyLinearLayout.getChildCount() <= 0) {
                        mDeteleItemView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            break;
            case R.id.add_module:
            case R.id.add_layout: {
                // The new copy is built from mCanCopyBean with ids offset by the incremented
                // copyIndex; for example, copyIndex 2 turns template id 10 into 12. It is appended
                // to copyLayoutBeans and inserted into mPosterViewList at copyIndex. Passing
                // scroll false makes copyPosterView bring it into view.
                if (mCopyLinearLayout != null) {
                    dissMenu();
                    // 处于文本点击模式, 隐藏文本
                    hideSuperImageViewMode();

                    // 底部操作view显示状态,隐藏底部View
                    hideOperationLayout();

                    mCopyLinearLayout.setVisibility(View.VISIBLE);
                    copyIndex++;
                    mDeteleItemView.setVisibility(View.VISIBLE);
                    LayoutsV3Bean _mCanCopyBean = copyLayoutBean(mCanCopyBean, false, true, copyIndex);
                    copyLayoutBeans.add(_mCanCopyBean);
                    copyPosterView(mInfoBean.getId() + "", _mCanCopyBean, false);

                }
            }
            break;
            case R.id.save: {

                // savePoster repeats these hide calls itself. The 300 ms delay lets the resulting
                // layout changes settle before the frame layout is drawn to a bitmap.
                dissMenu();

                // 处于文本点击模式, 隐藏文本
                hideSuperImageViewMode();

                // 底部操作view显示状态,隐藏底部View
                hideOperationLayout();

                // 保存图片

                mFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        savePoster(true);
                    }
                }, 300);
            }
            break;
        }
    }

    // endregion

    private void picCrop(final V3ModelView modelView, final V3Layer layer) {

        // Shows the crop dialog over the layer's path bounds with the model view's current scale
        // and offsets, so reopening continues from the last crop. The loading image sampled to the
        // bounds is used when the model view has no image path. Otherwise the picture at that path
        // is loaded with the path-only overload.
        Path layerPath = layer.getLayerPath();
        RectF bounds = new RectF();
        layerPath.computeBounds(bounds, false);

        Bitmap bitmap = null;
        bitmap = BitmapUtils.getSampledBitmap(this, R.mipmap.normal_poster_loading, (int) bounds.width(), (int) bounds.height());
        if (!TextUtils.isEmpty(modelView.getImagePath())) {
            bitmap = BitmapUtils.getSampledBitmap(modelView.getImagePath());
        }

        ImageAraeSelectDialog dialog = new ImageAraeSelectDialog(this);
        dialog.showDialog(bitmap, bounds, modelView.getScale(), modelView.getMoveX(), modelView.getMoveY());
        dialog.setOnImageAraeSelectLisenter(new ImageAraeSelectDialog.OnImageAraeSelectLisenter() {
            // The selected bitmap replaces the layer at scale 1.0 and clears any filter layer, so
            // a crop drops an earlier filter. The dialog's scale and move values are stored on the
            // model view for the next crop.
            @Override
            public void onClick(Bitmap selectBitmap, float scale, float moveX, float moveY) {
                layer.setLayer(selectBitmap, 1.0f);
                layer.setFilterLayer(null);

                modelView.setScale(scale);
                modelView.setMoveX(moveX);
                modelView.setMoveY(moveY);

                modelView.invalidate();
                layer.releaseAllFocus();
            }
        });
    }


    /**
     * 添加或修改文本视图
     */
    private void addTextEditView(final V4PuzzleTextView textView, final TextsV3Bean bean, final float ration) {
        // Opens the bottom text panel for one text element. The scroll flag is true when the
        // distance from the text view's top to the screen bottom, minus the status bar, is below
        // mBOLLH. Example: screen 2340, top 1900 and status bar 75 give 365, which is under 590,
        // so the content scrolls up.
        int[] location = new int[2];
        textView.getLocationOnScreen(location);

        initScrollView(ScreenUtils.getScreenHeight(this) - location[1] - ScreenUtils.getStatusHeight(this) < mBOLLH);


        // The panel holds one editor at a time. Earlier children are removed, and a new
        // TextEditView is built on every call.
        if (mDynamicLaout != null) {
            if (mDynamicLaout.getChildCount() > 0) {
                mDynamicLaout.removeAllViews();
            }

            // new 控件
            final TextEditView textEditView = new TextEditView(this);
            textEditView.setContent(bean.getContent());
            // Font resolution: an explicit fontPath wins. Otherwise a font name ending in ".tff"
            // is reduced with getFileNameNoSuffixToPath under FONTS_PATH, and any other name gets
            // ".tff" appended under FONTS_PATH, so "kai" becomes FONTS_PATH/kai.tff. With neither
            // set, the path is empty.
            String fontPath;
            if (!TextUtils.isEmpty(bean.getFontPath())) {
                fontPath = bean.getFontPath();
            } else if (!TextUtils.isEmpty(bean.getFont())) {
                if (bean.getFont().endsWith(".tff")) {
                    fontPath = FilePathConfig.FONTS_PATH + File.separator + FileUtils.getFileNameNoSuffixToPath(bean.getFont());
                } else {
                    fontPath = FilePathConfig.FONTS_PATH + File.separator + bean.getFont() + ".tff";
                }
            } else {
                fontPath = "";
            }
            textEditView.setFontName(fontPath);
            textEditView.setFontColor(bean.getFontcolor());
            textEditView.setFontSize(bean.getOrgFontSize(), bean.getFontsize());
            textEditView.setShowKeyboard(false);
            textEditView.setTextBold(bean.getFontweight());
            textEditView.setTextSlant(bean.isSlant());
            textEditView.setTextUnderline(bean.getDecoration());
            textEditView.setTextAlign(bean.getTextalign());
            textEditView.setTextSpacing(bean.getLinespacing(), bean.getLetterspacing());
            mDynamicLaout.addView(textEditView);
            // Each callback writes the change both to the bean and to the on-poster text view, so
            // the stored data and the display stay in step.
            textEditView.setOnTextEditEventClickListener(new TextEditView.OnTextEditEventClickListener() {

                @Override
                public void onTextChange(String text) {
                    bean.setContent(text);
                    textView.setContent(text);
                }

                @Override
                public void onSelectFont(String textPath, String fontName) {

                    // A font is applied only when its file exists. The bean then stores both the
                    // full path and the file name returned by getFileNameToPath.
                    if (FileUtils.fileExists(textPath)) {
                        textView.setFont(textPath);

                        bean.setFontPath(textPath);

                        String fontName2 = FileUtils.getFileNameToPath(textPath);
                        bean.setFont(fontName2);
                        textEditView.setFontName(textPath);

                    }
                }

                @Override
                public void onSelectColor(String color) {
                    bean.setFontcolor(color);
                    textView.setColor(color);
                }

                @Override
                public void onSelectSize(float size) {
                    // The bean keeps the unscaled size, while the view gets it multiplied by
                    // ration; for example, 20 × 1.28 = 25.6.
                    bean.setFontsize(size);
                    textView.setTextSize(size * ration);
                }

                @Override
                public void onTextBold(String fontWeight) {
                    bean.setFontweight(fontWeight);
                    textView.setFontWeight(fontWeight);
                }

                @Override
                public void onTextSlant(boolean textSlant) {
                    bean.setSlant(textSlant);
                    textView.setTextSlant(textSlant);
                }

                @Override
                public void onTextUnderline(String underline) {
                    bean.setDecoration(underline);
                    textView.setDecoration(underline);
                }

                @Override
                public void onTextAlign(String textAlign) {
                    // The view receives the new horizontal alignment together with the bean's
                    // existing vertical alignment. The bean's horizontal value is updated
                    // afterwards.
                    textView.setAlign(textAlign, bean.getValign());
                    bean.setTextalign(textAlign);
                }

                @Override
                public void onClickKeyboard(boolean showKeyboard) {

                }

                @Override
                public void onTextSpacing(float lineSpacing, float textSpacing) {

                    // The bean stores letter spacing as 1 plus the panel value, so 0.2 becomes
                    // 1.2, while the view receives the raw value. Line spacing is stored as given
                    // and applied relative to the bean's font size.
                    bean.setLetterspacing(1f + textSpacing);
                    textView.setTextLetterSpacing(textSpacing);

                    // 行间距 为当前字体大小 的加值
                    bean.setLinespacing(lineSpacing);
                    textView.setTextLineSpacing(lineSpacing, bean.getFontsize());
                }
            });

        }
    }


    private void addImageEditView(final V3ModelView modelView, final V3Layer layer, final ImagesV3Bean imagesBean, int mode) {
        // The scroll flag is true when the model view's bottom, relative to its parent, exceeds
        // mBOLLH. mode reaches ImageEditView only when the shared instance is first created; later
        // calls just update its image path.
        initScrollView((modelView.getBottom() - mBOLLH) > 0);

        if (mDynamicLaout != null) {
            if (mDynamicLaout.getChildCount() > 0) {
                mDynamicLaout.removeAllViews();
            }

            // new 控件
            if (mImageEditView == null) {
                mImageEditView = new ImageEditView(this, getSupportLoaderManager(), mode, modelView.getImagePath());
            } else {
                mImageEditView.setImagePath(modelView.getImagePath());
            }
            mDynamicLaout.addView(mImageEditView);
            mImageEditView.setOnPicSelelctListener(new ImageEditView.OnPicSelelctListener() {
                @Override
                public void close() {
                    hideOperationLayout();
                }

                @Override
                public void onCameraClick() {
                    showCameraAction();
                }

                @Override
                public void onSelectPhotoClick(ImageInfo bean) {
                    LogUtils.d("select_image_path", "EditorMainActivity:===>" + bean.path);

                    // Replaces the layer bitmap with the picked photo, clears the filter and the
                    // model view's data, and tells the panel about the new path.
                    Path layerPath = layer.getLayerPath();
                    RectF bounds = new RectF();
                    layerPath.computeBounds(bounds, false);

                    // The layer bitmap is sampled to the layer's bounds. The loading image is used
                    // unless the picked picture has a path.
                    Bitmap bitmap = null;
                    bitmap = BitmapUtils.getSampledBitmap(EditorMainActivity.this, R.mipmap.normal_poster_loading, (int) bounds.width(), (int) bounds.height());
                    if (!TextUtils.isEmpty(bean.path)) {

                        bitmap = BitmapUtils.getSampledBitmap(bean.path, (int) bounds.width(), (int) bounds.height());
                    }
                    // 设置层
                    layer.setLayer(bitmap, 1.0f);
                    layer.setFilterLayer(null);

                    // The model view remembers the path, because picCrop and later panel openings
                    // reload the picture from it.
                    modelView.setImagePath(bean.path);
                    modelView.clearData();
                    modelView.invalidate();
                    layer.releaseAllFocus();

                    mImageEditView.setImagePath(bean.path);
                }

                @Override
                public void onSelectFilter(float[] filterMatrix) {
                    // A null matrix clears the filter layer. Otherwise a filtered bitmap is made
                    // from the layer's current bitmap. The matrix, null included, is stored on
                    // imagesBean.
                    Bitmap bitmap = null;
                    if (filterMatrix != null) {
                        bitmap = ColorFilterUtil.setColorMatrix(layer.getLayer(), filterMatrix, false);
                    }

                    if (layer != null) {
                        layer.setFilterLayer(bitmap);
                    }

                    imagesBean.setColorMatrix(filterMatrix);
                    modelView.invalidate();
                    layer.releaseAllFocus();
                }


            });

        }
    }

    /**
     * Inflates the floating image menu once, at 150 by 45 dp, and hides it. showMenu moves it and
     * rebinds its buttons, and dissMenu hides it again.
     */
    private void addMenu() {


        final View view = LayoutInflater.from(this).inflate(R.layout.view_v3_poster_menu, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.dip2px(this, 150), ScreenUtils.dip2px(this, 45));
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        menuView = view;
        menuParams = params;
        mFrameLayout.addView(view, params);
        view.setVisibility(View.GONE);
        if (menuView != null) {
            menuView.setVisibility(View.GONE);
        }
    }

    private View menuView;
    private FrameLayout.LayoutParams menuParams;

    public void dissMenu() {
        if (menuView != null) {
            menuView.setVisibility(View.GONE);
        }
    }


    public void showMenu(final V3PosterView view, final V3ModelView modelView, final V3Layer layer, final ImagesV3Bean imagesBean) {

        // childBottom is the poster view's top within mMainLinearLayout. Copies sit inside
        // mCopyLinearLayout, so the container's top is added for them. From these values and the
        // frame and menu heights, the layer picks a point and a direction for the menu.
        int bottomParent = mFrameLayout.getTop();
        int childBottom = view.getTop();
        if (view.isCopy()) {
            childBottom = mCopyLinearLayout.getTop() + view.getTop();
        }
        RectF menuRect = new RectF();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) modelView.getLayoutParams();

        V3Layer.MenuPoint menuPoint = layer.getFrontMenuPoint(bottomParent, mFrameLayout.getMeasuredHeight(), menuParams.height, childBottom);
        PointF point = menuPoint.point;


        // x is centred on the model view unless the layer's point plus the menu width and the
        // view's left margin reach the frame's right edge; the menu is then right-aligned. A
        // negative x clamps to 0. Example: frame 960, menu 450, margin 100, view 400 and a point
        // at 300 give 850 < 960, so x = 100 + 200 - 225 = 75.
        if (point.x + menuParams.width + lp.leftMargin >= mFrameLayout.getMeasuredWidth()) {
            point.x = mFrameLayout.getMeasuredWidth() - menuParams.width;
        } else {
            point.x = (lp.leftMargin + modelView.getMeasuredWidth() / 2 - menuParams.width / 2);
        }

        if (point.x < 0) {
            point.x = 0;
        }

        // Direction 1 places the menu above the point by shifting it up by its own height.
        if (menuPoint.direction == 1) {
            point.y -= menuParams.height;
        }

        menuParams.setMargins((int) point.x, (int) point.y, 0, 0);
        menuView.setLayoutParams(menuParams);
        menuView.bringToFront();
        if (menuView != null) {
            menuView.setVisibility(View.VISIBLE);
        }

        // The menu's bounds are handed to the poster view through setMenuRect, in the same
        // coordinates as the margins just set.
        menuRect.left = point.x;
        menuRect.top = point.y;
        menuRect.right = point.x + menuParams.width;
        menuRect.bottom = point.y + menuParams.height;

        if (view != null) {
            view.setMenuRect(menuRect);
        }

        // Listeners are rebound on every show so they capture the model view, layer and bean
        // selected now. change_pic stores them in the cur* fields, because the picture arrives
        // later in onActivityResult.
        menuView.findViewById(R.id.change_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curModelView = modelView;
                curLayer = layer;
                curImagesV3Bean = imagesBean;

                SelectPictureInfoBean selectPictureInfoBean = new SelectPictureInfoBean();
                selectPictureInfoBean.setSingle_mode(true);

                Intent intent = new Intent();
                intent.setClass(EditorMainActivity.this, PhotoPickActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_camerasdk_parameter", selectPictureInfoBean);
                intent.putExtras(bundle);
                EditorMainActivity.this.startActivityForResult(intent, REQUEST_IMAGE_FOR_ALBUM_CODE);
            }
        });

        menuView.findViewById(R.id.add_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImageEditView(modelView, layer, imagesBean, 1);
            }
        });

        menuView.findViewById(R.id.cut_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picCrop(modelView, layer);
            }
        });

        // Each tap adds 90 to the layer's degree. The bean receives the degree read before the
        // step, so it holds 90 while the layer holds 180. The value keeps rising: 270, 360, 450.
        menuView.findViewById(R.id.rotate_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int degree = layer.getDegree();

                imagesBean.setAngle(degree);

                degree += 90;
                layer.setDegree(degree);
                modelView.invalidate();
            }
        });
    }

    /**
     * Exit confirmation at 80% of the screen width. Confirming finishes the activity without
     * saving, and cancelling just dismisses. A touch outside does not close it, but the back key
     * does.
     */
    private void backDialog() {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_poster_draw_exit_layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (ScreenUtils.getScreenWidth(EditorMainActivity.this) * 0.80);
        window.setAttributes(lp);

        TextView tv = (TextView) dialog.findViewById(R.id.title);
        tv.setText("确定退出此次编辑吗？");

        TextView cancelTv = (TextView) dialog.findViewById(R.id.cancel);
        cancelTv.setText("取消");
        TextView saveTv = (TextView) dialog.findViewById(R.id.save);
        saveTv.setText("确定");
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 点击保存数据生成海报
     */
    private void savePoster(boolean isShowCamera) {
        // Without a network connection, saving stops with a toast before anything is drawn.
        // Otherwise the whole frame layout is rendered to a bitmap and written to the camera path
        // with a timestamp name, or to the thumb path with the poster id in the name. The returned
        // path opens the save screen before this editor finishes.
        dissMenu();
        hideSuperImageViewMode();
        hideOperationLayout();

        if (!MNetWorkUtil.getAPNIsUsed(this)) {
            ToastUtil.showToast(this, "网络异常, 请检查网络");
            return;
        }

        UserInfo.getUserBean();

        Bitmap bitmap = BitmapUtils.getBitmapFromView(mFrameLayout);

        String path = "";
        if (isShowCamera) {
            path = FileUtils.saveAsBitmap(this, FilePathConfig.BASIC_CAMERA_PATH + "vPoster" + System.currentTimeMillis() + ".jpg", bitmap);
        } else {
            path = FileUtils.saveAsBitmap(this, FilePathConfig.BASIC_LOCAL_SAVE_THUMB_PATH + "vPoster" + mInfoBean.getId() + ".jpg" + mInfoBean.getId(), bitmap);
        }

        PosterSaveActivity.startPosterSaveActivity(EditorMainActivity.this, path);
        finish();
    }

    /**
     * 显示相机Check
     */
    private void showCameraAction() {

        // Launches the camera only when Permission.nonePermissions returns an empty list for
        // CAMERA. Otherwise it requests the listed permissions with code 1111, and that result
        // reruns this method once all are granted. Each launch creates a new temp file passed as
        // EXTRA_OUTPUT, and mTmpFile keeps it for onActivityResult.
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);

        final List<String> list = Permission.nonePermissions(this, permissionList);
        if (list.size() == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A null resolveActivity means no app handles image capture, so a toast replaces the
            // launch.
            if (intent.resolveActivity(getPackageManager()) != null) {
                mTmpFile = FileUtils.createTmpFile(this);
                Uri uri = Uri.fromFile(mTmpFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, REQUEST_CAMERA_CODE);
            } else {
                ToastUtil.showToast(this, "未找到相机");
            }
        } else {
            ActivityCompat.requestPermissions(this, list.toArray(new String[list.size()]), 1111);
        }
    }

    /**
     * Temp file of the current camera launch. The camera branch of onActivityResult reads it, and
     * a data-less non-camera result deletes it.
     */
    private File mTmpFile;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which Android delivers when the request is interrupted, or any
        // denied entry shows the permission explanation dialog instead of opening the camera.
        switch (requestCode) {
            case 1111:
                if (grantResults.length > 0) {
                    boolean allTag = true;
                    for (Integer result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            allTag = false;
                            break;
                        }
                    }
                    if (allTag) {
                        showCameraAction();
                    } else {
                        Permission.showdialogs(this, "您想要使用此功能，需要使用相机权限，请开启", "去开启", "取消");
                    }
                } else {
                    Permission.showdialogs(this, "您想要使用此功能，需要使用相机权限，请开启", "去开启", "取消");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelled pickers and cancelled captures change nothing.
        // Every request except the camera also needs non-null data.
        if (resultCode == RESULT_OK) {
            if (data != null && requestCode != REQUEST_CAMERA_CODE) {

                // QR codes pass through three steps linked by request codes. A picked image path
                // goes to the check screen, its decoded info goes to the make screen, and a
                // completed make result puts the cached bitmap into mCodeImageView. The custom
                // option in onQrcodeEvent enters directly at the check step.
                if (requestCode == REQUEST_QRCODE_FOR_ALBUM_CODE) {
                    // 相册获取二维码
                    String filePath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(filePath)) {

                        // 识别二维码
                        CheckQrcodeActivity.startCheckQrcodeActivityForResult(this, filePath, REQUEST_QRCODE_FOR_CHECK_CODE);
                    }
                } else if (requestCode == REQUEST_QRCODE_FOR_CHECK_CODE) {
                    // 解析二维码操作

                    String qrcode_info = data.getStringExtra("info");
                    if (!TextUtils.isEmpty(qrcode_info)) {

                        // 生成二维码
                        MakeQrcodeActivity.startMakeQrcodeActivityForResult(this, qrcode_info, true, false, REQUEST_QRCODE_FOR_MAKE_CODE);
                    }

                } else if (requestCode == REQUEST_QRCODE_FOR_MAKE_CODE) {
                    // 生成二维码
                    if (data.getBooleanExtra("complate", false)) {

                        // 从缓存中获取二维码Bitmap
                        ACache cache = ACache.get(this, "poster_save_qrcode");
                        // The make screen's bitmap is read from the "poster_save_qrcode" ACache
                        // entry. Nothing changes if the tapped view or the bitmap is missing.
                        Bitmap qrcode_bitmap = cache.getAsBitmap("poster_save_qrcode");

                        if (mCodeImageView != null && qrcode_bitmap != null) {
                            mCodeImageView.setImageBitmap(qrcode_bitmap);
                        }
                    }

                } else if (requestCode == REQUEST_IMAGE_FOR_ALBUM_CODE) {
                    // 选择海报图片
                    // 相册获取图片
                    String filePath = data.getStringExtra("path");
                    // The picture is sampled to the layer's bounds, and a null result aborts. When
                    // the bitmap's aspect ratio exactly equals that of the bounds, it is set
                    // directly; otherwise the crop dialog opens. Example: bounds of 400 by 300 and
                    // a bitmap of 400 by 300 both give 1.333 and skip the crop, while a 400 by 400
                    // bitmap opens it.
                    if (!TextUtils.isEmpty(filePath)) {
                        if (curLayer == null) {
                            return;
                        }

                        Path layerPath = curLayer.getLayerPath();
                        RectF bounds = new RectF();
                        layerPath.computeBounds(bounds, false);
                        Bitmap bitmap = BitmapUtils.getSampledBitmap(this, R.mipmap.normal_poster_loading, (int) bounds.width(), (int) bounds.height());

                        if (!TextUtils.isEmpty(filePath)) {
                            bitmap = BitmapUtils.getSampledBitmap(filePath, (int) bounds.width(), (int) bounds.height());
                        }

                        if (bitmap == null) {
                            return;
                        }

                        // 设置层
                        curModelView.setImagePath(filePath);
                        curModelView.clearData();
                        curImagesV3Bean.setImgurl(filePath);

                        curImagesV3Bean.setLacalImg(true);
                        if ((1.0f * bitmap.getWidth() / bitmap.getHeight()) == (bounds.width() / bounds.height())) {
                            curLayer.setLayer(bitmap, 1.0f);
                            curLayer.setFilterLayer(null);
                            curModelView.invalidate();
                            curLayer.releaseAllFocus();
                        } else {
                            picCrop(curModelView, curLayer);
                        }


                    }
                }

            } else if (requestCode == REQUEST_CAMERA_CODE) {
                // Camera results arrive in this branch with or without data: capture with
                // EXTRA_OUTPUT writes the file and may return no intent.
                if (mTmpFile != null) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, mTmpFile.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.MediaColumns.SIZE, mTmpFile.length());
                    values.put(MediaStore.MediaColumns.TITLE, System.currentTimeMillis());

                    // 照片有旋转角度时先纠正
                    int jiaodu = BitmapUtils.readPictureDegree(mTmpFile.getAbsolutePath());
                    if (jiaodu > 0) {
                        FileUtils.saveAsBitmap(this, mTmpFile, jiaodu);
                    }

                    // The captured photo becomes the background of mPosterView when it is set.
                    // Otherwise it becomes the background of every poster view in the list.
                    if (mPosterView != null) {
                        mPosterView.setPosterBackGroundPath(mTmpFile.getAbsolutePath());
                    } else {
                        if (mPosterViewList != null) {
                            for (V3PosterView V3PosterView : mPosterViewList) {
                                V3PosterView.setPosterBackGroundPath(mTmpFile.getAbsolutePath());
                            }
                        }
                    }
                }
            } else {
                // Reached for a successful non-camera result that carries no data. The leftover
                // temp photo file is deleted.
                if (mTmpFile != null && mTmpFile.exists()) {
                    mTmpFile.delete();
                }
            }
        }
    }

    /**
     * Text view tapped last. The keyboard listener and hideSuperImageViewMode reset its edit and
     * select state.
     */
    private V4PuzzleTextView curTextView;

    /**
     * One listener is set on every poster view, copies included. It sends element taps to the
     * menu, the panels and the dialogs.
     */
    private V3PosterView.OnElementEventListener onElementEventLisenter = new V3PosterView.OnElementEventListener() {

        @Override
        public void onBackgroundEvent(V3PosterView V3PosterView, ImageView imageView) {
            // Background, fixed image, watermark and logo taps only close text editing and the
            // bottom panel.
            hideSuperImageViewMode();
            hideOperationLayout();
            // 背景图
        }

        @Override
        public void onFixImageEvent(ImageView imageView) {
            hideSuperImageViewMode();
            hideOperationLayout();
        }

        @Override
        public void onTextEvent(V4PuzzleTextView textView, TextsV3Bean textsBean, float ration) {

            // The keyboard of the previous text view is hidden before the new one is selected and
            // highlighted. The text panel then opens for the new one.
            dissMenu();
            // 关闭海报弹窗编辑模式
            hideSuperImageViewMode();

            if (EditorMainActivity.this.curTextView != null) {
                // 隐藏键盘
                ScreenUtils.hideKeyboard(EditorMainActivity.this.curTextView);
            }

            textView.setTextViewBackground(true);
            textView.setSelect(true);

            curTextView = textView;
            addTextEditView(textView, textsBean, ration);
        }


        /**
         * 文本双击事件
         */
        @Override
        public void onTextDoubleEvent(final V4PuzzleTextView textView, TextsV3Bean info, float ration) {
            // A double tap toggles edit mode. When the text view's top lies within 950 px of the
            // screen bottom, padding is added and the content scrolled before the keyboard opens.
            // Example: screen 2340 and top 1800 give 540 < 950, so offset = 950 - 2340 + 1800 =
            // 410. A non-material poster then pads 410 + 590 = 1000 and scrolls to mScrollY +
            // 1000.
            EditorMainActivity.this.curTextView = textView;
            textView.setTextViewBackground(true);
            textView.setEdit(!textView.isEdit());

            final int[] location = new int[2];
            textView.getLocationOnScreen(location);

            if (ScreenUtils.getScreenHeight(EditorMainActivity.this) - location[1] < (900 + 50)) {
                // 点击位置距离底部距离不达标, 设置Padding 使文本可以移动到可视区域
                // 延迟执行, 防止resize布局问题
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int offset = 950 - ScreenUtils.getScreenHeight(EditorMainActivity.this) + location[1];

                        int menuHeight = 0;
                        // 套图模板, 无 贴纸 逻辑
                        if (TextUtils.equals("material", mPosterType)) {
                            menuHeight = ScreenUtils.dip2px(EditorMainActivity.this, 100);
                        }

                        // For material posters, the padding is reduced by menuHeight while the
                        // scroll target adds it.
                        mMainLayout.setPadding(0, 0, 0, offset + 590 - menuHeight);
                        mScrollview.requestLayout();
                        final int finalMenuHeight = menuHeight;
                        mScrollview.post(new Runnable() {
                            @Override
                            public void run() {
                                mScrollview.smoothScrollTo(0, mScrollY + offset + 590 + finalMenuHeight);
                                textView.showKeybord(); //弹出键盘
                            }
                        });
                    }
                }, 300);
            } else {
                //弹出键盘
                textView.showKeybord();
            }
        }

        @Override
        public void onQrcodeEvent(int postion, final ImageView imageView, final QrcodeV3Bean bean) {

            hideSuperImageViewMode();
            hideOperationLayout();
            // The tapped image view is remembered as the target for the QR result. Option 0 opens
            // the photo picker in single mode without the size limit, option 1 opens the custom
            // content screen, and delete hides the view and flags the bean.
            mCodeImageView = imageView;

            final SelectQrcodeAddTypeDialog dialog = new SelectQrcodeAddTypeDialog(EditorMainActivity.this);
            dialog.setOnGenQrcodeTypeListener(new SelectQrcodeAddTypeDialog.OnGenQrcodeTypeListener() {
                @Override
                public void onSelectType(int value) {
                    if (value == 0) {
                        // 相册
                        SelectPictureInfoBean selectPictureInfoBean = new SelectPictureInfoBean();
                        selectPictureInfoBean.setSingle_mode(true);
                        selectPictureInfoBean.setLimiteSize(false);
                        Intent intent = new Intent();
                        intent.setClass(EditorMainActivity.this, PhotoPickActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_camerasdk_parameter", selectPictureInfoBean);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_QRCODE_FOR_ALBUM_CODE);
                        dialog.dismiss();
                    } else if (value == 1) {
                        // 自定义
                        ContentQrcodeActivity.startContentQrcodeActivityForResult(EditorMainActivity.this, REQUEST_QRCODE_FOR_CHECK_CODE);
                        dialog.dismiss();
                    }
                }

                @Override
                public void onDelete() {
                    imageView.setVisibility(View.GONE);
                    bean.setDelete(true);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }


        @Override
        public void onQrcodeDeleteEvent(int postion, final ImageView imageView, final QrcodeV3Bean bean) {
            // Uses the exit dialog layout with delete wording. Confirming hides the QR view and
            // marks its bean as deleted; the bean stays in its list.
            final Dialog dialog = new Dialog(EditorMainActivity.this, R.style.Dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_poster_draw_exit_layout);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (ScreenUtils.getScreenWidth(EditorMainActivity.this) * 0.80);
            window.setAttributes(lp);

            TextView tv = (TextView) dialog.findViewById(R.id.title);
            tv.setText("确定删除二维码？");

            TextView cancelTv = (TextView) dialog.findViewById(R.id.cancel);
            cancelTv.setText("放弃");
            TextView saveTv = (TextView) dialog.findViewById(R.id.save);
            saveTv.setText("删除");
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            saveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageView.setVisibility(View.GONE);
                    bean.setDelete(true);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        @Override
        public void onWaterMarkEvent(int postion, ImageView imageView) {
            hideSuperImageViewMode();
            hideOperationLayout();
        }

        @Override
        public void onLayerSelect(V3PosterView view, V3ModelView modelView, V3Layer v3Layer, ImagesV3Bean imagesBean) {
            // 点击在图片区域
            hideSuperImageViewMode();
            hideOperationLayout();
            // The layer is flagged as selected before showMenu positions the menu from it.
            v3Layer.setSelect(true);
            showMenu(view, modelView, v3Layer, imagesBean);
        }

        @Override
        public void onLayerDoubleClick(V3ModelView modelView, V3Layer v3Layer, ImagesV3Bean imagesBean) {
            hideSuperImageViewMode();
            hideOperationLayout();
            // A double tap on an image layer skips the menu and opens the crop dialog directly.
            picCrop(modelView, v3Layer);
        }

        @Override
        public void onLayerDismiss() {
            dissMenu();
        }

        @Override
        public void onLayerSelectLogo(V3Layer layer) {
            hideSuperImageViewMode();
            hideOperationLayout();
        }

        @Override
        public void onSideMenuEvent(final V3PosterView v3PosterView, V3PosterView.SideMenuEventType type) {
            // In the loops below, index counts copy views in mPosterViewList order, so it equals
            // the view's position in mCopyLinearLayout and in copyLayoutBeans. i is the view's
            // position in mPosterViewList.
            if (copyLayoutBeans == null) {
                return;
            }

            if (copyLayoutBeans.size() < 0) {
                return;
            }
            int index = 0;

            if (type == V3PosterView.SideMenuEventType.UP) {
                // 当前的对象 下标 减1 和前面的互换
                for (int i = 0; i < mPosterViewList.size(); i++) {
                    V3PosterView dataView = mPosterViewList.get(i);
                    if (dataView.isCopy()) {
                        if (v3PosterView == dataView) {
                            // 第一个无法进行上移操作
                            if (index > 0) {
                                // 直接修改布局中view的位置,
                                mCopyLinearLayout.removeView(v3PosterView);
                                // Moving up swaps the copy with the previous one in all three
                                // places. The list swap at i - 1 relies on copy views being
                                // adjacent in mPosterViewList. The first copy, at index 0, is left
                                // where it is.
                                mCopyLinearLayout.addView(v3PosterView, index - 1);
                                mCopyLinearLayout.requestLayout();
                                mCopyLinearLayout.invalidate();

                                // 交换View集合中的位置
                                Collections.swap(mPosterViewList, i, i - 1);

                                // 交换复制集合中的位置
                                Collections.swap(copyLayoutBeans, index, index - 1);

                                v3PosterView.hideSideMenu();
                            }
                            break;
                        }
                        index++;
                    }
                }
                return;
            } else if (type == V3PosterView.SideMenuEventType.DOWN) {

                for (int i = 0; i < mPosterViewList.size(); i++) {
                    V3PosterView dataView = mPosterViewList.get(i);
                    if (dataView.isCopy()) {
                        if (v3PosterView == dataView) {
                            // 最后一个无法进行下移操作
                            if (index < copyLayoutBeans.size() - 1) {
                                // 直接修改布局中view的位置
                                mCopyLinearLayout.removeView(v3PosterView);
                                // Moving down is the mirror case: the last copy, at
                                // copyLayoutBeans.size() - 1, is left alone, and any other copy
                                // moves one place down in the container, the view list and the
                                // bean list.
                                mCopyLinearLayout.addView(v3PosterView, index + 1);
                                mCopyLinearLayout.requestLayout();
                                mCopyLinearLayout.invalidate();
                                // 交换View集合中的位置
                                Collections.swap(mPosterViewList, i, i + 1);
                                // 交换复制集合中的位置
                                Collections.swap(copyLayoutBeans, index, index + 1);
                                v3PosterView.hideSideMenu();
                            }
                            break;
                        }
                        index++;
                    }
                }
                return;
            } else if (type == V3PosterView.SideMenuEventType.CHANGE) {
                // 当前的对象 更换海报
                SelectSubPosterModuleDialog dialog = new SelectSubPosterModuleDialog(EditorMainActivity.this);
                // Replaces the tapped copy with copies of the chosen poster's layouts. The loop
                // first removes the tapped view from the container, copyLayoutBeans and
                // mPosterViewList. It records the view's copy position in index, its list position
                // in _index (the break skips _index++), and its copyIndex in lastIndex, which
                // offsets the new ids.
                dialog.setOnItemClickLisenter(new SelectSubPosterModuleDialog.OnItemClickLisenter() {
                    @Override
                    public void onClick(PosterV3Bean posterBean) {
                        int index = 0;
                        int _index = 0;
                        int lastIndex = 0;

                        for (V3PosterView dataView : mPosterViewList) {
                            if (dataView.isCopy()) {
                                if (v3PosterView == dataView) {

                                    lastIndex = copyLayoutBeans.get(index).getCopyIndex();

                                    // 对当前进行删除操作, 同时从复制集合中移除, View索引中移除
                                    mCopyLinearLayout.removeView(dataView);
                                    copyLayoutBeans.remove(index);
                                    mPosterViewList.remove(dataView);
                                    copyIndex--;
                                    break;
                                }
                                index++;
                            }
                            _index++;
                        }

                        // Each new layout is sized as in addPosterViews and inserted at the
                        // recorded positions in the container, the bean list and the view list.
                        // Its image urls are pointed at files under the chosen poster's folder and
                        // marked local.
                        List<LayoutsV3Bean> layouts = posterBean.getLayouts();

                        for (int i = 0; i < layouts.size(); i++) {
                            LayoutsV3Bean layoutsV3Bean = layouts.get(i);

                            int width = layoutsV3Bean.getWidth();
                            int height = layoutsV3Bean.getHeight();
                            float scaleX, scaleY;


                            int screenWidth = ScreenUtils.getScreenWidth(EditorMainActivity.this);

                            float cellWidth = 0.0f;
                            float cellHeight = 0.0f;
                            if (((float) width / (float) height) != 1.0f) {
                                cellWidth = screenWidth - ScreenUtils.dip2px(EditorMainActivity.this, COPY_LINEAR_LAYOUT_MARGIN * 2);
                                cellHeight = cellWidth / ((float) width / (float) height);
                            } else {
                                // 正方形
                                cellWidth = screenWidth - ScreenUtils.dip2px(EditorMainActivity.this, COPY_LINEAR_LAYOUT_MARGIN * 2);
                                cellHeight = cellWidth;
                            }


                            scaleX = cellWidth / width;
                            scaleY = cellHeight / height;

                            V3PosterView _v3PosterView = new V3PosterView(EditorMainActivity.this);

                            LinearLayout.LayoutParams vLP = new LinearLayout.LayoutParams((int) cellWidth, (int) cellHeight);
                            LayoutsV3Bean layouts_copy = copyLayoutBean(layoutsV3Bean, false, true, lastIndex);

                            if (layouts_copy.getImages() != null) {
                                if (layouts_copy.getImages().size() > 0) {
                                    // savePath is the chosen poster's folder under
                                    // V3_POSTER_ZIPS_PATH. Each image url becomes savePath plus
                                    // the result of StringUtil.getRealPath.
                                    String savePath = FilePathConfig.V3_POSTER_ZIPS_PATH + posterBean.getId() + File.separator;
                                    for (ImagesV3Bean bean : layouts_copy.getImages()) {
                                        bean.setLacalImg(true);

                                        bean.setImgurl(savePath + StringUtil.getRealPath(bean.getImgurl(), posterBean.getId() + ""));
                                    }
                                }
                            }

                            _v3PosterView.setElementData(posterBean.getId() + "", layouts_copy, (int) cellWidth, (int) cellHeight, scaleX, scaleY, currentHeight);
                            _v3PosterView.setOnElementEventLisenter(onElementEventLisenter);

                            _v3PosterView.setCopy(true);
                            mCopyLinearLayout.addView(_v3PosterView, index, vLP);
                            // 新的布局对象保存到复制布局中原来的位置
                            copyLayoutBeans.add(index, layouts_copy);
                            mPosterViewList.add(_index, _v3PosterView);
                            copyIndex++;


                            // After 300 ms, both containers are invalidated and laid out again so
                            // the replacement appears.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mCopyLinearLayout.invalidate();
                                    mCopyLinearLayout.requestLayout();

                                    mFrameLayout.invalidate();
                                    mFrameLayout.requestLayout();
                                }
                            }, 300);

                        }

                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }

        @Override
        public void onEditSelectionEvent() {

        }
    };

    /**
     * 隐藏当前可编辑的文本视图
     */
    public void hideSuperImageViewMode() {
        // A text view in edit mode loses its edit state, its selection and its background; one
        // that is only selected keeps them. cancelTextEdit then clears text editing and the side
        // menu on every poster view.
        if (curTextView != null) {
            if (curTextView.isEdit()) {
                curTextView.setEdit(false);
                curTextView.setSelect(false);
                curTextView.setTextViewBackground(false);
            }
        }
        cancelTextEdit();
    }

    /**
     * 隐藏底部操作视图
     */
    private void hideOperationLayout() {
        // Removes the bottom padding added for the panel. After the layout pass, it scrolls back
        // to the last recorded scroll position.
        mBottomOperationLayout.setVisibility(View.GONE);
        mMainLayout.setPadding(0, 0, 0, 0);
        mScrollview.requestLayout();
        mScrollview.post(new Runnable() {
            @Override
            public void run() {
                mScrollview.smoothScrollTo(0, mScrollY);
            }
        });
    }

    /**
     * 显示底部操作视图
     */
    private void showOperationLayout(boolean moveTrue, boolean showKeyboard) {
        // Bottom padding is kbHeight + 590 when showKeyboard is set. Otherwise it is mBOLLH minus
        // the material menu height, for example 590 - 300 = 290 at 3 px per dp. moveTrue scrolls
        // down from mScrollY by mBOLLH - menuHeight after the layout pass.
        mBottomOperationLayout.setVisibility(View.VISIBLE);
        int menuHeight = 0;
        // 套图模板, 无 贴纸 逻辑
        if (TextUtils.equals("material", mPosterType)) {
            menuHeight = ScreenUtils.dip2px(EditorMainActivity.this, 100);
        }


        if (showKeyboard) {
            mMainLayout.setPadding(0, 0, 0, kbHeight + 590);
        } else {
            mMainLayout.setPadding(0, 0, 0, mBOLLH - menuHeight);
        }
        mScrollview.requestLayout();

        if (moveTrue) {
            int finalMenuHeight = menuHeight;
            mScrollview.post(new Runnable() {
                @Override
                public void run() {
                    mScrollview.smoothScrollTo(0, mBOLLH - finalMenuHeight + mScrollY);
                }
            });
        }
    }

    /**
     * 取消文本编辑状态
     */
    private void cancelTextEdit() {


        // Does nothing before any poster view has been built.
        if (mPosterViewList == null) {
            return;
        }


        for (V3PosterView V3PosterView : mPosterViewList) {
            V3PosterView.cancelTextEditStatus();
            V3PosterView.hideSideMenu();
        }
    }


    /**
     * Builds a new layout bean from the source's layout fields, plus new element beans for fixeds,
     * images, QR codes, watermarks and texts. Every id is offset by copyIndex, so id 12 with
     * copyIndex 3 becomes 15. Only the listed properties carry over. A null source yields an empty
     * bean; a non-null source must have all five lists non-null, since each is iterated.
     */
    private LayoutsV3Bean copyLayoutBean(LayoutsV3Bean srcLayoutsBean, boolean isCan, boolean isCopy, int copyIndex) {
        LayoutsV3Bean layoutsV3Bean = new LayoutsV3Bean();

        if (srcLayoutsBean != null) {

            layoutsV3Bean.setId(srcLayoutsBean.getId() + copyIndex);
            layoutsV3Bean.setCopyIndex(copyIndex);
            layoutsV3Bean.setBgcolor(srcLayoutsBean.getBgcolor());
            layoutsV3Bean.setOpacity(srcLayoutsBean.getOpacity());
            layoutsV3Bean.setBgpic(srcLayoutsBean.getBgpic());
            layoutsV3Bean.setCancopy(isCan);
            layoutsV3Bean.setCopyData(isCopy);
            layoutsV3Bean.setWidth(srcLayoutsBean.getWidth());
            layoutsV3Bean.setHeight(srcLayoutsBean.getHeight());
            layoutsV3Bean.setOrderid(srcLayoutsBean.getOrderid());


            List<FixedsV3Bean> fixedsV2Beans = new ArrayList<>();
            for (FixedsV3Bean fixedsV2Bean : srcLayoutsBean.getFixeds()) {
                FixedsV3Bean copyBean = new FixedsV3Bean();
                copyBean.setId(fixedsV2Bean.getId() + copyIndex);
                copyBean.setOpacity(fixedsV2Bean.getOpacity());
                copyBean.setOrderid(fixedsV2Bean.getOrderid());
                copyBean.setRadius(fixedsV2Bean.getRadius());
                copyBean.setUrl(fixedsV2Bean.getUrl());
                copyBean.setRect(fixedsV2Bean.getRect());
                fixedsV2Beans.add(copyBean);
            }
            layoutsV3Bean.setFixeds(fixedsV2Beans);

            List<ImagesV3Bean> imagesV2Beans = new ArrayList<>();
            for (ImagesV3Bean bean : srcLayoutsBean.getImages()) {
                ImagesV3Bean copyBean = new ImagesV3Bean();
                copyBean.setId(bean.getId() + copyIndex);
                copyBean.setOpacity(bean.getOpacity());
                copyBean.setOrderid(bean.getOrderid());
                copyBean.setRadius(bean.getRadius());
                copyBean.setImgurl(bean.getImgurl());
                copyBean.setMaskurl(bean.getMaskurl());
                copyBean.setAngle(bean.getAngle());
                copyBean.setRect(bean.getRect());
                imagesV2Beans.add(copyBean);
            }
            layoutsV3Bean.setImages(imagesV2Beans);

            List<QrcodeV3Bean> qrcodeV2Beans = new ArrayList<>();
            for (QrcodeV3Bean bean : srcLayoutsBean.getQrcodes()) {
                QrcodeV3Bean copyBean = new QrcodeV3Bean();
                copyBean.setId(bean.getId() + copyIndex);
                copyBean.setOrderid(bean.getOrderid());
                copyBean.setRect(bean.getRect());
                qrcodeV2Beans.add(copyBean);
            }
            layoutsV3Bean.setQrcodes(qrcodeV2Beans);

            List<WaterMarkV3Bean> watermarkV2Beans = new ArrayList<>();
            for (WaterMarkV3Bean bean : srcLayoutsBean.getWatermarks()) {
                WaterMarkV3Bean copyBean = new WaterMarkV3Bean();
                copyBean.setId(bean.getId() + copyIndex);
                copyBean.setOrderid(bean.getOrderid());
                copyBean.setRect(bean.getRect());
                copyBean.setPic(bean.getPic());
                watermarkV2Beans.add(copyBean);
            }
            layoutsV3Bean.setWatermarks(watermarkV2Beans);

            List<TextsV3Bean> textsV2Beans = new ArrayList<>();
            for (TextsV3Bean bean : srcLayoutsBean.getTexts()) {
                TextsV3Bean copyBean = new TextsV3Bean();
                copyBean.setId(bean.getId() + copyIndex);
                copyBean.setOrderid(bean.getOrderid());
                copyBean.setRect(bean.getRect());
                copyBean.setSlant(bean.isSlant());
                copyBean.setFont(bean.getFont());
                copyBean.setFontPath(bean.getFontPath());
                copyBean.setOrgFontSize(bean.getOrgFontSize());
                copyBean.setContent(bean.getContent());
                copyBean.setLinespacing(bean.getLinespacing());
                copyBean.setLetterspacing(bean.getLetterspacing());
                copyBean.setFontcolor(bean.getFontcolor());
                copyBean.setFontweight(bean.getFontweight());
                copyBean.setAngle(bean.getAngle());
                copyBean.setDecoration(bean.getDecoration());
                copyBean.setFontsize(bean.getFontsize());
                copyBean.setOpacity(bean.getOpacity());
                copyBean.setTextalign(bean.getTextalign());
                copyBean.setTexttype(bean.getTexttype());
                copyBean.setValign(bean.getValign());
                copyBean.setWritingmode(bean.getWritingmode());
                textsV2Beans.add(copyBean);
            }
            layoutsV3Bean.setTexts(textsV2Beans);

        }

        return layoutsV3Bean;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes text editing. An open bottom panel is hidden and false is returned;
        // otherwise the exit dialog opens and true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 处于文本点击模式, 隐藏文本
            hideSuperImageViewMode();

            // 底部操作view显示状态,隐藏底部View
            if (mBottomOperationLayout != null &&
                    mBottomOperationLayout.getVisibility() == View.VISIBLE) {
                hideOperationLayout();
                return false;
            }
            backDialog();
            return true;
        }
        // Other keys keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
