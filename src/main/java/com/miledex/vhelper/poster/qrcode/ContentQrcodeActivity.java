/*
 * Takes text from an input field, renders it as a QR bitmap with QRCodeUtil, decodes that bitmap
 * back with QRCodeDecoder and passes the decoded string on as the "info" extra. When launched for
 * a result it returns that string to the caller; otherwise it opens MakeQrcodeActivity with it.
 * Both paths then finish this screen.
 */
package com.miledex.vhelper.poster.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.poster.qrcode.util.QRCodeDecoder;
import com.miledex.vhelper.poster.qrcode.util.QRCodeUtil;
import com.miledex.vhelper.utils.ToastUtil;

public class ContentQrcodeActivity extends BaseActivity implements View.OnClickListener{

    private EditText mInputEditView;
    private boolean isForResult=false;

    public static void startContentQrcodeActivityForResult(Activity activity,int requestCode){
        Intent intent = new Intent();
        intent.setClass(activity,ContentQrcodeActivity.class);
        intent.putExtra("is_for_result",true);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Leaves is_for_result unset, so onCreate reads the false default and confirm opens
     * MakeQrcodeActivity.
     */
    public static void startContentQrcodeActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context,ContentQrcodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_qrcode);
        Intent intent = getIntent();
        isForResult = intent.getBooleanExtra("is_for_result",false);
        initView();
    }

    private void initView() {
        findViewById(R.id.exit_edit).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        mInputEditView = (EditText) findViewById(R.id.input);
        // Puts the cursor after any text the layout preloads into the field.
        mInputEditView.setSelection(mInputEditView.getText().toString().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.exit_edit:
                // An empty "info" with RESULT_OK signals to a result caller that no content was
                // entered.
                if(isForResult){
                    Intent intent = new Intent();
                    intent.putExtra("info","");
                    setResult(RESULT_OK,intent);
                }
                finish();
                break;
            case R.id.confirm:
                String mQrcodeContent = mInputEditView.getText().toString();
                // Empty input shows a toast and keeps the screen open.
                if(TextUtils.isEmpty(mQrcodeContent)){
                    ToastUtil.showToast(this,"请输入网址");
                    return;
                }
                // Renders at size 250; a null bitmap stops here with a toast before anything is
                // returned.
                Bitmap bitmap = QRCodeUtil.createQRCode(mQrcodeContent, 250);
                if(bitmap == null){
                    ToastUtil.showToast(this,"二维码生成失败");
                    return;
                }
                // Generates the code again and decodes it, so the value passed on is what a
                // decoder reads back from the image rather than the raw input text.
                String info = QRCodeDecoder.syncDecodeQRCode(QRCodeUtil.createQRCode(mQrcodeContent, 250));
                Intent intent = new Intent();
                intent.putExtra("info",info);
                if(!isForResult){
                    intent.setClass(this,MakeQrcodeActivity.class);
                    startActivity(intent);
                }else{
                    setResult(RESULT_OK,intent);
                }
                finish();
                break;
        }
    }
}
