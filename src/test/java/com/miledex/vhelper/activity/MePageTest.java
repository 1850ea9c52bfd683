package com.miledex.vhelper.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miledex.vhelper.AppDriver;
import com.miledex.vhelper.R;
import com.miledex.vhelper.StandInTest;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.dialog.RequiresPermissionDialog;
import com.miledex.vhelper.standin.StandInServer;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.GestureUnlock;
import com.miledex.vhelper.utils.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.miledex.vhelper.activity.AccountFixture.await;
import static com.miledex.vhelper.activity.AccountFixture.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me page (PersonCenterFragment) shows the user id, the masked bound phone and the VIP line; its avatar opens the profile editor. */
@RunWith(RobolectricTestRunner.class)
public class MePageTest extends StandInTest {

    private static final String PHONE = "13812345678";
    private final List<ActivityController<PersonCenterActivity>> pages = new ArrayList<>();

    @Before
    public void setUp() {
        AccountFixture.freshStart();
        ShadowDialog.reset();
    }

    @After
    public void tearDown() {
        for (ActivityController<PersonCenterActivity> page : pages) {
            page.pause().stop().destroy();   // the fragment leaves EventBus with its view
        }
    }

    @Test
    public void mePageShowsIdPhoneAndVipLine() {
        String token = AccountFixture.registerUser();
        String id = UserInfo.getPackageUserid();

        // a new user: the id, "log in", no VIP line; the profile card leads to the login
        PersonCenterActivity me = openMePage("您的会员已过期");
        assertEquals("抖商号  " + id, text(me, R.id.person_id));
        assertEquals("点击登陆", text(me, R.id.nick_name));
        assertEquals(View.GONE, me.findViewById(R.id.person_sign).getVisibility());
        click(me.findViewById(R.id.info_layout));
        assertEquals(AuthLoginActivity.class.getName(),
                shadowOf(me).getNextStartedActivity().getComponent().getClassName());

        // the phone bound, VIP expired (never bought): masked phone, the expired line
        bind(token);
        me = openMePage("您的会员已过期");
        assertEquals("138****5678", text(me, R.id.nick_name));
        assertFalse(me.findViewById(R.id.info_layout).isClickable());
        assertEquals(View.VISIBLE, me.findViewById(R.id.person_sign).getVisibility());

        // a timed VIP: until the date; open_vip still offered
        StandInServer.makeVip(token, 30);
        long until = Long.parseLong(AccountFixture.serverUser(token).getExpirestime());
        me = openMePage(DateUtil.sdf4.format(new Date(until)) + "到期");
        assertEquals(View.VISIBLE, me.findViewById(R.id.open_vip).getVisibility());

        // permanent: no more open_vip
        StandInServer.makeVip(token, 0);
        me = openMePage("尊贵的永久会员");
        assertEquals(View.INVISIBLE, me.findViewById(R.id.open_vip).getVisibility());
    }

