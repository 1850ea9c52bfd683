package com.miledex.vhelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.miledex.vhelper.activity.AboutActivity;
import com.miledex.vhelper.activity.MainTabActivity;
import com.miledex.vhelper.activity.VipActivity;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.standin.StandInServer;
import com.miledex.vhelper.utils.CacheCheckInfoUtil;
import com.miledex.vhelper.utils.UserInfo;
import com.miledex.vhelper.utils.netstate.MNetWorkUtil;
import com.miledex.vhelper.utils.netstate.MNetworkStateReceiver;
import com.miledex.vhelper.view.CustomViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static com.miledex.vhelper.AppDriver.app;
import static com.miledex.vhelper.AppDriver.await;
import static com.miledex.vhelper.AppDriver.click;
import static com.miledex.vhelper.AppDriver.exitStatus;
import static com.miledex.vhelper.AppDriver.shownDialog;
import static com.miledex.vhelper.AppDriver.startToMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: pages, update, notice and reply popups, back twice, network state. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest extends StandInTest {

    @Before
    public void setUp() {
        AppDriver.freshStart();
    }

    @Test
    public void bottomButtonsSwitchPagesAndVipButtonOpensVipUnlessPermanentVip() {
        MainTabActivity main = startToMainScreen();
        CustomViewPager pager = main.findViewById(R.id.view_pager);
        int[][] buttons = {{R.id.encrypt_main, 1}, {R.id.poster_main, 3}, {R.id.person_main, 4}, {R.id.location_main, 0}};
        int[] titles = {R.id.home_b_nav0_title, R.id.home_b_nav1_title, 0, R.id.home_b_nav3_title, R.id.home_b_nav4_title};
        for (int[] button : buttons) {
            click(main.findViewById(button[0]));
            assertEquals(button[1], pager.getCurrentItem());
            assertEquals(main.getColor(R.color.text_color_1), ((TextView) main.findViewById(titles[button[1]])).getCurrentTextColor());
        }
        click(main.findViewById(R.id.clear_main));
        assertEquals(VipActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, pager.getCurrentItem());

        // a permanent VIP (only a test makes one) starts the app again: no VIP button
        StandInServer.makeVip(UserInfo.getToken(), 0);
        AppDriver.newProcess();
        MainTabActivity again = startToMainScreen();
        assertEquals(View.GONE, again.findViewById(R.id.clear_main).getVisibility());
    }

    @Test
    public void newerVersionOffersUpdateWhichDownloadsTheApk() throws Exception {
        StandInServer.answerVersion("20403", "20403", "0");
        // a phone's shared storage, mounted, with Download in it (where FileProvider's external-path finds it)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        MainTabActivity main = startToMainScreen();
        await(() -> shownDialog(main) != null);
        Dialog tip = shownDialog(main);
        assertEquals("发现新版本", ((TextView) tip.findViewById(R.id.title)).getText().toString());

        click(tip.findViewById(R.id.change));   // storage was granted at the start: the download begins
        await(() -> {
            Intent next = shadowOf(app()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "vhelper-2.4.2");
        byte[] bytes = Files.readAllBytes(apk.toPath());
        assertTrue(bytes.length > 0 && bytes[0] == 'P' && bytes[1] == 'K');
        assertEquals(0, StandInServer.requests("/sys/notice/get"));   // an update due: no notice after it
    }

    @Test
    public void noticeThenFeedbackReplyPopupsReportTheirDismissal() {
        MainTabActivity main = startToMainScreen();
        await(() -> shownDialog(main) != null);
        Dialog notice = shownDialog(main);
        assertEquals("欢迎使用！这是一条来自服务器的公告。", ((TextView) notice.findViewById(R.id.content)).getText().toString());
        View close = notice.findViewById(R.id.closed);   // its word on it
        assertEquals("关闭", ((TextView) ((ViewGroup) close.getParent()).getChildAt(1)).getText().toString());
        click(close);
        await(() -> StandInServer.requests("/sys/notice/click") == 1);

        // the user wrote feedback, the server replied; on the next start the (clicked) notice stays away
        final AtomicReference<HttpBean> sent = new AtomicReference<>();
        HttpManger.submitFeedBack(UserInfo.getToken(), 1, "地图不显示", "", new HttpBeanCallBack() {
            @Override
            public void success(HttpBean bean) {
                sent.set(bean);
            }

            @Override
            public void failure(Response response) {
            }
        });
        await(() -> sent.get() != null);
        StandInServer.addFeedbackReply(UserInfo.getToken(), "感谢您的反馈，已修复");
        AppDriver.newProcess();
        MainTabActivity again = startToMainScreen();
        await(() -> shownDialog(again) != null);
        Dialog reply = shownDialog(again);
        assertTrue(AppDriver.texts(reply.getWindow().getDecorView()).toString().contains("感谢您的反馈，已修复"));
        click(reply.findViewById(R.id.closed));
        await(() -> StandInServer.requests("/sys/feedback/readmessage") == 1);
    }

    @Test
    public void dismissingTheNoticeWhileTheServerIsUnreachableKeepsTheAppRunning() {
        MainTabActivity main = startToMainScreen();
        await(() -> shownDialog(main) != null);
        String server = ReflectionHelpers.getStaticField(HttpManger.class, "mBaseUrl");
        ReflectionHelpers.setStaticField(HttpManger.class, "mBaseUrl", "http://127.0.0.1:9/");   // nothing listens
        try {
            click(shownDialog(main).findViewById(R.id.closed));
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                AppDriver.idle();   // the failed report arrives here
            }
        } finally {
            ReflectionHelpers.setStaticField(HttpManger.class, "mBaseUrl", server);
        }
        assertEquals(0, StandInServer.requests("/sys/notice/click"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainTabActivity main = startToMainScreen();
        CacheCheckInfoUtil.setChecking(main, true);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        Integer status = exitStatus(() -> main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Integer.valueOf(0), status);
        assertTrue(main.isFinishing());
        assertFalse(CacheCheckInfoUtil.isChecking(main));
    }

    @Test
    public void turningTheMainScreenKeepsTheAppRunning() {
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        assertNull(exitStatus(main::recreate));   // a turn of the screen, or another configuration change
    }

    @Test
    public void networkLostShowsToastRegainedLogsIn() {
        // started offline: the splash opens the main screen without a login
        network(false);
        MainTabActivity main = startToMainScreen();
        assertNull(UserInfo.getUserBean());
        assertEquals(0, StandInServer.requests("/sys/user/regist"));
        // another screen opens and closes on the way
        Robolectric.buildActivity(AboutActivity.class, new Intent(main, AboutActivity.class)).setup().pause().stop().destroy();

        wifiBroadcast(NetworkInfo.State.DISCONNECTED);
        assertEquals(main.getString(R.string.network_unavaliable), ShadowToast.getTextOfLatestToast());

        network(true);
        wifiBroadcast(NetworkInfo.State.CONNECTED);
        await(() -> UserInfo.getUserBean() != null);
        assertEquals(MNetWorkUtil.NetType.WIFI, MNetworkStateReceiver.getAPNType());
        assertTrue(StandInServer.requests("/sys/user/regist") >= 1);
        assertFalse(UserInfo.getToken().isEmpty());
    }

    private static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? wifi(NetworkInfo.State.CONNECTED) : null);
    }

    private static NetworkInfo wifi(NetworkInfo.State state) {
        return ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
    }

    /** What the system broadcasts when the wifi connection changes. */
    private static void wifiBroadcast(NetworkInfo.State state) {
        app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi(state)));
        AppDriver.idle();
    }
}
