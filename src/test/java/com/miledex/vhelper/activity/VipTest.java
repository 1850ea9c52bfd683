/*
 * Exercises VipActivity's plan list and purchase path against StandInServer, with PayTask's test
 * switch deciding whether a payment reports paid. Each test starts from AccountFixture.freshStart
 * and registers a user whose token addresses that user's record on the server. It opens the page
 * through openVipPage, which waits until the plans have loaded and the first row is bound. An
 * order is only requested once the buy button passes the agreement and bound-phone checks. A paid
 * answer leads to PayWaitActivity, which finishes once the server shows the grant. tearDown resets
 * the paid switch and destroys the page, so neither carries into the next test.
 */
package com.miledex.vhelper.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.miledex.vhelper.R;
import com.miledex.vhelper.StandInTest;
import com.miledex.vhelper.standin.StandInServer;
import com.miledex.vhelper.utils.DateUtil;
import com.miledex.vhelper.utils.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import static com.miledex.vhelper.activity.AccountFixture.await;
import static com.miledex.vhelper.activity.AccountFixture.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP page lists the plans; buying needs the agreement and a bound phone, and the payment stand-in never pays. */
@RunWith(RobolectricTestRunner.class)
public class VipTest extends StandInTest {

    /**
     * Kept so tearDown can run the page through its destroy callbacks; it stays null in a test
     * that never opens the page.
     */
    private ActivityController<VipActivity> controller;

    @Before
    public void setUp() {
        AccountFixture.freshStart();
    }

    @After
    public void tearDown() {
        // Reset so that a paid setting from one test does not reach the next one.
        PayTask.setPaidForTest(false);
        if (controller != null) {
            controller.pause().stop().destroy();   // VipActivity leaves EventBus in onDestroy
        }
    }

    @Test
    public void buyingNeedsAgreementAndPhoneAndTheStandInAnswersUnpaid() {
        String token = AccountFixture.registerUser();
        VipActivity vip = openVipPage();
        // Without a grant, the status shows the non-member text and the expiry row is INVISIBLE,
        // taking no part in the view.
        assertEquals("开通会员", text(vip, R.id.vip_status));
        click(vip.findViewById(R.id.buy_know));   // the purchase notes: the plain web page
        assertEquals(WebViewActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, vip.findViewById(R.id.vip_time_layout).getVisibility());

        // the plans from the server, the first one chosen
        RecyclerView list = vip.findViewById(R.id.recycler_view);
        // Three plans come from the server; row 0 must already be bound, which openVipPage waited
        // for, before its holder is read.
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("月度会员", ((TextView) first.findViewById(R.id.vip_name)).getText().toString());
        assertEquals("￥12.0", ((TextView) first.findViewById(R.id.price)).getText().toString());

        // the agreement is ticked at first: untick it and buy
        click(vip.findViewById(R.id.is_agree_layout));
        // With the agreement unticked, buy is refused with a toast and nothing is started, so this
        // check runs before any login or order step.
        click(vip.findViewById(R.id.buy));
        assertEquals("请先阅读并同意购买协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(vip).getNextStartedActivity());

        // ticked, but no bound phone: to the login
        click(vip.findViewById(R.id.is_agree_layout));
        // Ticked again but with no bound phone, buy opens AuthLoginActivity and sends no order
        // request, so the phone check comes before genorder.
        click(vip.findViewById(R.id.buy));
        Intent login = shadowOf(vip).getNextStartedActivity();
        assertEquals(AuthLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, StandInServer.requests("/pay/alipay/genorder"));

        // with a bound phone the order is made and paid through Alipay, which answers "cancelled"
        bindPhone(token);
        // The second plan is chosen before buying; the order is created exactly once, and with the
        // switch unpaid the flow ends with no wait page, no local VIP state and unchanged server
        // fields.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        click(vip.findViewById(R.id.buy));
        // await is needed because the payment answer arrives asynchronously; the toast is the sign
        // that it has been handled.
        await(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, StandInServer.requests("/pay/alipay/genorder"));
        assertNull(shadowOf(vip).getNextStartedActivity());
        assertFalse(UserInfo.isVip());
        assertEquals("0", AccountFixture.serverUser(token).getDifference());
        assertEquals("0", AccountFixture.serverUser(token).getAlwaysvip());
        assertEquals("开通会员", text(vip, R.id.vip_status));
    }

    @Test
    public void aPaidOrderWaitsForTheServerToShowTheVip() {
        String token = AccountFixture.registerUser();
        bindPhone(token);
        VipActivity vip = openVipPage();

        // Switched on before the tap, so the payment answers paid and the page starts
        // PayWaitActivity; that start is also asynchronous, hence the await on
        // peekNextStartedActivity.
        PayTask.setPaidForTest(true);
        click(vip.findViewById(R.id.buy));
        await(() -> shadowOf(vip).peekNextStartedActivity() != null);
        Intent wait = shadowOf(vip).getNextStartedActivity();
        assertEquals(PayWaitActivity.class.getName(), wait.getComponent().getClassName());

        // the server grants the plan (here: the test), the wait page sees it and the VIP page shows it
        StandInServer.makeVip(token, 30);
        PayWaitActivity waiting = Robolectric.buildActivity(PayWaitActivity.class, wait).setup().get();
        // The wait page finishing is the sign that it saw the grant; the VIP page then shows the
        // member status, makes the expiry row visible and shows the date.
        await(waiting::isFinishing);
        assertEquals("会员开通成功", ShadowToast.getTextOfLatestToast());
        assertTrue(UserInfo.isVip());
        assertEquals("尊贵的会员", text(vip, R.id.vip_status));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_time_layout).getVisibility());
        // expirestime is read as epoch milliseconds and formatted with DateUtil.sdf10, the form
        // the page must show.
        long until = Long.parseLong(UserInfo.getUserBean().getExpirestime());
        assertEquals(DateUtil.sdf10.format(new Date(until)), text(vip, R.id.vip_time));
    }

    /**
     * Stores the controller for tearDown; the wait covers the asynchronous plan request, and
     * findViewHolderForAdapterPosition stays null until row 0 is laid out.
     */
    private VipActivity openVipPage() {
        controller = Robolectric.buildActivity(VipActivity.class).setup();
        VipActivity vip = controller.get();
        RecyclerView list = vip.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        return vip;
    }

    /**
     * Binds the same number in every test, through AccountFixture on the server side.
     */
    private static void bindPhone(String token) {
        AccountFixture.bindPhone(token, "13700000000");
    }

    private static String text(VipActivity vip, int id) {
        return ((TextView) vip.findViewById(id)).getText().toString();
    }
}
