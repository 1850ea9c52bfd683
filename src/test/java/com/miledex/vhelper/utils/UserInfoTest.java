/*
 * Checks how UserInfo derives VIP state from a saved UserBean. saveUserInfo keeps the bean, and
 * isVip, vipLevel, vipExpTime and getToken read it back, so each assertion reflects the most
 * recent save.
 */
package com.miledex.vhelper.utils;

import com.miledex.vhelper.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The VIP line of the Me and VIP pages rests on what the login reply leaves in UserInfo. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    /**
     * Builds a login reply with a fixed token; the three VIP fields are strings, as the reply
     * carries them.
     */
    private static UserBean user(String alwaysvip, String difference, String expirestime) {
        UserBean bean = new UserBean();
        bean.setToken("t1");
        bean.setAlwaysvip(alwaysvip);
        bean.setDifference(difference);
        bean.setExpirestime(expirestime);
        return bean;
    }

    @Test
    public void timedVipExpiresWhenTheServerSaysSo() {
        // alwaysvip "0" with a difference of "3" days gives a timed VIP, ranked NormalVip.
        UserInfo.saveUserInfo(user("0", "3", "1767225600000"));
        assertTrue(UserInfo.isVip());
        assertEquals(UserInfo.VipLevel.NormalVip, UserInfo.vipLevel());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Fixing the zone makes the formatted day the same whatever the host's zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        assertEquals("2026-01-01", UserInfo.vipExpTime(format));
        assertEquals("t1", UserInfo.getToken());

        // The same expiry time with a difference of "0" gives no VIP, so the day count decides,
        // not the timestamp.
        UserInfo.saveUserInfo(user("0", "0", "1767225600000"));
        assertFalse(UserInfo.isVip());
        assertEquals(UserInfo.VipLevel.None, UserInfo.vipLevel());
    }

    @Test
    public void permanentVipOutranksDays() {
        // alwaysvip "1" gives SuperVip even with zero days and an empty expiry.
        UserInfo.saveUserInfo(user("1", "0", ""));
        assertTrue(UserInfo.isVip());
        assertEquals(UserInfo.VipLevel.SuperVip, UserInfo.vipLevel());
    }
}
