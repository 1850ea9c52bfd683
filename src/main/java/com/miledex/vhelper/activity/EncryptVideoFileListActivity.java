/*
 * Shows the files stored in one subfolder of a hidden encryption directory on external storage,
 * and lets the user delete them, move them back to their decoded original paths, or open a picker
 * to add more. onCreate reads the type, title and subfolder from the intent. Every onResume lists
 * the subfolder on a single background thread, which fills mImageInfos and posts message 0 so the
 * handler pushes the list to the adapter on the UI thread. The adapter reports selections into
 * mSelectInfos, and the confirm (delete) and cancel (restore) buttons act on them after a
 * TipsDialog. Edit mode swaps the action bar for the select controls, and complete swaps back.
 */
package com.miledex.vhelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miledex.vhelper.R;
import com.miledex.vhelper.adapter.EncryptVideoFileAdapter;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.ImageInfo;
import com.miledex.vhelper.dialog.DeleteDialog;
import com.miledex.vhelper.dialog.LoadingDialog;
import com.miledex.vhelper.dialog.TipsDialog;
import com.miledex.vhelper.utils.AESUtil;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EncryptVideoFileListActivity extends BaseActivity {

    /**
     * Root of all encrypted folders. The subfolder from the intent is appended directly, which is
     * why the root ends with a separator; for example, subfolder "a" gives <external
     * storage>/.VHelperEncrypt/a.
     */
    private static final String BasePath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + ".VHelperEncrypt" + File.separator;
    private boolean isEditMode = false;
    private String mEncryptType;
    private String mFolderPath;
    /**
     * Current listing. initData replaces it with a new list and the worker thread fills it, so its
     * contents are complete only once message 0 has been handled.
     */
    private List<ImageInfo> mImageInfos;
    /**
     * Selection received from the adapter callback; it is cleared after delete, after restore, and
     * on leaving edit mode.
     */
    private List<ImageInfo> mSelectInfos;
    /**
     * A single worker thread, so listings queued by repeated resumes run one at a time, in order.
     */
    private ExecutorService mExecutor;
    private EncryptVideoFileAdapter mAdapter;
    private LoadingDialog mLoadingDialog;
    private String title;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.main_action_bar)
    FrameLayout mActionBarLayout;
    @BindView(R.id.complete)
    TextView mCompleteView;
    @BindView(R.id.edit)
    TextView mEditView;
    @BindView(R.id.add)
    TextView mAddPicView;
    @BindView(R.id.confirm)
    TextView mConfirmView;
    @BindView(R.id.cancel)
    TextView mReturnView;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.number)
    TextView mCountView;
    /**
     * The Handler is created without a Looper while the activity is constructed, so it runs on the
     * main thread and can touch views that the worker thread must not.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // what 0 means the worker has finished filling mImageInfos; the count text and the
            // edit button are refreshed here from the full list.
            if (msg.what == 0) {
                mAdapter.setData(mImageInfos);
                mCountView.setText(getResources().getString(R.string.encrypt_file_num_tips,
                        TextUtils.equals("encrypt_image", mEncryptType) ? "图片" : (TextUtils.equals("encrypt_video", mEncryptType) ? "视频" : "文件"),
                        mImageInfos == null ? 0 : mImageInfos.size()));
                if (mImageInfos != null && mImageInfos.size() > 0) {
                    mEditView.setVisibility(View.VISIBLE);
                } else {
                    mEditView.setVisibility(View.INVISIBLE);
                }

                if (mExecutor.isTerminated()) {

                } else {
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss();
                }
            }
        }
    };

    /**
     * Entry point for callers; onCreate reads the three extras back by the same keys.
     */
    public static void startEncryptVideoFileListActivity(Activity activity, String fileType, String folderName, String folderPath) {
        Intent intent = new Intent(activity, EncryptVideoFileListActivity.class);
        intent.putExtra("file_type", fileType);
        intent.putExtra("folder_name", folderName);
        intent.putExtra("folder_path", folderPath);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_encrypt_file_list_layout);
        ButterKnife.bind(this);
        // file_type chooses the labels: encrypt_image, encrypt_video, or anything else for the
        // generic file wording.
        mEncryptType = getIntent().getStringExtra("file_type");
        title = getIntent().getStringExtra("folder_name");
        mFolderPath = getIntent().getStringExtra("folder_path");
        mLoadingDialog = new LoadingDialog(this);
        // Must follow ButterKnife.bind because it uses the bound views; mImageInfos is still null
        // here, so the count starts at 0.
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up files added through the picker that the add button
        // launches.
        initData();
    }

    private void initRecyclerView() {
        mTitleView.setText(!TextUtils.isEmpty(title) ? title : "隐私相册");
        mAddPicView.setVisibility(View.VISIBLE);
        mAddPicView.setText(TextUtils.equals("encrypt_image", mEncryptType) ? "添加图片" : (TextUtils.equals("encrypt_video", mEncryptType) ? "添加视频" :
                "添加文件"));
        mConfirmView.setVisibility(View.GONE);
        mReturnView.setVisibility(View.GONE);
        mCountView.setText(getResources().getString(R.string.encrypt_file_num_tips,
                TextUtils.equals("encrypt_image", mEncryptType) ? "图片" : (TextUtils.equals("encrypt_video", mEncryptType) ? "视频" : "文件"),
                mImageInfos == null ? 0 : mImageInfos.size()));

        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearlayoutManager);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new EncryptVideoFileAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mImageInfos);

        // The adapter hands over its selected list when the selection changes, and the activity
        // stores the list it receives as-is.
        mAdapter.setOnItemClickListener(new EncryptVideoFileAdapter.OnItemClickListener() {
            @Override
            public void selectFiles(List<ImageInfo> imageInfos) {
                mSelectInfos = imageInfos;
            }
        });
    }

    private void initData() {
        // Recreated if onDestroy has shut it down, because a shut-down executor rejects new tasks.
        if (mExecutor == null || mExecutor.isShutdown())
            mExecutor = Executors.newSingleThreadExecutor();

        // A missing folder shows an empty list and leaves mImageInfos as it was.
        if (!FileUtils.fileExists(BasePath + mFolderPath)) {
            mAdapter.setData(new ArrayList<ImageInfo>());
        } else {
            if (mLoadingDialog != null)
                mLoadingDialog.show();

            // A fresh list is made before the task is queued, so the worker appends to a list the
            // adapter has not yet been given.
            mImageInfos = new ArrayList<>();

            mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    File[] fileList = new File(BasePath + mFolderPath).listFiles();
                    // listFiles returns null on an I/O error or when the path is not a directory;
                    // treating that as empty still posts message 0, so the handler runs.
                    if (fileList == null)
                        fileList = new File[0];
                    for (File record : fileList) {
                        ImageInfo info = new ImageInfo();
                        info.path = record.getAbsolutePath();
                        info.name = record.getName();
                        info.size = record.length();
                        // Every entry is tagged as video whatever its extension; name keeps the
                        // stored file name that restore decodes.
                        info.type = "video";
                        mImageInfos.add(info);
                    }

                    Message msg = mHandler.obtainMessage();
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }
            });
        }

        // These lines run right after queuing, using whatever list is current at call time; the
        // handler repeats them with the filled list.
        if (mImageInfos != null && mImageInfos.size() > 0) {
            mEditView.setVisibility(View.VISIBLE);
        } else {
            mEditView.setVisibility(View.INVISIBLE);
        }
        mCountView.setText(getResources().getString(R.string.encrypt_file_num_tips, "视频", mImageInfos == null ? 0 : mImageInfos.size()));
    }

    @OnClick({R.id.back_img, R.id.complete, R.id.edit, R.id.add, R.id.confirm, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.complete:
                // Leaving edit mode drops the selection and restores the normal action bar.
                if (mSelectInfos != null && mSelectInfos.size() > 0) {
                    mSelectInfos.clear();
                }
                mAddPicView.setVisibility(View.VISIBLE);
                mConfirmView.setVisibility(View.GONE);
                mReturnView.setVisibility(View.GONE);
                isEditMode = false;
                mAdapter.setSelectMode(false);
                mConfirmView.setVisibility(View.GONE);
                mActionBarLayout.setVisibility(View.VISIBLE);
                mCompleteView.setVisibility(View.GONE);
                break;
            case R.id.edit:
                // Edit mode is entered only when there is something to select.
                if (mImageInfos != null && mImageInfos.size() > 0) {
                    mAddPicView.setVisibility(View.GONE);
                    mConfirmView.setVisibility(View.VISIBLE);
                    mReturnView.setVisibility(View.VISIBLE);
                    isEditMode = true;
                    mAdapter.setSelectMode(true);
                    mConfirmView.setVisibility(View.VISIBLE);
                    mActionBarLayout.setVisibility(View.GONE);
                    mCompleteView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.add:
                // The picker receives this folder's path, with a trailing separator, as the
                // destination for newly added files.
                startActivity(new Intent(this, LocalFolderListActivity.class).putExtra("file_type", "encrypt_video")
                        .putExtra("encrypt_path", BasePath + mFolderPath + File.separator));
                break;
            case R.id.confirm:
                if (mSelectInfos != null && mSelectInfos.size() > 0) {
                    String title = getResources().getString(R.string.delete_encrypt_file_tips, mSelectInfos.size());
                    final TipsDialog dialog = new TipsDialog(this, title, "取消", "销毁", false);
                    dialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDelete() {
                            // Only entries whose file was actually deleted leave the list, so
                            // files that failed to delete are still shown and counted.
                            for (ImageInfo info : mSelectInfos) {
                                if (FileUtils.deleteFile(info.path)) {
                                    mImageInfos.remove(info);
                                }
                            }
                            mSelectInfos.clear();
                            mAdapter.setData(mImageInfos);
                            mCountView.setText(getResources().getString(R.string.encrypt_file_num_tips,
                                    "视频", mImageInfos == null ? 0 : mImageInfos.size()));
                            ToastUtil.showToast(EncryptVideoFileListActivity.this, "删除完成");
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtil.showToast(this, "请选择要删除的文件夹");
                }

                break;
            case R.id.cancel:
                if (mSelectInfos != null && mSelectInfos.size() > 0) {
                    String title = getResources().getString(R.string.return_encrypt_file_tips, mSelectInfos.size());
                    final TipsDialog dialog = new TipsDialog(this, title, "好的");
                    dialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDelete() {
                            if (mSelectInfos != null && mSelectInfos.size() > 0) {
                                List<String> fileList = new ArrayList<>();
                                for (ImageInfo info : mSelectInfos) {
                                    // the encrypted file name decodes to the original file path
                                    String newFiles = AESUtil.decode(info.name, "YOUR_AES_KEY_16B", "YOUR_AES_KEY_16B");
                                    // A file is created at the target path first, then the stored
                                    // file is renamed onto it; only paths whose rename succeeded
                                    // are collected.
                                    if (!FileUtils.fileExists(newFiles))
                                        FileUtils.createFile(newFiles);
                                    if (FileUtils.modifyFileName(info.path, newFiles))
                                        fileList.add(newFiles);
                                }
                                String[] temArray = fileList.toArray(new String[fileList.size()]);
                                // Asks the media scanner to index the restored paths so other apps
                                // can see them; the null MIME types and callback let it infer
                                // types and skip notification.
                                MediaScannerConnection.scanFile(EncryptVideoFileListActivity.this, temArray, null, null);
                                mSelectInfos.clear();
                                // Relists the folder in the background, so restored files drop out
                                // of the list when message 0 arrives.
                                initData();
                                mCountView.setText(getResources().getString(R.string.encrypt_file_num_tips,
                                        "视频", mImageInfos == null ? 0 : mImageInfos.size()));
                                ToastUtil.showToast(EncryptVideoFileListActivity.this, "还原成功");
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtil.showToast(this, "请选择要还原的文件");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets a running listing finish but accepts no new tasks; removing pending
        // messages keeps the handler from touching views after destroy.
        if (mExecutor != null)
            mExecutor.shutdown();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }
}
