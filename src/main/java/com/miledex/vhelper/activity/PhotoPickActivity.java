/*
 * Shows the device's images and returns one picked path or a list of paths through setResult.
 * loadImages fills mAllImages and mFolders asynchronously, and showImages then re-marks every
 * shown item from mSelectPaths, the only real record of what is selected. A tap on an image goes
 * to onImageClick and the camera item goes to showCameraAction, whose result arrives in
 * onActivityResult. The title opens the folder overlay, and the confirm button calls returnList.
 */
package com.miledex.vhelper.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.FolderInfo;
import com.miledex.vhelper.bean.ImageInfo;
import com.miledex.vhelper.bean.SelectPictureInfoBean;
import com.miledex.vhelper.poster.utils.LocalPhotoSelectUtils;
import com.miledex.vhelper.poster.view.AlbumListView;
import com.miledex.vhelper.poster.view.AllAlbumFolderView;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.Permission;
import com.miledex.vhelper.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择相册图片.
 * 传入 "extra_camerasdk_parameter" = SelectPictureInfoBean.
 * 单选 (single_mode): 点一张图即返回 "path" (相机拍的照片同样).
 * 多选: 点图切换选中 (最多 max_image 张), "完成" 时至少 min_image 张, 返回同一个 bean, image_list 为选中的路径.
 */
