/*
 * Shows a dialog with the total size of the material to download and, when its progress button is
 * clicked, starts a download through DownFileUtils. The constructor used sets the mode: the
 * single-bean constructor picks single mode, and the list constructors pick multi mode. In single
 * mode this dialog is the DownFileUtils.OnProgress callback. It moves the progress button and
 * posts COMPLETED or FAIL to the supplied Handler. In multi mode, progress goes to the
 * OnAllDownloadProgress listener instead. Progress updates only show after onCreate, because
 * initView is what sets the button reference.
 */
package com.miledex.vhelper.poster.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.poster.bean.DownloadInfoBean;
import com.miledex.vhelper.poster.utils.DownFileUtils;
import com.miledex.vhelper.utils.ScreenUtils;
import com.miledex.vhelper.view.DownloadProgressButton;

import java.util.List;

public class V3AllDownloadFileDialog extends Dialog implements DownFileUtils.OnProgress, DialogInterface.OnDismissListener {
    private Context mContext;

    /**
     * Message what codes for mHandler: onDownFinish sends COMPLETED and onFail sends FAIL.
     */
    public static final int COMPLETED = 101;
    public static final int PERCENT = 102;
    public static final int FAIL = 103;

    private DownloadProgressButton downloadPercent;
    private Handler mHandler;
    private DownloadInfoBean mBean;
    private List<DownloadInfoBean> mBeans;
    /**
     * Chooses the path in initView's click listener: true runs the list download, false runs the
     * single-bean download.
     */
    private boolean isMulit = false;

    private boolean mAllFont;
    private String mPosterid;
    private int mPosition;

    private DownFileUtils.OnAllDownloadProgress mOnProgress;

    /**
     * Extra size added to the summed bean sizes in initView; it is parsed as a double, and null
     * counts as zero.
     */
    private String mZipSize;

    public V3AllDownloadFileDialog(@NonNull Context context) {
        this(context, R.style.BottomDialog);
        mContext = context;
    }

    public V3AllDownloadFileDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public V3AllDownloadFileDialog(@NonNull Context context, int themeResId, DownloadInfoBean downloadInfoBean, Handler mHandler) {
        super(context, themeResId);
        mContext = context;
        this.mHandler = mHandler;
        this.mBean = downloadInfoBean;
        this.isMulit = false;
    }

    public V3AllDownloadFileDialog(@NonNull Context context, int themeResId, List<DownloadInfoBean> downloadInfoBeans, Handler mHandler) {
        super(context, themeResId);
        mContext = context;
        this.mHandler = mHandler;
        this.mBeans = downloadInfoBeans;
        this.isMulit = true;
    }

    /**
     * Multi-mode constructor with a fixed BottomDialog theme. It stores no Handler, so progress is
     * reported through onProgress.
     */
    public V3AllDownloadFileDialog(Context context, String mPosterId, List<DownloadInfoBean> beanList,
                                   boolean allFont, int position, String zipSize, DownFileUtils.OnAllDownloadProgress onProgress) {
        super(context, R.style.BottomDialog);
        mContext = context;
        this.mPosterid = mPosterId;
        mBeans = beanList;
        mAllFont = allFont;
        mPosition = position;
        this.mOnProgress = onProgress;
        this.mZipSize = zipSize;
        this.isMulit = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press can close the dialog, but a tap outside it cannot.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(R.layout.dialog_v3_download_file_layout);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width is 90% of the screen, e.g. 648 px on a 720 px wide screen.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.9);
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.CENTER);
        initView();
    }

    private void initView() {
        // Sums getTotelSize over every bean; the loop condition also covers a null list, which
        // leaves the total at 0.
        Long totelSize = 0L;
        for (int i = 0; mBeans != null && i < mBeans.size(); i++) {
            totelSize = totelSize + mBeans.get(i).getTotelSize();
        }
        Double detaSize = Double.valueOf(totelSize + (mZipSize == null ? 0 : Double.valueOf(mZipSize)));
        // Dividing by 1024 gives the figure shown as MB, and substring keeps its first three
        // characters, e.g. 1280 / 1024 = 1.25 is shown as "1.2".
        String s = detaSize / 1024 + "";
        TextView mSizeTv = findViewById(R.id.tv_size);
        mSizeTv.setText(" 素材大小 " + s.substring(0, 3) + "MB 建议在wifi环境下下载");
        downloadPercent = findViewById(R.id.jindu);
        downloadPercent.setOnDownLoadClickListener(new DownloadProgressButton.OnDownLoadClickListener() {

            @Override
            public void clickDownload() {
                // Each branch also needs its data to be present, so a click with no bean or no
                // list does nothing.
                if (isMulit) {
                    if (mBeans != null) {
                        starDownLoadList();
                    }
                } else {
                    if (mBean != null) {
                        starDownLoad();
                    }
                }
            }

            @Override
            public void clickFinish() {
            }

            @Override
            public void clickResume() {
            }

            @Override
            public void clickPause() {
            }
        });
    }

    private void starDownLoadList() {
        DownFileUtils.mulitDownLoadProgress(mContext, mPosterid, mBeans, mAllFont, mPosition, mOnProgress);
    }

    /**
     * Public entry for single mode: it replaces the bean and the Handler before starting, so later
     * onDownFinish and onFail post to this Handler.
     */
    public void starDownLoad(DownloadInfoBean bean, Handler mHandler) {
        this.mBean = bean;
        this.mHandler = mHandler;
        starDownLoad();
    }

    private void starDownLoad() {
        // Passes this dialog as the progress callback, so updates arrive in onUpdate, onDownFinish
        // and onFail.
        DownFileUtils.singleDownLoadProgress(mContext, mBean, this);
    }

    public void setPercent(float percent) {
        if (downloadPercent != null) {
            // The fraction is scaled to the button's percent scale, e.g. 0.42 becomes 42.
            downloadPercent.setProgress(percent * 100);
        }
    }

    public void setDownFinish() {
        if (downloadPercent != null) {
            downloadPercent.setProgress(100);
        }
    }

    @Override
    public void onUpdate(float percent) {
        if (downloadPercent != null) {
            downloadPercent.setProgress(percent * 100);
        }
    }

    @Override
    public void onDownFinish() {
        if (downloadPercent != null) {
            downloadPercent.setProgress(100);
        }
        // Takes a pooled Message and reports completion to the owner; needs a Handler set by a
        // constructor or by starDownLoad(bean, handler).
        Message msg = mHandler.obtainMessage();
        msg.what = COMPLETED;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onFail() {
        Message msg = mHandler.obtainMessage();
        msg.what = FAIL;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Passing null removes every pending callback and message, so the owner gets no COMPLETED
        // or FAIL after the dialog closes.
        mHandler.removeCallbacksAndMessages(null);
    }

}
