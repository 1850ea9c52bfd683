/*
 * Drives the About page along the route a user takes: a new process, startup to the main screen, a
 * phone-binding call, the Me tab, then the About entry. Both tests go through openAbout, which
 * also waits for the page's own update check so that later taps do not race it. They read the
 * server's view of the account through serverUser. The static main field holds the main screen
 * behind the last About page opened, which the deregister test checks after the account is wiped.
 */
package com.miledex.vhelper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.miledex.vhelper.activity.AboutActivity;
import com.miledex.vhelper.activity.MainTabActivity;
import com.miledex.vhelper.activity.WebViewActivity;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.bean.UserBean;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.standin.StandInServer;
import com.miledex.vhelper.utils.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static com.miledex.vhelper.AppDriver.await;
import static com.miledex.vhelper.AppDriver.click;
import static com.miledex.vhelper.AppDriver.shownDialog;
import static com.miledex.vhelper.AppDriver.startNext;
import static com.miledex.vhelper.AppDriver.startToMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The About page, opened from the Me page: version, update check, service/privacy pages, log out, deregister. */
@RunWith(RobolectricTestRunner.class)
public class AboutPageTest extends StandInTest {

    @Before
    public void setUp() {
        AppDriver.freshStart();
    }

    @Test
    public void showsVersionChecksUpdateAndOpensServiceAndPrivacyPages() {
        Activity about = openAbout();
        assertEquals("当前版本 2.4.2", ((TextView) about.findViewById(R.id.app_ver)).getText().toString());
        // With the server's default version answer the mark stays hidden, and the check only
        // toasts the up-to-date message.
        assertEquals(View.INVISIBLE, about.findViewById(R.id.ver_status).getVisibility());
        click(about.findViewById(R.id.check_ver_layout));
        assertEquals(about.getString(R.string.now_new_apk), ShadowToast.getTextOfLatestToast());

        // Each link opens a WebViewActivity; startNext takes the started intent off the queue, so
        // the second read gets the privacy page.
        click(about.findViewById(R.id.user_service_layout));
        assertEquals("用户协议", title(startNext()));
        click(about.findViewById(R.id.privacy_layout));
        assertEquals("隐私政策", title(startNext()));

        // a newer version on the server: the mark shows, and the check offers the update
        StandInServer.answerVersion("20403", "20403", "0");
        // A new process and a new start, so the About page asks the server again and picks up the
        // changed answer.
        Activity again = openAbout();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ver_status).getVisibility());
        click(again.findViewById(R.id.check_ver_layout));
        assertEquals("发现新版本", ((TextView) shownDialog(again).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void logOutUnbindsThePhoneAndDeregisterWipesTheAccount() {
        Activity about = openAbout();
        // Kept before logging out so the server can still be asked about this account afterwards.
        String token = UserInfo.getToken();
        click(about.findViewById(R.id.login_out));
        // Logging out and deregistering both go through a confirmation dialog, and agree confirms
        // it.
        click(shownDialog(about).findViewById(R.id.agree));
        await(() -> "已退出登陆".equals(ShadowToast.getTextOfLatestToast()));
        UserBean quit = serverUser(token);                                // the phone kept, unbound
        assertEquals("13800000000", quit.getTel());
        assertEquals("0", quit.getBindmobile());

        Activity again = openAbout();                                     // bound again, then deregister
        token = UserInfo.getToken();
        click(again.findViewById(R.id.log_off_layout));
        click(shownDialog(again).findViewById(R.id.agree));
        await(() -> "注销完成".equals(ShadowToast.getTextOfLatestToast()));

        // the token still answers, phone and VIP gone: the Me page shows a logged-out user
        assertEquals("", serverUser(token).getTel());
        // main is the screen opened by the second openAbout; the wait gives the Me page time to
        // refresh after the wipe.
        await(() -> main.findViewById(R.id.person_sign).getVisibility() == View.GONE && "".equals(UserInfo.getTelNum()));
    }

    /** The app started, the phone bound (as the one-tap login binds it), Me page -> About. */
    /** The main screen under the About page. */
    private static MainTabActivity main;

    private static Activity openAbout() {
        AppDriver.newProcess();
        main = startToMainScreen();
        final AtomicReference<HttpBean> bound = new AtomicReference<>();
        // Binds the phone through the app's own HTTP call, then saves the user the server returns
        // so that the app's pages show the phone as bound.
        HttpManger.bindMobile(UserInfo.getToken(), "13800000000", callBack(bound));
        await(() -> bound.get() != null);
        UserInfo.saveUserInfo(JSON.parseObject(bound.get().getData().toString(), UserBean.class));
        // Startup may leave a popup, such as the server's notice, showing on the main screen; it
        // is closed before the Me tab is used.
        Dialog popup = shownDialog(main);
        if (popup != null) {
            popup.dismiss();
        }
        click(main.findViewById(R.id.person_main));
        // The count of upgrade requests before About opens, so the wait below sees About's own
        // check rather than one made at startup.
        int checks = StandInServer.requests("/sys/appupgrade");
        click(main.findViewById(R.id.about_layout));
        Activity about = startNext();
        assertTrue(about instanceof AboutActivity);
        assertEquals("返回", ((TextView) about.findViewById(R.id.left_img)).getText().toString());
        // its own update check answered (no call left running)
        await(() -> StandInServer.requests("/sys/appupgrade") > checks
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        return about;
    }

    /**
     * Fetches the account for a token from the server and parses its data as a UserBean, waiting
     * no longer than await's limit.
     */
    private static UserBean serverUser(String token) {
        final AtomicReference<HttpBean> got = new AtomicReference<>();
        HttpManger.getUserInfo(token, callBack(got));
        await(() -> got.get() != null);
        return JSON.parseObject(got.get().getData().toString(), UserBean.class);
    }

    /**
     * The callback stores the first answer in got; a failed call throws an AssertionError from
     * inside the callback.
     */
    private static HttpBeanCallBack callBack(final AtomicReference<HttpBean> got) {
        return new HttpBeanCallBack() {
            @Override
            public void success(HttpBean bean) {
                got.set(bean);
            }

            @Override
            public void failure(Response response) {
                throw new AssertionError("the stand-in did not answer");
            }
        };
    }

    /**
     * Checks that the page opened is the web page, then returns the text of its title bar.
     */
    private static String title(Activity page) {
        assertEquals(WebViewActivity.class, page.getClass());
        return ((TextView) page.findViewById(R.id.center_title)).getText().toString();
    }
}
