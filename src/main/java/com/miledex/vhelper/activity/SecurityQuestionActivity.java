/*
 * Lets the user either set two security answers or, in modify mode, verify them before a new
 * gesture code is created. The caller chooses the mode through the is_modify extra, which onCreate
 * reads before initView adjusts the back button and title. On confirm, both inputs are required.
 * The stored answers are read from a private file as one string joined by '&', and the pair is
 * either checked against it or written to it. In modify mode a correct pair clears the gesture
 * code and starts gesture creation with request code 1001, whose outcome onActivityResult handles.
 * In setup mode the back image and back key show a reminder toast instead of closing the screen.
 */
package com.miledex.vhelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.GestureUnlock;
import com.miledex.vhelper.utils.ListUtils;
import com.miledex.vhelper.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class SecurityQuestionActivity extends BaseActivity {

    /**
     * False means first-time setup and true means verifying existing answers; the value is fixed
     * for the activity's lifetime once onCreate reads the extra.
     */
    private boolean isModify = false;

    public static void startSecurityQuestionActivity(Activity activity, boolean is_modify) {
        Intent intent = new Intent();
        intent.setClass(activity, SecurityQuestionActivity.class);
        intent.putExtra("is_modify", is_modify);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_question_layout);
        ButterKnife.bind(this);
        isModify = getIntent().getBooleanExtra("is_modify", false);
        initView();
    }
    private void initView() {
        // In setup mode the back image is made INVISIBLE rather than GONE, so it keeps its space
        // in the layout while hidden.
        if(!isModify){
            mBackView.setVisibility(View.INVISIBLE);
        }else{
            mBackView.setVisibility(View.VISIBLE);
        }
        mTitleView.setText(!isModify ? "设置密保问题":"验证密保问题");
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                // In setup mode the back image does not close the screen; it only shows the
                // reminder toast, the same as onKeyDown does.
                if (isModify){
                    finish();
                }else{
                    ToastUtil.showToast(SecurityQuestionActivity.this, "请设置答案，以便找回密码");
                }
                break;
            case R.id.confirm:
                String one = mInputView1.getText().toString();
                String two = mInputView2.getText().toString();

                if (TextUtils.isEmpty(one)){
                    mInputView1.setError("请输入答案");
                    return;
                }
                if (TextUtils.isEmpty(two)){
                    mInputView2.setError("请输入答案");
                    return;
                }
                String path = getFilesDir().getAbsoluteFile() + ".VHelperEncrypt" +
                        File.separator + ".VHelperSecurity";
                File file = new File(path);
                // If the file is still missing or empty after this, readInstallationFile yields an
                // empty string and the else branch below stores the new pair.
                if(!file.exists()){
                    FileUtils.createFile(path);
                }
                String answer = readInstallationFile(file);

                GestureUnlock gestureUnlock = GestureUnlock.getInstance();
                gestureUnlock.init(getApplicationContext());

                if (!TextUtils.isEmpty(answer)){
                    // Each input must match the stored part at the same position, so order counts.
                    // An answer containing "&" splits into extra parts when read back.
                    List<String> strings = ListUtils.stringToList(answer, "&");
                    // The size checks come before each get, so a stored string with fewer than two
                    // parts flags an input instead of throwing.
                    if (strings.size() < 1 || !one.equals(strings.get(0))){
                        mInputView1.setError("答案错误");
                        return;
                    }
                    if (strings.size() < 2 || !two.equals(strings.get(1))){
                        mInputView2.setError("答案错误");
                        return;
                    }
                    if (isModify){
                        gestureUnlock.clearGestureCode(this);
                        gestureUnlock.createGestureUnlockForResult(this, 1001);
                    }else{
                        String answer_str = one + "&" + two;
                        if (writeInstallationFile(file, answer_str)){
                            ToastUtil.showToast(SecurityQuestionActivity.this, "设置成功");
                            finish();
                        }else{
                            ToastUtil.showToast(SecurityQuestionActivity.this, "设置失败");
                        }
                    }
                }else{
                    // With no stored answer yet, the pair is saved as one&two; for example, cat
                    // and blue become cat&blue.
                    String answer_str = one + "&" + two;
                    if (writeInstallationFile(file, answer_str)){
                        ToastUtil.showToast(SecurityQuestionActivity.this, "设置成功");
                        finish();
                    }else{
                        ToastUtil.showToast(SecurityQuestionActivity.this, "设置失败");
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with data is handled. The gesture outcome arrives in the is_suc and
        // is_cancel extras, and any other result leaves this screen open without feedback.
        if (resultCode== Activity.RESULT_OK){
            if (data != null){
                switch (requestCode) {
                    case 1001:
                        boolean is_suc = data.getBooleanExtra("is_suc", false);
                        boolean is_cancel = data.getBooleanExtra("is_cancel", false);
                        if(is_suc){
                            finish();
                        }else{
                            if (is_cancel){
                                ToastUtil.showToast(SecurityQuestionActivity.this, "取消手势设置");
                            }else{
                                ToastUtil.showToast(SecurityQuestionActivity.this, "手势设置失败");
                            }
                        }
                        break;
                }
            }
        }

    }

    /**
     * Reads the whole file into memory using the platform default charset. Any IO failure,
     * including a missing file, is logged and becomes an empty string, which the caller treats as
     * no stored answer.
     */
    private static String readInstallationFile(File installation) {
        try {
            RandomAccessFile f = new RandomAccessFile(installation, "r");
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            f.close();
            return new String(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Overwrites the file with the string's default-charset bytes and returns false on any IO
     * failure, which the caller reports with a failure toast.
     */
    private static boolean writeInstallationFile(File installation, String uuid)  {
        try {
            FileOutputStream out = new FileOutputStream(installation);
            out.write(uuid.getBytes());
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In setup mode the back key shows the reminder and returns false without calling super,
        // so the default back handling is not run from here. Other keys, and every key in modify
        // mode, go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (!isModify){
                ToastUtil.showToast(SecurityQuestionActivity.this, "请设置答案，以便找回密码");
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Filled by SecurityQuestionActivity_ViewBinding through ButterKnife.bind in onCreate, and set
     * back to null on unbind.
     */
    ImageView mBackView;
    TextView mTitleView;
    EditText mInputView1;
    EditText mInputView2;

}
