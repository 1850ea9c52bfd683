package com.miledex.vhelper.poster.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.http.LocalServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * PosterHttpManger's cached lists (CacheMode.IF_NONE_CACHE_COMPARE_KEY_REQUEST) through the OkGo
 * stand-in to a server on 127.0.0.1:443 (the app's https://api.example/).
 */
@RunWith(RobolectricTestRunner.class)
public class PosterHttpMangerTest {
    private static final String PATH = "/" + PosterHttpConfig.KEY_V3_ALL_HOLIDAY;
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer(443, true);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void clearRequests() {
        server.got.clear();
    }

    @After
    public void restoreCacheTime() {
        OkGo.getInstance().setCacheTime(MyApplication.localCacheTime);
    }

    @Test
    public void aFreshEntryAnswersWithoutARequestUntilTheCacheTimeRunsOut() throws Exception {
        OkGo.getInstance().setCacheTime(1500);  // MyApplication's hour, shortened for the test
        server.reply(PATH, 200, "{\"status\":\"1\",\"data\":[{\"id\":\"7\",\"title\":\"a\"}]}");

        assertEquals("7", firstId(holidays(1L)));
        assertEquals(1, server.count(PATH));
        server.reply(PATH, 200, "{\"status\":\"1\",\"data\":[{\"id\":\"8\",\"title\":\"b\"}]}");
        assertEquals("7", firstId(holidays(1L)));   // from the cache
        assertEquals(1, server.count(PATH));
        assertEquals("8", firstId(holidays(2L)));   // another key asks the server
        assertEquals(2, server.count(PATH));

        Thread.sleep(1600);
        assertEquals("8", firstId(holidays(1L)));   // expired: asks again
        assertEquals(3, server.count(PATH));
    }

    @Test
    public void anEmptyReplyFailsAndIsNotAnsweredFromTheCacheNextTime() {
        server.reply(PATH, 200, "{\"status\":\"1\",\"data\":\"\"}");
        assertTrue(holidays(3L) instanceof Response);
        server.reply(PATH, 200, "{\"status\":\"1\",\"data\":[{\"id\":\"9\"}]}");
        assertEquals("9", firstId(holidays(3L)));
        assertEquals(2, server.count(PATH));
    }

    private static Object holidays(long updateTime) {
        final AtomicReference<Object> got = new AtomicReference<>();
        PosterHttpManger.getV3AllHolidayData("tok", updateTime, new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                got.set(httpBean);
            }

            @Override
            public void failure(Response<String> response) {
                got.set(response);
            }
        });
        LocalServer.idleUntil(got);
        return got.get();
    }

    private static String firstId(Object bean) {
        return com.alibaba.fastjson.JSON.parseArray(((HttpBean) bean).getData().toString())
                .getJSONObject(0).getString("id");
    }
}
