/*
 * Lists the phone's image or video folders for hiding files into encrypt_path. Videos are grouped
 * by parent folder on a single background thread and handed to the main thread through mHandler.
 * Images come from LocalPhotoSelectUtils, whose allFolders callback fills the adapter directly.
 * Picking a folder passes its files and encrypt_path to LocalFolderFileListActivity and closes
 * this screen. onDestroy shuts the executor down and drops pending messages, so a late result is
 * not delivered to a destroyed screen.
 */
package com.miledex.vhelper.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.adapter.LocalFolderAdapter;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.FolderInfo;
import com.miledex.vhelper.bean.ImageInfo;
import com.miledex.vhelper.poster.utils.LocalPhotoSelectUtils;
import com.miledex.vhelper.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 手机中的图片或视频文件夹列表（file_type：encrypt_image / encrypt_video），
 * 选中一个文件夹后进入 LocalFolderFileListActivity 选择要隐藏到 encrypt_path 的文件
 */
public class LocalFolderListActivity extends BaseActivity {

    /**
     * Only encrypt_video selects videos. Any other value, including null, loads images.
     */
    private String mFileType;
    private String mEncryptPath;
    private LocalFolderAdapter mAdapter;
    private ExecutorService mExecutor;

    /**
     * Created on the main thread along with the activity, so handleMessage runs there. Message 0
     * carries the finished video folder list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                mAdapter.setData((List<FolderInfo>) msg.obj);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_folder_list_layout);
        mFileType = getIntent().getStringExtra("file_type");
        mEncryptPath = getIntent().getStringExtra("encrypt_path");
        ((TextView) findViewById(R.id.title)).setText(TextUtils.equals("encrypt_video", mFileType) ? "选择视频" : "选择图片");
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new LocalFolderAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new LocalFolderAdapter.OnItemClickListener() {
            @Override
            public void onClick(List<ImageInfo> imageInfos) {
                // 文件按月份分组选择，隐藏完成后回到加密文件列表
                startActivity(new android.content.Intent(LocalFolderListActivity.this, LocalFolderFileListActivity.class)
                        .putExtra("image_list", new ArrayList<>(imageInfos))
                        .putExtra("encrypt_path", mEncryptPath));
                // Finishing here means back from the file list skips this folder list.
                finish();
            }
        });
        if (TextUtils.equals("encrypt_video", mFileType)) {
            loadVideoFolders();
        } else {
            // Only the folder callback is used. The flat list of all images is ignored.
            LocalPhotoSelectUtils.loadImageForSDCard(this, getSupportLoaderManager(), LocalPhotoSelectUtils.LOADER_ALL,
                    new LocalPhotoSelectUtils.LoadImageCallBack() {
                        @Override
                        public void allImages(List<ImageInfo> images) {
                        }

                        @Override
                        public void allFolders(List<FolderInfo> folders) {
                            mAdapter.setData(folders);
                        }
                    });
        }
    }

    /**
     * 按所在文件夹整理媒体库中的视频
     */
    private void loadVideoFolders() {
        // A single thread keeps the whole media query and grouping off the main thread.
        mExecutor = Executors.newSingleThreadExecutor();
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                List<FolderInfo> folders = new ArrayList<>();
                String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};
                // Sorted newest first, so the first video met in each folder, which becomes its
                // cover, is the most recently added one.
                Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                        null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Media rows whose file is gone are skipped, so they neither appear nor
                        // count toward a folder.
                        if (!FileUtils.fileExists(path)) {
                            continue;
                        }
                        // path 与 videoPath 都是视频文件：列表用 path 取缩略图，加密按 videoPath 移动
                        ImageInfo info = new ImageInfo(path, path, cursor.getString(1), "video",
                                cursor.getInt(4), cursor.getLong(2), cursor.getLong(3));
                        File parent = new File(path).getParentFile();
                        FolderInfo folder = new FolderInfo();
                        folder.name = parent.getName();
                        folder.path = parent.getAbsolutePath();
                        // indexOf relies on FolderInfo's equals to match a folder already in the
                        // list. On a match, the new FolderInfo is discarded and the video joins
                        // the existing one.
                        int index = folders.indexOf(folder);
                        if (index < 0) {
                            folder.cover = info;
                            folder.imageInfos = new ArrayList<>();
                            folders.add(folder);
                        } else {
                            folder = folders.get(index);
                        }
                        folder.imageInfos.add(info);
                    }
                    cursor.close();
                }
                // An empty list is still sent when the query returns no cursor, which leaves the
                // adapter empty.
                mHandler.obtainMessage(0, folders).sendToTarget();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mExecutor != null) {
            // shutdown stops new tasks but lets a running query finish. removeCallbacksAndMessages
            // below drops its result message.
            mExecutor.shutdown();
        }
        mHandler.removeCallbacksAndMessages(null);
    }
}
