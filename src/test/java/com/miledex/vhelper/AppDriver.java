/*
 * Static helpers shared by the Robolectric tests. They start the app's screens from the intents it
 * fires, wait for HTTP answers that arrive on other threads, and read what is on screen.
 * freshStart resets everything between tests, while newProcess drops only in-memory state, so a
 * test can restart the app with its stored data kept. await turns the main looper while real
 * threads run, and exitStatus lets a test see a System.exit call without the JVM ending.
 */
package com.miledex.vhelper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.miledex.vhelper.activity.MainTabActivity;
import com.miledex.vhelper.service.CleanerService;
import com.miledex.vhelper.standin.StandInServer;
import com.miledex.vhelper.utils.SPUtils;
import com.miledex.vhelper.utils.ToastUtil;
import com.miledex.vhelper.utils.UserInfo;
import com.miledex.vhelper.utils.netstate.MNetworkStateReceiver;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a person does: starts screens the app started, prints what they show, waits for the server. */
public final class AppDriver {
    private AppDriver() {
    }

    /** A new process: the server forgets its users; the app's statics (user, toast, observers, sticky events) are empty. */
    public static void freshStart() {
        OkGo.getInstance().cancelAll();   // no call of an earlier test answers into this one
        StandInServer.reset();
        // Clears the signed-in user and the toast statics so that a toast or user left by an
        // earlier test is not taken for this one's.
        UserInfo.saveUserInfo(null);
        ReflectionHelpers.setStaticField(ToastUtil.class, "toast", null);
        ReflectionHelpers.setStaticField(ToastUtil.class, "oldMsg", null);
        ((List<?>) ReflectionHelpers.getStaticField(MNetworkStateReceiver.class, "netChangeObserverArrayList")).clear();
        // Sticky EventBus events would otherwise reach the new test's subscribers as soon as they
        // register.
        EventBus.getDefault().removeAllStickyEvents();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();   // roots of this test's storage
    }

    /** The app starts again in a new process: nothing in memory and no call in flight; what it stored stays. */
    public static void newProcess() {
        // Runs what the main looper has queued before the calls in flight are cancelled.
        idle();
        OkGo.getInstance().cancelAll();
        // Only the cached user and the observers are dropped; preferences and files written
        // earlier stay for the next start.
        ReflectionHelpers.setStaticField(UserInfo.class, "userBean", null);
        ((List<?>) ReflectionHelpers.getStaticField(MNetworkStateReceiver.class, "netChangeObserverArrayList")).clear();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The activity the app started last (an Intent it built), created and shown as the system does. */
    public static Activity startNext() {
        // getNextStartedActivity removes the intent from the queue, so each call takes the next
        // activity the app started.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            // The class comes from the intent's component, so only explicit intents can be started
            // here.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs create, start and resume and makes the activity visible, as the system
            // does before a user sees it.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A later start of the app by a user who has agreed and granted the start's permissions: the splash, its
     * second, the login against the stand-in, then the main screen.
     */
    public static MainTabActivity startToMainScreen() {
        // With the agreement accepted and the permissions granted, the splash goes on to login
        // instead of the agreement page.
        SPUtils.put(app(), "is_agree_agreement", true);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The service must be registered before the main screen is created, because its home page
        // binds the service at once.
        hostCleanerService();
        Activity splash = start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // Advances the clock past the splash's one-second wait so the splash moves on.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        awaitStarted(MainTabActivity.class);
        assertEquals(true, splash.isFinishing());
        return (MainTabActivity) startNext();
    }

    /** What the system does when the home page binds CleanerService (storage granted): creates it, hands over its binder. */
    public static void hostCleanerService() {
        // The binder from onBind is handed to the next bindService call for this intent's
        // component.
        CleanerService service = Robolectric.buildService(CleanerService.class).create().get();
        Intent bind = new Intent(app(), CleanerService.class);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app(), CleanerService.class), service.onBind(bind));
    }

    /** Waits (the server answers on other threads) until the app started that activity; leaves it to startNext. */
    public static void awaitStarted(final Class<? extends Activity> cls) {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so a later startNext still gets it.
                Intent next = shadowOf(app()).peekNextStartedActivity();
                return next != null && next.getComponent() != null
                        && cls.getName().equals(next.getComponent().getClassName());
            }
        });
    }

    /** Idles the main looper until done is true (10 s at most). */
    public static void await(Callable<Boolean> done) {
        // Wall-clock deadline of 10000 ms; a test whose condition never becomes true fails with
        // "not done in time" instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("not done in time");
                }
                // Each turn advances the looper's clock by 10 ms and sleeps 10 ms of real time, so
                // OkHttp's threads can answer and delayed tasks come due; a task posted 500 ms
                // ahead runs after about 50 turns.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));   // the app's short delays too
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen's page of that type (all five are created at start). */
    public static <T extends Fragment> T page(MainTabActivity main, Class<T> type) {
        // Returns the first fragment of that type; if two have the same type, the earlier one in
        // the manager's list is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the main screen");
    }

    /** A tap, then the main looper runs what it posted. */
    public static void click(View view) {
        // performClick runs the click listener directly, without touch events; idle then runs what
        // the listener posted.
        view.performClick();
        idle();
    }

    /** The dialog on top, if one shows. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is checked; if it has been dismissed the result is null,
        // even when an older dialog still shows.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The last dialog that activity shows, if any. */
    public static Dialog shownDialog(Activity owner) {
        Dialog found = null;
        // Every dialog ever shown is scanned and the last one still showing on owner wins, so
        // dismissed popups are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && shownOn(dialog, owner)) {
                found = dialog;
            }
        }
        return found;
    }

    private static boolean shownOn(Dialog dialog, Activity owner) {
        Context context = dialog.getContext();
        // A dialog's context is often a ContextWrapper, such as a theme wrapper, around the
        // activity; unwrapping stops at owner or at the first context that is not a wrapper.
        while (context != owner && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == owner;
    }

    /** The texts a person sees on the screen (and on a dialog over it), top to bottom. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views are skipped along with their children; a laid-out view with no visible
        // rectangle on screen is skipped too, while a view of width 0 is still read.
        if (!view.isShown() || (view.getWidth() > 0 && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each view prints as one line; views are read depth-first
            // in child order.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Prints the screen: the activity's name and its visible texts, then a dialog's. */
    public static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        Dialog dialog = shownDialog(activity);
        if (dialog != null) {
            System.out.println("   [dialog]");
            for (String text : texts(dialog.getWindow().getDecorView())) {
                System.out.println("     " + text);
            }
        }
    }

    /**
     * Runs what may end the process (System.exit): the status it asked for, or null when it went on. A
     * SecurityManager refuses the exit, so the test JVM lives on (pom: -Djava.security.manager=allow).
     */
    public static Integer exitStatus(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        final Integer[] status = new Integer[1];
        // This manager allows every permission check, so only exit is refused, and putting back
        // the earlier manager in finally is allowed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing stops the action at the System.exit call once the code is recorded.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // A SecurityException with no recorded code came from something other than exit, so it
            // is rethrown.
            if (status[0] == null) {
                throw e;
            }
        } finally {
            System.setSecurityManager(before);
        }
        // Null means the action returned without calling exit.
        return status[0];
    }
}
