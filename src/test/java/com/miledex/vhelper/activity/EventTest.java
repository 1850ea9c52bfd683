package com.miledex.vhelper.activity;

import org.junit.After;
import com.lzy.okgo.OkGo;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.standin.StandInServer;
import com.miledex.vhelper.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import static com.miledex.vhelper.activity.AccountFixture.await;
import static com.miledex.vhelper.activity.AccountFixture.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A4: the event page finds the fission event and the user's invite code; invite; a friend's help code counts once. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {

    @After
    public void cancelCalls() {
        // nothing this test asked for answers into the next test
        OkGo.getInstance().cancelAll();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        AccountFixture.freshStart();
        ShadowDialog.reset();
    }

    @Test
    public void eventPageShowsTheInviteCodeToShare() {
        AccountFixture.registerUser();
        EventActivity event = openEventPage();
        String code = SPUtils.get(event, "key_fissioncode");
        assertEquals(6, code.length());
        assertEquals("0", SPUtils.get(event, "key_fissionintegral"));

        click(event.findViewById(R.id.to_invite));
        Intent next = shadowOf(event).getNextStartedActivity();
        assertEquals(EventInviteActivity.class.getName(), next.getComponent().getClassName());
        EventInviteActivity invite = Robolectric.buildActivity(EventInviteActivity.class, next).setup().get();
        TextView codeView = invite.findViewById(R.id.tv_invite_code);
        assertEquals(code, codeView.getText().toString());

        ClipboardManager clip = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        codeView.performLongClick();
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(invite.findViewById(R.id.copy_url));
        assertEquals("下载链接已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        assertEquals(((TextView) invite.findViewById(R.id.download_url)).getText().toString(),
                clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aFriendsHelpCodeIsAcceptedOnceAndNeverOnesOwn() throws Exception {
        AccountFixture.registerUser();
        EventActivity event = openEventPage();
        String own = SPUtils.get(event, "key_fissioncode");
        String friend = friendsCode("20001");

        // EventHelpActivity: nothing in the app opens it yet (see the report); as it is started bare
        EventHelpActivity help = Robolectric.buildActivity(EventHelpActivity.class).setup().get();
        assertEquals(View.GONE, help.findViewById(R.id.invite_layout).getVisibility());
        EditText input = help.findViewById(R.id.input_helpcode);

        input.setText(own);
        click(help.findViewById(R.id.tv_zhuli));
        await(() -> "不能为自己助力".equals(ShadowToast.getTextOfLatestToast()));

        input.setText(friend);
        click(help.findViewById(R.id.tv_zhuli));
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", input.getText().toString());
        assertEquals("1", friendsPoints("20001"));

        input.setText(friend);
        click(help.findViewById(R.id.tv_zhuli));
        await(() -> "您已经助力过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", friendsPoints("20001"));
    }

    @Test
    public void theReviewGiftIsAskedOnlyAfterFourSecondsAtTheMarket() {
        AccountFixture.registerUser();
        ActivityController<EventActivity> controller = Robolectric.buildActivity(EventActivity.class).setup();
        EventActivity event = controller.get();
        TextView commit = event.findViewById(R.id.to_commit);

        // back from the market after 2 s: not counted as a review
        click(commit);
        assertEquals("market://details?id=" + event.getPackageName(),
                shadowOf(event).getNextStartedActivity().getData().toString());
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.restart().resume();
        AccountFixture.idle();
        assertEquals(0, StandInServer.requests("/sys/user/actgift"));

        // away for 5 s: the gift is asked, its message shown, the task marked done
        click(commit);
        assertNotNull(shadowOf(event).getNextStartedActivity());
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.restart().resume();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(1, StandInServer.requests("/sys/user/actgift"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals("感谢您的评价！本活动暂不赠送会员。", message.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        AccountFixture.idle();
        assertEquals("已参加", commit.getText().toString());
        assertEquals(true, SPUtils.get(event, "is_comment_suc", false));

        // done once: the button does nothing more
        click(commit);
        assertNull(shadowOf(event).getNextStartedActivity());
    }

    private static EventActivity openEventPage() {
        EventActivity event = Robolectric.buildActivity(EventActivity.class).setup().get();
        await(() -> event.findViewById(R.id.invite_layout).getVisibility() == View.VISIBLE);
        return event;
    }

    /** Another user's entry in the event (FissionAPI/GetUserInfo as his own app asks it). */
    private static JSONObject friend(String userid) throws Exception {
        final AtomicReference<HttpBean> got = new AtomicReference<>();
        HttpManger.getFissionUserInfo("1", userid, new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                got.set(httpBean);
            }

            @Override
            public void failure(Response<String> response) {
            }
        });
        await(() -> got.get() != null);
        return new JSONObject(got.get().getData().toString());
    }

    private static String friendsCode(String userid) throws Exception {
        String code = friend(userid).getString("fissioncode");
        assertNotNull(code);
        return code;
    }

    private static String friendsPoints(String userid) throws Exception {
        return friend(userid).getString("integral");
    }
}
