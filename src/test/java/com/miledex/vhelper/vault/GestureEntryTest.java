/*
 * Drives the vault page inside MainTabActivity. Each entry button asks to set a gesture, verifies
 * an existing one, or opens EncryptFolderListActivity directly when the user defers. setUp clears
 * any saved gesture, binds CleanerService by hand and switches to the vault tab. gestureScreen
 * then builds the GestureUnlockActivity that the page started, draws on it and hands its result
 * back, and next reads what the page launched in response.
 */
package com.miledex.vhelper.vault;

import org.junit.After;
import com.lzy.okgo.OkGo;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.miledex.vhelper.AppDriver;
import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.EncryptFolderListActivity;
import com.miledex.vhelper.activity.GestureUnlockActivity;
import com.miledex.vhelper.activity.MainTabActivity;
import com.miledex.vhelper.activity.SecurityQuestionActivity;
import com.miledex.vhelper.fragment.FileEncryptMainFragment;
import com.miledex.vhelper.service.CleanerService;
import com.miledex.vhelper.utils.GestureUnlock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vault page (MainTabActivity's page 1). The first entry offers a gesture, then the
 * security questions; later entries verify it; "later" opens the vault unlocked.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureEntryTest {

    @After
    public void cancelCalls() {
        // nothing this test asked for answers into the next test
        OkGo.getInstance().cancelAll();
    }
    /**
     * Rebuilt in every setUp, so no test sees another test's activity or page.
     */
    private MainTabActivity host;
    private View page;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Clears any saved gesture, so each test begins on the first-entry path.
        GestureUnlock.getInstance().clearGestureCode(RuntimeEnvironment.getApplication());
        // the home page binds the cleaning service
        CleanerService service = Robolectric.buildService(CleanerService.class).create().get();
        // Robolectric hands this binder to a bindService call for the component, so the main
        // screen gets a live CleanerService on the host.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), CleanerService.class), service.onBind(new Intent()));
        host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Switches to the vault tab before its fragment's view is looked up.
        Clicks.click(host.findViewById(R.id.encrypt_main));
        page = AppDriver.page(host, FileEncryptMainFragment.class).getView();   // the home page has buttons with the same ids
        // Drops whatever started while the main screen came up, so next only sees what the test
        // triggers.
        shadowOf(host).clearNextStartedActivities();
    }

    /** Runs the gesture screen the page started, drawing each gesture given, and returns its result to the page. */
    private void gestureScreen(int requestCode, int[]... drawings) {
        // The page must have started the gesture screen for a result; the tests pass 1001 when
        // setting and 1002 when verifying.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(GestureUnlockActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        Activity screen = Robolectric.buildActivity(GestureUnlockActivity.class, started.intent).setup().get();
        for (int[] d : drawings) {
            // Setting takes two equal drawings and verifying takes one; each array lists the cells
            // that GestureUnlockTest.draw passes through.
            GestureUnlockTest.draw(screen, d);
        }
        // The screen must finish by itself after the last drawing, so a wrong number of drawings
        // fails here.
        assertTrue(screen.isFinishing());
        // Cleared before the result is delivered, so next sees only the activities the page starts
        // in reply.
        shadowOf(host).clearNextStartedActivities();
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The vault's own dialog: the main screen's start-up popups (notice, update) may come after it. */
    private static Dialog lockDialog() {
        // Picks the vault's dialog by its agree button.
        return dialogWith(R.id.agree);
    }

    /**
     * Scans from the newest shown dialog back to the oldest and returns the first that is still
     * showing and holds the id. A later popup therefore cannot hide the wanted one, and the result
     * is null if none matches.
     */
    private static Dialog dialogWith(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /**
     * Takes the next started activity off the queue, or null if the page started none.
     */
    private Intent next() {
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void firstEntrySetsAGestureThenQuestionsLaterEntriesVerify() {
        Clicks.click(page.findViewById(R.id.encrypt_pic));
        Dialog tips = lockDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.encrypt_file_set_lock),
                ((TextView) tips.findViewById(R.id.tip)).getText().toString());
        Clicks.click(tips.findViewById(R.id.agree));              // "设置"
        int[] gesture = {0, 4, 8, 5};
        gestureScreen(1001, gesture, gesture);
        Intent questions = next();
        assertEquals(SecurityQuestionActivity.class.getName(), questions.getComponent().getClassName());
        // The questions open as a first setup: is_modify must be false, and the default of true
        // makes a missing extra fail.
        assertFalse(questions.getBooleanExtra("is_modify", true));

        // later: the gesture is asked for and the folders open
        Clicks.click(page.findViewById(R.id.encrypt_video));
        // Once a gesture is set, one matching drawing under request 1002 opens the folders for the
        // button's type.
        gestureScreen(1002, gesture);
        Intent folders = next();
        assertEquals(EncryptFolderListActivity.class.getName(), folders.getComponent().getClassName());
        assertEquals("encrypt_video", folders.getStringExtra("file_type"));
    }

    @Test
    public void laterOpensTheVaultUnlocked() {
        Clicks.click(page.findViewById(R.id.encrypt_doc));
        Clicks.click(lockDialog().findViewById(R.id.cancel));   // "以后再说"
        Intent folders = next();
        assertEquals(EncryptFolderListActivity.class.getName(), folders.getComponent().getClassName());
        assertEquals("encrypt_doc", folders.getStringExtra("file_type"));
        // Deferring opens the vault without saving any gesture.
        assertFalse(GestureUnlock.getInstance().isGestureCodeSet(host));
    }

    @Test
    public void wrongOrCancelledGestureKeepsTheVaultShut() {
        Clicks.click(page.findViewById(R.id.encrypt_pic));
        Clicks.click(lockDialog().findViewById(R.id.agree));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(GestureUnlockActivity.class, started.intent).setup().get();
        // Backing out of the setting screen returns a result with no gesture; the page shows a
        // cancel toast and starts nothing.
        screen.onBackPressed();
        shadowOf(host).clearNextStartedActivities();
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("取消手势设置", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        int[] gesture = {2, 4, 6, 7};
        Clicks.click(page.findViewById(R.id.encrypt_pic));
        Clicks.click(lockDialog().findViewById(R.id.agree));
        gestureScreen(1001, gesture, gesture);
        next();                                                    // the questions

        Clicks.click(page.findViewById(R.id.encrypt_pic));
        int[] wrong = {0, 1, 2, 3};
        // The screen finishes after five wrong drawings; the page shows a failure toast and opens
        // nothing.
        gestureScreen(1002, wrong, wrong, wrong, wrong, wrong);
        assertEquals("手势验证失败", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void withoutStoragePermissionThePermissionDialogShows() {
        // Only the write permission is denied; the page shows the dialog holding R.id.ok and
        // starts neither the gesture screen nor the folders.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Clicks.click(page.findViewById(R.id.encrypt_pic));
        assertTrue(dialogWith(R.id.ok).isShowing());
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        assertNull(next());
    }
}
