/*
 * Tests the fission event pages against StandInServer. EventActivity loads the event and stores
 * the user's invite code and points in preferences, EventMainActivity is the hub with points and
 * rewards, EventInviteActivity shares the code and EventHelpActivity sends a friend's code.
 * Screens are chained by hand: each click's started Intent is taken from the shadow and built with
 * Robolectric.buildActivity. await then idles until the server's answers appear in views, toasts
 * or dialogs. Two users are simulated in one app by clearing only_uuid before the second
 * registration and switching UserInfo between them.
 */
package com.miledex.vhelper.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.StandInTest;
import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.standin.StandInServer;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

import static com.miledex.vhelper.activity.AccountFixture.await;
import static com.miledex.vhelper.activity.AccountFixture.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The event page finds the fission event and the user's invite code; invite; a friend's help buys VIP days on the events hub. */
@RunWith(RobolectricTestRunner.class)
public class EventTest extends StandInTest {

    @Before
    public void setUp() {
        AccountFixture.freshStart();
        // Clearing ShadowDialog means getLatestDialog only sees dialogs shown in this test.
        ShadowDialog.reset();
    }

    @Test
    public void eventPageShowsTheInviteCodeToShare() {
        AccountFixture.registerUser();
        EventActivity event = openEventPage();
        // The code is read from preferences written when the event page loaded. A new user has a
        // six-character code and "0" points.
        String code = SPUtils.get(event, "key_fissioncode");
        assertEquals(6, code.length());
        assertEquals("0", SPUtils.get(event, "key_fissionintegral"));

        click(event.findViewById(R.id.to_invite));
        // Robolectric records an activity that a click starts without launching it, so the test
        // builds the next screen from the recorded Intent.
        EventMainActivity hub = Robolectric.buildActivity(EventMainActivity.class, shadowOf(event).getNextStartedActivity()).setup().get();
        assertEquals(code, ((TextView) hub.findViewById(R.id.fission_code)).getText().toString());
        click(hub.findViewById(R.id.to_invite));
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(EventInviteActivity.class.getName(), next.getComponent().getClassName());
        EventInviteActivity invite = Robolectric.buildActivity(EventInviteActivity.class, next).setup().get();
        TextView codeView = invite.findViewById(R.id.tv_invite_code);
        assertEquals(code, codeView.getText().toString());

        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        // A long click on the code copies the code itself. The copy_url button then replaces the
        // clipboard with the download link shown on the page.
        codeView.performLongClick();
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(invite.findViewById(R.id.copy_url));
        assertEquals("下载链接已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        assertEquals(((TextView) invite.findViewById(R.id.download_url)).getText().toString(),
                clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aFriendsHelpBuysVipDaysOnTheEventsHub() throws Exception {
        // user A's phone: the event gives A a help code
        String tokenA = AccountFixture.registerUser();
        String codeA = SPUtils.get(openEventPage(), "key_fissioncode");

        // user B's phone (another device): 活动中心 -> 去邀请 -> 为好友助力
        SPUtils.put(MyApplication.getInstance(), "only_uuid", "");
        // With only_uuid cleared, this registration is meant to come from another device, so B is
        // a different user from A.
        AccountFixture.registerUser();
        EventMainActivity hub = openHub();
        // B's own code is kept to check that helping oneself is refused.
        String own = SPUtils.get(hub, "key_fissioncode");
        click(hub.findViewById(R.id.to_help));
        EventHelpActivity help = Robolectric.buildActivity(EventHelpActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        EditText input = help.findViewById(R.id.input_helpcode);
        click(help.findViewById(R.id.tv_zhuli));
        assertEquals(0, StandInServer.requests("/index.php/FissionAPI/FissionActived"));   // an empty code sends nothing
        // Each refused code must produce its toast: B's own code, and "000000", which the server
        // does not know.
        for (String[] refused : new String[][]{{own, "不能为自己助力"}, {"000000", "助力码不存在"}}) {
            input.setText(refused[0]);
            click(help.findViewById(R.id.tv_zhuli));
            await(() -> refused[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        input.setText(codeA);
        click(help.findViewById(R.id.tv_zhuli));
        // A valid code shows a dialog and clears the input. Sending the same code again is refused
        // with the already-helped toast, so a user can help with a code only once.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", input.getText().toString());
        input.setText(codeA);
        click(help.findViewById(R.id.tv_zhuli));
        await(() -> "您已经助力过了".equals(ShadowToast.getTextOfLatestToast()));

        // user A again: B's point on the hub buys the 3-day reward (1 point), not the 30-day one (5)
        UserInfo.saveUserInfo(AccountFixture.serverUser(tokenA));
        // Saving A's profile from the server switches the app back to A before the hub opens, so
        // the hub shows A's points: one, from B's help.
        EventMainActivity hubA = openHub();
        TextView points = hubA.findViewById(R.id.integral);
        await(() -> "1".equals(points.getText().toString()));
        // Row 0 is the 3-day reward for 1 point, so exchanging it drops the points from 1 to 0 and
        // the dialog confirms the extension. Row 1 costs 5, more than the 0 left, so it is refused
        // with a toast.
        click(exchange(hubA, 0));
        await(() -> "0".equals(points.getText().toString()));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertTrue(message.getText().toString().endsWith("成功兑换3天会员，您的会员已延长3天，请进入个人中心查看"));
        click(exchange(hubA, 1));
        await(() -> "抖币不足".equals(ShadowToast.getTextOfLatestToast()));

        // the Me page's VIP line: until three days from now
        ActivityController<PersonCenterActivity> me = Robolectric.buildActivity(PersonCenterActivity.class).setup();
        // The expected date is the server's expirestime, parsed as milliseconds since the epoch
        // and formatted with DateUtil.sdf4.
        String until = DateUtil.sdf4.format(new Date(Long.parseLong(AccountFixture.serverUser(tokenA).getExpirestime())));
        await(() -> (until + "到期").equals(((TextView) me.get().findViewById(R.id.person_sign)).getText().toString()));
        me.pause().stop().destroy();   // the fragment leaves EventBus in onDestroy
    }

    @Test
    public void theReviewGiftIsAskedOnlyAfterFourSecondsAtTheMarket() {
        AccountFixture.registerUser();
        // The controller is kept so the test can pause, stop, restart and resume the page, as
        // leaving for the market and coming back does.
        ActivityController<EventActivity> controller = Robolectric.buildActivity(EventActivity.class).setup();
        EventActivity event = controller.get();
        TextView commit = event.findViewById(R.id.to_commit);

        // back from the market after 2 s: not counted as a review
        click(commit);
        assertEquals("market://details?id=" + event.getPackageName(),
                shadowOf(event).getNextStartedActivity().getData().toString());
        // Only looper time passes while the page is away. Two seconds is under the four-second
        // threshold, so returning requests nothing.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.restart().resume();
        AccountFixture.idle();
        assertEquals(0, StandInServer.requests("/sys/user/actgift"));

        // away for 5 s: the gift is asked, its message shown, the task marked done
        click(commit);
        assertNotNull(shadowOf(event).getNextStartedActivity());
        controller.pause().stop();
        // Five seconds away passes the threshold. On resume the page sends actgift once and shows
        // the server's message in a dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.restart().resume();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(1, StandInServer.requests("/sys/user/actgift"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals("感谢您的评价！本活动暂不赠送会员。", message.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        AccountFixture.idle();
        // After the dialog is dismissed and the looper has run, the button label and the stored
        // is_comment_suc flag both show the task as done.
        assertEquals("已参加", commit.getText().toString());
        assertEquals(true, SPUtils.get(event, "is_comment_suc", false));

        // done once: the button does nothing more
        click(commit);
        // null means no further activity was started, so the market is not opened again.
        assertNull(shadowOf(event).getNextStartedActivity());
    }

    private static EventActivity openEventPage() {
        EventActivity event = Robolectric.buildActivity(EventActivity.class).setup().get();
        // The invite layout becoming visible is what both helpers wait for before anything is read
        // from preferences.
        await(() -> event.findViewById(R.id.invite_layout).getVisibility() == View.VISIBLE);
        return event;
    }

    /** 活动中心 -> 去邀请: the events hub, its rewards listed. */
    private static EventMainActivity openHub() {
        EventActivity event = openEventPage();
        click(event.findViewById(R.id.to_invite));
        Intent next = shadowOf(event).getNextStartedActivity();
        assertEquals(EventMainActivity.class.getName(), next.getComponent().getClassName());
        EventMainActivity hub = Robolectric.buildActivity(EventMainActivity.class, next).setup().get();
        // Two rewards in the list mark the hub's answer as loaded, and exchange relies on those
        // two rows.
        await(() -> ((RecyclerView) hub.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
        return hub;
    }

    /** The exchange button of that reward row, the list laid out whole (a small screen scrolls to it). */
    private static View exchange(EventMainActivity hub, int row) {
        RecyclerView rewards = hub.findViewById(R.id.recycler_view);
        // A RecyclerView has no child views before a layout pass. Measuring it 480 wide and up to
        // 800 high, then laying it out, creates the rows, so getChildAt(row) is the row at that
        // position while the list is unscrolled.
        rewards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rewards.layout(0, 0, 480, rewards.getMeasuredHeight());
        return rewards.getChildAt(row).findViewById(R.id.tv_help);
    }
}
