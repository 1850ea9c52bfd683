/*
 * Shows the user's stored invite code with a QR image and a download link, and lets the user
 * share, copy or save them. The invite code is read from SPUtils under "key_fissioncode" each time
 * it is needed (in initView, the copy handler and the share click) and is never kept in a field.
 * The view fields are filled when ButterKnife.bind runs EventInviteActivity_ViewBinding in
 * onCreate, so initView must run after binding. Saving the QR image first checks the write-storage
 * permission. If it is not yet granted, the save resumes in onRequestPermissionsResult under
 * request code 1111.
 */
package com.miledex.vhelper.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.utils.AppUtils;
import com.miledex.vhelper.utils.BitmapUtils;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.ShareUtil;
import com.miledex.vhelper.utils.StatusBarUtil;
import com.miledex.vhelper.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EventInviteActivity extends BaseActivity {

    TextView tvInviteCode;
    TextView tvShare;
    TextView tvDownloadUrl;
    TextView tvCopyUrl;
    ImageView qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_invite_layout);
        // Binding must come before initView, because initView uses tvInviteCode and qrcode, which
        // stay null until they are bound.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        String invite_code = SPUtils.get(this, "key_fissioncode");
        tvInviteCode.setText(invite_code);

        // A long press saves the QR view's rendered pixels, captured from the view itself, to
        // external storage.
        qrcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //获取写的权限
                if (ActivityCompat.checkSelfPermission(EventInviteActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // On this path nothing is saved yet; onRequestPermissionsResult matches
                    // request code 1111 to finish the save once the user answers.
                    ActivityCompat.requestPermissions(EventInviteActivity.this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    }, 1111);
                } else {
                    //获取到权限之后继续
                    Bitmap bitmap = BitmapUtils.getBitmapFromView(qrcode);
                    saveImageToGallery(EventInviteActivity.this, bitmap);
                    ToastUtil.showToast("二维码已保存到相册");
                }

                // Returning false leaves the long press unconsumed, so the framework may still
                // deliver a click to this view.
                return false;
            }
        });

        tvInviteCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The code is read again at press time, so the copied value matches what is stored
                // at that moment.
                String invite_code = SPUtils.get(EventInviteActivity.this, "key_fissioncode");
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", invite_code));
                ToastUtil.showToast("邀请码已复制到剪贴板");
                return false;
            }
        });

    }


    /**
     * Dispatches by id for the four views wired in EventInviteActivity_ViewBinding. left_layout
     * has no field and only closes the screen.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                String invite_code = SPUtils.get(this, "key_fissioncode");
                new ShareUtil(this).shareAppInfoWithInviteCode(invite_code);
                break;
            case R.id.download_url:
                // The link opened is whatever text the download_url view currently shows, so the
                // layout text is the only source of the URL.
                AppUtils.starturl(this, tvDownloadUrl.getText().toString());
                break;
            case R.id.copy_url:
                String downloadUrl = tvDownloadUrl.getText().toString();

                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("Label", downloadUrl));
                ToastUtil.showToast("下载链接已复制到剪贴板");
                break;
            case R.id.left_layout:
                finish();
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Acts only for request code 1111 with a non-empty result array; an empty array does
        // nothing. Every entry must be granted, and with one permission requested that is just the
        // write permission.
        if (requestCode == 1111 && grantResults.length > 0) {
            boolean isAllow = true;
            for (Integer grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllow = false;
                    break;
                }
            }
            //全部权限都已获取
            if (isAllow) {
                Bitmap bitmap = BitmapUtils.getBitmapFromView(qrcode);
                saveImageToGallery(EventInviteActivity.this, bitmap);
                ToastUtil.showToast("二维码已保存到相册");
            }
        }
    }


    /**
     * 将图片保存为 JPEG 文件并通知媒体库扫描
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {

        // Files go into a fixed subfolder of the external storage root; mkdir creates only that
        // one level.
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Naming files by millisecond timestamp, for example 1700000000000.jpg, keeps successive
        // saves from overwriting each other unless two land in the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG quality 60 of 100 trades image fidelity for file size; the returned boolean
            // becomes this method's result.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();

            Uri uri = Uri.fromFile(file);
            // The scan broadcast is sent even when compress reported failure, so the media library
            // is told about whatever file was written.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSuccess) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when opening, writing or closing the file throws IOException.
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        //设置状态栏透明，内容显示在状态栏下面。
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
