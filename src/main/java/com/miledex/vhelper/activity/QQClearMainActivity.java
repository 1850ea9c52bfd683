/*
 * Runs a QQ storage-clean screen: it sizes eight kinds of data, updates the screen as each size
 * arrives, and deletes the ticked rubbish and cache files on request. initData resets the counters
 * and queues scans on a single-thread executor. Each scan posts its byte total to mHandler with a
 * what code, and the handler passes it to the matching set...Data method on the main thread.
 * Categories whose file lists are already held in Constants skip the scan and are reported at once
 * from those lists. Every one of the eight setters counts threadNum down, and the call that
 * reaches zero ends the animation and lets changeBackground choose the final header. Only the
 * rubbish and cache results feed totalSize, which the one-tap clear then reduces file by file.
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

public class QQClearMainActivity extends BaseActivity {
    LinearLayout mainLayout;
    FrameLayout mPicLayout;
    TextView mPicDataSizeView;
    View mPicLineView;
    View mPicPullView;
    TextView mRubbishSizeView;
    TextView mMomentSizeView;
    FrameLayout mVoiceLayout;
    TextView mVoiceDataSizeView;
    View mVoiceLineView;
    View mVoicePullView;
    FrameLayout mVideoLayout;
    TextView mVideoDataSizeView;
    View mVideoLineView;
    View mVideoPullView;
    FrameLayout mGifLayout;
    TextView mGifDataSizeView;
    View mGifLineView;
    View mGifPullView;
    FrameLayout mDownloadLayout;
    TextView mDownloadDataSizeView;
    View mDownloadLineView;
    View mDownloadPullView;
    FrameLayout mSavePicLayout;
    TextView mSaveDataSizeView;
    View mSavePicLineView;
    View mSavePicPullView;
    AnimationView mAnimView;

    //扫描到的所有数据
    private long totalSize = 0;

    //线程数量
    private int threadNum = 0;

    /**
     * Created as a field of the activity, so it is bound to the main thread's looper and each
     * setter it calls may touch views. Every message carries a Long byte count in obj. The what
     * code chooses the setter: 0 rubbish, 2 cache, 311 images, 411 video, 511 voice, 611 emoji,
     * 711 downloads and 811 saved pictures. Any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    setRubbishData((Long) msg.obj);
                    break;
                case 2:
                    setCacheData((Long) msg.obj);
                    break;

                case 311:
                    // Only the image total passes through Math.abs, so a negative count from the
                    // scan is shown as a positive size instead of hiding the row.
                    setChatImageData(Math.abs((Long) msg.obj));
                    break;

                case 411:
                    setChatVideoData((Long) msg.obj);
                    break;

                case 511:
                    setChatVoiceData((Long) msg.obj);
                    break;

                case 611:
                    setChatGifData((Long) msg.obj);
                    break;

                case 711:
                    setChatDownloadData((Long) msg.obj);
                    break;

                case 811:
                    setSavePicData((Long) msg.obj);
                    break;

            }
        }
    };
    /**
     * Tick states for the rubbish and cache rows. Both start ticked, so a clear removes both kinds
     * unless the user unticks one.
     */
    private boolean isSelectRubbish = true;
    private boolean isSelectMoment = true;
    /**
     * Last scanned totals for cache and rubbish. The selection arithmetic subtracts them from
     * totalSize for an unticked row, and the delayed clear step reports them and may zero them.
     */
    private long cacheSize;
    private long rubbishSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind so the annotated views exist. Both must
        // come before initData, which writes to those views at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_clear_main_layout);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * Delivered on the main thread because initData touches views. Only events of type 3 restart
     * the scan, which resets the totals and builds a new executor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getType() == 3) {
            initData();
        }
    }

    /**
     * Replaced by a new single-thread executor on every initData. Within one scan, the queued
     * tasks therefore run one at a time in the order addRunnable submits them.
     */
    private ExecutorService thradpool;

    private void initData() {
        totalSize = 0;
        // threadNum counts the results still expected. Rubbish, cache and the six chat categories
        // make eight, and each setter counts one down whether its value came from a scan or from a
        // cached list.
        threadNum = 8;
        // Puts the header back in its scanning state: the counter reads 0.00 B, and the done icon
        // and status text stay hidden until changeBackground decides otherwise.
        mAnimView.setVisibility(View.VISIBLE);
        mClearDoneView.setVisibility(View.GONE);
        mClearStatusView.setVisibility(View.GONE);
        mAnimView.setNumberText("0.00");
        mAnimView.setUnitText("B");
        thradpool = Executors.newSingleThreadExecutor();
        // startAnimation is posted to the view's queue, so it runs after the current onCreate or
        // event handling returns rather than inside it.
        mAnimView.post(new Runnable() {
            @Override
            public void run() {
                mAnimView.startAnimation();
            }
        });
        // Results arrive later through mHandler. The exception is cached categories, which
        // addRunnable reports before it returns.
        addRunnable();
    }

    private void addRunnable() {
        // One helper object serves every task queued by this call. With a single executor thread,
        // no two of those tasks use it at the same time.
        FindFilesByJniUtils filesByJniUtils = new FindFilesByJniUtils();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                msg.what = 0;
                // This is a blocking call on the executor thread. Its Long result is boxed into
                // msg.obj and cast back by handler case 0.
                msg.obj = filesByJniUtils.getQQAllRubbishData();
                mHandler.sendMessage(msg);
                LogUtils.d("thradpool", "SearchTask  ====>  getRubbishFiles");
            }
        };
        // Rubbish and cache are always scanned again, even when other categories reuse cached
        // lists.
        thradpool.execute(runnable);

        Runnable runnable3 = new Runnable() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = filesByJniUtils.getQQAllCacheData();
                mHandler.sendMessage(msg);
                LogUtils.d("thradpool", "SearchTask  ====>  getCacheFiles");
            }
        };
        // The cache result posts with code 2, so setCacheData, not setRubbishData, handles it.
        thradpool.execute(runnable3);

        // If Constants already holds saved-picture entries, their sizes are summed here on the
        // main thread and the setter runs now, still counting down threadNum. Otherwise a scan is
        // queued that reports with code 811. The next five blocks follow the same pattern for
        // downloads, emoji, voice, video and images.
        if (Constants.QQ_savePicBeans != null && Constants.QQ_savePicBeans.size() > 0) {
            setSavePicData(getAllFileSize(Constants.QQ_savePicBeans));
        } else {
            Runnable runnable11 = new Runnable() {
                @Override
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 811;
                    // The string argument tells the helper which category to size, and the result
                    // comes back under code 811.
                    msg.obj = filesByJniUtils.getQQDataByType("QQ_Save");
                    mHandler.sendMessage(msg);
                    LogUtils.d("thradpool", "SearchTask  ====>  getAllSaveImage");
                }
            };
            thradpool.execute(runnable11);
        }

        if (Constants.QQ_downloadBeans != null && Constants.QQ_downloadBeans.size() > 0) {
            // A cached download list is reported immediately, so its row appears before any queued
            // scan has finished.
            setChatDownloadData(getAllFileSize(Constants.QQ_downloadBeans));
        } else {
            Runnable runnable10 = new Runnable() {
                @Override
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 711;
                    msg.obj = filesByJniUtils.getQQDataByType("QQ_Download");
                    mHandler.sendMessage(msg);
                    LogUtils.d("thradpool", "SearchTask  ====>  getDownloadFile");
                }
            };
            thradpool.execute(runnable10);
        }


        // The emoji row reuses Constants.QQ_gifBeans when present. Otherwise it scans with the
        // "QQ_emoji" type and reports under code 611.
        if (Constants.QQ_gifBeans != null && Constants.QQ_gifBeans.size() > 0) {
            setChatGifData(getAllFileSize(Constants.QQ_gifBeans));
        } else {
            Runnable runnable9 = new Runnable() {
                @Override
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 611;
                    msg.obj = filesByJniUtils.getQQDataByType("QQ_emoji");
                    mHandler.sendMessage(msg);
                    LogUtils.d("thradpool", "SearchTask  ====>  getAllGif");
                }
            };
            thradpool.execute(runnable9);
        }

        if (Constants.QQ_voiceBeans != null && Constants.QQ_voiceBeans.size() > 0) {
            setChatVoiceData(getAllFileSize(Constants.QQ_voiceBeans));
        } else {
            Runnable runnable8 = new Runnable() {
                @Override
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 511;
                    msg.obj = filesByJniUtils.getQQDataByType("QQ_voice");
                    mHandler.sendMessage(msg);
                    LogUtils.d("thradpool", "SearchTask  ====>  getAllVoice");
                }
            };
            thradpool.execute(runnable8);
        }

        if (Constants.QQ_videoBeans != null && Constants.QQ_videoBeans.size() > 0) {
            setChatVideoData(getAllFileSize(Constants.QQ_videoBeans));
        } else {
            Runnable runnable7 = new Runnable() {
                @Override
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 411;
                    msg.obj = filesByJniUtils.getQQDataByType("QQ_video");
                    mHandler.sendMessage(msg);
                    LogUtils.d("thradpool", "SearchTask  ====>  getAllVideo");
                }
            };
            thradpool.execute(runnable7);
        }

        // Images are queued last. With nothing cached, results arrive in the order rubbish, cache,
        // saved pictures, downloads, emoji, voice, video, images, and setChatImageData is the call
        // that brings threadNum to zero.
        if (Constants.QQ_imageBeans != null && Constants.QQ_imageBeans.size() > 0) {
            setChatImageData(getAllFileSize(Constants.QQ_imageBeans));
        } else {
            Runnable runnable6 = new Runnable() {
                @Override
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 311;
                    msg.obj = filesByJniUtils.getQQDataByType("QQ_image");
                    mHandler.sendMessage(msg);
                    LogUtils.d("thradpool", "SearchTask  ====>  getAllImage");
                }
            };
            thradpool.execute(runnable6);
        }


    }

    /**
     * Sums getSize over a list and skips null entries; a null or empty list gives 0. Example:
     * sizes 1024, null and 2048 give 3072.
     */
    private long getAllFileSize(List<FileBean> lists) {
        long allSize = 0;
        if (lists != null && lists.size() > 0) {
            for (FileBean bean : lists) {
                if (bean != null) {
                    allSize += bean.getSize();
                }
            }
        }
        return allSize;
    }

    /**
     * 处理垃圾文件
     *
     * @param info 扫描到的文件大小
     */
    private void setRubbishData(long info) {
        // Each setter first counts down threadNum. For rubbish, the value is also added to
        // totalSize, so the counter grows as each of the two contributing scans arrives.
        threadNum--;
        totalSize += info;
        rubbishSize = info;
        //思路  扫描完成一种 长度就加上一种 这样就可以实时显示数字了。
        String unit[] = NumberUtils.getUnit2(totalSize);
        // getUnit2 returns two strings: index 0 is the counter's digits and index 1 is its unit
        // label.
        mAnimView.setUnitText(unit[1]);
        mAnimView.setNumberText(unit[0]);
        mRubbishSizeView.setText(NumberUtils.getUnit(info));
        mTotalRubbishSizeView.setText("/" + NumberUtils.getUnit(totalSize));

        mSelectRubbishSizeView.setText(NumberUtils.getUnit(totalSize));
        // When nothing has been found, the button label drops its bracketed size. Otherwise the
        // label carries the running total.
        if (totalSize <= 0) {
            mStartClearView.setText("一键清理 ");
        } else {
            mStartClearView.setText("一键清理 （" + NumberUtils.getUnit(totalSize) + "）");
        }
        // Whichever setter runs last ends the scan: it sets isClickable, lets changeBackground
        // pick the final header and stops the animation. Earlier callers leave isClickable false.
        if (threadNum <= 0) {
            isClickable = true;
            changeBackground();
            mAnimView.endAnimation();
        } else {
            isClickable = false;
        }
    }

    /**
     * 处理缓存文件
     *
     * @param info 扫描到的文件大小
     */
    private void setCacheData(long info) {
        // Mirrors setRubbishData for the cache result. It adds into totalSize and keeps cacheSize
        // for the selection arithmetic, but writes the row size to mMomentSizeView.
        threadNum--;
        totalSize += info;
        cacheSize = info;
        String unit[] = NumberUtils.getUnit2(totalSize);
        mAnimView.setUnitText(unit[1]);
        mAnimView.setNumberText(unit[0]);
        // The row shows info, the size from this scan alone, while the total label and counter
        // show the sum so far.
        mMomentSizeView.setText(NumberUtils.getUnit(info));
        mTotalRubbishSizeView.setText("/" + NumberUtils.getUnit(totalSize));

        mSelectRubbishSizeView.setText(NumberUtils.getUnit(totalSize));
        if (totalSize <= 0) {
            mStartClearView.setText("一键清理 ");
        } else {
            mStartClearView.setText("一键清理 （" + NumberUtils.getUnit(totalSize) + "）");
        }
        if (threadNum <= 0) {
            isClickable = true;
            changeBackground();
            mAnimView.endAnimation();
        } else {
            isClickable = false;
        }
    }

    /**
     * 处理聊天图片
     *
     * @param info 扫描到的文件大小
     */
    private void setChatImageData(long info) {
        // Chat categories only show or hide their row. Unlike rubbish and cache, they do not add
        // to totalSize, so they never change the counter or the clear button.
        LogUtils.d("thradpool", "setChatImageData  ====>  allSize:" + info);
        threadNum--;
        // A positive size fades the row in only when it is GONE, so a repeated result does not
        // restart the fade on a visible row. The bar sweep in setAnim runs every time. Zero or
        // less fades a visible row out and hides its divider.
        if (info > 0) {
            if (mPicLayout.getVisibility() == View.GONE) {
                setFadeInAnim(mPicLayout);
            }
            mPicLineView.setVisibility(View.VISIBLE);
            setAnim(mPicPullView);
            mPicDataSizeView.setText(NumberUtils.getUnit(info));
        } else {
            if (mPicLayout.getVisibility() == View.VISIBLE) {
                setFadeOutAnim(mPicLayout);
            }
            mPicLineView.setVisibility(View.GONE);
        }
        if (threadNum <= 0) {
            isClickable = true;
            changeBackground();
            mAnimView.endAnimation();
        } else {
            isClickable = false;
        }
    }

    /**
     * 处理聊天视频
     *
     * @param info 扫描到的文件大小
     */
    private void setChatVideoData(long info) {
        threadNum--;
        // Same show-or-hide rule as the image row, applied to the video row and its views.
        if (info > 0) {
            if (mVideoLayout.getVisibility() == View.GONE) {
                setFadeInAnim(mVideoLayout);
            }
            mVideoLineView.setVisibility(View.VISIBLE);
            setAnim(mVideoPullView);

            mVideoDataSizeView.setText(NumberUtils.getUnit(info));
        } else {
            if (mVideoLayout.getVisibility() == View.VISIBLE) {
                setFadeOutAnim(mVideoLayout);
            }
            mVideoLineView.setVisibility(View.GONE);
        }
        if (threadNum <= 0) {
            isClickable = true;
            changeBackground();
            mAnimView.endAnimation();
        } else {
            isClickable = false;
        }
    }

    /**
     * 处理聊天语音
     *
     * @param info 扫描到的文件大小
     */
    private void setChatVoiceData(long info) {
        threadNum--;
        // Same rule for the voice row. Without cached lists, this result arrives sixth, after the
        // emoji scan.
        if (info > 0) {
            if (mVoiceLayout.getVisibility() == View.GONE) {
                setFadeInAnim(mVoiceLayout);
            }
            mVoiceLineView.setVisibility(View.VISIBLE);
            setAnim(mVoicePullView);
            mVoiceDataSizeView.setText(NumberUtils.getUnit(info));
        } else {
            if (mVoiceLayout.getVisibility() == View.VISIBLE) {
                setFadeOutAnim(mVoiceLayout);
            }
            mVoiceLineView.setVisibility(View.GONE);
        }

        if (threadNum <= 0) {
            isClickable = true;
            changeBackground();
            mAnimView.endAnimation();
        } else {
            isClickable = false;
        }
    }

    /**
     * 处理聊天表情
     *
     * @param info 扫描到的文件大小
     */
    private void setChatGifData(long info) {
        threadNum--;
        // Same rule for the emoji row, which is backed by the QQ_emoji scan or the cached gif
        // list.
        if (info > 0) {
            if (mGifLayout.getVisibility() == View.GONE) {
                setFadeInAnim(mGifLayout);
            }
            mGifLineView.setVisibility(View.VISIBLE);
            setAnim(mGifPullView);
            mGifDataSizeView.setText(NumberUtils.getUnit(info));
        } else {
            if (mGifLayout.getVisibility() == View.VISIBLE) {
                setFadeOutAnim(mGifLayout);
            }
            mGifLineView.setVisibility(View.GONE);
        }
        if (threadNum <= 0) {
            isClickable = true;
            changeBackground();
            mAnimView.endAnimation();
        } else {
            isClickable = false;
        }
    }

    /**
     * 处理聊天下载文件
     *
     * @param info 扫描到的文件大小
     */
    private void setChatDownloadData(long info) {
        threadNum--;
        // Same rule for the downloads row.
        if (info > 0) {
            if (mDownloadLayout.getVisibility() == View.GONE) {
                setFadeInAnim(mDownloadLayout);
            }
            mDownloadLineView.setVisibility(View.VISIBLE);
            setAnim(mDownloadPullView);
            mDownloadDataSizeView.setText(NumberUtils.getUnit(info));
        } else {
            if (mDownloadLayout.getVisibility() == View.VISIBLE) {
                setFadeOutAnim(mDownloadLayout);
            }
            mDownloadLineView.setVisibility(View.GONE);
        }

        if (threadNum <= 0) {
            isClickable = true;
            changeBackground();
            mAnimView.endAnimation();
        } else {
            isClickable = false;
        }
    }

    /**
     * 处理保存的图片
     *
     * @param info 扫描到的文件大小
     */
    private void setSavePicData(long info) {
        // When the saved-picture list is cached, this runs synchronously inside addRunnable,
        // before any queued scan has reported.
        threadNum--;
        if (info > 0) {
            if (mSavePicLayout.getVisibility() == View.GONE) {
                setFadeInAnim(mSavePicLayout);
            }
            mSavePicLineView.setVisibility(View.VISIBLE);
            setAnim(mSavePicPullView);
            mSaveDataSizeView.setText(NumberUtils.getUnit(info));
        } else {
            if (mSavePicLayout.getVisibility() == View.VISIBLE) {
                setFadeOutAnim(mSavePicLayout);
            }
            mSavePicLineView.setVisibility(View.GONE);
        }

        if (threadNum <= 0) {
            isClickable = true;
            changeBackground();
            mAnimView.endAnimation();
        } else {
            isClickable = false;
        }
    }

    /**
     * Fields filled by ButterKnife.bind in onCreate; they are null before that call.
     */
    @BindView(R.id.select_rubbish_size_view)
    TextView mSelectRubbishSizeView;
    @BindView(R.id.start_clear_view)
    TextView mStartClearView;
    @BindView(R.id.total_rubbish_size_view)
    TextView mTotalRubbishSizeView;
    @BindView(R.id.clear_done_view)
    ImageView mClearDoneView;
    @BindView(R.id.check_img1)
    ImageView mCheckImg1;
    @BindView(R.id.check_img2)
    ImageView mCheckImg2;
    @BindView(R.id.clear_size_view)
   TextView mClearSizeView;
    @BindView(R.id.clear_complete_layout)
   LinearLayout mClearCompleteLayout;
    @BindView(R.id.clear_status_view)
    TextView mClearStatusView;
    /**
     * Starts true, becomes false while scan results are still outstanding, and becomes true again
     * when the last one arrives.
     */
    boolean isClickable = true;

    /**
     * One handler serves every listed id. Category rows open that category's detail list, while
     * the rubbish and cache rows toggle their tick instead.
     */
    @OnClick({R.id.back_img, R.id.pic_layout, R.id.rubbish_layout, R.id.moment_layout, R.id.save_pic_layout, R.id.download_layout, R.id.gif_layout, R.id.voice_layout, R.id.video_layout, R.id.clear, R.id.rubbish_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.pic_layout: {
                startActivity(new Intent(this, QQImageListActivity.class));
                break;
            }
            case R.id.gif_layout:
                startActivity(new Intent(this, QQGifListActivity.class));
                break;
            case R.id.voice_layout: {
                startActivity(new Intent(this, QQVoiceListActivity.class));
                break;
            }

            case R.id.video_layout: {
                startActivity(new Intent(this, QQVideoListActivity.class));
                break;
            }

            case R.id.save_pic_layout:
                startActivity(new Intent(this, QQSaveImageListActivity.class));
                break;

            case R.id.download_layout:
                startActivity(new Intent(this, QQDownloadListActivity.class));
                break;

            case R.id.moment_layout:
                isSelectMoment = !isSelectMoment;
                mCheckImg2.setImageDrawable(ContextCompat.getDrawable(mContext, isSelectMoment ? R.mipmap.ic_check_b_p : R.mipmap.ic_check_b_n));
                //选择大小 = 总大小 - 未选中类型的大小
                long checkSize = totalSize - (isSelectMoment ? 0 : cacheSize) - (isSelectRubbish ? 0 : rubbishSize);
                // Example: totalSize 1000, cacheSize 400, rubbishSize 600. Unticking cache gives
                // 1000 - 400 - 0 = 600. Unticking both gives 0, and the button drops its size.
                mSelectRubbishSizeView.setText(NumberUtils.getUnit(checkSize));
                if (checkSize <= 0) {
                    mStartClearView.setText("一键清理");
                } else {
                    mStartClearView.setText("一键清理 （" + NumberUtils.getUnit(checkSize) + "）");
                }
                break;
            case R.id.rubbish_layout:
                // Same toggle as the cache row, for rubbish and mCheckImg1. The selected size is
                // recomputed from both flags, so the order of toggles does not change the result.
                isSelectRubbish = !isSelectRubbish;
                mCheckImg1.setImageDrawable(ContextCompat.getDrawable(mContext, isSelectRubbish ? R.mipmap.ic_check_b_p : R.mipmap.ic_check_b_n));
                //选择大小 = 总大小 - 未选中类型的大小
                long checkSize1 = totalSize - (isSelectMoment ? 0 : cacheSize) - (isSelectRubbish ? 0 : rubbishSize);
                mSelectRubbishSizeView.setText(NumberUtils.getUnit(checkSize1));
                if (checkSize1 <= 0) {
                    mStartClearView.setText("一键清理");
                } else {
                    mStartClearView.setText("一键清理 （" + NumberUtils.getUnit(checkSize1) + "）");
                }

                break;
            // Deletion runs synchronously on the main thread. The summary is written after a
            // one-second delay.
            case R.id.clear: {
                // Guards against a screen where the scan found no rubbish or cache bytes at all.
                if (totalSize <= 0) {
                    ToastUtil.showToast(QQClearMainActivity.this, "很干净，无需清理");
                    return;
                }
                // Clearing is refused only when the ticked parts together hold nothing.
                if (totalSize - (isSelectMoment ? 0 : cacheSize) - (isSelectRubbish ? 0 : rubbishSize) <= 0) {
                    ToastUtil.showToast(QQClearMainActivity.this, "很干净，无需清理");
                    return;
                }
                if (mAnimView != null) {
                    mAnimView.startAnimation();
                }
                // Deletes from the list held in Constants, not from a new scan. Each file's size
                // is taken off totalSize and added to deleteRSize, so the counter and the rubbish
                // row count down file by file. Example: rubbishSize 500 with files of 300 and 250
                // shows 200, then 0.00B once the deleted sum passes 500.
                if (Constants.QQ_rubbishBeans != null && Constants.QQ_rubbishBeans.size() > 0 && isSelectRubbish) {
                    long deleteRSize = 0;
                    for (FileBean bean : Constants.QQ_rubbishBeans) {
                        FileUtils.deleteFile(bean.getPath());
                        totalSize -= bean.getSize();
                        deleteRSize += bean.getSize();
                        String[] unit = NumberUtils.getUnit2(totalSize);
                        mAnimView.setUnitText(unit[1]);
                        mAnimView.setNumberText(unit[0]);
                        if (rubbishSize - deleteRSize > 0) {
                            mRubbishSizeView.setText(NumberUtils.getUnit(rubbishSize - deleteRSize));
                        } else {
                            mRubbishSizeView.setText("0.00B");
                        }
                    }
                    // 已删除的文件不再留在列表中（详情页不再列出）
                    Constants.QQ_rubbishBeans.clear();
                }
                // Same countdown for the cache list, shown in mMomentSizeView, and only when the
                // cache row is ticked.
                if (Constants.QQ_cacheBeans != null && Constants.QQ_cacheBeans.size() > 0 && isSelectMoment) {
                    long deleteCSize = 0;
                    for (FileBean bean : Constants.QQ_cacheBeans) {
                        FileUtils.deleteFile(bean.getPath());
                        totalSize -= bean.getSize();
                        deleteCSize += bean.getSize();
                        String[] unit = NumberUtils.getUnit2(totalSize);
                        mAnimView.setUnitText(unit[1]);
                        mAnimView.setNumberText(unit[0]);
                        if (cacheSize - deleteCSize > 0) {
                            mMomentSizeView.setText(NumberUtils.getUnit(cacheSize - deleteCSize));
                        } else {
                            mMomentSizeView.setText("0.00B");
                        }

                    }
                    // 已删除的文件不再留在列表中（详情页不再列出）
                    Constants.QQ_cacheBeans.clear();
                }
                // Created during a main-thread click, so this Handler uses the main looper. With
                // both rows ticked, it reports cacheSize + rubbishSize and leaves both fields
                // unchanged. With one row ticked, it reports and zeroes only that field.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isSelectMoment && isSelectRubbish) {
                            mStartClearView.setText("一键清理");
                            mSelectRubbishSizeView.setText("0.00B");
                            mClearSizeView.setText(NumberUtils.getUnit(cacheSize + rubbishSize)+" 已清理");
                        }else{
                            if (isSelectMoment) {
                                mClearSizeView.setText(NumberUtils.getUnit(cacheSize)+" 已清理");
                                cacheSize = 0;
                                mMomentSizeView.setText("0.00B");
                                mStartClearView.setText("一键清理");
                                mSelectRubbishSizeView.setText("0.00B");
                            }
                            if (isSelectRubbish) {
                                mClearSizeView.setText(NumberUtils.getUnit(rubbishSize)+" 已清理");
                                rubbishSize = 0;
                                mRubbishSizeView.setText("0.00B");
                                mStartClearView.setText("一键清理 ");
                                mSelectRubbishSizeView.setText("0.00B");
                            }
                        }
                        // totalSize has already been reduced by the loops above, so the done view
                        // appears only when those deletions brought it to zero or below.
                        if (totalSize <= 0) {
                            mClearDoneView.setVisibility(View.VISIBLE);
                            mAnimView.setVisibility(View.GONE);
                            mClearStatusView.setVisibility(View.VISIBLE);
                        }
                        if (mAnimView != null) {
                            mAnimView.endAnimation();
                        }
                    }
                }, 1000);
                break;
            }
            case R.id.rubbish_info:
                // The rubbish detail screen opens only when the scan found rubbish or cache bytes.
                if (totalSize <= 0) {
                    ToastUtil.showToast(this, "无垃圾文件");
                    return;
                }
                startActivity(new Intent(this, QQRubbishClearActivity.class));
                break;
        }
    }

    /**
     * Chooses the header after a scan from totalSize alone, so chat categories do not count. Any
     * bytes show the counter and a suggestion. None shows the done icon and status text and hides
     * the size line.
     */
    private void changeBackground() {
        if (totalSize > 0) {
            mClearDoneView.setVisibility(View.GONE);
            mClearStatusView.setVisibility(View.GONE);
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
     * Grows the view's width from 0 to the screen width minus ScreenUtils.dip2px(this, 60) over
     * 700 ms, then collapses it, giving a one-time bar sweep across the row.
     */
    private void setAnim(final View view) {
        int MaxWidth = ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 60);
        LogUtils.d("ValueAnimator", "MaxWidth====>" + MaxWidth);
        ValueAnimator mAnimator = ValueAnimator.ofInt(0, MaxWidth);
        mAnimator.setDuration(700);
        mAnimator.setRepeatCount(0);
        mAnimator.setStartDelay(0);
        final int finalMaxWidth = MaxWidth;
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every frame makes the view visible, so the bar appears on the first update even
                // if an earlier sweep left it GONE.
                view.setVisibility(View.VISIBLE);
                int AnimatedValue = (Integer) animation.getAnimatedValue();
                LogUtils.d("ValueAnimator", "AnimatedValue====>" + AnimatedValue);
                // The same LayoutParams object is changed and passed back, and setLayoutParams is
                // what asks for the new layout.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = AnimatedValue;
                view.setLayoutParams(params);
                // Example: with a 1080-pixel screen and 180 from dip2px, the bound is 900. The
                // first frame at 890 or more resets the width to 0 and hides the bar.
                if (AnimatedValue >= (finalMaxWidth - 10)) {
                    LogUtils.d("ValueAnimator", "Animated is Complete====>" + (AnimatedValue >= (finalMaxWidth - 10)));
                    params.width = 0;
                    view.setLayoutParams(params);
                    view.setVisibility(View.GONE);
                }
            }
        });
        mAnimator.start();
    }

    private void setFadeInAnim(final View view) {
        // A GONE view becomes VISIBLE at alpha 0 first, so the fade starts from transparent rather
        // than drawing once at full opacity.
        if (view != null && view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0);
        }
        // Alpha runs from 0 to 1 over one second. A view that was already visible also restarts
        // from 0.
        ValueAnimator mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(0);
        mAnimator.setStartDelay(0);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float AnimatedValue = (float) animation.getAnimatedValue();
                view.setAlpha(AnimatedValue);
                if (AnimatedValue >= 1) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        mAnimator.start();
    }

    private void setFadeOutAnim(final View view) {
        // Alpha runs from 1 to 0 over one second. On the last frame the value reaches 0 and the
        // view is set GONE, so it stops taking layout space and clicks.
        ValueAnimator mAnimator = ValueAnimator.ofFloat(1, 0);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(0);
        mAnimator.setStartDelay(0);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float AnimatedValue = (float) animation.getAnimatedValue();
                view.setAlpha(AnimatedValue);
                if (AnimatedValue <= 0) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from calling onMessageEvent on a finished activity.
        // shutdown accepts no new scans. Removing all messages drops scan results already waiting,
        // so those never reach a setter after destruction.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (thradpool != null) {
            thradpool.shutdown();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
