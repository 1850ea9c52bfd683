/*
 * Walks the user from an update prompt to installing a downloaded APK. Confirming either tip
 * dialog leads to a storage-permission check, which either opens the progress dialog and starts a
 * background download or asks the hosting Activity for the permission under
 * REQUEST_PERMISSION_CODE. The download thread writes the file into the public Downloads directory
 * and reports through mHandler, whose main-thread callbacks move the progress bar and launch the
 * installer. The thread and the handler share progress, mSavePath and apkName, so the
 * three-argument constructor must have set apkUrl and apkName before a download starts.
 */
package com.miledex.vhelper.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.app.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * @功能描述：软件更新弹出层
 */
public class UpdateManager {

	/**
	 * Request code the hosting Activity receives in its permission result when checkMyPermission
	 * has to ask for storage access.
	 */
	public static final int REQUEST_PERMISSION_CODE = 2222;
	private Context mContext;
	private Dialog mDownloadDialog;

	private ProgressBar mProgress;

	/**
	 * Message codes for mHandler; DOWNLOAD carries no payload, because the handler reads the
	 * shared progress field instead.
	 */
	private static final int SHOW_DIALOG = 0;
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;

	private String mSavePath;
	/**
	 * Percentage written by the download thread and read on the main thread whenever a DOWNLOAD
	 * message arrives.
	 */
	private int progress;
	/**
	 * Checked after each chunk is written; once true, the copy loop exits and the partial file is
	 * closed without posting an install message.
	 */
	private boolean cancelUpdate = false;
	private String apkUrl;
	private String apkName;
	private String content;

	/**
	 * Derives the saved file name from the last path segment of apkUrl, cut before the first
	 * ".apk"; a URL ending in /dl/app-2.1.apk gives "app-2.1". Without a usable name it falls back
	 * to the last dot-separated part of the package name, so "com.miledex.vhelper" gives
	 * "vhelper".
	 */
	public UpdateManager(Context mContext, String apkUrl, String content) {
		super();
		this.mContext = mContext;
		this.apkUrl = apkUrl;
		this.content = content;

		//解析更新的最新APP名称
		if(!TextUtils.isEmpty(apkUrl)) {
			String[] arr = apkUrl.split("/");
			if (arr != null && arr.length > 0) {
				String temp = arr[arr.length - 1];
				int apkIndex = temp.indexOf(".apk");
				if (apkIndex != -1) {
					apkName = temp.substring(0, apkIndex);
				}
			}
		}
		if (TextUtils.isEmpty(apkName)) {
			String packageName = mContext.getPackageName();
			apkName = packageName.split("\\.")[packageName.split("\\.").length-1];
		}
	}

	/**
	 * Leaves apkUrl, apkName and content unset; of the methods here, only the public installApk
	 * overload takes everything it needs as arguments.
	 */
	public UpdateManager(Context mContext) {
		super();
		this.mContext = mContext;
	}