public class PhotoPickActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_PARAMETER = "extra_camerasdk_parameter";
    /**
     * Only results with this code are read in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 100;

    /**
     * Never null after onCreate; a missing extra gives single mode.
     */
    private SelectPictureInfoBean mParameter;
    private AlbumListView mAlbumView;
    private AllAlbumFolderView mFolderView;
    private FrameLayout mContentLayout;
    private TextView mTitleView;
    private TextView mConfirmView;

    private List<ImageInfo> mAllImages = new ArrayList<>();
    private List<FolderInfo> mFolders = new ArrayList<>();
    /**
     * Either mAllImages or one folder's list, whichever showImages was given last.
     */
    private List<ImageInfo> mShowImages = new ArrayList<>();
    /**
     * Selection is kept by path, so the same file stays marked when it appears again in another
     * folder's list.
     */
    private final List<String> mSelectPaths = new ArrayList<>();
    /**
     * Set only when a camera app was found, and kept so the result can be read or the file
     * deleted.
     */
    private File mTmpFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pick_layout);

        mParameter = (SelectPictureInfoBean) getIntent().getSerializableExtra(EXTRA_PARAMETER);
        if (mParameter == null) {
            mParameter = new SelectPictureInfoBean();
            mParameter.setSingle_mode(true);
        }

        findViewById(R.id.back).setOnClickListener(this);
        mTitleView = findViewById(R.id.title);
        mTitleView.setOnClickListener(this);
        mConfirmView = findViewById(R.id.confirm);
        mConfirmView.setOnClickListener(this);
        mConfirmView.setVisibility(mParameter.isSingle_mode() ? View.GONE : View.VISIBLE);
        mContentLayout = findViewById(R.id.content_layout);

        mAlbumView = new AlbumListView(this);
        mContentLayout.addView(mAlbumView);
        mAlbumView.setOnAlbumListItemLisenter(new AlbumListView.OnAlbumListItemLisenter() {
            @Override
            public void onSelectClick(ImageInfo imageInfo) {
                onImageClick(imageInfo);
            }

            @Override
            public void onCameraClick() {
                showCameraAction();
            }
        });
        mTitleView.setText("全部图片");
        // Shows the counter, 0 or 0/max, before any image has loaded.
        refreshConfirm();
        loadImages();
    }

    /**
     * Both callbacks replace their list rather than append to it. A null list becomes empty, so
     * later loops and the camera's add(0, …) do not fail.
     */
    private void loadImages() {
        LocalPhotoSelectUtils.loadImageForSDCard(this, getSupportLoaderManager(), LocalPhotoSelectUtils.LOADER_ALL, new LocalPhotoSelectUtils.LoadImageCallBack() {
            @Override
            public void allImages(List<ImageInfo> images) {
                mAllImages = images != null ? images : new ArrayList<ImageInfo>();
                showImages(mAllImages);
            }

            @Override
            public void allFolders(List<FolderInfo> folders) {
                // Only stored here; the overlay reads it each time it opens.
                mFolders = folders != null ? folders : new ArrayList<FolderInfo>();
            }
        });
    }

    /**
     * Example: with mSelectPaths [a, c] and images a, b, c, the flags become true, false, true, so
     * the flags never lag behind the path list.
     */
    private void showImages(List<ImageInfo> images) {
        mShowImages = images;
        for (ImageInfo info : mShowImages) {
            info.selected = mSelectPaths.contains(info.path);
        }
        mAlbumView.initData(mShowImages);
    }

    /**
     * Items without a path are ignored. In multi mode a tap removes a path that is already
     * selected, or adds a new one unless max_image is positive and already reached. With max 9 and
     * 9 selected, the toast shows and nothing changes; a max of 0 or less means no limit.
     */
    private void onImageClick(ImageInfo imageInfo) {
        if (imageInfo == null || TextUtils.isEmpty(imageInfo.path)) {
            return;
        }
        if (mParameter.isSingle_mode()) {
            returnPath(imageInfo.path);
            return;
        }
        if (mSelectPaths.contains(imageInfo.path)) {
            mSelectPaths.remove(imageInfo.path);
        } else {
            if (mParameter.getMax_image() > 0 && mSelectPaths.size() >= mParameter.getMax_image()) {
                ToastUtil.showToast(this, "最多选择" + mParameter.getMax_image() + "张图片");
                return;
            }
            mSelectPaths.add(imageInfo.path);
        }
        showImages(mShowImages);
        refreshConfirm();
    }

    /**
     * With max_image 9 and 3 selected this reads 完成(3/9); with no maximum it reads 完成(3).
     */
    private void refreshConfirm() {
        if (mParameter.getMax_image() > 0) {
            mConfirmView.setText("完成(" + mSelectPaths.size() + "/" + mParameter.getMax_image() + ")");
        } else {
            mConfirmView.setText("完成(" + mSelectPaths.size() + ")");
        }
    }

    /**
     * Single mode returns only the path string under "path", not the bean.
     */
    private void returnPath(String path) {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void returnList() {
        // The lower bound is never below 1: with min_image 0 and nothing selected, the toast asks
        // for 1 and nothing is returned.
        if (mSelectPaths.size() < Math.max(1, mParameter.getMin_image())) {
            ToastUtil.showToast(this, "请至少选择" + Math.max(1, mParameter.getMin_image()) + "张图片");
            return;
        }
        // A copy, so later changes to mSelectPaths do not reach the returned bean.
        mParameter.setImage_list(new ArrayList<>(mSelectPaths));
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PARAMETER, mParameter);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The overlay is built once and reused. Every open refreshes it with mFolders, and it is
     * attached only when it has no parent, so repeated title taps never add it twice.
     */
    private void showFolders() {
        if (mFolderView == null) {
            mFolderView = new AllAlbumFolderView(this);
            mFolderView.setOnFolderSelelctListener(new AllAlbumFolderView.OnFolderSelelctListener() {
                @Override
                public void onSelectClick(FolderInfo folderInfo) {
                    // A null folder means the all-images entry.
                    if (folderInfo == null) {
                        mTitleView.setText("全部图片");
                        showImages(mAllImages);
                    } else {
                        mTitleView.setText(folderInfo.name);
                        showImages(folderInfo.imageInfos != null ? folderInfo.imageInfos : new ArrayList<ImageInfo>());
                    }
                    mContentLayout.removeView(mFolderView);
                }

                @Override
                public void close() {
                    mContentLayout.removeView(mFolderView);
                }
            });
        }
        mFolderView.setData(mFolders);
        if (mFolderView.getParent() == null) {
            mContentLayout.addView(mFolderView);
        }
    }

    /**
     * When CAMERA is not granted, this call only requests it and returns, so it never opens the
     * camera.
     */
    private void showCameraAction() {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        List<String> list = Permission.nonePermissions(this, permissionList);
        if (list.size() > 0) {
            ActivityCompat.requestPermissions(this, list.toArray(new String[list.size()]), 1111);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            mTmpFile = FileUtils.createTmpFile(this);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            ToastUtil.showToast(this, "未找到相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and any camera result that has no temp file.
        if (requestCode != REQUEST_CAMERA || mTmpFile == null) {
            return;
        }
        // An empty file counts as a failed capture even with RESULT_OK.
        if (resultCode == RESULT_OK && mTmpFile.length() > 0) {
            String path = mTmpFile.getAbsolutePath();
            if (mParameter.isSingle_mode()) {
                returnPath(path);
            } else {
                // In multi mode the new photo is selected and put first in the all-images list,
                // which then becomes the shown list.
                mSelectPaths.add(path);
                mAllImages.add(0, new ImageInfo(path, mTmpFile.getName(), System.currentTimeMillis()));
                showImages(mAllImages);
                refreshConfirm();
            }
        } else if (mTmpFile.exists()) {
            mTmpFile.delete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title:
                showFolders();
                break;
            case R.id.confirm:
                returnList();
                break;
        }
    }
}
