/*
 * Downloads one file from a given URL into the "download" folder on external storage on a
 * background thread and records completion in the "download_dd_is_over" preference. Callers
 * construct it with the URL, file name and delete flag, then call downloadApk; the thread clears
 * the flag before fetching and sets it true once the file is written, or when it already exists
 * and is kept. A failed copy deletes the partial file and leaves the flag false. Progress goes
 * into a field and is posted to mHandler, whose handleMessage is empty. checkMyPermission asks the
 * hosting Activity for storage read access before downloading.
 */
package io.virtualapp.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下载数据文件
 *
 */
public class DownloadDdDataManager {
    private Context mContext;

    /**
     * The copy loop keeps reading while this stays false.
     */
    private boolean cancelUpdate = false;

    private static final int SHOW_DIALOG = 0;
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int IS_LASTEST_VERSION = 3;
    private String mSavePath;
    /**
     * Percentage of bytes read against the reported content length, written by the download
     * thread.
     */
    private int progress;
    private Dialog mDownloadDialog;

    private TextView mProgressText;
    private ProgressBar mProgress;
    private String apkUrl;
    private boolean isDeleteOld;
    private String mFileName;
    HashMap<String, String> mHashMap;

    /**
     * Handler bound to the constructing thread's looper; with an empty handleMessage the DOWNLOAD
     * and DOWNLOAD_FINISH messages have no effect.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * isDeleteOld decides whether an existing file with the same name is replaced or kept as
     * already downloaded.
     */
    public DownloadDdDataManager(Context context, String url, String fileName,boolean isDeleteOld) {
        this.mContext = context;
        this.apkUrl = url;
        mFileName = fileName;
        this.isDeleteOld = isDeleteOld;
    }


    /**
     * Stores only the context; apkUrl, mFileName and isDeleteOld keep their default values.
     */
    public DownloadDdDataManager(Context context) {
        this.mContext = context;

    }

    /**
     * Returns an open stream the caller must close, or null when the URL is malformed or the
     * connection fails.
     */
    private InputStream getUpdateStream() {
        InputStream inputStream = null;
        try {
            URL url = new URL("http://api.appserver.example/update/update.xml");
            inputStream = url.openConnection().getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * mContext must be an Activity for the request; with permission granted the download starts at
     * once, otherwise only the request with code 1111 is sent and nothing is downloaded here.
     */
    private void checkMyPermission() {   //我的权限检查
        // 通过ContextCompat.checkSelfPermission(),判断是否拥有权限
        int hasdata = ContextCompat.checkSelfPermission(MyApplication.getInstance(),
                Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> permissions = new ArrayList<>();
        List<String> needRequestPermissonList = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);  //权限
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(MyApplication.getInstance(), permission) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissonList.add(permission);
            }
        }
        if (hasdata != PackageManager.PERMISSION_GRANTED) {
            String[] permissionsArray = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
            ActivityCompat.requestPermissions((Activity) mContext, permissionsArray, 1111);
        } else {
            downloadApk();
        }

    }

    /**
     * 下载apk
     */
    public void downloadApk() {
        // Each call starts a new thread, so two calls at once write the same target file.
        new downloadApkThread().start();
    }


    /**
     * 下载文件线程
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            // Tracks the file being written so the IOException handler can remove a partial copy;
            // it is cleared after closing, so a finished file is never deleted.
            File partFile = null;
            try {
                // 判断SD卡是否已挂载
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Log.e("checkdata2","mFileName == "+mFileName);
                    // Cleared before any network work so readers see the download as unfinished
                    // until the end.
                    SPUtils.put(mContext,"download_dd_is_over",false);
                    Log.e("checkdata2","false ");
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    mSavePath = sdpath + "download";
                    URL url = new URL(apkUrl);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        // mkdir creates only the last folder level, which is enough when the
                        // storage root exists.
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, mFileName);
                    // With isDeleteOld false an existing file counts as complete: the flag is set
                    // and the thread returns without reading the opened connection.
                    if(apkFile.exists() ){
                        Log.e("checkdata2","isDeleteOld == "+isDeleteOld );
                        if(isDeleteOld){
                            FileUtils.deleteFile(mSavePath + "/" + mFileName);
                        }else {
                            SPUtils.put(mContext,"download_dd_is_over",true);
                            return;
                        }
                    }
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    partFile = apkFile;
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        // With length 2048, the first 1024 bytes give progress 50;
                        // getContentLength returns -1 when the size is unknown, which makes the
                        // value negative.
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // read returns -1 at end of stream, which ends the loop before anything is
                        // written.
                        if (numread <= 0) {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 取消时停止下载

                    // Streams are closed only on this normal path; exceptions skip these lines.
                    fos.close();
                    is.close();
                    partFile = null;
                    SPUtils.put(mContext,"download_dd_is_over",true);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // Only an IOException after the output file was opened removes the partial file.
                if (partFile != null) {
                    partFile.delete();
                }
            }

        }
    }
}
