/*
 * Lists the subfolders of one hidden category directory under external storage (images, videos or
 * documents, picked by the "file_type" extra) in a three-column grid, and lets the user open,
 * create, rename or delete them. onCreate reads the type and wires the adapter callbacks. onResume
 * and each successful create, delete or rename call initData, which rescans the disk and hands a
 * new list to the adapter. The adapter's selection callback fills mSelectFolders, which the
 * bottom-bar buttons handled in onViewClicked act on while edit mode is on; onViewClicked is
 * reached through click listeners set by the view binding class.
 */
package com.miledex.vhelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miledex.vhelper.R;
import com.miledex.vhelper.adapter.EncryptFolderAdapter;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.FolderInfo;
import com.miledex.vhelper.bean.ImageInfo;
import com.miledex.vhelper.dialog.DeleteDialog;
import com.miledex.vhelper.dialog.SingleEditTextDialog;
import com.miledex.vhelper.dialog.TipsDialog;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 加密文件夹列表
 */
public class EncryptFolderListActivity extends BaseActivity {
    /**
     * Root of all hidden folders. It ends with a separator so a category name can be appended
     * directly, and the leading dot makes it a hidden directory by Unix convention.
     */
    private static final String BasePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + ".VHelperEncrypt" + File.separator;
    /**
     * These view fields are filled by ButterKnife.bind in onCreate, so they are null until then.
     * They stay non-private so the binding class can assign them.
     */
    TextView mTitleView;

    RecyclerView mRecyclerView;

    TextView mCompleteView;
    TextView mConfirmView;
    TextView mRenameView;

    LinearLayout mBottomLayout;

    FrameLayout mActionBarLayout;

    /**
     * Category key: "encrypt_image", "encrypt_video" or "encrypt_doc". It selects the title, the
     * subdirectory and the file-list screen. onCreate overwrites this default with the extra,
     * which is null when the extra is absent; then the title takes the file branch, initData scans
     * images, and openFolder opens nothing.
     */
    private String mEncryptType = "encrypt_image";

    private boolean isEditMode = false;

    private EncryptFolderAdapter mAdapter;

    /**
     * Folders from the last scan. initData replaces it with a new list on each call and adds a
     * default folder when the scan finds nothing, so after initData it always holds at least one
     * entry.
     */
    private List<FolderInfo> mAllFolders;

    /**
     * Holds the list passed to selectFolder and stays null until the first selection callback.
     */
    private List<FolderInfo> mSelectFolders;

    /**
     * Starts this screen with the category key under the "file_type" extra, which onCreate reads
     * back.
     */
    public static void startEncryptFolderListActivity(Activity activity, String type) {
        Intent springBoardIntent = new Intent();
        springBoardIntent.setClass(activity, EncryptFolderListActivity.class);
        springBoardIntent.putExtra("file_type", type);
        activity.startActivity(springBoardIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encrypt_folder_list_layout);
        ButterKnife.bind(this);
        // This runs after bind and before initRecyclerView, because initRecyclerView writes to the
        // bound views and picks its title from this type.
        mEncryptType = getIntent().getStringExtra("file_type");
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescans on every resume, so the grid matches the disk each time the screen returns to
        // the front.
        initData();
    }