	/**
	 * @功能描述：普通提示对话框
	 */
	public void showTipDialog() {
		final Dialog dialog = new Dialog(mContext,R.style.Dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_update_tips_layout);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Dialog width is 80% of the screen width, truncated to int; a 1080 px screen gives 864.
		lp.width =  (int)(ScreenUtils.getScreenWidth(mContext) * 0.8);
		window.setAttributes(lp);
		TextView tv_content = (TextView) dialog.findViewById(R.id.content);
		TextView tv_title = (TextView) dialog.findViewById(R.id.title);
		tv_title.setText("发现新版本");
		tv_content.setText(content);
		TextView tv_change = (TextView) dialog.findViewById(R.id.change);
		TextView tv_next = (TextView) dialog.findViewById(R.id.next);
		tv_change.setText("立即更新");
		tv_next.setText("残忍拒绝");
		tv_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//检查权限
				dialog.dismiss();
				// The tip dialog is dismissed first so it is not left under the progress dialog or
				// the permission prompt.
				checkMyPermission();
			}
		});
		dialog.show();
	}


	/**
	 * @功能描述：强制更新提示对话框
	 */
	public void showForceTipDialog() {
		final Dialog dialog = new Dialog(mContext,R.style.Dialog);
		// Neither back nor an outside touch closes this dialog, so the user must choose between
		// downloading and exiting.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_update_tips_layout);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width =  (int)(ScreenUtils.getScreenWidth(mContext) * 0.8);
		window.setAttributes(lp);
		TextView tv_content = (TextView) dialog.findViewById(R.id.content);
		TextView tv_title = (TextView) dialog.findViewById(R.id.title);
		tv_title.setText("发现新版本");
		tv_content.setText(content);
		TextView tv_change = (TextView) dialog.findViewById(R.id.change);
		TextView tv_next = (TextView) dialog.findViewById(R.id.next);
		tv_change.setText("立即下载");
		tv_next.setText("退出");
		tv_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.cancelToast();
				dialog.dismiss();
				// Ends the whole process rather than just the dialog, so the app cannot be used
				// without updating.
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		tv_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//检查权限
				dialog.dismiss();
				checkMyPermission();
			}
		});
		dialog.show();
	}


	/**
	 * 显示下载进度条对话框
	 */
	public void showDownloadDialog() {
		// 创建下载对话框
        mDownloadDialog = new Dialog(mContext,R.style.Dialog);
		mDownloadDialog.setCanceledOnTouchOutside(false);
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.setContentView(R.layout.dialog_soft_update_progress_layout);
		Window window = mDownloadDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width =  (int)(ScreenUtils.getScreenWidth(mContext) * 0.8);
		window.setAttributes(lp);
		mProgress = (ProgressBar) mDownloadDialog.findViewById(R.id.update_progress);
		// Shown before the thread starts because the thread dismisses it when it finishes or
		// fails.
		mDownloadDialog.show();
		// 下载文件
		downloadApk();
	}

	/**
	 * Checks write access through the application context, but a request needs an Activity, so
	 * mContext must be an Activity whenever the permission is missing. When a request is made, no
	 * download starts here.
	 */
	private void checkMyPermission() {
		int permission = ContextCompat.checkSelfPermission(MyApplication.getInstance(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permission == PackageManager.PERMISSION_GRANTED) {
			showDownloadDialog();
		} else {
			ActivityCompat.requestPermissions((Activity) mContext,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_PERMISSION_CODE);
		}
	}



	/**
	 * 下载apk文件
	 */
	private void downloadApk() {
		// 启动新线程下载软件
		new downloadApkThread().start();
	}

	/**
	 * @功能描述：下载文件线程
	 */
	private class downloadApkThread extends Thread {

		@Override
		public void run() {
			// Failures are only logged; either way control falls through to dismissing the dialog,
			// and with no mounted storage nothing is downloaded.
			try {
				// 判断SD卡是否存在
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/";
					// Kept in the shared field so that installApk later looks in the same
					// directory.
					mSavePath = sdpath;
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
						file.mkdir();
					}
					// The file is named with apkName exactly as derived; installApk builds the
					// same path from mSavePath and apkName.
					File apkFile = new File(mSavePath, apkName);
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						// Progress is count divided by length, times 100, truncated; 1,024,000 of
						// 2,048,000 bytes gives 50.
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// read returns -1 at end of stream, and DOWNLOAD_FINISH then makes
						// mHandler call installApk on the main thread.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 取消时停止下载
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 取消下载对话框显示
			mDownloadDialog.dismiss();
		}
	};

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		File apkfile = new File(mSavePath, apkName);
		if (!apkfile.exists()) {
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri apkUri =FileProvider.getUriForFile(mContext,
					MyApplication.getInstance().getPackageName() + ".fileProvider", apkfile);
			i.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(i);
	}

	/**
	 * 安装APK文件
	 */
	public void installApk(Context context,String filePath, String apkName) {
		// Same install flow as the private installApk, but the directory, file name and context
		// come from the caller instead of the fields.
		File apkfile = new File(filePath, apkName);
		if (!apkfile.exists()) {
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri apkUri =FileProvider.getUriForFile(context,
					MyApplication.getInstance().getPackageName() + ".fileProvider", apkfile);
			i.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(i);
	}



	/**
	 * @功能描述：下载进度与安装消息处理
	 */
	private Handler mHandler = new Handler() {
		// Runs on the Looper of the thread that constructed this UpdateManager, which must have
		// one. This lets the download thread update the progress bar and start the installer only
		// through messages.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DIALOG:
				break;
			case DOWNLOAD:
				// 设置进度条
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				// 安装文件
				installApk();
				break;
			default:
				break;
			}
		};
	};

}
