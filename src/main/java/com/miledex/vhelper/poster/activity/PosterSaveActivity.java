/*
 * Shows a saved poster image from a file path passed in the launch intent and offers three
 * actions: sharing it to WeChat moments, sharing it to a WeChat chat, and opening the device
 * gallery. startPosterSaveActivity stores the path under "img_path", and onCreate reads it into
 * the path field before initView runs, so both the Glide preview and setShareInfo see it. Each
 * share click builds a WXMediaMessage through setShareInfo and hands it to ShareUtil. setShareInfo
 * recompresses files of 10 MiB or more into a copy and attaches a small JPEG thumbnail.
 */
package com.miledex.vhelper.poster.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.utils.BitmapUtils;
import com.miledex.vhelper.utils.Compressor;
import com.miledex.vhelper.utils.OSUtils;
import com.miledex.vhelper.utils.ShareUtil;
import com.miledex.vhelper.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class PosterSaveActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout backLayout;
    TextView centerTitle;
    ImageView myImage;
    TextView noFind;
    LinearLayout shareMoment;
    LinearLayout shareWechat;
    /**
     * Image file path from the "img_path" extra; null when the activity is started without it, and
     * then no preview is loaded.
     */
    private String path;

    public static void startPosterSaveActivity(Activity from, String path) {
        Intent to = new Intent();
        to.setClass(from, PosterSaveActivity.class);
        to.putExtra("img_path", path);
        from.startActivity(to);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_save_layout);
        path = getIntent().getStringExtra("img_path");
        initView();
    }

    protected void initView() {
        backLayout = (LinearLayout) this.findViewById(R.id.left_layout);
        centerTitle = (TextView) this.findViewById(R.id.center_title);
        myImage = (ImageView) this.findViewById(R.id.img);
        noFind = (TextView) this.findViewById(R.id.no_find);
        shareMoment=(LinearLayout)findViewById(R.id.share_moment);
        shareWechat=(LinearLayout)findViewById(R.id.share_wechat);
        centerTitle.setText("保存/分享");
        backLayout.setOnClickListener(this);
        noFind.setOnClickListener(this);
        shareMoment.setOnClickListener(this);
        shareWechat.setOnClickListener(this);
        findViewById(R.id.right_title).setOnClickListener(this);
        findViewById(R.id.img).setOnClickListener(this);
        // Glide is skipped on a null or empty path, so the ImageView stays blank.
        if (!TextUtils.isEmpty(path)) {
            Glide.with(this).load(path).into(myImage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.no_find:
                break;
            case R.id.share_moment:
                // setShareInfo returns null for a missing file and for a caught OutOfMemoryError
                // or IOException, and every null shows the same size toast.
                WXMediaMessage message=setShareInfo();
                if (message!=null){
                    new ShareUtil(PosterSaveActivity.this).shareMomentByImg(message);
                }else {
                    ToastUtil.showToast(PosterSaveActivity.this,"图片过大，微信分享最大不超过10M");
                }

                break;
            case R.id.share_wechat:
                WXMediaMessage message1=setShareInfo();
                if (message1!=null){
                    new ShareUtil(PosterSaveActivity.this).shareWechatByImg(message1);
                }else {
                    ToastUtil.showToast(PosterSaveActivity.this,"图片过大，微信分享最大不超过10M");
                }
                break;
            case R.id.img:
                break;
            case R.id.right_title:
                // The gallery component is picked by the first matching OSUtils check; a system
                // that matches none gets a toast instead of a launch.
                ComponentName cn = null;
                if (OSUtils.isEmui()) {
                    cn = new ComponentName("com.android.gallery3d", "com.huawei.gallery.app.GalleryMain");
                } else if (OSUtils.isMiui()) {
                    cn = new ComponentName("com.miui.gallery", "com.miui.gallery.activity.HomePageActivity");
                } else if (OSUtils.isVivo()) {
                    cn = new ComponentName("com.vivo.gallery", "com.android.gallery3d.vivo.GalleryTabActivity");
                } else if (OSUtils.isOppo()) {
                    cn = new ComponentName("com.coloros.gallery3d", "com.oppo.gallery3d.app.Gallery");
                } else {
                    ToastUtil.showToast(PosterSaveActivity.this, "未找到您的手机相册");
                }
                if (cn != null) {
                    // startActivity throws when the named component is not installed, so the
                    // exception is caught and reported as the gallery not being found.
                    try {
                        Intent intent = new Intent();
                        intent.setComponent(cn);
                        startActivity(intent);
                    } catch (Exception e1) {
                        ToastUtil.showToast(PosterSaveActivity.this, "未找到您的手机相册");
                    }
                } else {
                    ToastUtil.showToast(PosterSaveActivity.this, "未找到您的手机相册");
                }
                break;
        }
    }

    /**
     * Builds the share message: the image path goes into a WXImageObject, either the original or a
     * compressed copy chosen by file size. A thumbnail aimed at about 28 KB goes into thumbData.
     * Returns null when the file is missing or an OutOfMemoryError or IOException is caught.
     */
    private WXMediaMessage setShareInfo(){
        try {
            WXImageObject imgObj = new WXImageObject();


            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            // Decoded at full size only to read its width and height for the compression bounds; a
            // very large image can throw OutOfMemoryError here, which the outer catch turns into
            // null.
            Bitmap bmp = BitmapFactory.decodeFile(path);
            //图片不能超过10M
            if (file.length() >= 10485760 * 3) {
                //压缩图片
                File thumb = new Compressor(PosterSaveActivity.this)
                        .setMaxWidth(bmp.getWidth() / 5)
                        .setMaxHeight(bmp.getHeight() / 5)
                        .setQuality(30)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .compressToFile(file);
                // Tier for 30 MiB (3 × 10485760 bytes) and up: each side is bounded to a fifth at
                // JPEG quality 30, e.g. a 5000×4000 image gets limits of 1000×800.
                imgObj.imagePath = thumb.getAbsolutePath();
            } else if (file.length() >= 10485760 * 2) {
                //压缩图片
                File thumb = new Compressor(PosterSaveActivity.this)
                        .setMaxWidth(bmp.getWidth() / 3)
                        .setMaxHeight(bmp.getHeight() / 3)
                        .setQuality(50)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .compressToFile(file);
                // Tier for 20 to under 30 MiB: a third of each side at quality 50, e.g. 4500×3000
                // is bounded to 1500×1000.
                imgObj.imagePath = thumb.getAbsolutePath();
            } else if (file.length() >= 10485760) {
                //压缩图片
                File thumb = new Compressor(PosterSaveActivity.this)
                        .setMaxWidth(bmp.getWidth() / 2)
                        .setMaxHeight(bmp.getHeight() / 2)
                        .setQuality(80)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .compressToFile(file);
                // Tier for 10 to under 20 MiB: half of each side at quality 80.
                imgObj.imagePath = thumb.getAbsolutePath();
            } else if (file.length() < 10485760) {
                // Files under 10 MiB are shared from their own path without recompression.
                imgObj.imagePath = path;
            }

            // Title and description are fixed promotional text attached to every shared image.
            WXMediaMessage msg = new WXMediaMessage(imgObj);
            msg.title = "好友推荐您下载微商海报";
            msg.description = "微商海报是一款支持自由拼图,无缝拼接图片,制作搞笑聊天对话图的娱乐辅助工具";

            //设置缩略图
            Bitmap thumBmp = new Compressor(PosterSaveActivity.this)
                    .setMaxWidth(150)
                    .setMaxHeight(150)
                    .compressToBitmap(path);
            // The thumbnail is built from the original path, not the compressed copy, bounded to
            // 150×150; when compressToBitmap yields null the message goes out without thumbData.
            if (thumBmp != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                thumBmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] bytes = baos.toByteArray();
                // Above 32768 - 2048 = 30720 bytes the quality is scaled to aim near 28 KB: a
                // 40960-byte first pass counts as 40 KB, and 28 / 40 × 100 gives quality 70. The
                // KB count uses integer division, so 31000 bytes counts as 30 KB and gives quality
                // 93.
                if (bytes.length > 32768 - 2048) {
                    int quality = (int) (28.0f / (bytes.length / 1024) * 100.0f);
                    byte[] tendBitmaps = BitmapUtils.bitmapToBytes(thumBmp, quality);
                    msg.thumbData = tendBitmaps;
                } else {
                    // Small enough already, so it is re-encoded at full quality through
                    // BitmapUtils and stored as is.
                    byte[] tendBitmaps = BitmapUtils.bitmapToBytes(thumBmp, 100);
                    msg.thumbData = tendBitmaps;
                }
            }
            return msg;
        } catch (OutOfMemoryError e) {

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a caught OutOfMemoryError or IOException; the OutOfMemoryError is
        // dropped without logging.
        return null;
    }

}
