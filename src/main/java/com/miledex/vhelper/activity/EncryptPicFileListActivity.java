/*
 * Shows the files stored in one hidden folder under external storage as a four-column grid, and
 * lets the user remove or restore the entries they select. The launcher passes a file type, a
 * display title and a subfolder path as intent extras; onCreate reads them and builds the grid.
 * onResume calls initData, so the listing is rebuilt every time the page returns, including after
 * files are added. initData scans the folder on a single-thread executor and posts message 0 to
 * mHandler, which pushes the list to the adapter and refreshes the count and the edit button on
 * the main thread. The adapter reports the current selection through a callback into mSelectInfos,
 * which the confirm and cancel actions read.
 */
package com.miledex.vhelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miledex.vhelper.R;
import com.miledex.vhelper.adapter.EncryptFileAdapter;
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

public class EncryptPicFileListActivity extends BaseActivity {

    /**
     * Root directory for every encrypted folder. It ends with a separator, so a subfolder path can
     * be appended directly: BasePath + "abc" names the folder abc under ".VHelperEncrypt".
     */
    private static final String BasePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".VHelperEncrypt" + File.separator;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private EncryptFileAdapter mAdapter;
    /**
     * Listing of the current folder. It is null until initData first finds the folder, is replaced
     * by a fresh list on each scan, and is shrunk in place by deletions.
     */
    private List<ImageInfo> mImageInfos;
    /**
     * Selection as last reported by the adapter callback; it is cleared after each delete or
     * restore and when edit mode is left.
     */
    private List<ImageInfo> mSelectInfos;
    private boolean isEditMode = false;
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
     * A single worker thread, so scans submitted by repeated onResume calls run one after another
     * instead of overlapping.
     */
    private ExecutorService mExecutor;
    private LoadingDialog mLoadingDialog;
    private String mEncryptType;
    private String title;
    private String mFolderPath;
    /**
     * Main-thread handler; message 0 means a background scan has finished filling mImageInfos.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mAdapter.setData(mImageInfos);
                    // The label in the count tip comes from the file type (images, videos,
                    // otherwise files), and the number is the list size, or 0 when no list exists.
                    mCountView.setText(getResources().getString(R.string.encrypt_file_num_tips,
                            TextUtils.equals("encrypt_image", mEncryptType) ? "图片" : (TextUtils.equals("encrypt_video", mEncryptType) ? "视频" : "文件"),
                            mImageInfos == null ? 0 : mImageInfos.size()));
                    // Edit is offered only when there is at least one entry, so edit mode cannot
                    // open on an empty grid.
                    if (mImageInfos != null && mImageInfos.size() > 0) {
                        mEditView.setVisibility(View.VISIBLE);
                    } else {
                        mEditView.setVisibility(View.INVISIBLE);
                    }
                    // Hides the loading dialog that initData showed. The executor is not shut down
                    // anywhere in this class, so the dialog is dismissed whenever it exists.
                    if (!mExecutor.isTerminated() && mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @Brief: 启动当前页面
     */
    public static void startEncryptPicFileListActivity(Activity activity, String fileType, String folderName, String folderPath) {
        // The extras carry the type string (compared against "encrypt_image", "encrypt_video" and
        // "encrypt_doc"), the title, and the subfolder path relative to BasePath.
        Intent intent = new Intent(activity, EncryptPicFileListActivity.class);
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
        // The executor is created here, before onResume runs initData, which submits to it.
        mExecutor = Executors.newSingleThreadExecutor();
        mEncryptType = getIntent().getStringExtra("file_type");
        title = getIntent().getStringExtra("folder_name");
        mFolderPath = getIntent().getStringExtra("folder_path");
        mLoadingDialog = new LoadingDialog(this);
        // Must follow bind and the extra reads, because it uses both the bound views and
        // mEncryptType/title.
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initRecyclerView() {
        // Falls back to a fixed title when the folder-name extra is empty or absent.
        mTitleView.setText(!TextUtils.isEmpty(title) ? title : "隐私相册");
        mAddPicView.setVisibility(View.VISIBLE);
        mAddPicView.setText(TextUtils.equals("encrypt_image", mEncryptType) ? "添加图片" : (TextUtils.equals("encrypt_video", mEncryptType) ? "添加视频" : "添加文件"));
        // Confirm and restore stay hidden until edit mode is entered.
        mConfirmView.setVisibility(View.GONE);
        mReturnView.setVisibility(View.GONE);
        // mImageInfos is still null at this point, so the count shows 0 until the first scan
        // completes.
        mCountView.setText(getResources().getString(R.string.encrypt_file_num_tips, TextUtils.equals("encrypt_image", mEncryptType) ? "图片" : (TextUtils.equals("encrypt_video", mEncryptType) ? "视频" : "文件"), mImageInfos == null ? 0 : mImageInfos.size()));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new EncryptFileAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mImageInfos);
        // The stored list is whatever object the adapter passes, so the later clear() calls act on
        // that same object.
        mAdapter.setOnItemClickListener(new EncryptFileAdapter.OnItemClickListener() {
            @Override
            public void selectFiles(List<ImageInfo> selectInfos) {
                mSelectInfos = selectInfos;
            }
        });
    }

