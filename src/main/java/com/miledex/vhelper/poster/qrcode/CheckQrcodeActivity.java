/*
 * Shows an image given by path, lets the user swap it through PhotoPickActivity, and reads a QR
 * code from it on request. The start helpers set the "path" and "is_for_result" extras that
 * onCreate reads, and a picker result under request code 1212 replaces imgPath and the shown
 * bitmap. Tapping the recognise button shows a LoadingDialog and starts a worker thread. The
 * thread stores the CodeUtils parse result in mQrcodeInfo and then messages the handler. The
 * handler dismisses the dialog and either forwards the text as "info" to MakeQrcodeActivity or
 * returns it to the caller.
 */
package com.miledex.vhelper.poster.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.PhotoPickActivity;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.SelectPictureInfoBean;
import com.miledex.vhelper.dialog.LoadingDialog;
import com.miledex.vhelper.poster.qrcode.util.CodeUtils;
import com.miledex.vhelper.utils.ToastUtil;

/**
 * 二维码识别
 */
public class CheckQrcodeActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mQrcodeImageView;
    private TextView mNextBnt;

    /**
     * Path the worker thread parses; set from the launch intent and replaced by each picked image.
     */
    private String imgPath;
    /**
     * When true, exits return an "info" extra to the caller instead of opening MakeQrcodeActivity.
     */
    private boolean isForResult=false;
    private Bitmap mBitmap;
    /**
     * Written on the worker thread and read in the handler callback, which treats null as no code
     * found.
     */
    private String mQrcodeInfo;
    /**
     * Created on the first recognise tap and reused for later taps.
     */
    private LoadingDialog mDialog;

    public static void startCheckQrcodeActivity(Activity activity, String imgPath){
        Intent qrIntent = new Intent();
        qrIntent.setClass(activity, CheckQrcodeActivity.class);
        qrIntent.putExtra("path", imgPath);
        qrIntent.putExtra("is_for_result", false);
        activity.startActivity(qrIntent);
    }

    /**
     * Same extras as the plain starter but with is_for_result true, so the outcome reaches the
     * caller's onActivityResult under requestCode.
     */
    public static void startCheckQrcodeActivityForResult(Activity activity, String imgPath,int requestCode){
        Intent qrIntent = new Intent();
        qrIntent.setClass(activity, CheckQrcodeActivity.class);
        qrIntent.putExtra("path", imgPath);
        qrIntent.putExtra("is_for_result", true);
        activity.startActivityForResult(qrIntent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_qrcode_layout);
        mQrcodeImageView = (ImageView) findViewById(R.id.image);
        findViewById(R.id.back_img).setOnClickListener(this);
        mNextBnt = (TextView) findViewById(R.id.next);
        mNextBnt.setOnClickListener(this);
        findViewById(R.id.auto_Known).setOnClickListener(this);
        Intent intent = getIntent();
        isForResult = intent.getBooleanExtra("is_for_result",false);
        // A missing or empty path leaves imgPath null and only shows a toast; the activity stays
        // open.
        if(intent != null && !TextUtils.isEmpty(intent.getStringExtra("path"))){
            imgPath = intent.getStringExtra("path");
            try{
                // Decoding a large file can throw OutOfMemoryError, which is caught so the screen
                // stays up with a toast; a null bitmap means the file could not be decoded.
                mBitmap = BitmapFactory.decodeFile(imgPath);
                if(mBitmap == null){
                    ToastUtil.showToast(CheckQrcodeActivity.this,"图片不存在");
                }else {
                    mQrcodeImageView.setImageBitmap(mBitmap);
                }
            }catch (OutOfMemoryError e) {
                ToastUtil.showToast(CheckQrcodeActivity.this,"图片打开失败");
            }
        }else{
            ToastUtil.showToast(CheckQrcodeActivity.this,"图片已损坏");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img:
                // An empty "info" with RESULT_OK tells a result caller that nothing was
                // recognised; otherwise the activity just closes.
                if(isForResult){
                    Intent intent = new Intent();
                    intent.putExtra("info","");
                    setResult(RESULT_OK,intent);
                }
                finish();
                break;
            case R.id.next:
                // Configures the picker for one image, with no QR selection and no size limit; its
                // answer arrives in onActivityResult under 1212.
                SelectPictureInfoBean selectPictureInfoBean = new SelectPictureInfoBean();
                selectPictureInfoBean.setIs_select_qrcode(false);
                selectPictureInfoBean.setSingle_mode(true);
                selectPictureInfoBean.setLimiteSize(false);
                Intent intent = new Intent();
                intent.setClass(CheckQrcodeActivity.this, PhotoPickActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_camerasdk_parameter", selectPictureInfoBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1212);
                break;
            case R.id.auto_Known:
                // The handler dismisses this dialog, so it must be shown before the worker thread
                // starts.
                if(mDialog == null){
                    mDialog = new LoadingDialog(this);
                }
                mDialog.show();
                downloadApkThread downLoadTead = new downloadApkThread();
                downLoadTead.start();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, missing data and other request codes are ignored, keeping the current
        // image.
        if(resultCode == RESULT_OK && data !=null){
            if(requestCode == 1212){
                String path = data.getStringExtra("path");
                if(!TextUtils.isEmpty(path)){
                    imgPath = path;
                    try{
                        // imgPath is already updated at this point, so a failed decode keeps the
                        // earlier bitmap on screen while later parses use the new path.
                        mBitmap = BitmapFactory.decodeFile(imgPath);
                        if(mBitmap == null){
                            ToastUtil.showToast(CheckQrcodeActivity.this,"图片不存在");
                        }else {
                            mQrcodeImageView.setImageBitmap(mBitmap);
                        }
                    }catch (OutOfMemoryError e) {
                        ToastUtil.showToast(CheckQrcodeActivity.this,"图片打开失败");
                    }
                }else{
                    ToastUtil.showToast(CheckQrcodeActivity.this,"图片已损坏");
                }
            }
        }
    }


    /**
     * Built during field initialisation, so it is bound to the looper of the thread creating the
     * activity and its callback runs there, not on the worker thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // mDialog is non-null here because only the recognise tap starts the worker, and it
            // creates the dialog first.
            mDialog.dismiss();
            switch (msg.what){
                case 1:
                    final Intent intent = new Intent();
                    intent.putExtra("info", mQrcodeInfo);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null result keeps the activity open so the user can pick another
                            // image and retry.
                            if(mQrcodeInfo == null){
                                ToastUtil.showToast(CheckQrcodeActivity.this,"未在图片中找到可识别 二维码");
                                return;
                            }
                            // Outside result mode the text is forwarded to MakeQrcodeActivity; in
                            // result mode it becomes the RESULT_OK payload.
                            if(!isForResult){
                                intent.setClass(CheckQrcodeActivity.this,MakeQrcodeActivity.class);
                                startActivity(intent);
                            }else {
                                setResult(RESULT_OK,intent);
                            }
                            finish();
                        }
                    });
                    break;
            }
            // Returning false lets Handler.handleMessage run after this callback as well.
            return false;
        }
    });


    /**
     * Runs the QR parse off the calling thread; each recognise tap starts a new instance.
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            mQrcodeInfo = CodeUtils.parseQRCode(imgPath);
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }
}
