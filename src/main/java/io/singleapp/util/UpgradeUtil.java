/*
 * Runs an in-app update. A notice dialog shows a version summary; confirming it opens a horizontal
 * progress dialog while a background task downloads the package into a folder named after this
 * app's package on external storage, and then the package installer is launched. The fields carry
 * state from step to step: showNoticeDialog stores the download URL, and showDownloadDialog builds
 * the progress dialog and works out the folder and file paths. The inner task reads all of these,
 * so showDownloadDialog needs _downloadUrl set first, and the task needs progressDialog created
 * before it runs.
 */
package io.singleapp.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpgradeUtil {

    private static final String TAG = "UpgradeUtil";
    /**
     * Context used to build the dialogs, to read the package name for the storage folder, and to
     * start the installer.
     */
    Context _ctx;
    ProgressDialog progressDialog;

    /**
     * Set by showNoticeDialog and read both by showDownloadDialog and by the download task.
     */
    String _downloadUrl;
    /**
     * Full path of the downloaded file: _filePath, a slash, then the last segment of the URL.
     */
    String _fileName;
    /**
     * Folder on external storage named after this app's package; the task creates it if it is
     * absent.
     */
    String _filePath;

    public UpgradeUtil(Context context) {
        this._ctx = context;
    }

    public void showNoticeDialog(String versionSummary, final String downloadUrl) {
        this._downloadUrl = downloadUrl;
        // Pipe characters in the summary become line breaks, so "fix crash|faster start" shows on
        // two lines.
        new AlertDialog.Builder(_ctx, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("检测到新版本！")
                .setMessage(versionSummary.replaceAll("\\|", "\n"))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming dismisses the notice before the download starts; the negative
                        // button only dismisses it, so nothing is fetched.
                        showDownloadDialog();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    public void showDownloadDialog() {
        progressDialog = new ProgressDialog(_ctx, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setTitle("正在下载更新，请勿退出");
        progressDialog.setCanceledOnTouchOutside(false); //点击对话框消失设置false
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // Takes the text after the last slash, so a URL ending in "/app-2.apk" saves the file as
        // "app-2.apk".
        String fileName = _downloadUrl.substring(_downloadUrl.lastIndexOf("/") + 1);
        _filePath = Environment.getExternalStorageDirectory() + "/" + _ctx.getPackageName();
        _fileName = _filePath + "/" + fileName;
        // The dialog is only configured here; onPreExecute shows it on the main thread just before
        // the background work begins.
        new downloadAsyncTask().execute();
    }

    //安装程序
    private void installApp() {
        // Returns without doing anything when no file exists at the expected path, so the
        // installer is never opened for a missing download.
        File _file = new File(_fileName);
        if (!_file.exists())
            return;

        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer activity start even when _ctx is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + _file.toString()), "application/vnd.android.package-archive");
        _ctx.startActivity(i);
    }

    /**
     * The result is 1 on success and null on any failure; onPostExecute starts the installer only
     * when the result is non-null.
     */
    private class downloadAsyncTask extends AsyncTask<Void, Integer, Integer> {

        //方法1：onPreExecute（）
        //作用：执行 线程任务前的操作
        @Override
        protected void onPreExecute() {
            Log.e(TAG, "执行至--onPreExecute");
            progressDialog.show();// 显示进度对话框
        }


        //方法2：doInBackground（）
        //作用：接收输入参数、执行任务中的耗时操作、返回 线程任务执行的结果
        @Override
        protected Integer doInBackground(Void... params) {
            Log.e(TAG, "执行至--doInBackground");
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(_downloadUrl);
                conn = (HttpURLConnection) url.openConnection();
                int progress = 0;
                is = conn.getInputStream();
                // getContentLength gives -1 when the server sends no length, which is why the end
                // checks below test fileLength > 0.
                long fileLength = conn.getContentLength();
                File _file = new File(_filePath);
                if (!_file.exists()) {
                    _file.mkdir();
                }

                fos = new FileOutputStream(new File(_fileName));
                long readLength = 0;

                // Reads in 1 MB chunks; the progress rate is set separately by perLength.
                byte[] buf = new byte[1024 * 1024];
                int len = 0;
                Log.e(TAG, "执行至--readLength = 0");
                int perLength = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    readLength += len;
                    perLength += len;

                    // Progress is published once more than 100 KB has been read since the last
                    // update, rather than after every read. The float cast keeps the ratio from
                    // truncating to 0: with 1,250,000 of 5,000,000 bytes read, this gives 0.25 *
                    // 100 = 25.
                    if (perLength > 100 * 1024) {
                        perLength = 0;
                        progress = (int) ((float) readLength / fileLength * 100);
                        Log.e(TAG, "当前下载进度：" + progress);
                        publishProgress(progress);
                    }
                    // unknown length (-1) means read until end of stream
                    if (fileLength > 0 && readLength >= fileLength) {
                        Log.e(TAG, "执行至--readLength >= fileLength");
                        break;
                    }
                }
                fos.flush();
                // When a length was announced and the stream ended short of it, the result is
                // null, so no install happens; the partial file stays on disk.
                if (fileLength > 0 && readLength < fileLength) return null;

                return 1;//下载成功
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success, early return and exception alike: it closes the output, then
                // the input, then drops the connection, and a failed close does not skip the later
                // steps.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached only after an exception has been caught above.
            return null;//下载异常
        }

        //方法3：onProgressUpdate（）
        //作用：在主线程 显示线程任务执行的进度
        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.e(TAG, "异步更新进度接收到的值：" + values[0]);
            // Runs on the main thread, where the dialog may be updated; values[0] is a percentage
            // from doInBackground.
            progressDialog.setProgress(values[0]);
        }

        //方法4：onPostExecute（）
        //作用：接收线程任务执行结果、将执行结果显示到UI组件
        @Override
        protected void onPostExecute(Integer integer) {
            // The dialog is dismissed in both outcomes; installApp then checks for the file again
            // itself.
            progressDialog.dismiss();
            if (integer != null) installApp();
        }
    }
}
