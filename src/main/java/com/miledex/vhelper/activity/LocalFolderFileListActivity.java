/*
 * Takes a list of images and videos passed in by the launching intent, groups them into month
 * folders for a list adapter, and moves the user's selection into a target folder under encoded
 * names. onCreate reads the extras, then initRecyclerView shows a loading dialog and wires the
 * adapter's selection callbacks, and initData builds the folders and dismisses that dialog, so
 * those two must run in that order. The callbacks keep mSelectBeans as a list without duplicates,
 * which the confirm handler reads. On confirm, each selected file is renamed into the target
 * folder, and the media scanner is asked to rescan the paths the files left.
 */
package com.miledex.vhelper.activity;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.miledex.vhelper.R;
import com.miledex.vhelper.adapter.LocalFileListAdapter;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.FolderInfo;
import com.miledex.vhelper.bean.ImageInfo;
import com.miledex.vhelper.dialog.LoadingDialog;
import com.miledex.vhelper.utils.AESUtil;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalFolderFileListActivity extends BaseActivity {


    RecyclerView mRecyclerView;

    private List<ImageInfo> infos;
    /**
     * Current selection, kept free of duplicates by the adapter callbacks and read only when
     * confirm is pressed.
     */
    private List<ImageInfo> mSelectBeans;
    /**
     * Folder that selected files are moved into, taken from the "encrypt_path" intent extra.
     */
    private String mEncryptPath;
    private LocalFileListAdapter mAdapter;
    /**
     * One FolderInfo per "yyyy-MM" month key, sorted newest first before it is handed to the
     * adapter.
     */
    private List<FolderInfo> mDateFolderInfos;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_folder_file_list_layout);
        ButterKnife.bind(this);
        // Null when the extra is absent, in which case initData skips building folders and only
        // dismisses the dialog.
        infos = (List<ImageInfo>) getIntent().getSerializableExtra("image_list");
        mEncryptPath = getIntent().getStringExtra("encrypt_path");
        mSelectBeans = new ArrayList<>();
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        mLoadingDialog = new LoadingDialog(this);
        // The dialog stays up until initData finishes grouping and dismisses it.
        mLoadingDialog.show();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this
                , LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new LocalFileListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new LocalFileListAdapter.OnItemClickListener() {
            @Override
            public void onSelectAll(List<ImageInfo> beans) {
                if (mSelectBeans == null) {
                    mSelectBeans = new ArrayList<>();
                }
                // The contains check means selecting a whole folder again, or a folder that
                // already has some items picked, adds no item twice.
                for (ImageInfo info : beans) {
                    if (!mSelectBeans.contains(info))
                        mSelectBeans.add(info);
                }
            }

            @Override
            public void onSelect(ImageInfo info) {
                if (mSelectBeans == null) {
                    mSelectBeans = new ArrayList<>();
                }
                if (!mSelectBeans.contains(info))
                    mSelectBeans.add(info);
            }

            @Override
            public void onRemoveAll(List<ImageInfo> beans) {
                if (mSelectBeans == null)
                    return;
                for (ImageInfo info : beans) {
                    if (mSelectBeans.contains(info))
                        mSelectBeans.remove(info);
                }
            }

            @Override
            public void onRemove(ImageInfo info) {
                if (mSelectBeans == null)
                    return;
                if (mSelectBeans.contains(info))
                    mSelectBeans.remove(info);
            }
        });
    }


    private void initData() {
        if (infos != null && infos.size() > 0) {
            mDateFolderInfos = new ArrayList<>();
            Map<String, List<ImageInfo>> mFolderMap = new HashMap<>();
            if (infos != null && infos.size() > 0) {
                for (ImageInfo picInfo : infos) {
                    if (picInfo == null)
                        continue;
                    // Images are dated by path and videos by videoPath, whichever path is
                    // non-empty, and items that share a month share a folder.
                    String photoDate = DateUtil.formatPhotoDate(TextUtils.isEmpty(picInfo.path) ?
                            picInfo.videoPath : picInfo.path, "yyyy-MM");
                    if (TextUtils.isEmpty(photoDate)) {
                        // Items whose date cannot be formatted are grouped together under this
                        // fixed key instead of being dropped.
                        photoDate = "1970-01";
                    }
                    // On first sight of a month a new list is created, and put stores it under
                    // that key; later items are appended to the same list.
                    List<ImageInfo> folderList = mFolderMap.get(photoDate);
                    if (folderList == null) {
                        folderList = new ArrayList<ImageInfo>();
                    }
                    folderList.add(picInfo);
                    mFolderMap.put(photoDate, folderList);
                }

                Set<String> folderSet = mFolderMap.keySet();
                for (String folderKey : folderSet) {
                    List<ImageInfo> infoList = mFolderMap.get(folderKey);
                    FolderInfo picFolderInfo = new FolderInfo();
                    picFolderInfo.createTime = folderKey;
                    picFolderInfo.imageInfos = infoList;
                    mDateFolderInfos.add(picFolderInfo);
                }
            }
            // HashMap key order is arbitrary, so the sort fixes the display order before the
            // adapter gets the data.
            Collections.sort(mDateFolderInfos, new NameComparator());
            mAdapter.setData(mDateFolderInfos);
        }
        if (mLoadingDialog != null)
            mLoadingDialog.dismiss();
    }

    private class NameComparator implements Comparator<FolderInfo> {
        @Override
        public int compare(FolderInfo s1, FolderInfo s2) {
            String name1 = s1.createTime;
            String name2 = s2.createTime;
            // Arguments are reversed to give descending order, and zero-padded "yyyy-MM" strings
            // compare like dates, so "2023-05" comes before "2022-11" and "1970-01" goes last.
            return  name2.compareTo(name1);
        }
    }


    /**
     * With an empty selection, confirm does nothing and the screen stays open.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.confirm:
                if (mSelectBeans != null && mSelectBeans.size() > 0) {
                    List<String> mSelectFilePaths = new ArrayList<>();
                    for (ImageInfo info : mSelectBeans) {
                        // An "img" item is moved by its path and any other type by its videoPath,
                        // and an item whose chosen path is empty is skipped.
                        if (info.type.equals("img")) {
                            if (!TextUtils.isEmpty(info.path)) {
                                // The new file name is AESUtil's encoding of the full source path,
                                // built with the two string arguments, so each distinct source
                                // path maps to its own name inside mEncryptPath.
                                String filename = AESUtil.encode(info.path, "YOUR_AES_KEY_16B", "YOUR_AES_KEY_16B");
                                String newFilePath = mEncryptPath + File.separator + filename;
                                // The target file is created first if it does not already exist,
                                // and then the rename moves the source onto it.
                                if (!FileUtils.fileExists(newFilePath))
                                    FileUtils.createFile(newFilePath);
                                boolean result = FileUtils.modifyFileName(info.path, newFilePath);
                                if (result) {
                                    // Only sources that moved successfully are recorded, so failed
                                    // moves are left out of the rescan below.
                                    mSelectFilePaths.add(info.path);
                                }
                                LogUtils.d("file_name ====> ", mEncryptPath + File.separator + filename);
                            }
                        } else {
                            if (!TextUtils.isEmpty(info.videoPath)) {
                                String filename = AESUtil.encode(info.videoPath, "YOUR_AES_KEY_16B", "YOUR_AES_KEY_16B");
                                String newFilePath = mEncryptPath + File.separator + filename;
                                if (!FileUtils.fileExists(newFilePath))
                                    FileUtils.createFile(newFilePath);
                                boolean result = FileUtils.modifyFileName(info.videoPath, newFilePath);
                                if (result) {
                                    mSelectFilePaths.add(info.videoPath);
                                }
                                LogUtils.d("file_name ====> ", mEncryptPath + File.separator + filename);
                            }
                        }
                    }
                    // Hands the moved-away source paths to the media scanner with no MIME types
                    // and no callback, then closes the screen.
                    MediaScannerConnection.scanFile(this,mSelectFilePaths.toArray(new String[mSelectFilePaths.size()]),null,null);
                    finish();
                }
                break;
        }
    }


}
