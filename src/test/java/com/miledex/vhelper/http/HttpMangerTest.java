package com.miledex.vhelper.http;

import android.content.Context;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.miledex.vhelper.StandInTest;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * HttpManger's form POSTs through the OkGo stand-in to the server stand-in (https://api.example/ on
 * 127.0.0.1:443) and back to their callbacks on the main thread, parsed as the activities parse them.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpMangerTest extends StandInTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();   // MyApplication.onCreate set OkGo and the base URLs
        StandInServer.reset();
    }

    /** MainTabActivity / EditorMainActivity cancel on leaving: no callback may follow. */
    @Test
    public void cancelledCallsAreSilent() throws Exception {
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
