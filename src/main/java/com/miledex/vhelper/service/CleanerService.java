/*
 * Fills the static file lists in Constants through FindFilesByJniUtils on one background thread
 * and reports scan progress and completion to an OnActionListener. scanCache resets the running
 * size, submits the scan to the executor and registers a size callback. Both the worker and that
 * callback post messages to mHandler, which turns what=1 into progress and what=0 into completion,
 * with the summed size of Constants.allRubbishList. Because the lists are static, their results
 * carry over from one scan to the next. onCreate creates the executor, so scanCache depends on
 * onCreate having run.
 */
package com.miledex.vhelper.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.bean.FileBean;
import com.miledex.vhelper.utils.FindFilesByJniUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CleanerService extends Service {
    private static final String TAG = "CleanerService";

    /**
     * Intent action that makes onStartCommand start a scan with a listener whose callbacks all do
     * nothing.
     */
    public static final String ACTION_CLEAN_AND_EXIT = "com.yzy.cache.cleaner.CLEAN_AND_EXIT";

    private boolean mIsScanning = false;
    private boolean mIsCleaning = false;
    private OnActionListener mOnActionListener;
    private ExecutorService mExecutor;
    /**
     * Running total of the sizes reported through onSize during the current scan; scanCache resets
     * it to 0.
     */
    private long mCacheSize = 0;
    private CleanerServiceBinder mBinder = new CleanerServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Lets bound clients get this instance directly, so they can set a listener and call scanCache
     * themselves.
     */
    public class CleanerServiceBinder extends Binder {
        public CleanerService getService() {
            return CleanerService.this;
        }
    }

    @Override
    public void onCreate() {
        // 如果android系统版本不低于26，需要开启前台服务
        if (Build.VERSION.SDK_INT >= 26) {
            //定义标识
            String CHANNEL_ONE_ID = "id";
            String CHANNEL_ONE_NAME = "name";

            //定义通道
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

            //发送前台通知
            Notification.Builder builder1 = new Notification.Builder(this, CHANNEL_ONE_ID);
            Notification notification = builder1.build();
            // Promotes the service to a foreground service with id 1, using a notification with no
            // content on the channel created above.
            startForeground(1, notification);
        }
        // With a single worker thread, scans submitted one after another run in turn, never at the
        // same time.
        mExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String action = intent.getAction();

        if (action != null) {
            if (action.equals(ACTION_CLEAN_AND_EXIT)) {
                this.setOnActionListener(new OnActionListener() {
                    @Override
                    public void onScanStarted(Context context) {

                    }

                    @Override
                    public void onScanProgressUpdated(Context context, long cacheSize) {

                    }

                    @Override
                    public void onScanCompleted(Context context, long cacheSize) {

                    }
                });

                this.scanCache();
            }
        }

        // START_NOT_STICKY: if the process is killed, the system does not restart the service to
        // repeat the scan.
        return Service.START_NOT_STICKY;
    }

    // 扫描手机上总的缓存文件
    public void scanCache() {
        // Marked true before the work is queued; only a completion message handled while the
        // executor is alive sets it back to false.
        mIsScanning = true;

        if (mOnActionListener != null) {
            mOnActionListener.onScanStarted(this);
        }
        final FindFilesByJniUtils utilsByJniUtils = FindFilesByJniUtils.getInstance();

        mCacheSize = 0;

        mExecutor.submit(new Runnable() {
            public void run() {

                // The lists are static. Once all five exist, later scans report completion with
                // the size of the stored lists and do not walk the files again.
                if (Constants.allRubbishList != null && Constants.thumbPicList != null && Constants.allVoiceList != null && Constants.allFileList != null && Constants.allVideoList != null) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    // All five lists are replaced whenever any one of them is null, discarding any
                    // that already existed.
                    Constants.allRubbishList = new ArrayList<FileBean>();
                    Constants.thumbPicList = new ArrayList<FileBean>();
                    Constants.allVoiceList = new ArrayList<FileBean>();
                    Constants.allFileList = new ArrayList<FileBean>();
                    Constants.allVideoList = new ArrayList<FileBean>();

                    if (utilsByJniUtils != null) {
                        utilsByJniUtils.getAllData();

                        // Completion is posted only after getAllData returns on the worker thread.
                        Message obtainMessage = mHandler.obtainMessage();
                        obtainMessage.what = 0;

                        mHandler.sendMessage(obtainMessage);
                    }
                }
            }
        });

        // The callback is registered on the calling thread after the submit. Each onSize adds to
        // mCacheSize and posts what=1 with the new total; sizes of 100 then 250 post 100 and then
        // 350.
        utilsByJniUtils.setOnLookRubbishSize(new FindFilesByJniUtils.OnLookRubbishSize() {
            @Override
            public void onSize(long pathSize) {
                Message obtainMessage = mHandler.obtainMessage();
                obtainMessage.what = 1;
                mCacheSize += pathSize;
                obtainMessage.obj = mCacheSize;

                mHandler.sendMessage(obtainMessage);
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * service, so listener callbacks run there rather than on the worker.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                long allSize = 0;
                // The completion size is recomputed from the stored rubbish list, not taken from
                // mCacheSize, and null entries are skipped; entries of 10, null and 5 report 15.
                if (Constants.allRubbishList != null && Constants.allRubbishList.size() > 0) {
                    for (FileBean incon : Constants.allRubbishList) {
                        if (incon != null) {
                            allSize += incon.getSize();
                        }
                    }
                }

                // Completion is delivered, and mIsScanning cleared, only while the executor exists
                // and has not terminated.
                if (!(mExecutor == null || mExecutor.isTerminated())) {
                    if (mOnActionListener != null) {
                        mOnActionListener.onScanCompleted(CleanerService.this, allSize);
                    }

                    mIsScanning = false;
                }

            } else if (msg.what == 1) {
                // Progress reads the mCacheSize field rather than msg.obj, so the value reported
                // may already include sizes added after the message was sent.
                if (mOnActionListener != null) {
                    mOnActionListener.onScanProgressUpdated(CleanerService.this, mCacheSize);
                }
            }
        }
    };

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public boolean isScanning() {
        return mIsScanning;
    }

    public boolean isCleaning() {
        return mIsCleaning;
    }

    public long getCacheSize() {
        return mCacheSize;
    }

    public interface OnActionListener {
        void onScanStarted(Context context);

        void onScanProgressUpdated(Context context, long cacheSize);

        void onScanCompleted(Context context, long cacheSize);
    }
}