    @Test
    public void mePageFollowsALoginAndKnowsItIsUpToDate() {
        String token = AccountFixture.registerUser();
        PersonCenterActivity me = openMePage("您的会员已过期");
        assertEquals("点击登陆", text(me, R.id.nick_name));

        // the server's newest version is this one: no badge, and the check says so
        await(() -> StandInServer.requests("/sys/appupgrade") == 1);
        AccountFixture.idle();
        assertEquals(View.GONE, me.findViewById(R.id.ver_status).getVisibility());
        click(me.findViewById(R.id.check_ver_layout));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // sharing goes through WeChat (not on this device); the service page opens in the browser
        click(me.findViewById(R.id.share_layout));
        assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());
        click(me.findViewById(R.id.service_layout));
        Intent service = shadowOf(me).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, service.getAction());
        assertEquals("http://service.example/fsdkjl.html", service.getDataString());

        // a login page binds the phone and posts MessageEvent(7): the open Me page reloads
        bind(token);
        EventBus.getDefault().postSticky(new MessageEvent(7));
        await(() -> "138****5678".equals(text(me, R.id.nick_name)));
    }

    @Test
    public void closingTheMePageWhileItReloadsKeepsTheAppRunning() throws Exception {
        AccountFixture.registerUser();
        openMePage("您的会员已过期");
        ActivityController<PersonCenterActivity> page = pages.remove(0);
        int asked = StandInServer.requests("/sys/user/getuserinfo");
        EventBus.getDefault().post(new MessageEvent(7));   // asks for the user again
        page.pause().stop().destroy();                     // closed before the reply comes
        await(() -> StandInServer.requests("/sys/user/getuserinfo") > asked);
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            AccountFixture.idle();   // the late reply arrives here
            Thread.sleep(20);
        }
    }

    @Test
    public void modifyPasswordAsksPermissionsThenSetsOrVerifiesTheGesture() {
        AccountFixture.registerUser();
        PersonCenterActivity me = openMePage("您的会员已过期");

        // permissions missing: the permission dialog
        click(me.findViewById(R.id.modify_password));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RequiresPermissionDialog);
        assertNull(shadowOf(me).getNextStartedActivityForResult());

        // no gesture yet: one is created (1001), then the security questions are set
        shadowOf(me.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(me.findViewById(R.id.modify_password));
        ShadowActivity.IntentForResult create = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(GestureUnlockActivity.class.getName(), create.intent.getComponent().getClassName());
        assertEquals(1001, create.requestCode);
        shadowOf(me).receiveResult(create.intent, Activity.RESULT_OK, new Intent().putExtra("is_suc", true));
        Intent questions = shadowOf(me).getNextStartedActivity();
        assertEquals(SecurityQuestionActivity.class.getName(), questions.getComponent().getClassName());
        assertFalse(questions.getBooleanExtra("is_modify", true));

        // a gesture set: straight to the questions that guard changing it
        GestureUnlock.getInstance().saveGestureCode(me, "0124");
        click(me.findViewById(R.id.modify_password));
        Intent verify = shadowOf(me).getNextStartedActivity();
        assertEquals(SecurityQuestionActivity.class.getName(), verify.getComponent().getClassName());
        assertTrue(verify.getBooleanExtra("is_modify", false));
    }

    @Test
    public void theAvatarOpensTheEditorThatSavesANicknameAndAPickedPhoto() throws Exception {
        AccountFixture.registerUser();
        PersonCenterActivity me = openMePage("您的会员已过期");
        click(me.findViewById(R.id.user_photo));
        EditPersonInfoActivity editor = (EditPersonInfoActivity) AppDriver.startNext();

        // 昵称: an empty entry is refused, a name is shown
        click(editor.findViewById(R.id.nickname_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.agree));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.content)).setText("小明");
        click(dialog.findViewById(R.id.agree));
        assertEquals("小明", text(editor, R.id.nick_name));

        // 头像: the gallery (played here) answers with a 1x1 PNG; it is uploaded
        click(editor.findViewById(R.id.user_photo_layout));
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
        File picked = new File(editor.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), png);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> ReflectionHelpers.getField(editor, "mPhotoUrl") != null
                && ((String) ReflectionHelpers.getField(editor, "mPhotoUrl")).startsWith("http://api.example/upload/"));
        String address = ReflectionHelpers.getField(editor, "mPhotoUrl");

        // 保存: saved, the editor closes, the Me page reloads the user
        click(editor.findViewById(R.id.save));
        await(editor::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        await(() -> "小明".equals(UserInfo.getNickName()));

        // the avatar again: the saved nickname and the address, which serves the picked bytes
        click(me.findViewById(R.id.user_photo));
        EditPersonInfoActivity again = (EditPersonInfoActivity) AppDriver.startNext();
        assertEquals("小明", text(again, R.id.nick_name));
        assertEquals(address, ReflectionHelpers.getField(again, "mPhotoUrl"));
        try (okhttp3.Response served = new OkHttpClient().newCall(new Request.Builder().url(address).build()).execute()) {
            assertArrayEquals(png, served.body().bytes());
        }
    }

    /** The Me page as it shows once its getuserinfo reply is in: the VIP line set to sign. */
    private PersonCenterActivity openMePage(String sign) {
        ActivityController<PersonCenterActivity> page = Robolectric.buildActivity(PersonCenterActivity.class).setup();
        pages.add(page);
        PersonCenterActivity me = page.get();
        await(() -> sign.equals(text(me, R.id.person_sign)));
        return me;
    }

    private static void bind(String token) {
        // what the SMS login leaves on the server: the phone bound to this user
        AccountFixture.bindPhone(token, PHONE);
    }

    private static String text(Activity me, int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }
}