    private void initRecyclerView() {
        // "encrypt_doc" and any other value, including null, fall through to the file title.
        String title = "隐私相册";
        if (TextUtils.equals("encrypt_image", mEncryptType)) {
            title = "隐私相册";
        } else if (TextUtils.equals("encrypt_video", mEncryptType)) {
            title = "隐私视频";
        } else {
            title = "隐私文件";
        }
        mTitleView.setText(title);
        GridLayoutManager gly=new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(gly);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new EncryptFolderAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new EncryptFolderAdapter.OnItemClickListener() {
            @Override
            public void openFolder(FolderInfo folderInfo) {
                if (TextUtils.equals("encrypt_image", mEncryptType)) {
                    String folderPath = "images" + File.separator + folderInfo.name;
                    EncryptPicFileListActivity.startEncryptPicFileListActivity(EncryptFolderListActivity.this, mEncryptType
                            , folderInfo.name, folderPath);
                } else if (TextUtils.equals("encrypt_video", mEncryptType)) {
                    String folderPath = "videos" + File.separator + folderInfo.name;
                    EncryptVideoFileListActivity.startEncryptVideoFileListActivity(EncryptFolderListActivity.this, mEncryptType
                            , folderInfo.name, folderPath);
                } else if (TextUtils.equals("encrypt_doc", mEncryptType)) {
                    String folderPath = "documents" + File.separator + folderInfo.name;
                    EncryptDocumentsListActivity.startEncryptDocumentsListActivity(EncryptFolderListActivity.this, mEncryptType
                            , folderInfo.name, folderPath);
                }
            }

            @Override
            public void addFolder() {
                SingleEditTextDialog singleEditTextDialog = new SingleEditTextDialog(EncryptFolderListActivity.this);
                singleEditTextDialog.setDialogTitle("文件夹名称");
                singleEditTextDialog.setEdHint("新建文件夹");
                singleEditTextDialog.setPositionLisenter(new SingleEditTextDialog.OnGetTextLisenter() {
                    @Override
                    public void setValue(String value) {
                        // The target is BasePath + category + name + separator. A video folder
                        // named Trips becomes ".../.VHelperEncrypt/videos/Trips/".
                        String typeName = "images";
                        if (TextUtils.equals("encrypt_image", mEncryptType)) {
                            typeName = "images";
                        } else if (TextUtils.equals("encrypt_video", mEncryptType)) {
                            typeName = "videos";
                        } else if (TextUtils.equals("encrypt_doc", mEncryptType)) {
                            typeName = "documents";
                        }
                        String path = BasePath + typeName + File.separator + value + File.separator;
                        // An existing name only shows a toast; nothing is created or overwritten.
                        if (FileUtils.fileExists(path)) {
                            ToastUtil.showToast("文件夹已存在");
                        } else {
                            // mkdirs also creates the category directory when it is missing.
                            // initData rescans after the attempt, and the failure toast appears
                            // only when an exception is thrown.
                            try {
                                File file = new File(path);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                initData();
                            } catch (Exception e) {
                                ToastUtil.showToast("文件夹创建失败");
                            }
                        }
                    }
                });
                singleEditTextDialog.show();
            }

            @Override
            public void selectFolder(List<FolderInfo> selectFolders) {
                mSelectFolders = selectFolders;
                if (mSelectFolders.size() == 1) {
                    mRenameView.setVisibility(View.VISIBLE);
                } else {
                    mRenameView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds mAllFolders from the category directory. Each entry, file or directory, becomes a
     * FolderInfo. A directory's direct children become ImageInfo items tagged with the category's
     * type, and the first child serves as the cover.
     */
    private void initData() {
        String typeName = "images";
        String defaultName = "我的相册";
        if (TextUtils.equals("encrypt_image", mEncryptType)) {
            typeName = "images";
            defaultName = "我的相册";
        } else if (TextUtils.equals("encrypt_video", mEncryptType)) {
            typeName = "videos";
            defaultName = "我的视频";
        } else if (TextUtils.equals("encrypt_doc", mEncryptType)) {
            typeName = "documents";
            defaultName = "我的文件";
        }
        // A fresh list on each call, so the adapter always receives a new object rather than a
        // mutated one.
        mAllFolders = new ArrayList<>();
        if (FileUtils.fileExists(BasePath + typeName)) {
            File baseFile = new File(BasePath + typeName);
            File[] files = baseFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (null != file) {
                        FolderInfo folderInfo = new FolderInfo();
                        folderInfo.name = file.getName();
                        folderInfo.path = file.getAbsolutePath();
                        // A plain file, or a directory whose listFiles returns null, leaves cover
                        // and imageInfos unset; only the name and path are filled.
                        if (file.isDirectory() && file.listFiles() != null) {
                            File[] subFile = file.listFiles();
                            List<ImageInfo> datas = new ArrayList<>();
                            // Children come in listFiles order, which File does not specify, so
                            // the cover is whichever entry comes first.
                            for (File file1 : subFile) {
                                ImageInfo imageInfo = new ImageInfo();
                                imageInfo.path = file1.getAbsolutePath();
                                imageInfo.name = file1.getName();
                                if (TextUtils.equals("encrypt_image", mEncryptType)) {
                                    imageInfo.type = "img";
                                } else if (TextUtils.equals("encrypt_video", mEncryptType)) {
                                    imageInfo.type = "video";
                                } else if (TextUtils.equals("encrypt_doc", mEncryptType)) {
                                    imageInfo.type = "docs";
                                }
                                datas.add(imageInfo);
                            }
                            // An empty directory also leaves cover and imageInfos unset.
                            if (datas.size() > 0) {
                                folderInfo.cover = datas.get(0);
                                folderInfo.imageInfos = datas;
                            }
                        }
                        mAllFolders.add(folderInfo);
                    }
                }
            }
        }
        // When the category has no entries, the default folder for the type is created on disk and
        // shown. This keeps the grid from ever being empty.
        if (mAllFolders == null || mAllFolders.size() <= 0) {
            mAllFolders = new ArrayList<>();
            FolderInfo folderInfo = new FolderInfo();
            folderInfo.name = defaultName;
            String path = BasePath + typeName + File.separator + defaultName + File.separator;
            File file = new File(path);
            if(!file.exists()) {
                file.mkdirs();
            }
            // Unlike scanned entries, whose paths come from getAbsolutePath, this path keeps its
            // trailing separator.
            folderInfo.path = path;
            mAllFolders.add(folderInfo);
        }
        mAdapter.setData(mAllFolders);
    }

    /**
     * Handles clicks from the five views the binding wires: back, complete, confirm (delete),
     * rename and edit.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            // Leaving edit mode clears the selection and swaps the bottom bar back for the action
            // bar.
            case R.id.complete:
                if (mSelectFolders != null && mSelectFolders.size() > 0) {
                    mSelectFolders.clear();
                }
                isEditMode = false;
                mAdapter.setSelectMode(false);
                mBottomLayout.setVisibility(View.GONE);
                mActionBarLayout.setVisibility(View.VISIBLE);
                mCompleteView.setVisibility(View.GONE);
                break;
            case R.id.confirm:
                if (mSelectFolders != null && mSelectFolders.size() > 0) {
                    // The selected count is formatted into the delete_encrypt_folder_tips string
                    // to form the dialog title.
                    String title = getResources().getString(R.string.delete_encrypt_folder_tips, mSelectFolders.size());
                    TipsDialog tipsDialog = new TipsDialog(this, title, false);
                    tipsDialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                        @Override
                        public void onCancel() {
                            tipsDialog.dismiss();
                        }

                        @Override
                        public void onDelete() {
                            // Deletes each selected path, then clears the selection and rescans.
                            // If every entry is gone, initData recreates the default folder.
                            for (FolderInfo folderInfo : mSelectFolders) {
                                FileUtils.deleteFile(folderInfo.path);
                            }
                            mSelectFolders.clear();
                            initData();
                            ToastUtil.showToast(EncryptFolderListActivity.this, "删除完成");
                            tipsDialog.dismiss();
                        }
                    });
                    tipsDialog.show();
                } else {
                    ToastUtil.showToast(this, "请选择要删除的文件夹");
                }
                break;
            case R.id.rename:
                if (mSelectFolders != null && mSelectFolders.size() > 0) {
                    // Only the first selected folder is renamed. The rename button is visible only
                    // when exactly one folder is selected.
                    FolderInfo folderInfo = mSelectFolders.get(0);
                    if(folderInfo != null && !TextUtils.isEmpty(folderInfo.path)) {
                        SingleEditTextDialog singleEditTextDialog = new SingleEditTextDialog(this);
                        singleEditTextDialog.setDialogTitle("文件夹名称");
                        singleEditTextDialog.setEdHint("新建文件夹");
                        singleEditTextDialog.setPositionLisenter(new SingleEditTextDialog.OnGetTextLisenter() {
                            @Override
                            public void setValue(String value) {
                                String typeName = "images";
                                if (TextUtils.equals("encrypt_image", mEncryptType)) {
                                    typeName = "images";
                                } else if (TextUtils.equals("encrypt_video", mEncryptType)) {
                                    typeName = "videos";
                                } else if (TextUtils.equals("encrypt_doc", mEncryptType)) {
                                    typeName = "documents";
                                }
                                // The new name goes under the same category root, so renaming to
                                // Work in image mode targets ".../images/Work/". The outcome
                                // depends on the boolean that FileUtils.modifyFileName returns.
                                String newPath = BasePath + typeName + File.separator + value + File.separator;
                                boolean success = FileUtils.modifyFileName(folderInfo.path, newPath);
                                if(success) {
                                    initData();
                                    ToastUtil.showToast(EncryptFolderListActivity.this, "重命名完成");
                                }else{
                                    ToastUtil.showToast(EncryptFolderListActivity.this, "重命名失败");
                                }
                            }
                        });
                        singleEditTextDialog.show();
                    }
                } else {
                    ToastUtil.showToast(this, "请选择要删除的文件夹");
                }
                break;
            case R.id.edit:
                // Edit mode starts only when the list is non-empty, which holds after any initData
                // call.
                if (mAllFolders != null && mAllFolders.size() > 0) {
                    isEditMode = true;
                    mAdapter.setSelectMode(true);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mActionBarLayout.setVisibility(View.GONE);
                    mCompleteView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
