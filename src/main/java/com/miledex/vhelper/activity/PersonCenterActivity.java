/*
 * Gives PersonCenterFragment a screen of its own. onCreate adds the fragment only when the
 * container is empty, so a re-created activity keeps the restored instance.
 */
package com.miledex.vhelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.miledex.vhelper.R;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.fragment.PersonCenterFragment;

/**
 * 个人中心（FileEncryptMainActivity 的“我的”按钮打开）：单独承载 PersonCenterFragment，
 * 和主界面第 4 页相同；页面结果转给它（修改密码的手势设置 1001）。
 */
public class PersonCenterActivity extends BaseActivity {
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center_layout);
        mFragment = getSupportFragmentManager().findFragmentById(R.id.person_center_container);
        // Without this check a rotation would stack a second fragment in the container.
        if (mFragment == null) {
            mFragment = new PersonCenterFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.person_center_container, mFragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on for every request code; mFragment is always set by onCreate.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }
}
