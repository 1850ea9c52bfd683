/*
 * Drives the home page inside MainTabActivity under Robolectric and checks what its entries show
 * or start: the map card, the landmark and event entries, the clean and vault buttons and the
 * recent-holiday list. home binds a freshly created CleanerService into the activity and idles the
 * looper, so each build is a complete page; building it again is how a test sees state saved after
 * the previous build. click clears ButterKnife's shared debounce flag before each tap so that
 * consecutive taps all register, and next and shown read what a tap started or showed. setUp
 * resets StandInServer and the favourites, so the map card starts from its default.
 */
package com.miledex.vhelper.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.favorite.FavoriteManager;
import com.baidu.mapapi.favorite.FavoritePoiInfo;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.miledex.vhelper.AppDriver;
import com.miledex.vhelper.R;
import com.miledex.vhelper.StandInTest;
import com.miledex.vhelper.activity.EncryptFolderListActivity;
import com.miledex.vhelper.activity.EventActivity;
import com.miledex.vhelper.activity.MainTabActivity;
import com.miledex.vhelper.activity.QQClearMainActivity;
import com.miledex.vhelper.activity.WeChatClearMainActivity;
import com.miledex.vhelper.activity.AllFileListActivity;
import com.miledex.vhelper.activity.AllImageListActivity;
import com.miledex.vhelper.activity.AllVideoListActivity;
import com.miledex.vhelper.activity.AllVoiceListActivity;
import com.miledex.vhelper.activity.SecurityQuestionActivity;
import com.miledex.vhelper.dialog.RequiresPermissionDialog;
import com.miledex.vhelper.dialog.TipsDialog;
import com.miledex.vhelper.service.CleanerService;
import com.miledex.vhelper.standin.StandInServer;
import com.miledex.vhelper.utils.GestureUnlock;
import com.miledex.vhelper.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

