/*
 * Drives the login flows reached from the Me page's profile card in Robolectric, with
 * StandInServer as the backend. Each test starts from AccountFixture.freshStart and usually
 * registers a user to get a token. It then opens AuthLoginActivity through openFromAuthLogin,
 * which checks that it forwards to exactly one login page and finishes, and builds that page from
 * the forwarded intent. The SMS tests read the issued code back from StandInServer.lastSmsCode and
 * compare request counts per endpoint, so they rely on the counters starting at zero. The one-tap
 * test first logs out through the About page so the card offers the remembered phone.
 */
package com.miledex.vhelper.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.miledex.vhelper.AppDriver;
import com.miledex.vhelper.R;
import com.miledex.vhelper.StandInTest;
import com.miledex.vhelper.bean.MessageEvent;
import com.miledex.vhelper.standin.StandInServer;
import com.miledex.vhelper.utils.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.miledex.vhelper.activity.AccountFixture.await;
import static com.miledex.vhelper.activity.AccountFixture.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in from the Me page's profile card (AuthLoginActivity) with an SMS code or the stored phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends StandInTest {

    /**
     * A well-formed mobile number, used for the code request, the server lookup of the last code
     * and the bound-phone checks; the refusal test sets it against a too-short number.
     */
    private static final String PHONE = "13812345678";

    @Before
    public void setUp() {
        // Runs before every test so the local user, the server's request counters and its issued
        // codes start empty; every zero-count assertion below depends on this.
        AccountFixture.freshStart();
    }

    @Test
    public void smsCodeLoginBindsThePhone() throws Exception {
        // Registers through the server and returns the token used later to read the server-side
        // user record.
        String token = AccountFixture.registerUser();

        // no stored phone: the login entry leads to the SMS-code login
        LoginAndRegistActivity login = openFromAuthLogin(LoginAndRegistActivity.class);
        click(login.findViewById(R.id.go_agreement));   // the privacy policy: the plain web page
        // getNextStartedActivity removes the intent it returns, so the queue is empty again before
        // the login steps.
        assertEquals(WebViewActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        ((EditText) login.findViewById(R.id.input_phone)).setText(PHONE);
        click(login.findViewById(R.id.get_code));
        // The code request is asynchronous: await polls until the success toast shows, and only
        // then has the server recorded a code to read back.
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = StandInServer.lastSmsCode(PHONE);
        assertNotNull(code);

        ((EditText) login.findViewById(R.id.input_code)).setText(code);
        // Ticks the agreement; without it the login is refused before any request, as the next
        // test shows.
        click(login.findViewById(R.id.checkbox));
        click(login.findViewById(R.id.login));
        // The page finishes only after the server's reply is handled, so finishing marks that the
        // login is complete.
        await(login::isFinishing);

        assertEquals("账号绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, UserInfo.getTelNum());
        assertEquals("1", UserInfo.getBindMobile());
        // Type 7 is the sticky event the login page leaves for an open Me page to reload the user;
        // MePageTest posts the same event by hand.
        assertEquals(7, EventBus.getDefault().getStickyEvent(MessageEvent.class).getType());
        // Checks the server's record as well as the local UserInfo, so the bind must have reached
        // both.
        assertEquals(PHONE, AccountFixture.serverUser(token).getTel());
    }

    @Test
    public void smsLoginRefusesWithoutAgreementOrWithAWrongCode() throws Exception {
        String token = AccountFixture.registerUser();
        LoginAndRegistActivity login = openFromAuthLogin(LoginAndRegistActivity.class);
        EditText phone = login.findViewById(R.id.input_phone);
        EditText code = login.findViewById(R.id.input_code);

        // a number that is not a phone number asks for no code
        phone.setText("12345");
        // A malformed number is rejected in the field's error and no code is requested, so the SMS
        // endpoint count stays 0.
        click(login.findViewById(R.id.get_code));
        assertEquals("手机账号有误", phone.getError().toString());
        assertEquals(0, StandInServer.requests("/sms/getcheckcode"));

        phone.setText(PHONE);
        click(login.findViewById(R.id.get_code));
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Kept as the right code so that the wrong one below can be chosen to differ from it.
        String right = StandInServer.lastSmsCode(PHONE);

        // the agreement is not ticked: nothing is sent
        code.setText(right);
        // The agreement box is still unticked here, so the tap only shows the policy prompt and
        // the login endpoint count stays 0.
        click(login.findViewById(R.id.login));
        assertEquals("请阅读并同意隐私保护政策", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StandInServer.requests("/sys/user/mobilecodelogin"));

        // a wrong code: the server's message, the page stays, nothing bound
        click(login.findViewById(R.id.checkbox));
        // Chooses a six-digit code that always differs from the issued one: 111111 if the issued
        // code is 000000, otherwise 000000.
        code.setText(right.equals("000000") ? "111111" : "000000");
        click(login.findViewById(R.id.login));
        // Waits on both the single login request and the error toast, since the latest toast
        // before the reply is still the policy prompt.
        await(() -> StandInServer.requests("/sys/user/mobilecodelogin") == 1
                && "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // BindMobile stays "0" and the server's tel stays empty, so a rejected code changes
        // neither side.
        assertEquals("0", UserInfo.getBindMobile());
        assertEquals("", AccountFixture.serverUser(token).getTel());
    }

    /** Opened before the app has a user: it registers one and logs in only once the user has a code. */
    @Test
    public void loginPageOpenedWithoutAUserRegistersAndWaitsForTheCode() {
        // No registerUser here: the app has no user when the page opens.
        LoginAndRegistActivity login = openFromAuthLogin(LoginAndRegistActivity.class);
        await(() -> UserInfo.getUserBean() != null);   // the page's own start: regist
        ((EditText) login.findViewById(R.id.input_phone)).setText(PHONE);
        click(login.findViewById(R.id.get_code));
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

        // Exactly one regist call, made by the page itself, and no login call, because the code
        // was only requested and never submitted.
        assertEquals(1, StandInServer.requests("/sys/user/regist"));
        assertEquals(0, StandInServer.requests("/sys/user/mobilecodelogin"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void storedPhoneLogsInWithOneTap() {
        String token = AccountFixture.registerUser();
        // The phone is bound on the server so the Me page shows it masked and the app can offer it
        // for one-tap login after logging out.
        AccountFixture.bindPhone(token, "13900001111");

        // 退出登录 on the About page: the Me page offers the login again
        ActivityController<PersonCenterActivity> page = Robolectric.buildActivity(PersonCenterActivity.class).setup();
        PersonCenterActivity me = page.get();
        TextView name = me.findViewById(R.id.nick_name);
        // Masking keeps the first three and last four digits: 13900001111 is shown as 139****1111.
        await(() -> "139****1111".equals(name.getText().toString()));
        click(me.findViewById(R.id.about_layout));
        AboutActivity about = (AboutActivity) AppDriver.startNext();
        click(about.findViewById(R.id.login_out));
        // Confirms the logout dialog; the Me page then falls back to the login prompt text.
        click(AppDriver.shownDialog(about).findViewById(R.id.agree));
        await(() -> "点击登陆".equals(name.getText().toString()));

        // the card: the one-tap login with the remembered number; 其他方式登录 leads to the SMS login
        ChoiceLoginActivity choice = openFromCard(me);
        assertEquals("139****1111", ((TextView) choice.findViewById(R.id.user_phone)).getText().toString());
        click(choice.findViewById(R.id.other_login));
        assertEquals(LoginAndRegistActivity.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        // The one-tap page finishes as it hands off, which is why a fresh one is opened below for
        // the remaining checks.
        assertTrue(choice.isFinishing());

        choice = openFromCard(me);
        // Each link's intent is taken off the queue in turn, so the queue is empty before the
        // login tap.
        for (int link : new int[]{R.id.service, R.id.privacy}) {   // the plain web pages
            click(choice.findViewById(link));
            assertEquals(WebViewActivity.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        }

        // Baseline count, so the check below measures only requests made by the tap.
        int binds = StandInServer.requests("/sys/user/mobilelogin");
        click(choice.findViewById(R.id.phone_login));
        assertEquals("请阅读并同意隐私保护政策", ShadowToast.getTextOfLatestToast());
        // Unchanged count: with the agreement unticked the one-tap login stops before any request.
        assertEquals(binds, StandInServer.requests("/sys/user/mobilelogin"));

        click(choice.findViewById(R.id.check_img));
        click(choice.findViewById(R.id.phone_login));
        await(choice::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The server's bindmobile flag becomes "1" once the one-tap login succeeds.
        assertEquals("1", AccountFixture.serverUser(token).getBindmobile());
        await(() -> "139****1111".equals(name.getText().toString()));   // the Me page follows
        // Torn down by hand because this controller is built here and not tracked anywhere else.
        page.pause().stop().destroy();   // the fragment leaves EventBus
    }

    /** The Me page's profile card: AuthLoginActivity, then the one-tap page it opens. */
    private static ChoiceLoginActivity openFromCard(PersonCenterActivity me) {
        // Tapping the card only queues AuthLoginActivity; it is checked here and then built again
        // by openFromAuthLogin.
        click(me.findViewById(R.id.info_layout));
        assertEquals(AuthLoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        return openFromAuthLogin(ChoiceLoginActivity.class);
    }

    /** The profile card's AuthLoginActivity: it opens one login page and closes; that page, started. */
    private static <T extends android.app.Activity> T openFromAuthLogin(Class<T> expected) {
        // setup runs create, start and resume, during which AuthLoginActivity chooses and starts
        // its single target.
        AuthLoginActivity auth = Robolectric.buildActivity(AuthLoginActivity.class).setup().get();
        Intent next = shadowOf(auth).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertTrue(auth.isFinishing());
        // A second queued intent would mean AuthLoginActivity started more than one page.
        assertNull(shadowOf(auth).getNextStartedActivity());
        // The target is built from the forwarded intent so its extras reach it, then set up and
        // returned running.
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
