package com.miledex.vhelper.http;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.miledex.vhelper.bean.HttpBean;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HttpManger's calls through the OkGo stand-in to a server on 127.0.0.1:80 (the app's
 * http://api.example/, mapped by the test hosts file) and back to their callbacks on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpMangerTest {
    private static LocalServer server;
    private Context app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer(80, false);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();   // MyApplication.onCreate set OkGo and the base URLs
        server.got.clear();
    }

    @Test
    public void registPostsTheDeviceFormAndHandsBackTheReply() {
        String reply = "{\"status\":\"1\",\"info\":\"\",\"data\":{\"token\":\"t1\"}}";
        server.reply("/sys/user/regist", 200, reply);
        final AtomicReference<String> got = new AtomicReference<>();
        HttpManger.regist(app, new KeyDataCallBack<String>() {
            @Override
            public void success(String key, String s) {
                got.set(key + ":" + s);
            }

            @Override
            public void failure(String key, Response response) {
                got.set("failure " + response.getException());
            }
        });
        LocalServer.idleUntil(got);

        assertEquals("regist:" + reply, got.get());
        LocalServer.Got req = server.got.get(0);
        assertEquals("POST", req.method);
        assertTrue(req.contentType, req.contentType.startsWith("application/x-www-form-urlencoded"));
        Map<String, String> form = form(req.body);
        assertEquals("com.miledex.vhelper", form.get("packet"));
        assertEquals("20402", form.get("ver"));
        assertEquals("official", form.get("bd"));
        assertEquals("", form.get("token"));
        assertNotNull(form.get("uuid"));
        assertEquals(form.get("uuid"), form.get("pseudouniqueid"));
    }

    @Test
    public void httpBeanCallbackGetsTheParsedReply() {
        server.reply("/sms/getcheckcode", 200,
                "{\"status\":\"1\",\"info\":\"sent\",\"data\":{\"tel\":\"13800000000\"},\"extradata\":3}");
        final AtomicReference<Object> got = new AtomicReference<>();
        HttpManger.getCheckCode("tok", "13800000000", beanCallBack(got));
        LocalServer.idleUntil(got);

        HttpBean bean = (HttpBean) got.get();
        assertEquals("1", bean.getStatus());
        assertEquals("sent", bean.getInfo());
        assertEquals("13800000000", JSON.parseObject(bean.getData().toString()).getString("tel"));
        assertEquals("3", bean.getExtradata().toString());
        assertEquals("tok", form(server.got.get(0).body).get("token"));
    }

    @Test
    public void httpErrorsGoToFailureAndCancelledCallsAreSilent() throws Exception {
        server.reply("/sys/user/getuserinfo", 500, "oops");
        final AtomicReference<Object> got = new AtomicReference<>();
        HttpManger.getUserInfo("tok", beanCallBack(got));
        LocalServer.idleUntil(got);
        Response<?> response = (Response<?>) got.get();
        assertNotNull(response.getException());
        assertNull(response.body());

        // MainTabActivity / EditorMainActivity cancel on leaving: no callback may follow
        server.replyLate("/sys/notice/get", 500, "{\"status\":\"1\"}");
        final AtomicReference<Object> late = new AtomicReference<>();
        HttpManger.getNotice(app, beanCallBack(late));
        Thread.sleep(200);
        OkGo.getInstance().cancelTag("sys/notice/get");
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(late.get());
        assertEquals(1, server.count("/sys/notice/get"));
    }

    /** success puts the HttpBean, failure the Response */
    static HttpBeanCallBack beanCallBack(final AtomicReference<Object> got) {
        return new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                got.set(httpBean);
            }

            @Override
            public void failure(Response<String> response) {
                got.set(response);
            }
        };
    }

    static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        try {
            for (String pair : body.split("&")) {
                int i = pair.indexOf('=');
                map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return map;
    }
}
