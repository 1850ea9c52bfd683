/*
 * Scans several categories of chat-app storage and shows their sizes on one screen, then deletes
 * the junk and cache parts when asked. initData starts a scan: addRunnable queues native lookups
 * on a single worker thread, and each result comes back to the main thread as a message whose
 * `what` code picks the matching setter. Every setter lowers the shared threadNum counter, and the
 * last report ends the progress animation and sets the empty or non-empty look. Only the junk and
 * cache sizes add to totalSize, which drives the big number, the clear button text and the clear
 * action. The six media categories only show or hide their rows and open their own list screens
 * when tapped.
 */
package com.miledex.vhelper.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.bean.FileBean;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.FindFilesByJniUtils;
import com.miledex.vhelper.utils.LogUtils;
import com.miledex.vhelper.utils.NumberUtils;
import com.miledex.vhelper.utils.ScreenUtils;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.view.AnimationView;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeChatClearMainActivity extends BaseActivity {

    /**
     * Tick icons for the junk row and the cache row; onViewClicked swaps their drawables whenever
     * isSelectRubbish or isSelectMoment flips.
     */
    @BindView(R.id.check_img1)
    ImageView mCheckImg1;
    @BindView(R.id.check_img2)
    ImageView mCheckImg2;

    /**
     * Shows the junk part alone; the view below shows the running totalSize with a leading "/".
     */
    @BindView(R.id.rubbish_size)
    TextView mRubbishSizeView;
    @BindView(R.id.rubbish_size2)
    TextView mTotalRubbishSizeView;

    @BindView(R.id.moment_size)
    TextView mMomentSizeView;

    @BindView(R.id.selected_size)
    TextView mSelectRubbishSizeView;
    @BindView(R.id.selected_clear)
    TextView mStartClearView;
    @BindView(R.id.clear)
    TextView mClearSizeView;
    @BindView(R.id.clear_status)
    TextView mClearStatusView;
    /**
     * Each of the six media categories has four views: a layout that fades in or out, a divider
     * line, a size label, and a pull bar that setAnim sweeps once across the row.
     */
    @BindView(R.id.gif_layout)
    FrameLayout mGifLayout;
    @BindView(R.id.gif_line)
    View mGifLineView;
    @BindView(R.id.gif_size)
    TextView mGifDataSizeView;
    @BindView(R.id.gif_pull)
    View mGifPullView;
    @BindView(R.id.pic_layout)
    FrameLayout mPicLayout;
    @BindView(R.id.picture_line)
    View mPicLineView;
    @BindView(R.id.picture_size)
    TextView mPicDataSizeView;
    @BindView(R.id.picture_pull)
    View mPicPullView;
    @BindView(R.id.video_layout)
    FrameLayout mVideoLayout;
    @BindView(R.id.video_line)
    View mVideoLineView;
    @BindView(R.id.video_size)
    TextView mVideoDataSizeView;
    @BindView(R.id.video_pull)
    View mVideoPullView;
    @BindView(R.id.voice_layout)
    FrameLayout mVoiceLayout;
    @BindView(R.id.voice_line)
    View mVoiceLineView;
    @BindView(R.id.voice_size)
    TextView mVoiceDataSizeView;
    @BindView(R.id.voice_pull)
    View mVoicePullView;
    @BindView(R.id.save_pic_layout)
    FrameLayout mSavePicLayout;
    @BindView(R.id.save_pic_line)
    View mSavePicLineView;
    @BindView(R.id.save_pic_size)
    TextView mSaveDataSizeView;
    @BindView(R.id.save_pic_pull)
    View mSavePicPullView;
    @BindView(R.id.download_layout)
    FrameLayout mDownloadLayout;
    @BindView(R.id.download_line)
    View mDownloadLineView;
    @BindView(R.id.download_size)
    TextView mDownloadDataSizeView;
    @BindView(R.id.download_pull)
    View mDownloadPullView;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.clear_done)
    ImageView mClearDoneView;
    /**
     * Shows the running totalSize split into a number and a unit, and its animation runs while a
     * scan or a clear is in progress.
     */
    @BindView(R.id.anim)
    AnimationView mAnimView;
    @BindView(R.id.clear_layout)
    LinearLayout mClearCompleteLayout;

    /**
     * Set to false while reports are still pending and back to true when threadNum reaches zero.
     */
    boolean isClickable = true;
    /**
     * Holds only the junk and cache sizes; the six media sizes never add to it.
     */
    private long totalSize = 0;
    /**
     * Number of scan reports still expected in the current pass; initData sets it to eight, one
     * for each setter.
     */
    private int threadNum = 0;
    /**
     * Replaced by a new single-thread executor on each initData call, so the tasks of one pass run
     * strictly in the order they were queued.
     */
    private ExecutorService thradpool;
    /**
     * Created while the activity is built on the main thread, so handleMessage and every setter it
     * calls run on the UI thread and may touch views directly.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 垃圾文件
                    setRubbishData((Long) msg.obj);
                    break;
                case 2:// 朋友圈缓存文件
                    setCacheData((Long) msg.obj);
                    break;
                case 311:// 图片
                    // The image total is passed through Math.abs before display; the other codes
                    // use the boxed Long as it arrives.
                    setChatImageData(Math.abs((long) msg.obj));
                    break;
                case 411:// 视频
                    setChatVideoData((Long) msg.obj);
                    break;
                case 511:// 语音
                    setChatVoiceData((Long) msg.obj);
                    break;
                case 611: // gif
                    setChatGifData((Long) msg.obj);
                    break;
                case 711: // download
                    setChatDownloadData((Long) msg.obj);
                    break;
                case 811: // pic
                    setSavePicData((Long) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData runs, because initData writes to mAnimView and the
        // status views straight away.
        setContentView(R.layout.activity_wechat_clear_main_layout);
        ButterKnife.bind(this);
        // Registration lets a later MessageEvent of type 2 restart the whole scan through
        // onMessageEvent.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mAnimView != null) {
            // Stops the progress animation when the user returns from a list screen or the detail
            // screen, in case it was still running when they left.
            mAnimView.endAnimation();
        }
    }

    //订阅，Subscribe注解
    @Subscribe(threadMode = ThreadMode.MAIN)//ui线程
    public void onMessageEvent(MessageEvent event) {
        if (event.getType() == 2) {
            // Only type 2 triggers a rescan; every other event type is ignored here.
            initData();
        }
    }

    private void initData() {
        // totalSize must be zeroed before any report arrives, because the junk and cache setters
        // add to it rather than assign it.
        totalSize = 0;
        // Eight matches the number of setters that addRunnable reaches once each per pass, whether
        // the value comes from a worker task or from the cached lists.
        threadNum = 8;
        // 开始扫描微信专属垃圾文件
        mAnimView.setVisibility(View.VISIBLE);
        mClearDoneView.setVisibility(View.GONE);
        mClearStatusView.setVisibility(View.GONE);
        mAnimView.setNumberText("0.00");
        mAnimView.setUnitText("B");
        // A fresh executor is created for each pass instead of reusing the previous one.
        thradpool = Executors.newSingleThreadExecutor();
        if (mAnimView != null) {
            mAnimView.startAnimation();
        }
        // Must run after threadNum is set, because some categories report synchronously inside
        // addRunnable and decrement the counter at once.
        addRunnable();
    }

    /**
     * 添加线程
     */
    private void addRunnable() {
        // One native helper instance is shared by every task in this pass; since the executor has
        // one thread, its calls never overlap.
        final FindFilesByJniUtils filesByJniUtils = new FindFilesByJniUtils();

        // 开启微信垃圾数据查询
        Runnable rubbishTask = new Runnable() {
            public void run() {
                Message msg = mHandler.obtainMessage();
                msg.what = 0;
                msg.obj = filesByJniUtils.getWeChatRubbishData();
                mHandler.sendMessage(msg);
                LogUtils.d("thradpool", "SearchTask  ====>  getRubbishFiles");
            }
        };
        // Junk and cache are always rescanned, unlike the six media categories below, which may
        // reuse earlier results.
        thradpool.execute(rubbishTask);

        // 开启微信缓存数据查询
        Runnable cacheTask = new Runnable() {
            public void run() {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = filesByJniUtils.getWeChatCacheData();
                mHandler.sendMessage(msg);
                LogUtils.d("thradpool", "SearchTask  ====>  getCacheFiles");
            }
        };
        thradpool.execute(cacheTask);

        // 开启微信文件专属文件查询
        if (Constants.savePicBeans != null && Constants.savePicBeans.size() > 0) {
            setSavePicData(getAllFileSize(Constants.savePicBeans));
        } else {
            Runnable savePicTask = new Runnable() {
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 811;
                    // Each media lookup passes a path fragment to getDataByType and posts the
                    // returned size under its own `what` code: 811 save pics, 711 download, 611
                    // gif, 511 voice, 411 video, 311 image.
                    msg.obj = filesByJniUtils.getDataByType("/WeiXin");
                    mHandler.sendMessage(msg);
                    LogUtils.d("thradpool", "SearchTask  ====>  getAllSaveImage");
                }
            };
            thradpool.execute(savePicTask);
        }

        // 开启下载的专属文件查询
        if (Constants.downloadBeans != null && Constants.downloadBeans.size() > 0) {
            setChatDownloadData(getAllFileSize(Constants.downloadBeans));
        } else {
            Runnable downloadTask = new Runnable() {
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 711;
                    msg.obj = filesByJniUtils.getDataByType("/Download");
                    mHandler.sendMessage(msg);
                    LogUtils.d("thradpool", "SearchTask  ====>  getDownloadFile");
                }
            };
            thradpool.execute(downloadTask);
        }

        // 开启表情专属文件查询
        if (Constants.gifBeans != null && Constants.gifBeans.size() > 0) {
            setChatGifData(getAllFileSize(Constants.gifBeans));
        } else {
            Runnable gifTask = new Runnable() {
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 611;
                    msg.obj = filesByJniUtils.getDataByType("/emoji");
                    mHandler.sendMessage(msg);
                    LogUtils.d("thradpool", "SearchTask  ====>  getAllGif");
                }
            };
            thradpool.execute(gifTask);
        }

        // 开启语音专属文件查询
        if (Constants.voiceBeans != null && Constants.voiceBeans.size() > 0) {
            setChatVoiceData(getAllFileSize(Constants.voiceBeans));
        } else {
            Runnable voiceTask = new Runnable() {
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 511;
                    msg.obj = filesByJniUtils.getDataByType("/voice");
                    mHandler.sendMessage(msg);
                    LogUtils.d("thradpool", "SearchTask  ====>  getAllVoice");
                }
            };
            thradpool.execute(voiceTask);
        }

        // 开启视频专属文件查询
        if (Constants.videoBeans != null && Constants.videoBeans.size() > 0) {
            setChatVideoData(getAllFileSize(Constants.videoBeans));
        } else {
            Runnable videoTask = new Runnable() {
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 411;
                    msg.obj = filesByJniUtils.getDataByType("/video");
                    mHandler.sendMessage(msg);
                    LogUtils.d("thradpool", "SearchTask  ====>  getAllVideo");
                }
            };
            thradpool.execute(videoTask);
        }

        // 开启图片专属文件查询
        if (Constants.imageBeans != null && Constants.imageBeans.size() > 0) {
            setChatImageData(getAllFileSize(Constants.imageBeans));
        } else {
            Runnable imageTask = new Runnable() {
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 311;
                    msg.obj = filesByJniUtils.getDataByType("/image");
                    mHandler.sendMessage(msg);
                    LogUtils.d("thradpool", "SearchTask  ====>  getAllImage");
                }
            };
            thradpool.execute(imageTask);
        }
    }

    /**
     * 遍历集合返回集合总数据
     */
    private long getAllFileSize(List<FileBean> list) {
        // Adds up the sizes and skips null entries; a null or empty list gives 0. For example,
        // sizes 100, null and 250 give 350.
        long total = 0L;
        if (list != null && list.size() > 0) {
            for (FileBean bean : list) {
                if (bean != null) {
                    total += bean.getSize();
                }
            }
        }
        return total;
    }

    /**
     * Last reported junk and cache sizes, kept apart from totalSize so the selected amount can be
     * worked out when a tick box changes.
     */
    private long rubbishSize;
    private long cacheSize;
    /**
     * Both parts start ticked, so the first scan shows the full totalSize as selected.
     */
    private boolean isSelectRubbish = true;
    private boolean isSelectMoment = true;

    private void setRubbishData(long rubbishSize) {
        // The counter drops before the completion check below, so the report that brings it to
        // zero is the one that ends the animation.
        threadNum--;
        // Adds to the total rather than assigning it, because the cache report also adds to the
        // same field.
        this.totalSize += rubbishSize;
        this.rubbishSize = rubbishSize;
        // getUnit2 gives a two-element array, with the number at index 0 and the unit at index 1.
        String[] unit = NumberUtils.getUnit2(totalSize);
        mAnimView.setUnitText(unit[1]);
        mAnimView.setNumberText(unit[0]);
        mRubbishSizeView.setText(NumberUtils.getUnit(rubbishSize));
        mTotalRubbishSizeView.setText("/" + NumberUtils.getUnit(totalSize));
        mSelectRubbishSizeView.setText(NumberUtils.getUnit(totalSize));
        // A zero total drops the size from the clear button text.
        if (totalSize <= 0) {
            mStartClearView.setText("一键清理 ");
        } else {
            mStartClearView.setText("一键清理 （" + NumberUtils.getUnit(totalSize) + "）");
        }
        // Reports can arrive in any mix of synchronous and queued calls, so this check is repeated
        // at the end of every setter.
        if (threadNum <= 0) { // 代表扫描完可以点击了
            isClickable = true;
            changeBackground();
            mAnimView.endAnimation();
        } else {
            isClickable = false;
        }
    }

    /**
     * Mirrors setRubbishData for the cache part; the two share totalSize, and their order of
     * arrival follows the executor queue.
     */
    private void setCacheData(long cacheSize) {
        threadNum--;
        this.totalSize += cacheSize;
        this.cacheSize = cacheSize;
        String[] unit = NumberUtils.getUnit2(totalSize);
        mAnimView.setUnitText(unit[1]);
        mAnimView.setNumberText(unit[0]);
        mMomentSizeView.setText(NumberUtils.getUnit(cacheSize));
        mTotalRubbishSizeView.setText("/" + NumberUtils.getUnit(totalSize));
        mSelectRubbishSizeView.setText(NumberUtils.getUnit(totalSize));
        if (totalSize <= 0) {
            mStartClearView.setText("一键清理 ");
        } else {
            mStartClearView.setText("一键清理 （" + NumberUtils.getUnit(totalSize) + "）");
        }
        if (threadNum <= 0) { // 代表扫描完可以点击了
            isClickable = true;
            changeBackground();
            mAnimView.endAnimation();
        } else {
            isClickable = false;
        }
    }

    /**
     * Media setters never touch totalSize; they only show or hide their row and update its size
     * label.
     */
    private void setChatImageData(long allSize) {
        LogUtils.d("thradpool", "setChatImageData  ====>  allSize:" + allSize);
        threadNum--;
        // The row fades in only if it is GONE, and fades out only if it is VISIBLE, so a repeat
        // report with the same outcome does not restart the fade.
        if (allSize > 0) {
            if (mPicLayout.getVisibility() == View.GONE) {
                setFadeInAnim(mPicLayout);
            }
            mPicLineView.setVisibility(View.VISIBLE);
            // The pull bar sweep is replayed on every positive report, including reports that
            // reuse cached list sizes.
            setAnim(mPicPullView);
            mPicDataSizeView.setText(NumberUtils.getUnit(allSize));
        } else {
            if (mPicLayout.getVisibility() == View.VISIBLE) {
                setFadeOutAnim(mPicLayout);
            }
            mPicLineView.setVisibility(View.GONE);
        }
        if (threadNum <= 0) { // 代表扫描完可以点击了
            isClickable = true;
            changeBackground();
            mAnimView.endAnimation();
        } else {
            isClickable = false;
        }
    }

    /**
     * Same pattern as the image setter, for the video row.
     */
    private void setChatVideoData(long allSize) {
        threadNum--;
        if (allSize > 0) {
            if (mVideoLayout.getVisibility() == View.GONE) {
                setFadeInAnim(mVideoLayout);
            }
            mVideoLineView.setVisibility(View.VISIBLE);
            setAnim(mVideoPullView);
            mVideoDataSizeView.setText(NumberUtils.getUnit(allSize));
        } else {
            if (mVideoLayout.getVisibility() == View.VISIBLE) {
                setFadeOutAnim(mVideoLayout);
            }
            mVideoLineView.setVisibility(View.GONE);
        }
        if (threadNum <= 0) { // 代表扫描完可以点击了
            isClickable = true;
            changeBackground();
            mAnimView.endAnimation();
        } else {
            isClickable = false;
        }
    }

    /**
     * Same pattern, for the voice row.
     */
    private void setChatVoiceData(long allSize) {
        threadNum--;
        if (allSize > 0) {
            if (mVoiceLayout.getVisibility() == View.GONE) {
                setFadeInAnim(mVoiceLayout);
            }
            mVoiceLineView.setVisibility(View.VISIBLE);
            setAnim(mVoicePullView);
            mVoiceDataSizeView.setText(NumberUtils.getUnit(allSize));
        } else {
            if (mVoiceLayout.getVisibility() == View.VISIBLE) {
                setFadeOutAnim(mVoiceLayout);
            }
            mVoiceLineView.setVisibility(View.GONE);
        }
        if (threadNum <= 0) { // 代表扫描完可以点击了
            isClickable = true;
            changeBackground();
            mAnimView.endAnimation();
        } else {
            isClickable = false;
        }
    }

    /**
     * Same pattern, for the gif row.
     */
    private void setChatGifData(long allSize) {
        threadNum--;
        if (allSize > 0) {
            if (mGifLayout.getVisibility() == View.GONE) {
                setFadeInAnim(mGifLayout);
            }
            mGifLineView.setVisibility(View.VISIBLE);
            setAnim(mGifPullView);
            mGifDataSizeView.setText(NumberUtils.getUnit(allSize));
        } else {
            if (mGifLayout.getVisibility() == View.VISIBLE) {
                setFadeOutAnim(mGifLayout);
            }
            mGifLineView.setVisibility(View.GONE);
        }
        if (threadNum <= 0) { // 代表扫描完可以点击了
            isClickable = true;
            changeBackground();
            mAnimView.endAnimation();
        } else {
            isClickable = false;
        }
    }

    /**
     * Same pattern, for the download row.
     */
    private void setChatDownloadData(long allSize) {
        threadNum--;
        if (allSize > 0) {
            if (mDownloadLayout.getVisibility() == View.GONE) {
                setFadeInAnim(mDownloadLayout);
            }
            mDownloadLineView.setVisibility(View.VISIBLE);
            setAnim(mDownloadPullView);
            mDownloadDataSizeView.setText(NumberUtils.getUnit(allSize));
        } else {
            if (mDownloadLayout.getVisibility() == View.VISIBLE) {
                setFadeOutAnim(mDownloadLayout);
            }
            mDownloadLineView.setVisibility(View.GONE);
        }
        if (threadNum <= 0) { // 代表扫描完可以点击了
            isClickable = true;
            changeBackground();
            mAnimView.endAnimation();
        } else {
            isClickable = false;
        }
    }

    /**
     * Same pattern, for the saved pictures row.
     */
    private void setSavePicData(long allSize) {
        threadNum--;
        if (allSize > 0) {
            if (mSavePicLayout.getVisibility() == View.GONE) {
                setFadeInAnim(mSavePicLayout);
            }
            mSavePicLineView.setVisibility(View.VISIBLE);
            setAnim(mSavePicPullView);
            mSaveDataSizeView.setText(NumberUtils.getUnit(allSize));
        } else {
            if (mSavePicLayout.getVisibility() == View.VISIBLE) {
                setFadeOutAnim(mSavePicLayout);
            }
            mSavePicLineView.setVisibility(View.GONE);
        }
        if (threadNum <= 0) { // 代表扫描完可以点击了
            isClickable = true;
            changeBackground();
            mAnimView.endAnimation();
        } else {
            isClickable = false;
        }
    }

    private void changeBackground() {
        // The choice rests on totalSize alone, so the done state appears even when some media rows
        // still show data.
        if (totalSize > 0) {
            // 扫描结束且有可清理的数据
            mClearDoneView.setVisibility(View.GONE);
            mClearStatusView.setVisibility(View.GONE);
            // The anim view can be GONE after an earlier pass or clear ended in the empty state,
            // so it is shown again here.
            if (mAnimView != null && mAnimView.getVisibility() == View.GONE) {
                mAnimView.setVisibility(View.VISIBLE);
            }
            mClearSizeView.setText("建议清理不需要的数据");
        } else {
            mClearDoneView.setVisibility(View.VISIBLE);
            mAnimView.setVisibility(View.GONE);
            mClearStatusView.setVisibility(View.VISIBLE);
            mClearSizeView.setVisibility(View.GONE);
            mClearStatusView.setText("无需清理");
        }
    }

    /**
     * Each media layout is both a bound view and a click target, and tapping it opens the matching
     * list screen.
     */
    @OnClick({R.id.back_img, R.id.rubbish_layout, R.id.moment_layout, R.id.video_layout, R.id.voice_layout, R.id.pic_layout, R.id.save_pic_layout, R.id.download_layout, R.id.gif_layout, R.id.clear, R.id.rubbish_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.rubbish_layout: {
                // Toggling recomputes the selected amount from totalSize. For example, with junk
                // 300 and cache 200 (total 500), unticking cache gives 500 - 200 - 0 = 300, and
                // unticking both gives 0, which shows the bare button text.
                isSelectRubbish = !isSelectRubbish;
                boolean checked = isSelectRubbish;
                mCheckImg1.setImageDrawable(ContextCompat.getDrawable(mContext, !checked ? R.mipmap.ic_check_b_n : R.mipmap.ic_check_b_p));
                long selectedFileSize = totalSize - (isSelectMoment ? 0 : cacheSize) - (isSelectRubbish ? 0 : rubbishSize);
                mSelectRubbishSizeView.setText(NumberUtils.getUnit(selectedFileSize));
                if (selectedFileSize <= 0) {
                    mStartClearView.setText("一键清理");
                } else {
                    mStartClearView.setText("一键清理 （" + NumberUtils.getUnit(selectedFileSize) + "）");
                }
                break;
            }
            case R.id.moment_layout: {
                isSelectMoment = !isSelectMoment;
                boolean checked = isSelectMoment;
                mCheckImg2.setImageDrawable(ContextCompat.getDrawable(mContext, !checked ? R.mipmap.ic_check_b_n : R.mipmap.ic_check_b_p));
                long selectedFileSize = totalSize - (isSelectMoment ? 0 : cacheSize) - (isSelectRubbish ? 0 : rubbishSize);
                mSelectRubbishSizeView.setText(NumberUtils.getUnit(selectedFileSize));
                if (selectedFileSize <= 0) {
                    mStartClearView.setText("一键清理");
                } else {
                    mStartClearView.setText("一键清理 （" + NumberUtils.getUnit(selectedFileSize) + "）");
                }
                break;
            }
            case R.id.video_layout:
                startActivity(new Intent(this, WeChatVideoListActivity.class));
                break;
            case R.id.voice_layout:
                startActivity(new Intent(this, WeChatVoiceListActivity.class));
                break;
            case R.id.pic_layout:
                startActivity(new Intent(this, WeChatImageListActivity.class));
                break;
            case R.id.save_pic_layout:
                startActivity(new Intent(this, WeChatSaveImageListActivity.class));
                break;
            case R.id.download_layout:
                startActivity(new Intent(this, WeChatDownloadListActivity.class));
                break;
            case R.id.gif_layout:
                startActivity(new Intent(this, WeChatGifListActivity.class));
                break;
            case R.id.rubbish_info: {
                // The detail screen opens only when the junk and cache total is positive.
                if (totalSize <= 0) {
                    ToastUtil.showToast(this, "无垃圾文件");
                    return;
                }
                Intent intent = new Intent(this, RubbishClearActivity.class);
                // The "type" extra tells the detail screen which source to list.
                intent.putExtra("type", "WeChat");
                startActivity(intent);
                break;
            }
            case R.id.clear: {
                // The first check catches a zero total; the second one also counts the tick state.
                if (totalSize <= 0) {
                    ToastUtil.showToast(this, "很干净，无需清理");
                    return;
                }
                // Clearing is refused only when the ticked parts together hold nothing.
                if (totalSize - (isSelectMoment ? 0 : cacheSize) - (isSelectRubbish ? 0 : rubbishSize) <= 0) {
                    ToastUtil.showToast(this, "很干净，无需清理");
                    return;
                }
                // The animation restarts here, and the delayed runnable below stops it again about
                // one second later.
                if (mAnimView != null) {
                    mAnimView.startAnimation();
                }
                long size = 0;
                // Deletion walks the shared list filled by the scan, so it removes only files
                // found in a scan, and only while the junk box is ticked.
                if (Constants.rubbishBeans != null && Constants.rubbishBeans.size() > 0 && isSelectRubbish) {
                    for (FileBean bean : Constants.rubbishBeans) {
                        FileUtils.deleteFile(bean.getPath());
                        // totalSize drops by each deleted entry, and `size` counts what has been
                        // removed so far, so the label shows the part still left, never going
                        // below the fixed "0.00B" text.
                        totalSize -= bean.getSize();
                        size += bean.getSize();
                        String[] unit = NumberUtils.getUnit2(totalSize);
                        mAnimView.setUnitText(unit[1]);
                        mAnimView.setNumberText(unit[0]);
                        if (rubbishSize-size > 0) {
                            mRubbishSizeView.setText(NumberUtils.getUnit(rubbishSize-size));
                        } else {
                            mRubbishSizeView.setText("0.00B");
                        }
                    }
                    // 已删除的文件不再留在列表中（详情页不再列出）
                    Constants.rubbishBeans.clear();
                }
                // `size` is reset so that the cache label counts only cache deletions.
                if (Constants.cacheBeans != null && Constants.cacheBeans.size() > 0 && isSelectMoment) {
                    size =  0;
                    for (FileBean bean : Constants.cacheBeans) {
                        FileUtils.deleteFile(bean.getPath());
                        totalSize -= bean.getSize();
                        size += bean.getSize();
                        String[] unit = NumberUtils.getUnit2(totalSize);
                        mAnimView.setUnitText(unit[1]);
                        mAnimView.setNumberText(unit[0]);
                        if (cacheSize-size > 0) {
                            mMomentSizeView.setText(NumberUtils.getUnit(cacheSize-size));
                        } else {
                            mMomentSizeView.setText("0.00B");
                        }
                    }
                    // 已删除的文件不再留在列表中（详情页不再列出）
                    Constants.cacheBeans.clear();
                }
                // Runs on the main thread about one second after the click, and sets the final
                // labels once the deletions above have finished.
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        // With both boxes ticked, the cleared amount is cacheSize + rubbishSize,
                        // and both fields keep their values; in the other branch each ticked part
                        // is reported and then set to 0.
                        if (isSelectMoment && isSelectRubbish) {
                            mStartClearView.setText("一键清理");
                            mSelectRubbishSizeView.setText("0.00B");
                            mClearSizeView.setText(NumberUtils.getUnit(cacheSize + rubbishSize) + " 已清理");
                        } else {
                            if (isSelectMoment) {
                                mClearSizeView.setText(NumberUtils.getUnit(cacheSize) + " 已清理");
                                cacheSize = 0;
                                mMomentSizeView.setText("0.00B");
                                mStartClearView.setText("一键清理");
                                mSelectRubbishSizeView.setText("0.00B");
                            }

                            // If only this part is ticked, its text replaces the cache message
                            // above, since both write to the same label.
                            if (isSelectRubbish) {
                                mClearSizeView.setText(NumberUtils.getUnit(rubbishSize) + " 已清理");
                                rubbishSize = 0;
                                mRubbishSizeView.setText("0.00B");
                                mStartClearView.setText("一键清理 ");
                                mSelectRubbishSizeView.setText("0.00B");
                            }
                        }
                        // If nothing is left in the total, the view switches to the done state
                        // directly, the same as the empty branch of changeBackground.
                        if (totalSize <= 0) {
                            mClearDoneView.setVisibility(View.VISIBLE);
                            mAnimView.setVisibility(View.GONE);
                            mClearStatusView.setVisibility(View.VISIBLE);
                        }
                        if (mAnimView != null) {
                            mAnimView.endAnimation();
                        }
                    }
                };
                // The one-second delay keeps the animation visible before the results appear.
                handler.postDelayed(r, 1000);
                break;
            }
        }
    }

    /**
     * 铺满整屏动画
     */
    private void setAnim(final View v) {
        // Target width is the screen width minus a 60 dp margin; the bar grows from 0 to this
        // value over 700 ms.
        final int width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 60);
        LogUtils.d("ValueAnimator", "MaxWidth====>" + width);
        ValueAnimator va = ValueAnimator.ofInt(0, width);
        int mDuration = 700; //动画持续时间
        va.setDuration(mDuration);
        va.setRepeatCount(0);
        va.setStartDelay(0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                v.setVisibility(View.VISIBLE);
                int value = (int) animation.getAnimatedValue();
                LogUtils.d("ValueAnimator", "AnimatedValue====>" + value);
                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.width = value;
                v.setLayoutParams(params);
                // The 10 px tolerance ends the sweep even if the last frame falls just short. For
                // example, with a target of 900 the bar collapses to width 0 and is hidden once a
                // frame reaches 890 or more.
                if (value >= (width - 10)) {
                    LogUtils.d("ValueAnimator", "Animated is Complete====>" + (value >= (width - 10)));
                    params.width = 0;
                    v.setLayoutParams(params);
                    v.setVisibility(View.GONE);
                }
            }
        });
        va.start();
    }

    /**
     * 渐入动画
     */
    private void setFadeInAnim(final View v) {
        // A GONE view is first made visible at alpha 0, so the fade has something to draw and does
        // not jump to full opacity.
        if (v != null && v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
            v.setAlpha(0);
        }
        // Alpha goes from 0 to 1 over one second; the final frame sets visibility again so the
        // view ends fully shown.
        ValueAnimator va = ValueAnimator.ofFloat(0.0f,1.0f);
        int mDuration = 1000; //动画持续时间
        va.setDuration(mDuration);
        va.setRepeatCount(0);
        va.setStartDelay(0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                v.setAlpha(value);
                if (value >= 1.0f) {
                    v.setVisibility(View.VISIBLE);
                }
            }
        });
        va.start();
    }

    /**
     * 渐出动画
     */
    private void setFadeOutAnim(final View v) {
        // Alpha goes from 1 to 0 over one second, and the view is set to GONE only on the frame
        // that reaches 0, which lets the setters' GONE checks detect it later.
        ValueAnimator va = ValueAnimator.ofFloat(1.0f, 0.0f);
        int mDuration = 1000; //动画持续时间
        va.setDuration(mDuration);
        va.setRepeatCount(0);
        va.setStartDelay(0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                v.setAlpha(value);
                if (value <= 0.0f) {
                    v.setVisibility(View.GONE);
                }
            }
        });
        va.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops rescan events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (thradpool != null) {
            // shutdown accepts no new tasks, but lets the ones already queued finish.
            thradpool.shutdown();
        }
        if (mHandler != null) {
            // Drops scan results still waiting in the queue, so no setter touches views after the
            // activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
