/*
 * Calls PosterHttpManger.getV3AllHolidayData twice against StandInServer, first with holidays
 * switched off and then on. It uses the beanCallBack and await helpers from HttpMangerTest to
 * block until the callback has fired, and the callback stores either the parsed HttpBean or the
 * failure Response. The request count then shows that the second call went to the server.
 */
package com.miledex.vhelper.poster.http;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.miledex.vhelper.StandInTest;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static com.miledex.vhelper.http.HttpMangerTest.await;
import static com.miledex.vhelper.http.HttpMangerTest.beanCallBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * PosterHttpManger's rule for the year's holidays (https://api.example/ on 127.0.0.1:443): a reply
 * without data is a failure and leaves nothing in the lists' cache for the next ask.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterHttpMangerTest extends StandInTest {

    /**
     * Endpoint path as counted by StandInServer: the config key after a slash.
     */
    private static final String HOLIDAYS = "/" + PosterHttpConfig.KEY_V3_ALL_HOLIDAY;

    @Before
    public void reset() {
        StandInServer.reset();
    }

    @Test
    public void anEmptyReplyFailsAndIsNotAnsweredFromTheCacheNextTime() {
        StandInServer.noHolidays(true);
        // With no data, the callback received a Response from the failure branch rather than an
        // HttpBean.
        assertTrue(holidays(3L) instanceof Response);
        StandInServer.noHolidays(false);
        HttpBean bean = (HttpBean) holidays(3L);
        assertFalse(JSON.parseArray(bean.getData().toString()).isEmpty());
        // Both calls used updatetime 3; the empty first reply was not cached, so the second call
        // reached the server too.
        assertEquals(2, StandInServer.requests(HOLIDAYS));
    }

    /** the holiday list under that updatetime: the HttpBean, or the Response on failure */
    private static Object holidays(long updateTime) {
        // The AtomicReference carries the callback's result over to await, which blocks until it
        // is set.
        final AtomicReference<Object> got = new AtomicReference<>();
        PosterHttpManger.getV3AllHolidayData("tok", updateTime, beanCallBack(got));
        return await(got);
    }
}
