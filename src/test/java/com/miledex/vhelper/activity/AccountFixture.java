/*
 * Helpers for the account tests that call HttpManger directly rather than going through screens.
 * Each request helper stores its callback's result in an AtomicReference, and await idles the main
 * looper until that reference is set, so the callback gets delivered and the caller receives its
 * result synchronously. freshStart clears the statics that outlive a test, so it runs before these
 * helpers. registerUser and bindPhone save the user into UserInfo, which the screens opened
 * afterwards read.
 */
package com.miledex.vhelper.activity;

import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.miledex.vhelper.app.MyApplication;
import com.miledex.vhelper.bean.HttpBean;
import com.miledex.vhelper.bean.UserBean;
import com.miledex.vhelper.http.HttpBeanCallBack;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.http.KeyDataCallBack;
import com.miledex.vhelper.standin.StandInServer;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.utils.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the account tests share: a fresh start, the silent account of the app's start, clicks, waiting. */
final class AccountFixture {
    private AccountFixture() {
    }

    /** Forgets the server's users and what the app keeps in statics between tests (user, toast, sticky events). */
    static void freshStart() {
        // a page of the previous test may still have a request on the way
        com.lzy.okgo.OkGo.getInstance().cancelAll();
        StandInServer.reset();
        UserInfo.saveUserInfo(null);
        // ToastUtil's statics toast and oldMsg survive between tests in one JVM, so both are set
        // back to null.
        ReflectionHelpers.setStaticField(ToastUtil.class, "toast", null);
        ReflectionHelpers.setStaticField(ToastUtil.class, "oldMsg", null);
        // Sticky events left over would otherwise be delivered to the first subscriber that
        // registers in the next test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** The app's start (BaseActivity.login with no token): regist, and the user is kept; its token. */
    static String registerUser() {
        // null means no answer has come yet. A failure stores the string "failure" so that await
        // ends and the length check below fails with that text as its message.
        final AtomicReference<String> got = new AtomicReference<>();
        HttpManger.regist(MyApplication.getInstance(), new KeyDataCallBack<String>() {
            @Override
            public void success(String key, String json) {
                // The test requires status "1". The data object is then re-parsed as a UserBean
                // and saved, so UserInfo.getToken returns the new token.
                HttpBean bean = JSON.parseObject(json, HttpBean.class);
                assertEquals("1", bean.getStatus());
                UserInfo.saveUserInfo(JSON.parseObject(bean.getData().toString(), UserBean.class));
                got.set(UserInfo.getToken());
            }

            @Override
            public void failure(String key, Response response) {
                got.set("failure");
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return got.get() != null;
            }
        });
        // Any token of more than ten characters passes. "failure", with 7 characters, fails here
        // and names itself in the message.
        assertTrue(got.get(), got.get().length() > 10);
        return got.get();
    }

    /** The user as the server has it now (sys/user/getuserinfo). */
    static UserBean serverUser(String token) {
        // The reference holds either the parsed UserBean or, on failure, the Response. A failed
        // request therefore surfaces as a ClassCastException at the final cast.
        final AtomicReference<Object> got = new AtomicReference<>();
        HttpManger.getUserInfo(token, new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                got.set(JSON.parseObject(httpBean.getData().toString(), UserBean.class));
            }

            @Override
            public void failure(Response<String> response) {
                got.set(response);
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return got.get() != null;
            }
        });
        return (UserBean) got.get();
    }

    /** The phone bound to the user as the one-tap login binds it (sys/user/mobilelogin); the profile kept. */
    static void bindPhone(String token, String phone) {
        final AtomicReference<Object> got = new AtomicReference<>();
        HttpManger.bindMobile(token, phone, new HttpBeanCallBack() {
            @Override
            public void success(HttpBean httpBean) {
                // The saved profile is what UserInfo.getBindMobile reads below. On failure nothing
                // is saved.
                UserInfo.saveUserInfo(JSON.parseObject(httpBean.getData().toString(), UserBean.class));
                got.set(httpBean);
            }

            @Override
            public void failure(Response<String> response) {
                got.set(response);
            }
        });
        await(() -> got.get() != null);
        assertEquals("1", UserInfo.getBindMobile());
    }

    /** A tap, then the main looper runs what it posted (the bindings' debounce re-enables on it). */
    static void click(View view) {
        // performClick returns false when the view has no click listener, so the assertion names
        // the view that could not be tapped.
        assertTrue("not clickable: " + view, view.performClick());
        idle();
    }

    static void idle() {
        // Runs whatever is queued on the main looper now, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done is true (10 s at most). */
    static void await(Callable<Boolean> done) {
        // The ten-second limit is wall-clock time. Each round runs the main looper, then sleeps 10
        // ms so background threads can post their results.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("not done in time");
                }
                idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // A last idle runs what the completing callback posted before the caller continues.
        idle();
    }
}
