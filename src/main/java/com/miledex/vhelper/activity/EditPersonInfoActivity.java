/*
 * Edits the user's avatar and nickname and saves them to the server. The edits live only in
 * mPhotoUrl and mNickName until Save is pressed. A picked photo is turned into a file path,
 * uploaded, and the returned address replaces mPhotoUrl and the displayed avatar. The nickname
 * dialog only changes the field and the label. save writes both fields into the stored UserBean,
 * posts it, and on status "1" posts sticky MessageEvent 7 and closes. Every server reply goes
 * through parse, so an empty or malformed body is treated the same as a failed status.
 */
package com.miledex.vhelper.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.model.Response;
import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.bean.UserBean;
import com.miledex.vhelper.dialog.SingleEditTextDialog;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.http.KeyDataCallBack;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.utils.UserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑个人资料：头像（从相册选一张，上传后得到地址）和昵称，点保存提交到服务器。
 */
public class EditPersonInfoActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches for the gallery pick.
     */
    private static final int REQUEST_PICK_PHOTO = 100;

    ImageView mUserPhotoView;
    TextView mNickNameView;

    /**
     * Starts as the stored avatar address. It changes only after an upload succeeds, never when a
     * photo is merely picked.
     */
    private String mPhotoUrl;
    private String mNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_person_info_layout);
        ButterKnife.bind(this);
        mPhotoUrl = UserInfo.getPhoto();
        mNickName = UserInfo.getNickName();
        mNickNameView.setText(mNickName);
        showPhoto();
    }

    private void showPhoto() {
        // An empty address falls back to the default avatar resource. Either image is cropped to a
        // circle.
        Glide.with(this).load(!TextUtils.isEmpty(mPhotoUrl) ? mPhotoUrl : R.mipmap.ic_normal_photo)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mUserPhotoView);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.user_photo_layout:
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pick, REQUEST_PICK_PHOTO);
                break;
            case R.id.nickname_layout:
                SingleEditTextDialog dialog = new SingleEditTextDialog(this);
                dialog.setDialogTitle("昵称");
                // The current nickname is shown as the hint, not as prefilled text.
                dialog.setEdHint(mNickName);
                dialog.setPositionLisenter(new SingleEditTextDialog.OnGetTextLisenter() {
                    @Override
                    public void setValue(String value) {
                        // The value is taken as given, including an empty string, and reaches the
                        // server only when Save is pressed.
                        mNickName = value;
                        mNickNameView.setText(value);
                    }
                });
                dialog.show();
                break;
            case R.id.save:
                save();
                break;
        }
    }

    private void save() {
        UserBean bean = UserInfo.getUserBean();
        // Without a stored user bean there is nothing to send, so saving asks the user to log in
        // first.
        if (bean == null) {
            ToastUtil.showToast(this, "请先登录");
            return;
        }
        // Both fields are written into the stored bean before the request. They are therefore set
        // even if the server later rejects the save.
        bean.setNickname(mNickName);
        bean.setIcon(mPhotoUrl);
        HttpManger.saveUserInfo(bean, new KeyDataCallBack<String>() {
            @Override
            public void success(String key, String json) {
                HttpBean httpBean = parse(json);
                if (httpBean != null && TextUtils.equals("1", httpBean.getStatus())) {
                    // The sticky event with code 7 lets screens created later still see that the
                    // user info changed.
                    EventBus.getDefault().postSticky(new MessageEvent(7));
                    ToastUtil.showToast(EditPersonInfoActivity.this, "保存成功");
                    finish();
                } else {
                    ToastUtil.showToast(EditPersonInfoActivity.this, "保存失败");
                }
            }

            @Override
            public void failure(String key, Response response) {
                ToastUtil.showToast(EditPersonInfoActivity.this, "保存失败，请检查网络");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early for another request, a cancelled pick, or a result without a URI.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        String path = imagePath(data.getData());
        // An empty path means the URI could not be resolved to a file, so the upload is never
        // attempted.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showToast(this, "图片读取失败");
            return;
        }
        HttpManger.uploadImageByOss(UserInfo.getToken(), path, new KeyDataCallBack<String>() {
            @Override
            public void success(String key, String json) {
                HttpBean httpBean = parse(json);
                // The upload counts as successful only when the status is "1" and data converts to
                // a non-empty string. That string becomes the new avatar address.
                if (httpBean != null && TextUtils.equals("1", httpBean.getStatus()) && httpBean.getData() != null
                        && !TextUtils.isEmpty(httpBean.getData().toString())) {
                    mPhotoUrl = httpBean.getData().toString();
                    showPhoto();
                } else {
                    ToastUtil.showToast(EditPersonInfoActivity.this, "头像上传失败");
                }
            }

            @Override
            public void failure(String key, Response response) {
                ToastUtil.showToast(EditPersonInfoActivity.this, "头像上传失败，请检查网络");
            }
        });
    }

    /**
     * 相册返回的 content:// 地址换成文件路径（file:// 直接取路径）
     */
    private String imagePath(Uri uri) {
        // A file URI already carries the path. Any other scheme is looked up in the DATA column
        // through the content resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return null;
        try {
            // The cursor is closed in finally, including on return. No row gives null, which the
            // caller reports as a read failure.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns null for an empty body and for JSON that fastjson cannot parse, so callers need only
     * one null check.
     */
    private static HttpBean parse(String json) {
        try {
            return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, HttpBean.class);
        } catch (JSONException e) {
            return null;
        }
    }
}
