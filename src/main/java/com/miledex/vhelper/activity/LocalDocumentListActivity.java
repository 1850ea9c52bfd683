/*
 * Lists documents found on the device and moves the ones the user ticks into the folder named by
 * the "encrypt_path" extra. Each onResume shows the loading dialog and submits a scan to a
 * single-thread executor. The worker resets the shared Constants.allFileList, calls
 * FindFilesByJniUtils.getAllData and posts message 0. The handler then hands Constants.allFileList
 * to the adapter on the main thread and closes the dialog. Adapter callbacks keep mSelectBeans in
 * step with the ticks, and the confirm button renames each selected file to an AESUtil-encoded
 * name inside the target folder.
 */
package com.miledex.vhelper.activity;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.miledex.vhelper.R;
import com.miledex.vhelper.adapter.LocalDocumentListAdapter;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.bean.FileBean;
import com.miledex.vhelper.dialog.LoadingDialog;
import com.miledex.vhelper.utils.AESUtil;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.FindFilesByJniUtils;
import com.miledex.vhelper.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalDocumentListActivity extends BaseActivity {


    /**
     * Package-private because the binding class assigns it directly. It is null until
     * ButterKnife.bind runs in onCreate.
     */
    RecyclerView mRecyclerView;

    /**
     * Files the user has ticked, in tick order. The callbacks refuse a second copy of an equal
     * bean.
     */
    private List<FileBean> mSelectBeans;
    private String mEncryptPath;
    private LocalDocumentListAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    private ExecutorService mExecutor;

    /**
     * Built during activity construction on the main thread, so the no-argument Handler runs
     * handleMessage on the UI thread even when the worker sends the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mAdapter.setData(Constants.allFileList);
                // The dialog is dismissed only while the executor has not terminated. A
                // single-thread executor stays unterminated until onDestroy calls shutdown.
                if (!mExecutor.isTerminated()) {
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_folder_file_list_layout);
        ButterKnife.bind(this);
        // A new executor is made here, and initData replaces it if it has been shut down.
        mExecutor = Executors.newSingleThreadExecutor();
        mEncryptPath = getIntent().getStringExtra("encrypt_path");
        mSelectBeans = new ArrayList<>();
        mLoadingDialog = new LoadingDialog(this);
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescans every time the screen comes back to the foreground, not only on first creation.
        initData();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this
                , LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new LocalDocumentListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new LocalDocumentListAdapter.OnItemClickListener() {
            @Override
            public void onSelect(FileBean bean) {
                if (mSelectBeans == null) {
                    mSelectBeans = new ArrayList<>();
                }
                // The contains check keeps a bean equal to one already selected from being added
                // again.
                if (!mSelectBeans.contains(bean))
                    mSelectBeans.add(bean);
            }

            @Override
            public void onRemove(FileBean bean) {
                if (mSelectBeans == null)
                    return;
                if (mSelectBeans.contains(bean))
                    mSelectBeans.remove(bean);
            }
        });
    }


    /**
     * Shows the dialog, then runs the file scan off the main thread. The result comes back through
     * mHandler with what 0.
     */
    private void initData() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }

        // A submit to a shut-down executor would throw RejectedExecutionException, so a fresh
        // executor is made first.
        if (mExecutor == null || mExecutor.isShutdown()) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // The shared list is replaced with a new empty list on the worker thread before
                // the scan begins.
                Constants.allFileList = new ArrayList<>();
                FindFilesByJniUtils mFindFilesByJni = new FindFilesByJniUtils();
                // obtainMessage reuses a pooled Message. Its what value 0 is the only one
                // handleMessage acts on.
                Message message = mHandler.obtainMessage();
                message.what = 0;
                message.obj = mFindFilesByJni.getAllData();
                mHandler.sendMessage(message);
            }
        });
    }


    /**
     * Wired by the binding class to back_img and confirm. Any other id is ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.confirm:
                // With nothing selected, confirm does nothing and the screen stays open.
                if (mSelectBeans != null && mSelectBeans.size() > 0) {
                    List<String> mSelectFilePaths = new ArrayList<>();
                    for (FileBean bean : mSelectBeans) {
                        if (!TextUtils.isEmpty(bean.getPath())) {
                            // The original path is encoded by AESUtil, with the same literal
                            // passed as its second and third arguments, and the result becomes the
                            // file name inside mEncryptPath.
                            String filename = AESUtil.encode(bean.getPath(), "YOUR_AES_KEY_16B", "YOUR_AES_KEY_16B");
                            String newFilePath = mEncryptPath + File.separator + filename;
                            // An empty file is created at the target when none exists. Then
                            // FileUtils.modifyFileName is called with the old and new paths, and
                            // only paths for which it reports success are collected.
                            if (!FileUtils.fileExists(newFilePath))
                                FileUtils.createFile(newFilePath);
                            boolean result = FileUtils.modifyFileName(bean.getPath(), newFilePath);
                            if (result) {
                                mSelectFilePaths.add(bean.getPath());
                            }
                            LogUtils.d("file _name ====> ", mEncryptPath + File.separator + filename);
                        }
                    }
                    // Asks the media scanner to rescan the original paths of successful renames.
                    // The activity then closes even if some renames failed.
                    MediaScannerConnection.scanFile(this,mSelectFilePaths.toArray(new String[mSelectFilePaths.size()]),null,null);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the executor from accepting new work and drops any handler messages already
        // queued, so a finished scan does not reach the adapter afterwards.
        super.onDestroy();
        if (mExecutor != null) {
            mExecutor.shutdown();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
