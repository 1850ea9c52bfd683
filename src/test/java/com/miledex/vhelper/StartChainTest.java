/*
 * Drives the app's start chain through AppDriver against StandInServer: the agreement screen and
 * its links, the permission screen the splash hands over to, and the silent account each start
 * registers or logs into. Each test begins with AppDriver.freshStart, then starts activities,
 * clicks views and follows the queue of started activities with startNext or awaitStarted.
 * StandInServer.requests counts the calls made to a path, so the tests assert how many regist and
 * login requests a step caused. Shared preferences such as is_agree_agreement and token carry
 * state from one simulated start to the next.
 */
package com.miledex.vhelper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.miledex.vhelper.activity.AgreementActivity;
import com.miledex.vhelper.activity.MainTabActivity;
import com.miledex.vhelper.activity.RequiresPermissionActivity;
import com.miledex.vhelper.activity.WebViewActivity;
import com.miledex.vhelper.activity.WebViewWzActivity;
import com.miledex.vhelper.standin.StandInServer;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static com.miledex.vhelper.AppDriver.app;
import static com.miledex.vhelper.AppDriver.awaitStarted;
import static com.miledex.vhelper.AppDriver.click;
import static com.miledex.vhelper.AppDriver.exitStatus;
import static com.miledex.vhelper.AppDriver.start;
import static com.miledex.vhelper.AppDriver.startNext;
import static com.miledex.vhelper.AppDriver.startToMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start chain: agreement, permission screen, the silent account of every start. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest extends StandInTest {

    @Before
    public void setUp() {
        AppDriver.freshStart();
    }

    @Test
    public void agreementLinksOpenTheirPagesDisagreeEndsAgreeIsKept() {
        Activity agreement = start(new Intent(app(), AgreementActivity.class));
        TextView text = agreement.findViewById(R.id.tip2);
        // The two clickable spans in tip2 are the links. The loop clicks them in order and records
        // the title of each page they open, so the titles array checks which link opens which
        // page.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = new String[links.length];
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(text);
            Activity page = startNext();
            assertEquals(WebViewActivity.class, page.getClass());
            assertEquals(View.GONE, page.findViewById(R.id.right_layout).getVisibility());   // no game-page button
            titles[i] = ((TextView) page.findViewById(R.id.center_title)).getText().toString();
            // Only the prefix of the loaded URL is compared, so each link may add its own page
            // path after it.
            assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_webview)).getLastLoadedUrl()
                    .startsWith("http://docs.app.example:81/page/tools/"));
        }
        assertEquals("[用户协议, 隐私政策]", Arrays.toString(titles));
        // the game page's "更多" opens the plain page on the game zone
        WebViewWzActivity.startWebViewActivity(agreement, "http://web.example:81/game.html", "游戏");
        // startNext returns the game page that was just started. Its right_layout button then
        // starts the plain page checked below.
        click(startNext().findViewById(R.id.right_layout));
        Activity zone = startNext();
        assertEquals(WebViewActivity.class, zone.getClass());
        assertEquals("改战区", ((TextView) zone.findViewById(R.id.center_title)).getText().toString());
        assertEquals("http://m.vendor.example/wangzhe.html",
                shadowOf((android.webkit.WebView) zone.findViewById(R.id.wv_webview)).getLastLoadedUrl());

        // disagree: the app ends
        assertEquals(Integer.valueOf(0), exitStatus(() -> click(agreement.findViewById(R.id.jump))));
        // The disagree click reported exit status 0. The screen must also be finishing, and the
        // agreement flag, read with default false, must not have been stored.
        assertTrue(agreement.isFinishing());
        assertFalse((boolean) SPUtils.get(app(), "is_agree_agreement", false));

        // agree (on the next start): kept, and the app asks for its permissions
        Activity again = start(new Intent(app(), AgreementActivity.class));
        // A new AgreementActivity plays the next start. Clicking ok must store the flag and
        // request permissions with request code 1111.
        click(again.findViewById(R.id.ok));
        assertTrue((boolean) SPUtils.get(app(), "is_agree_agreement", false));
        ShadowActivity.PermissionsRequest asked = shadowOf(again).getLastRequestedPermission();
        assertEquals(1111, asked.requestCode);

        // all it asks for granted: the next start passes the splash's check (no permission screen)
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        // Granting exactly what the agreement screen asked for lets the launch intent pass the
        // splash's check. One second of main-looper time lets the splash's posted step run on to
        // MainTabActivity.
        start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        awaitStarted(MainTabActivity.class);
    }

    @Test
    public void permissionScreenSkipOrOk() {
        // agreed, but a permission is missing: the splash hands over to the permission screen
        SPUtils.put(app(), "is_agree_agreement", true);
        // With the agreement stored but nothing granted, the launch intent and one second of
        // looper time must take the splash to RequiresPermissionActivity, and the splash finishes
        // itself.
        Activity splash = start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Activity permissions = startNext();
        assertTrue(permissions instanceof RequiresPermissionActivity);
        assertTrue(splash.isFinishing());

        // skip: straight to the main screen, no login
        click(permissions.findViewById(R.id.jump));
        // Skip starts MainTabActivity directly. The regist count of zero shows no account was made
        // on this path.
        assertEquals(MainTabActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, StandInServer.requests("/sys/user/regist"));

        // ok: asks for what is missing, then logs in and opens the main screen
        Activity again = start(new Intent(app(), RequiresPermissionActivity.class));
        click(again.findViewById(R.id.ok));
        ShadowActivity.PermissionsRequest asked = shadowOf(again).getLastRequestedPermission();
        // The ok button must ask for exactly these three permissions, in this order. The list
        // comparison fails on any extra, missing or reordered entry.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        // The test delivers the result itself. A new int array is all zeros, which is
        // PERMISSION_GRANTED for every entry, so the screen sees every request granted.
        again.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        awaitStarted(MainTabActivity.class);
        // After the grant the screen registers exactly once, and UserInfo then holds a non-empty
        // token.
        assertEquals(1, StandInServer.requests("/sys/user/regist"));
        assertFalse(UserInfo.getToken().isEmpty());
    }

    @Test
    public void silentAccountRegistersLogsInAndHandsOver() {
        // first start: no token -> regist; the token and profile are kept
        startToMainScreen();
        // The token is read straight from preferences and the user id from UserInfo, to compare
        // them with what later starts produce.
        String token = SPUtils.get(app(), "token");
        String userId = UserInfo.getPackageUserid();
        assertEquals(1, StandInServer.requests("/sys/user/regist"));
        assertEquals(0, StandInServer.requests("/sys/user/login"));

        // next start: the token logs the same user in
        AppDriver.newProcess();
        startToMainScreen();
        assertEquals(1, StandInServer.requests("/sys/user/login"));
        assertEquals(token, UserInfo.getToken());
        assertEquals(userId, UserInfo.getPackageUserid());

        // the app lost its token, the server knows the device: regist "006" hands the token over to login
        SPUtils.put(app(), "token", "");
        AppDriver.newProcess();
        startToMainScreen();
        assertEquals(2, StandInServer.requests("/sys/user/regist"));
        assertEquals(2, StandInServer.requests("/sys/user/login"));
        assertEquals(token, UserInfo.getToken());

        // the server forgot the user: login "001" hands over to regist, which makes a new user
        StandInServer.reset();
        AppDriver.newProcess();
        startToMainScreen();
        assertEquals(1, StandInServer.requests("/sys/user/login"));
        assertEquals(1, StandInServer.requests("/sys/user/regist"));
        assertNotEquals(token, UserInfo.getToken());
        assertEquals(UserInfo.getToken(), SPUtils.get(app(), "token"));
    }
}
