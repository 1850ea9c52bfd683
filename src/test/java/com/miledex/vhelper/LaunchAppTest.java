/*
 * Follows a first start from end to end with nothing stored. The launcher intent is resolved from
 * the manifest, the splash hands over to the agreement, agreeing asks for permissions that are
 * then granted, and login at StandInServer leads to the main screen. Each screen's texts are
 * printed as a record of what a user sees. The asserts check the screen types, a single register
 * request, a saved token and the five bottom buttons.
 */
package com.miledex.vhelper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.miledex.vhelper.activity.AgreementActivity;
import com.miledex.vhelper.activity.MainTabActivity;
import com.miledex.vhelper.standin.StandInServer;
import com.miledex.vhelper.utils.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static com.miledex.vhelper.AppDriver.app;
import static com.miledex.vhelper.AppDriver.awaitStarted;
import static com.miledex.vhelper.AppDriver.click;
import static com.miledex.vhelper.AppDriver.print;
import static com.miledex.vhelper.AppDriver.start;
import static com.miledex.vhelper.AppDriver.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher does and goes where a first-time user goes, printing each screen:
 * splash -> agreement (agree) -> the permissions it asks for (granted) -> login at the stand-in server
 * -> the main screen with its five bottom buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAppTest extends StandInTest {

    @Before
    public void setUp() {
        AppDriver.freshStart();
    }

    @Test
    public void launchAsAFirstTimeUser() {
        // the launcher: the app's MAIN/LAUNCHER activity, found through the PackageManager
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        // The first matching activity is taken as the launcher's; setClassName then makes the
        // intent explicit, which start requires.
        ResolveInfo found = app().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(found.activityInfo.packageName, found.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity splash = start(launcher);
        print(splash);

        // a second later: not agreed yet, so the agreement
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Nothing is stored yet, so the splash opens the agreement page instead of going on to
        // login.
        Activity agreement = startNext();
        assertTrue(agreement instanceof AgreementActivity);
        print(agreement);

        // agree: the app asks for its permissions; the user grants them all
        click(agreement.findViewById(R.id.ok));
        ShadowActivity.PermissionsRequest asked = shadowOf(agreement).getLastRequestedPermission();
        System.out.println("   asks for: " + String.join(", ", asked.requestedPermissions));
        // Granting in the shadow application makes later permission checks pass, and calling the
        // result method tells the activity, as the system's dialog would.
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros and PackageManager.PERMISSION_GRANTED is 0, so every
        // permission is reported as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        agreement.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        // online: it registers at the stand-in server (no token yet), then opens the main screen,
        // whose home page binds the cleaning service (storage is granted)
        awaitStarted(MainTabActivity.class);
        // Registered before startNext creates the main screen, whose home page binds the service
        // at once.
        AppDriver.hostCleanerService();
        MainTabActivity main = (MainTabActivity) startNext();
        AppDriver.await(() -> AppDriver.shownDialog(main) != null);   // the server's notice pops up
        print(main);

        // A single register request shows the start registered once, and the saved token is not
        // empty.
        assertEquals(1, StandInServer.requests("/sys/user/regist"));
        assertFalse(UserInfo.getToken().isEmpty());
        for (int id : new int[]{R.id.location_main, R.id.encrypt_main, R.id.clear_main, R.id.poster_main, R.id.person_main}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
    }
}