    /**
     * Rebuilds the listing from disk. When the folder exists, it shows the loading dialog, swaps
     * in an empty list and scans asynchronously; otherwise the grid is emptied. The edit button
     * and count set at the end run before the scan fills the list, so the handler sets them again
     * when message 0 arrives.
     */
    private void initData() {
        if (FileUtils.fileExists(BasePath + mFolderPath)) {
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
            mImageInfos = new ArrayList<>();
            mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    File file = new File(BasePath + mFolderPath);
                    // listFiles returns null when the path cannot be listed, and the loop treats
                    // that as no entries.
                    File[] dirs = file.listFiles();
                    ImageInfo imageInfo;
                    for (File f : dirs != null ? dirs : new File[0]) {
                        imageInfo = new ImageInfo();
                        imageInfo.path = f.getAbsolutePath();
                        imageInfo.name = f.getName();
                        imageInfo.size = f.length();
                        // The type follows the page's file type, not the individual file; an
                        // unrecognised type leaves it unset.
                        if (TextUtils.equals("encrypt_image", mEncryptType)) {
                            imageInfo.type = "img";
                        } else if (TextUtils.equals("encrypt_video", mEncryptType)) {
                            imageInfo.type = "video";
                        } else if (TextUtils.equals("encrypt_doc", mEncryptType)) {
                            imageInfo.type = "docs";
                        }
                        mImageInfos.add(imageInfo);
                    }
                    // Results return through the handler because views may only be touched on the
                    // main thread.
                    Message message = mHandler.obtainMessage();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            });
        } else {
            // Missing folder: the adapter gets an empty list, while mImageInfos keeps its previous
            // value.
            mAdapter.setData(new ArrayList<ImageInfo>());
        }
        if (mImageInfos != null && mImageInfos.size() > 0) {
            mEditView.setVisibility(View.VISIBLE);
        } else {
            mEditView.setVisibility(View.INVISIBLE);
        }
        mCountView.setText(getResources().getString(R.string.encrypt_file_num_tips,
                "图片",
                mImageInfos == null ? 0 : mImageInfos.size()));
    }

    /**
     * One handler serves all six buttons; the ButterKnife binding routes each click here.
     */
    @OnClick({R.id.complete, R.id.edit, R.id.add, R.id.confirm, R.id.cancel, R.id.back_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Leaves edit mode. It clears the selection, turns adapter selection off, and brings
            // back the action bar and the add button.
            case R.id.complete:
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
            // Enters selection mode only when entries exist. It hides the action bar and the add
            // button and shows confirm, restore and complete.
            case R.id.edit:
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
                // Opens the picker with the target folder path ending in a separator; onResume
                // rescans when this page comes back.
                startActivity(new Intent(this, LocalFolderListActivity.class).putExtra("file_type", "encrypt_image").putExtra("encrypt_path", BasePath + mFolderPath + File.separator));
                break;
            case R.id.confirm:
                // Delete needs at least one selected entry; otherwise only a toast is shown.
                if (mSelectInfos != null && mSelectInfos.size() > 0) {
                    String hint = getResources().getString(R.string.delete_encrypt_file_tips, mSelectInfos.size());
                    TipsDialog tipsDialog = new TipsDialog(this, hint, "取消", "销毁", false);
                    tipsDialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                        @Override
                        public void onCancel() {
                            tipsDialog.dismiss();
                        }

                        @Override
                        public void onDelete() {
                            // An entry whose file fails to delete stays in mImageInfos, so the
                            // grid still shows it.
                            for (ImageInfo imageInfo : mSelectInfos) {
                                if (FileUtils.deleteFile(imageInfo.path)) {
                                    mImageInfos.remove(imageInfo);
                                }
                            }
                            // Clears the selection so a second confirm starts from nothing.
                            mSelectInfos.clear();
                            mAdapter.setData(mImageInfos);
                            ToastUtil.showToast(EncryptPicFileListActivity.this, "删除完成");
                            mCountView.setText(getResources().getString(R.string.encrypt_file_num_tips,
                                    "图片",
                                    mImageInfos == null ? 0 : mImageInfos.size()));
                            tipsDialog.dismiss();
                        }
                    });
                    tipsDialog.show();
                } else {
                    ToastUtil.showToast(this, "请选择要删除的文件夹");
                }
                break;
            // Restore: each selected file's stored name is decoded with AESUtil into a path, the
            // file is moved back there, and the restored paths are passed to the media scanner.
            case R.id.cancel:
                if (mSelectInfos != null && mSelectInfos.size() > 0) {
                    String restoreTip = getResources().getString(R.string.return_encrypt_file_tips, mSelectInfos.size());
                    TipsDialog returnDialog = new TipsDialog(this, restoreTip, "好的");
                    returnDialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                        @Override
                        public void onCancel() {
                            returnDialog.dismiss();
                        }

                        @Override
                        public void onDelete() {
                            if (mSelectInfos != null && mSelectInfos.size() > 0) {
                                List<String> imagePaths = new ArrayList<>();
                                for (ImageInfo imageInfo : mSelectInfos) {
                                    // The decoded file name is used directly as the full target
                                    // path.
                                    String originPath = AESUtil.decode(imageInfo.name, "YOUR_AES_KEY_16B", "YOUR_AES_KEY_16B");
                                    // Creates the target file when it is missing, then renames
                                    // onto it. Only paths whose rename succeeds go to the scanner.
                                    if (!FileUtils.fileExists(originPath)) {
                                        FileUtils.createFile(originPath);
                                    }
                                    if (FileUtils.modifyFileName(imageInfo.path, originPath)) {
                                        imagePaths.add(originPath);
                                    }
                                }
                                String[] images = imagePaths.toArray(new String[imagePaths.size()]);
                                // The null MIME-type array and null callback mean a plain scan
                                // with no completion notice.
                                MediaScannerConnection.scanFile(EncryptPicFileListActivity.this, images, null, null);
                                mSelectInfos.clear();
                                // initData replaces mImageInfos with an empty list before its scan
                                // finishes, so the count set on the next line reads that list; the
                                // handler sets the final count afterwards.
                                initData();
                                mCountView.setText(getResources().getString(R.string.encrypt_file_num_tips, "图片", mImageInfos == null ? 0 : mImageInfos.size()));
                                ToastUtil.showToast(EncryptPicFileListActivity.this, "还原成功");
                            }
                            returnDialog.dismiss();
                        }
                    });
                    returnDialog.show();
                } else {
                    ToastUtil.showToast(this, "请选择要还原的文件");
                }
                break;
            case R.id.back_img:
                finish();
                break;
            default:
                break;
        }
    }
}
