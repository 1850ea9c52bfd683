/*
 * Lists the files kept in one hidden folder under external storage and lets the user delete them
 * or restore them to decoded paths. onCreate reads the type, folder name and folder path from the
 * extras set by startEncryptDocumentsListActivity, then binds the views and builds the adapter
 * once. onResume rescans the folder each time the screen becomes visible, so files added from
 * LocalDocumentListActivity appear on return. The adapter's onSelect and onRemove callbacks keep
 * the selection in mSelectInfos. The edit, add, delete, restore and cancel-edit buttons all go
 * through onViewClicked, which switches on the view id.
 */
package com.miledex.vhelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miledex.vhelper.R;
import com.miledex.vhelper.adapter.EncryptDocumentListAdapter;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.ImageInfo;
import com.miledex.vhelper.dialog.DeleteDialog;
import com.miledex.vhelper.dialog.TipsDialog;
import com.miledex.vhelper.utils.AESUtil;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EncryptDocumentsListActivity extends BaseActivity {

    /**
     * Entries from the last folder scan in initData; null until a scan finds the folder, and
     * deletion removes entries from it in place.
     */
    private List<ImageInfo> mImageInfos;

    private String mEncryptType;
    private String title;
    /**
     * Relative to BasePath; the scanned folder is BasePath + mFolderPath, with no separator added
     * between them.
     */
    private String mFolderPath;
    private EncryptDocumentListAdapter mAdapter;

    RecyclerView mRecyclerView;
    FrameLayout mActionBarLayout;
    TextView mCompleteView;
    TextView mEditView;
    TextView mAddPicView;
    TextView mConfirmView;
    TextView mReturnView;
    TextView mTitleView;
    TextView mCountView;

    /**
     * Ends with a separator, so appending mFolderPath gives a child directory; computed once when
     * the class loads.
     */
    private static final String BasePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + ".VHelperEncrypt" + File.separator;

    /**
     * Items ticked in edit mode; the list is created on the first selection and never holds the
     * same item twice.
     */
    private List<ImageInfo> mSelectInfos;
    private boolean isEditMode = false;

    /**
     * folderPath must be relative to BasePath, because this activity prepends BasePath itself.
     */
    public static void startEncryptDocumentsListActivity(Activity activity, String fileType, String folderName, String folderPath) {
        Intent intent = new Intent(activity, EncryptDocumentsListActivity.class);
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
        mEncryptType = getIntent().getStringExtra("file_type");
        title = getIntent().getStringExtra("folder_name");
        mFolderPath = getIntent().getStringExtra("folder_path");
        // Views are bound before this runs, so initRecyclerView can use them; the list itself is
        // filled later by onResume.
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescanning on every resume picks up files that the add screen wrote into the folder.
        initData();
    }

    private void initRecyclerView() {
        // Falls back to a fixed title when no folder name was passed.
        mTitleView.setText(!TextUtils.isEmpty(title)?title:"隐私文件");
        mAddPicView.setVisibility(View.VISIBLE);
        mAddPicView.setText("添加文件");
        mConfirmView.setVisibility(View.GONE);
        mReturnView.setVisibility(View.GONE);
        // mImageInfos is still null on first creation, so the count shows 0 until initData runs.
        mCountView.setText(getResources().getString(R.string.encrypt_file_num_tips,"文件", mImageInfos==null?0:mImageInfos.size()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new EncryptDocumentListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mImageInfos);
        mAdapter.setOnItemClickListener(new EncryptDocumentListAdapter.OnItemClickListener() {
            @Override
            public void onSelect(ImageInfo data) {
                if (mSelectInfos==null) {
                    mSelectInfos = new ArrayList<>();
                }
                // contains and remove rely on ImageInfo.equals; the adapter calls onSelect when an
                // item is ticked and onRemove when it is unticked.
                if (!mSelectInfos.contains(data)) {
                    mSelectInfos.add(data);
                }
            }

            @Override
            public void onRemove(ImageInfo data) {
                if (mSelectInfos!=null) {
                    if (mSelectInfos.contains(data)) {
                        mSelectInfos.remove(data);
                    }
                }
            }
        });
    }

    private void initData() {
        // A missing folder shows an empty list, and mImageInfos is left untouched in that branch.
        if (!FileUtils.fileExists(BasePath+mFolderPath)) {
            mAdapter.setData(new ArrayList<>());
        } else {
            // A new list on each scan, so files deleted or moved since the last scan drop out.
            mImageInfos = new ArrayList<>();
            File[] files = new File(BasePath+mFolderPath).listFiles();
            // listFiles returns null when the path is not a readable directory; the empty array
            // makes the loop run zero times then.
            for (File file:files != null ? files : new File[0]) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.path = file.getAbsolutePath();
                imageInfo.name = file.getName();
                imageInfo.size = file.length();
                // Every entry is marked as a document whatever the file's actual extension.
                imageInfo.type = "docs";
                mImageInfos.add(imageInfo);
            }
            mAdapter.setData(mImageInfos);
        }
        // INVISIBLE rather than GONE keeps the edit button's space in the layout when the list is
        // empty.
        if (mImageInfos!=null&&mImageInfos.size()>0){
            mEditView.setVisibility(View.VISIBLE);
        } else {
            mEditView.setVisibility(View.INVISIBLE);
        }
        mCountView.setText(getResources().getString(R.string.encrypt_file_num_tips,"文件", mImageInfos!=null?mImageInfos.size():0));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img://返回
                finish();
                break;
            case R.id.edit://编辑
                // Edit mode starts only when there is something to select; it swaps the add button
                // for the delete and restore buttons, hides the action bar and shows the complete
                // button.
                if (mImageInfos!=null && mImageInfos.size()>0) {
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
                // Passes the absolute target folder, ending in a separator, as encrypt_path.
                startActivity(new Intent(this, LocalDocumentListActivity.class)
                        .putExtra("file_type","encrypt_doc")
                        .putExtra("encrypt_path", BasePath+mFolderPath + File.separator));
                break;
            case R.id.confirm://删除--
                // Deletion asks for confirmation first; only files that FileUtils.deleteFile
                // reports as deleted leave the list, so a file that failed to delete stays
                // visible.
                if (mSelectInfos!=null && mSelectInfos.size()>0) {
                    String message = getResources().getString(R.string.delete_encrypt_file_tips, mSelectInfos.size());
                    TipsDialog tipsDialog = new TipsDialog(this, message, "取消","销毁", false);
                    tipsDialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                        @Override
                        public void onDelete() {
                            for (ImageInfo info:mSelectInfos) {
                                if (FileUtils.deleteFile(info.path)) {
                                    mImageInfos.remove(info);
                                }
                            }
                            // The selection is cleared after deletion but edit mode stays on.
                            mSelectInfos.clear();
                            mAdapter.setData(mImageInfos);
                            mCountView.setText(getResources().getString(R.string.encrypt_file_num_tips,
                                    "文件",mImageInfos != null ? mImageInfos.size() : 0));
                            ToastUtil.showToast(EncryptDocumentsListActivity.this, "删除完成");
                            tipsDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            tipsDialog.dismiss();
                        }
                    });
                    tipsDialog.show();
                } else {
                    ToastUtil.showToast(this, "请选择要删除的文件夹");
                }
                break;
            case R.id.cancel://删除--还原
                // Restore decodes each selected file's stored name with AESUtil and uses the
                // result as the path to move the file back to; an empty file is created there
                // first if none exists, then the stored file is renamed onto that path.
                if (mSelectInfos!=null && mSelectInfos.size()>0) {
                    String message = getResources().getString(R.string.return_encrypt_file_tips, mSelectInfos.size());
                    TipsDialog returnDialog = new TipsDialog(this, message, "好的");
                    returnDialog.setOnSelectListener(new DeleteDialog.OnSelectListener() {
                        @Override
                        public void onDelete() {
                            if (mSelectInfos!=null && mSelectInfos.size()>0) {
                                List<String> newAdds = new ArrayList<>();
                                for (ImageInfo info:mSelectInfos) {
                                    String newFile = AESUtil.decode(info.name,"YOUR_AES_KEY_16B","YOUR_AES_KEY_16B");
                                    if (!FileUtils.fileExists(newFile)) {
                                        FileUtils.createFile(newFile);
                                    }
                                    if (FileUtils.modifyFileName(info.path,newFile)) {
                                        newAdds.add(newFile);
                                    }
                                }
                                // Only paths that were moved are handed to MediaScannerConnection,
                                // so the media store indexes the restored files; the null mime
                                // types and callback force no types and report no completion.
                                String[] paths = newAdds.toArray(new String[newAdds.size()]);
                                MediaScannerConnection.scanFile(EncryptDocumentsListActivity.this, paths, null, null);
                                mSelectInfos.clear();
                                // Rescanning rebuilds the list without the moved files instead of
                                // removing them one by one.
                                initData();
                                mCountView.setText(getResources().getString(R.string.encrypt_file_num_tips,
                                        "文件",mImageInfos != null ? mImageInfos.size() : 0));
                                ToastUtil.showToast(EncryptDocumentsListActivity.this, "还原成功");
                            }
                            returnDialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            returnDialog.dismiss();
                        }
                    });
                    returnDialog.show();
                } else {
                    ToastUtil.showToast(this, "请选择要还原的文件");
                }
                break;
            case R.id.complete://取消编辑
                // Leaving edit mode drops the selection and brings back the normal toolbar; no
                // files are changed.
                if (mSelectInfos!=null && mSelectInfos.size()>0) {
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
        }
    }
}
