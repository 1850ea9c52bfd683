package com.miledex.vhelper.http;

import org.junit.After;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.bean.NoticeBean;
import com.miledex.vhelper.bean.UpdateBean;
import com.miledex.vhelper.bean.UserBean;
import com.miledex.vhelper.standin.StandInServer;
import com.miledex.vhelper.utils.AppUtils;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.UserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HttpManger's form POSTs through the OkGo stand-in to the server stand-in (http://api.example/ on
 * 127.0.0.1:80) and back to their callbacks on the main thread, parsed as the activities parse them.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpMangerTest {

    @After
    public void cancelCalls() {
        // nothing this test asked for answers into the next test
        OkGo.getInstance().cancelAll();
    }
    private Context app;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();   // MyApplication.onCreate set OkGo and the base URLs
        StandInServer.reset();
    }

    @Test
    public void registLoginThenVersionAndNotice() {
        // BaseActivity.login: no token yet, so regist; "1" saves the user (and its token)
        HttpBean regist = JSON.parseObject(keyData("regist"), HttpBean.class);
        assertEquals("1", regist.getStatus());
        UserBean user = JSON.parseObject(regist.getData().toString(), UserBean.class);
        UserInfo.saveUserInfo(user);
        assertFalse(TextUtils.isEmpty(SPUtils.get(app, "token")));

        // the saved token logs the same user in
        HttpBean login = JSON.parseObject(keyData("login"), HttpBean.class);
        assertEquals("1", login.getStatus());
        UserBean again = JSON.parseObject(login.getData().toString(), UserBean.class);
        assertEquals(user.getToken(), again.getToken());
        assertEquals(user.getPackageuserid(), again.getPackageuserid());
        // the same device registering again is told its token (006)
        HttpBean known = JSON.parseObject(keyData("regist"), HttpBean.class);
        assertEquals("006", known.getStatus());
        assertEquals(user.getToken(), JSON.parseObject(known.getData().toString(), UserBean.class).getToken());

        // MainTabActivity.isUpdateApp: this version is the newest, so it goes on to checkNotice
        final AtomicReference<Object> update = new AtomicReference<>();
        HttpManger.checkUpdate(app.getPackageName(), beanCallBack(update));
        UpdateBean version = JSON.parseObject(((HttpBean) await(update)).getData().toString(), UpdateBean.class);
        assertFalse(AppUtils.getVersionCode(app) < Float.valueOf(version.getVer()));
        assertFalse(TextUtils.isEmpty(version.getDownloadurl()));

        final AtomicReference<Object> notice = new AtomicReference<>();
        HttpManger.getNotice(app, beanCallBack(notice));
        NoticeBean model = JSON.parseObject(((HttpBean) await(notice)).getData().toString(), NoticeBean.class);
        assertFalse(TextUtils.isEmpty(model.getId()));
        assertFalse(TextUtils.isEmpty(model.getContent()));
    }

    @Test
    public void httpErrorsGoToFailureAndCancelledCallsAreSilent() throws Exception {
        // sys/copy/* is not a call of the app's server: the stand-in answers 404
        final AtomicReference<Object> got = new AtomicReference<>();
        HttpManger.getblack(app, new KeyDataCallBack<String>() {
            @Override
            public void success(String key, String s) {
                got.set(s);
            }

            @Override
            public void failure(String key, Response response) {
                got.set(response);
            }
        });
        Response<?> response = (Response<?>) await(got);
        assertNotNull(response.getException());
        assertNull(response.body());
        assertEquals(1, StandInServer.requests("/sys/copy/getblack"));

        // MainTabActivity / EditorMainActivity cancel on leaving: no callback may follow
        final AtomicReference<Object> late = new AtomicReference<>();
        HttpManger.getNotice(app, beanCallBack(late));
        OkGo.getInstance().cancelTag("sys/notice/get");
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(late.get());
    }

    /** regist or login as BaseActivity calls them; the reply body */
    private String keyData(final String call) {
        final AtomicReference<Object> got = new AtomicReference<>();
        KeyDataCallBack<String> callBack = new KeyDataCallBack<String>() {
            @Override
            public void success(String key, String s) {
                got.set(key.equals(call) ? s : "wrong key " + key);
            }

            @Override
            public void failure(String key, Response response) {
                got.set(response);
            }
        };
        if (call.equals("regist")) {
            HttpManger.regist(app, callBack);
        } else {
            HttpManger.login(app, callBack);
        }
        Object reply = await(got);
        assertTrue(String.valueOf(reply), reply instanceof String);
        return (String) reply;
    }

    /** success puts the HttpBean, failure the Response */
    public static HttpBeanCallBack beanCallBack(final AtomicReference<Object> got) {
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

    /** idles the main looper until ref is set (10 s at most); its value */
    public static <T> T await(AtomicReference<T> ref) {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertNotNull("no callback in time", ref.get());
        return ref.get();
    }
}
