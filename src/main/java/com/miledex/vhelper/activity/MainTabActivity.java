/*
 * Hosts the app's five-tab home screen: a non-swipeable pager holds one fragment per tab, and the
 * bottom buttons switch pages through onViewClicked and changeNavStatus, except the third button,
 * which opens VipActivity instead. On create it starts CleanerService and begins a chain of server
 * checks: a notice is fetched only when no newer version is offered, and question replies are
 * fetched only when there is no notice to show. A review-reward flow runs across toCommit,
 * onPause, onRestart and getVipGift, which share the isComment and inComment flags and a countdown
 * timer. Activity and permission results go to the visible fragment, and finishing the activity
 * resets shared check state and ends the process.
 */
package com.miledex.vhelper.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.miledex.vhelper.R;
import com.miledex.vhelper.adapter.MainViewPagerAdapter;
import com.miledex.vhelper.base.BaseActivity;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.bean.NoticeBean;
import com.miledex.vhelper.bean.UpdateBean;
import com.miledex.vhelper.dialog.BroadcastDialog;
import com.miledex.vhelper.dialog.CommentDialog;
import com.miledex.vhelper.dialog.NoticeDialog;
import com.miledex.vhelper.dialog.PaySuccessDialog;
import com.miledex.vhelper.fragment.ClearMainFragment;
import com.miledex.vhelper.fragment.FileEncryptMainFragment;
import com.miledex.vhelper.fragment.LocationFragment;
import com.miledex.vhelper.fragment.PersonCenterFragment;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.poster.fragment.V3AllHolidayFragment;
import com.miledex.vhelper.service.CleanerService;
import com.miledex.vhelper.utils.ACache;
import com.miledex.vhelper.utils.AppUtils;
import com.miledex.vhelper.utils.CacheCheckInfoUtil;
import com.miledex.vhelper.utils.FloatViewUtils;
import com.miledex.vhelper.utils.LogUtils;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.StatusBarUtil;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.utils.UpdateManager;
import com.miledex.vhelper.utils.UserInfo;
import com.miledex.vhelper.view.CustomViewPager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import io.virtualapp.bean.QuestionBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainTabActivity extends BaseActivity {


    /**
     * Paging is turned off in initViewPager, so pages change only through setCurrentItem calls in
     * this class.
     */
    @BindView(R.id.view_pager)
    CustomViewPager mViewPager;

    /**
     * The five icon and title pairs form the bottom bar; changeNavStatus repaints all of them at
     * once, so only one pair shows the selected look.
     */
    @BindView(R.id.home_b_nav0_icon)
    ImageView mNavIconView0;
    @BindView(R.id.home_b_nav0_title)
    TextView mNavTitleView0;

    @BindView(R.id.home_b_nav1_icon)
    ImageView mNavIconView1;
    @BindView(R.id.home_b_nav1_title)
    TextView mNavTitleView1;

    @BindView(R.id.home_b_nav2_icon)
    ImageView mNavIconView2;
    @BindView(R.id.home_b_nav2_title)
    TextView mNavTitleView2;

    @BindView(R.id.home_b_nav3_icon)
    ImageView mNavIconView3;
    @BindView(R.id.home_b_nav3_title)
    TextView mNavTitleView3;

    @BindView(R.id.home_b_nav4_icon)
    ImageView mNavIconView4;
    @BindView(R.id.home_b_nav4_title)
    TextView mNavTitleView4;

    /**
     * An index in this list is both the page index and the tab position; onActivityResult and
     * onRequestPermissionsResult use the pager's current item to pick from it.
     */
    private List<Fragment> fragments;
    /**
     * Set only when the update check finds a newer version; a permission result with code 2222
     * uses it to show the download dialog and does nothing while it is null.
     */
    private UpdateManager mUpdateManager;
    private MainViewPagerAdapter mAdapter;

    @BindView(R.id.location_main)
    LinearLayout locationMain;
    /**
     * Bound to the clear_main button, which opens VipActivity rather than a page; it is hidden for
     * VIP levels above NormalVip.
     */
    @BindView(R.id.clear_main)
    LinearLayout vipMain;

    /**
     * Becomes true only when the review timer runs its full 4 seconds after the activity pauses;
     * onTick keeps it false while the timer counts down.
     */
    private boolean isComment = false;
    /**
     * Set when the user taps the review button in the comment dialog; onRestart requests the gift
     * only when both this flag and isComment are true.
     */
    private boolean inComment = false;

    /**
     * A message whose what is 1 runs getVipGift on the looper of the thread that built the
     * activity; any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                getVipGift();
            }
        }
    };
    /**
     * Created on the review tap, started by onPause, then cancelled and set to null by onRestart;
     * it is null whenever no review timer is pending.
     */
    private CountDownTimer cdt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab_layout);
        ButterKnife.bind(this);
        // On Android O and later the service is started as a foreground service;
        // startForegroundService does not exist below API 26, so older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, CleanerService.class));
        } else {
            startService(new Intent(this, CleanerService.class));
        }
        StatService.autoTrace(this);

        // The three checks return at once, and their replies arrive later through callbacks, after
        // the pager below has been set up.
        isUpdateApp();
        // The fragment list must exist before initViewPager passes it to the adapter.
        initFragment();
        initViewPager();
    }

    private void initCommit() {
        // Only a stored value of exactly 2, with no rewarded review stored yet, shows the comment
        // dialog; a value of 1 or 3 does nothing.
        int i = (int) SPUtils.get(this, "is_sec_lucher_app", 0);
        boolean commitSuc = (boolean) SPUtils.get(this, "is_comment_suc", false);
        if (i == 2 && !commitSuc) {
            // Clears any leftover true value, so a stale flag cannot trigger the gift before the
            // new timer has run.
            isComment = false;
            toCommit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so that the transparent status bar styling is in place each
        // time the activity comes to the front.
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
    }

    /**
     * The order fixes the page indexes 0 to 4 that onViewClicked, gotoPoseter and changeNavStatus
     * rely on.
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        fragments.add(new LocationFragment());
        fragments.add(new FileEncryptMainFragment());
        fragments.add(new ClearMainFragment());
        fragments.add(new V3AllHolidayFragment());
        fragments.add(new PersonCenterFragment());
    }

    private void initViewPager() {
        mAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setPagingEnabled(false);
        mViewPager.setAdapter(mAdapter);
        // Keeping fragments.size() pages offscreen (5 here) keeps every tab's fragment alive, so
        // switching tabs does not recreate it and it can still receive forwarded results.
        mViewPager.setOffscreenPageLimit(fragments.size());

        SPUtils.get(this, "key_showlocation");

        mViewPager.setCurrentItem(0);
        changeNavStatus(0);
        // Users above NormalVip do not see the button that leads to VipActivity.
        if (UserInfo.vipLevel() != UserInfo.VipLevel.None && UserInfo.vipLevel() != UserInfo.VipLevel.NormalVip) {
            vipMain.setVisibility(View.GONE);
        }
    }

    /**
     * Only a newer version, a non-numeric ver or a fully empty reply stops the chain here; a
     * failed request does too, because failure does nothing.
     */
    public void isUpdateApp() {
        HttpManger.checkUpdate(getPackageName(), new HttpBeanCallBack() {
            @Override
            public void success(HttpBean bean) {
                if (bean != null) {
                    if (bean.getData() != null) {
                        if (!TextUtils.isEmpty(bean.getData().toString())) {
                            UpdateBean model = JSON.parseObject(bean.getData().toString(), UpdateBean.class);
                            if (model != null) {
                                // The server's ver is parsed as a float and compared with the
                                // installed version code; for example, version code 12 and ver
                                // "13" gives 12 < 13.0, so an update dialog opens instead of the
                                // notice check.
                                if (!TextUtils.isEmpty(model.getVer()) && AppUtils.getVersionCode(MainTabActivity.this) < Float.valueOf(model.getVer())) {
                                    // A force value of "1" opens the forced dialog; any other
                                    // value opens the ordinary tip dialog.
                                    if ("1".equals(model.getForce())) {
                                        mUpdateManager = new UpdateManager(MainTabActivity.this, model.getDownloadurl(), model.getVerinfo());
                                        mUpdateManager.showForceTipDialog();
                                    } else {
                                        mUpdateManager = new UpdateManager(MainTabActivity.this, model.getDownloadurl(), model.getVerinfo());
                                        mUpdateManager.showTipDialog();
                                    }
                                } else {
                                    checkNotice();
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void failure(Response response) {

            }
        });
    }

    /**
     * A null bean, null or empty data, or an unparsed model each fall through to initMessage; when
     * a notice is shown, the message step is skipped, and any exception is swallowed, so the chain
     * ends silently.
     */
    public void checkNotice() {
        HttpManger.getNotice(this, new HttpBeanCallBack() {
            @Override
            public void success(HttpBean bean) {
                try {
                    if (bean != null) {
                        if (bean.getData() != null) {
                            if (!TextUtils.isEmpty(bean.getData().toString())) {
                                final NoticeBean model = JSON.parseObject(bean.getData().toString(), NoticeBean.class);
                                if (model != null) {
                                    NoticeDialog dialog = new NoticeDialog(MainTabActivity.this, R.style.Dialog, model.getContent());
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // Dismissing the notice reports its id back to the
                                            // server, and no callback is given.
                                            HttpManger.clickNotice(MainTabActivity.this, model.getId(), null);
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    initMessage();
                                }

                            } else {
                                initMessage();
                            }
                        } else {
                            initMessage();
                        }
                    } else {
                        initMessage();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void failure(Response response) {

            }
        });
    }

    public void initMessage() {
        HttpManger.getmessage(this, new HttpBeanCallBack() {
            @Override
            public void success(HttpBean bean) {
                try {
                    // A null bean or null data throws inside the try and is swallowed, so nothing
                    // is shown; an empty list also shows nothing.
                    List<QuestionBean> model = JSON.parseArray(bean.getData().toString(), QuestionBean.class);
                    if (model != null && model.size() > 0) {
                        BroadcastDialog dialog = new BroadcastDialog(MainTabActivity.this, R.style.Dialog, "您的问题回复", model);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Dismissing the dialog marks the replies as read on the server,
                                // and no callback is given.
                                HttpManger.readmessage(MainTabActivity.this, null);
                            }
                        });
                        dialog.show();
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void failure(Response response) {

            }
        });
    }

    /**
     * 弹出评论框
     */
    private void toCommit() {
        final CommentDialog commentDialog = new CommentDialog(MainTabActivity.this, R.style.Dialog);
        commentDialog.setOnPositionLisenter(new CommentDialog.OnPositionLisenter() {
            @Override
            public void onCommemtCilick() {
                // The timer is only created here; onPause starts it once the market app covers
                // this activity.
                initTimer();

                inComment = true;
                goToMarket(MainTabActivity.this, getPackageName());
                commentDialog.dismiss();
            }
        });

        commentDialog.show();
    }

    /**
     * 时间计数器，用来监听当前页面的状态
     */
    private void initTimer() {
        // 4000 ms in total with 1000 ms ticks: isComment stays false while counting and turns true
        // only if the timer finishes, so the user must stay away at least 4 seconds before
        // onRestart cancels it.
        cdt = new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                isComment = false;

            }

            @Override
            public void onFinish() {
                isComment = true;
            }
        };
    }

    /**
     * 跳转到应用市场
     *
     * @param context
     * @param packageName 需要打开应用的包名
     */
    public void goToMarket(Context context, String packageName) {
        // If no app handles market URIs, the ActivityNotFoundException is caught and a toast says
        // no app market is installed.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "您没有安装应用市场", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Each page button updates the bar and jumps to its page without animation; clear_main opens
     * VipActivity and leaves the current page unchanged, so page 2 is never selected from here.
     */
    @OnClick({R.id.location_main, R.id.clear_main,R.id.encrypt_main,R.id.poster_main,R.id.person_main})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.location_main:
                changeNavStatus(0);
                mViewPager.setCurrentItem(0,false);
                break;
            case R.id.encrypt_main:
                changeNavStatus(1);
                mViewPager.setCurrentItem(1,false);

                break;
            case R.id.clear_main:
                startActivity(new Intent(mContext, VipActivity.class));
                break;
            case R.id.poster_main:
                changeNavStatus(3);
                mViewPager.setCurrentItem(3,false);

                break;
            case R.id.person_main:
                changeNavStatus(4);
                mViewPager.setCurrentItem(4,false);
                break;
            default:
                break;
        }
    }

    /**
     * A public entry point that selects page 3 the same way the poster button does.
     */
    public void gotoPoseter(){
        changeNavStatus(3);
        mViewPager.setCurrentItem(3,false);
    }

    /**
     * 改变底部按钮状态
     *
     * @param position
     */
    private void changeNavStatus(int position) {
        // The selected position gets the _p drawable and text_color_1, and every other position
        // gets _n and text_color_7; positions 0 and 1 use the same nav1 drawables, and a position
        // outside 0 to 4 leaves all five unselected.
        mNavIconView0.setImageDrawable(ContextCompat.getDrawable(this, position == 0 ? R.mipmap.ic_home_b_nav1_p : R.mipmap.ic_home_b_nav1_n));
        mNavTitleView0.setTextColor(ContextCompat.getColor(this, position == 0 ? R.color.text_color_1 : R.color.text_color_7));

        mNavIconView1.setImageDrawable(ContextCompat.getDrawable(this, position == 1 ? R.mipmap.ic_home_b_nav1_p : R.mipmap.ic_home_b_nav1_n));
        mNavTitleView1.setTextColor(ContextCompat.getColor(this, position == 1 ? R.color.text_color_1 : R.color.text_color_7));

        mNavIconView2.setImageDrawable(ContextCompat.getDrawable(this, position == 2 ? R.mipmap.ic_home_b_nav2_p : R.mipmap.ic_home_b_nav2_n));
        mNavTitleView2.setTextColor(ContextCompat.getColor(this, position == 2 ? R.color.text_color_1 : R.color.text_color_7));

        mNavIconView3.setImageDrawable(ContextCompat.getDrawable(this, position == 3 ? R.mipmap.ic_home_b_nav3_p : R.mipmap.ic_home_b_nav3_n));
        mNavTitleView3.setTextColor(ContextCompat.getColor(this, position == 3 ? R.color.text_color_1 : R.color.text_color_7));

        mNavIconView4.setImageDrawable(ContextCompat.getDrawable(this, position == 4 ? R.mipmap.ic_home_b_nav4_p : R.mipmap.ic_home_b_nav4_n));
        mNavTitleView4.setTextColor(ContextCompat.getColor(this, position == 4 ? R.color.text_color_1 : R.color.text_color_7));
    }

    /**
     * 说说好评有礼
     * 如果已经领取过了，就不再发送领取请求，也不弹出。
     */
    private void getVipGift() {
        // The server is asked only while no rewarded review is stored; once the flag is saved,
        // this method does nothing.
        boolean commitSuc = (boolean) SPUtils.get(this, "is_comment_suc", false);
        LogUtils.d("commit status", " commitSuc is" + commitSuc);
        if (!commitSuc) {
            //请求领取会员
            HttpManger.vipGift(UserInfo.getToken(), "comment", new HttpBeanCallBack() {
                @Override
                public void success(HttpBean bean) {
                    //获取状态复原
                    isComment = false;
                    // Both flags are reset on any successful reply, so a later restart does not
                    // ask again until the user taps review once more.
                    inComment = false;

                    // Any non-empty status, 200 included, saves the review as rewarded, while an
                    // empty status saves nothing; a failed request leaves both flags set.
                    if (!TextUtils.isEmpty(bean.getStatus())) {
                        // Only a non-200 status with non-empty data shows the reward dialog, and
                        // dismissing it posts a sticky MessageEvent(7) that subscribers
                        // registering later still receive.
                        if (!bean.getStatus().equals("200")) {
                            //弹出领取提示
                            if (bean.getData() != null) {
                                if (!TextUtils.isEmpty(bean.getData().toString())) {
                                    PaySuccessDialog dialog = new PaySuccessDialog(MainTabActivity.this, bean.getData().toString());
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            EventBus.getDefault().postSticky(new MessageEvent(7));
                                        }
                                    });
                                    dialog.show();
                                }
                            }

                        }
                        //领取了就标志一下，下次不在弹
                        SPUtils.put(MainTabActivity.this, "is_comment_suc", true);

                    }
                }

                @Override
                public void failure(Response response) {

                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d("commit status", " is on Pause");

        // The timer starts only if a review tap has created it; otherwise pausing changes nothing.
        if (cdt != null) {
            cdt.start();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The gift is requested only when the user tapped review and then stayed away long enough
        // for the timer to finish.
        if (isComment && inComment) {
            getVipGift();
        }

        // The timer is cancelled and dropped on every restart, so a return within 4 seconds leaves
        // isComment false.
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }

        LogUtils.d("commit status", " is on Restart");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the fragment of the page currently showing receives the result.
        Fragment fragment = fragments.get(mViewPager.getCurrentItem());
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 2222 belongs to the update download: when the first permission is granted and an
        // update manager exists, the download dialog opens.
        if (requestCode == 2222) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mUpdateManager != null) {
                    mUpdateManager.showDownloadDialog();
                }
            }
        }else {
            // Every other request code is passed to the visible page's fragment.
            Fragment fragment = fragments.get(mViewPager.getCurrentItem());
            fragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    /**
     * Never reset in this class, so after the first back press every later back press exits the
     * app.
     */
    private boolean isExitApp = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press only shows the hint and sets the flag.
            if (!isExitApp) {
                ToastUtil.showToast(this, "再按一次退出");
                isExitApp = true;
                return false;
            } else {
                // Resets the same shared check state and cached lists that onDestroy clears before
                // the process ends.
                CacheCheckInfoUtil.setStopCheck(this, false);
                CacheCheckInfoUtil.setChecking(this, false);
                CacheCheckInfoUtil.setDeleteFriendAction(this, false);
                CacheCheckInfoUtil.setDeleteFriend(this, false);
                CacheCheckInfoUtil.setCreateQunPageNum(this, 0);
                ACache.get(this, "checked_data").put("checked_friend_list_data", (Serializable) null);
                ACache.get(this, "checked_data").put("checked_sort_list_data", (Serializable) null);
                new FloatViewUtils().remove();
                ToastUtil.cancelToast();
                finish();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }

        }

        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroy for a configuration change keeps the process and its state for the new instance.
        if (!isFinishing()) return;

        if (cdt != null) cdt = null;

        // Besides the shared check state, this also clears the my_WeChat_data cache, cancels every
        // pending OkGo request and stops Glide before the exit.
        CacheCheckInfoUtil.setStopCheck(this, false);
        CacheCheckInfoUtil.setChecking(this, false);
        CacheCheckInfoUtil.setDeleteFriendAction(this, false);
        CacheCheckInfoUtil.setDeleteFriend(this, false);
        CacheCheckInfoUtil.setCreateQunPageNum(this, 0);
        ACache.get(this, "checked_data").put("checked_friend_list_data", (Serializable) null);
        ACache.get(this, "checked_data").put("checked_sort_list_data", (Serializable) null);
        new FloatViewUtils().remove();
        ACache.get(this, "my_WeChat_data").clear();
        OkGo.getInstance().cancelAll();
        ToastUtil.cancelToast();
        Glide.with(getApplicationContext()).onDestroy();
        finish();
        // The whole process ends when this activity finishes, so services and other activities in
        // it stop too.
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());

    }
}