import io.virtualapp.home.location.LandmarkActivity;
import io.virtualapp.home.location.MapMarkActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page (MainTabActivity's page 0, LocationFragment) as the app shows it: the map card,
 * the map card after MapMarkActivity keeps a place, landmark entries, the event link, the clean
 * buttons, the vault buttons, recent holidays from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationFragmentTest extends StandInTest {

    /**
     * The three permissions the clean and vault buttons check; tests that grant all three get the
     * screen at once, and the permission result is delivered for them in this order.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;
    /**
     * Service from the latest home call; waitForScan checks only this one, and it stays null when
     * a test never builds the page.
     */
    private CleanerService service;

    @Before
    public void setUp() {
        // Favourites are cleared because a kept place takes precedence on the map card, and one
        // left by another test would replace the default point.
        app = RuntimeEnvironment.getApplication();
        StandInServer.reset();
        FavoriteManager.getInstance().init();
        FavoriteManager.getInstance().clearAllFavPois();
    }

    /** A scan the home page started ends before the next test (its results go to shared static lists). */
    @After
    public void waitForScan() throws Exception {
        // Uses idleUntil's 10-second limit; a test that never called home passes at once.
        idleUntil(() -> service == null || !service.isScanning());
    }

    /** The app's main screen, page 0 shown; the system hands bindService the CleanerService's binder. */
    private MainTabActivity home() {
        // A fresh service for each page; registering its binder for the CleanerService component
        // makes the activity's bindService connect to this instance.
        service = Robolectric.buildService(CleanerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CleanerService.class), service.onBind(new Intent(app, CleanerService.class)));
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Runs what setup posted to the main looper, so the views reflect the page's first data.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A user's tap: ButterKnife ignores a click until the looper ran the previous click's "enable again". */
    private static void click(View view) {
        try {
            // The static field is reached with a null target, and a missing field fails the test
            // with an AssertionError instead of silently leaving clicks debounced.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Idling afterwards runs whatever the click posted, such as a dialog or a started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest shown dialog of that class (the server's notice popup may show too). */
    private static <T extends Dialog> T shown(Class<T> type) {
        // Searches from the newest shown dialog backwards and returns the first one of the type
        // that is still showing; dismissed ones are passed over.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static String next(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Null when nothing was started, which tests use to assert that a tap opened nothing; each
        // call consumes one intent.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls by wall clock for up to 10 seconds, idling the looper and sleeping 10 ms between
        // checks so background work can post its results; the last call decides, failing with
        // "timed out".
        long until = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    // ---- the map card

    @Test
    public void mapCardShowsTheDefaultPointThenThePlaceMapMarkKeeps() {
        // no favourite, no location permission: the default point
        MainTabActivity first = home();
        assertEquals("北京市东城区", text(first, R.id.tv_city));
        assertEquals("故宫博物馆内", text(first, R.id.tv_addr));

        // the card opens MapMarkActivity (no extras); a place kept there is what the card shows next
        click(first.findViewById(R.id.bmapClickView));
        Intent mark = shadowOf(first).getNextStartedActivity();
        assertEquals(MapMarkActivity.class.getName(), mark.getComponent().getClassName());
        // The card passes no coordinates; the test then builds MapMarkActivity itself with lat and
        // lon extras, sets the name and address texts and keeps the place.
        assertNull(mark.getStringExtra("lat"));
        Intent atLandmark = new Intent(app, MapMarkActivity.class).putExtra("lat", "31.245414").putExtra("lon", "121.506379");
        MapMarkActivity marker = Robolectric.buildActivity(MapMarkActivity.class, atLandmark).setup().get();
        ((TextView) marker.findViewById(R.id.mark_name)).setText("东方明珠");
        ((TextView) marker.findViewById(R.id.mark_addr)).setText("上海市浦东新区");
        marker.findViewById(R.id.mark_keep).performClick();

        // The new page shows the kept place with its address on the city line and its name on the
        // address line.
        MainTabActivity again = home();
        assertEquals("上海市浦东新区", text(again, R.id.tv_city));
        assertEquals("东方明珠", text(again, R.id.tv_addr));
    }

    @Test
    public void mapCardShowsOneLocationFixWhenAllowed() throws Exception {
        // Fine-location permission plus a simulated GPS fix lets the page's LocationClient start
        // and receive that fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        final MainTabActivity activity = home();
        // the client stops at its first fix
        final LocationClient client = ReflectionHelpers.getField(AppDriver.page(activity, LocationFragment.class), "mLocationClient");
        idleUntil(() -> !client.isStarted());
        // no address found for the fix here: the default texts are not shown either
        assertEquals("", text(activity, R.id.tv_city));

        // a kept place wins over the fix
        FavoriteManager.getInstance().add(new FavoritePoiInfo().poiName("公司").addr("北京市海淀区").pt(new LatLng(39.98, 116.31)));
        // A favourite added directly is shown on the next page even with location granted, with
        // its addr on the city line.
        MainTabActivity again = home();
        assertEquals("北京市海淀区", text(again, R.id.tv_city));
    }

    // ---- landmark entries and the event link

    @Test
    public void landmarkSpotAndEventEntries() {
        MainTabActivity hidden = home();
        // the spot entry shows only when the login reply said showlocation "1"
        assertEquals(View.GONE, hidden.findViewById(R.id.location_layout).getVisibility());
        // landmark_layout opens LandmarkActivity with tabId 1; reading with a default of -1 makes
        // a missing extra fail the check.
        click(hidden.findViewById(R.id.landmark_layout));
        Intent landmarks = shadowOf(hidden).getNextStartedActivity();
        assertEquals(LandmarkActivity.class.getName(), landmarks.getComponent().getClassName());
        assertEquals(1, landmarks.getIntExtra("tabId", -1));

        click(hidden.findViewById(R.id.fission_layout));
        assertEquals(EventActivity.class.getName(), next(hidden));

        // Stored under key_showlocation before the next home build, which reads it and shows the
        // spot entry; that entry opens the same activity on tabId 0.
        SPUtils.put(app, "key_showlocation", "1");
        MainTabActivity shown = home();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.location_layout).getVisibility());
        click(shown.findViewById(R.id.spot_layout));
        Intent spots = shadowOf(shown).getNextStartedActivity();
        assertEquals(LandmarkActivity.class.getName(), spots.getComponent().getClassName());
        assertEquals(0, spots.getIntExtra("tabId", -1));
    }

    // ---- clean buttons

    @Test
    public void cleanButtonsOpenTheirScreensWithPermissions() {
        // With all three permissions granted, each button starts its screen directly; next
        // consumes each intent, so every assertion sees only its own button's screen.
        shadowOf(app).grantPermissions(STORAGE);
        MainTabActivity activity = home();
        click(activity.findViewById(R.id.clear_vx));
        assertEquals(WeChatClearMainActivity.class.getName(), next(activity));
        click(activity.findViewById(R.id.clear_qq));
        assertEquals(QQClearMainActivity.class.getName(), next(activity));
        click(activity.findViewById(R.id.clear_pic));
        assertEquals(AllImageListActivity.class.getName(), next(activity));
        click(activity.findViewById(R.id.clear_video));
        assertEquals(AllVideoListActivity.class.getName(), next(activity));
        click(activity.findViewById(R.id.clear_voice));
        assertEquals(AllVoiceListActivity.class.getName(), next(activity));
        click(activity.findViewById(R.id.clear_file));
        assertEquals(AllFileListActivity.class.getName(), next(activity));
    }

    @Test
    public void cleanButtonWithoutPermissionsAsksThenOpens() {
        MainTabActivity activity = home();
        // refused once before: the app explains and asks again (request 1222)
        for (String p : STORAGE) {
            // Marking each permission as refused before makes the page show
            // RequiresPermissionDialog instead of starting anything.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        click(activity.findViewById(R.id.clear_vx));
        assertNull(next(activity));
        click(shown(RequiresPermissionDialog.class).findViewById(R.id.ok));
        assertEquals(1222, shadowOf(activity).getLastRequestedPermission().requestCode);

        // granted: the answer reaches the home page through the main screen, the next click opens
        shadowOf(app).grantPermissions(STORAGE);
        // Grant results of 0 mean granted; the result is handed to the activity, which passes it
        // on to the page, and earlier started intents are cleared so next sees only the new
        // screen.
        activity.onRequestPermissionsResult(1222, STORAGE, new int[]{0, 0, 0});
        shadowOf(activity).clearNextStartedActivities();
        click(activity.findViewById(R.id.clear_vx));
        assertEquals(WeChatClearMainActivity.class.getName(), next(activity));
    }

    @Test
    public void cleanButtonAfterDontAskAgainOpensTheAppSettings() {
        MainTabActivity activity = home();
        // With no permission and no rationale flag, the tap shows an AlertDialog whose positive
        // button opens this app's details in system settings, with a package: URI as data.
        click(activity.findViewById(R.id.clear_pic));
        click(shown(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
    }

    // ---- vault buttons

    @Test
    public void vaultButtonWithoutGestureOffersToSetOneOrOpensUnlocked() {
        shadowOf(app).grantPermissions(STORAGE);
        MainTabActivity activity = home();
        // With no gesture saved, vault buttons show TipsDialog first; file_type in the vault
        // intent tells which vault opens.
        click(activity.findViewById(R.id.encrypt_pic));
        // "later": the image vault opens without a lock
        click(shown(TipsDialog.class).findViewById(R.id.cancel));
        Intent vault = shadowOf(activity).getNextStartedActivity();
        assertEquals(EncryptFolderListActivity.class.getName(), vault.getComponent().getClassName());
        assertEquals("encrypt_image", vault.getStringExtra("file_type"));

        // "set": the gesture screen; once set, the security questions
        click(activity.findViewById(R.id.encrypt_video));
        click(shown(TipsDialog.class).findViewById(R.id.agree));
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertNotNull(create.getComponent());
        // Only the component's presence is checked; the result with is_suc true is what leads to
        // the security questions.
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().putExtra("is_suc", true));
        assertEquals(SecurityQuestionActivity.class.getName(), next(activity));
    }

    @Test
    public void vaultButtonWithGestureVerifiesFirst() {
        shadowOf(app).grantPermissions(STORAGE);
        // A saved gesture sends vault buttons to a verify screen first, and the is_suc extra in
        // its result decides whether the vault opens.
        GestureUnlock.getInstance().saveGestureCode(app, "0124");
        MainTabActivity activity = home();
        click(activity.findViewById(R.id.encrypt_doc));
        Intent verify = shadowOf(activity).getNextStartedActivity();
        // a failed check opens nothing
        shadowOf(activity).receiveResult(verify, Activity.RESULT_OK, new Intent().putExtra("is_suc", false));
        assertNull(next(activity));
        // A second click is needed to get a fresh verify intent; is_suc true then opens the
        // document vault.
        click(activity.findViewById(R.id.encrypt_doc));
        verify = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(verify, Activity.RESULT_OK, new Intent().putExtra("is_suc", true));
        Intent vault = shadowOf(activity).getNextStartedActivity();
        assertEquals(EncryptFolderListActivity.class.getName(), vault.getComponent().getClassName());
        assertEquals("encrypt_doc", vault.getStringExtra("file_type"));
    }

    // ---- recent holidays

    @Test
    public void recentHolidaysComeFromTheServer() throws Exception {
        final MainTabActivity activity = home();
        final RecyclerView list = activity.findViewById(R.id.recent_recyclerview);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // At least one request, not exactly one, because the posters page asks the same endpoint.
        assertTrue(StandInServer.requests("/ptu/holi/currrecommendwithhb") >= 1);   // the posters page asks too
        // Measuring and laying out at 480 pixels wide makes the RecyclerView create rows; without
        // that, findViewByPosition(0) has no view to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertFalse(text(row, R.id.title).isEmpty());
        // "more" on a row shows the posters page (page 3)
        click(row.findViewById(R.id.more_hb));
        // The more button of a row switches the main ViewPager to page 3.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
