/*
 * Robolectric tests of MapMarkActivity. Each one opens it with lat/lon string extras or none,
 * fills mark_name and mark_addr, and clicks mark_keep. It then checks the FavoriteManager stub's
 * list, the latest toast, and whether the activity finishes. setUp binds FavoriteManager to the
 * test's application and empties it, so every test starts with no favourites. The second test
 * feeds a fix through Robolectric's LocationManager, which the LocationClient stub reads.
 */
package io.virtualapp.home.location;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.favorite.FavoriteManager;
import com.baidu.mapapi.favorite.FavoritePoiInfo;
import com.miledex.vhelper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MapMarkActivity shows the place it is given (a landmark's lat/lon strings) or the current one,
 * and keeps it as the Baidu local favourite the home page's map card shows first.
 */
@RunWith(RobolectricTestRunner.class)
public class MapMarkActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // init() must come first: before it the stub has no store, so clearAllFavPois returns
        // false and removes nothing.
        FavoriteManager.getInstance().init();
        FavoriteManager.getInstance().clearAllFavPois();
    }

    private static MapMarkActivity open(Intent intent) {
        // setup() drives the activity through create, start and resume, so it has read its extras
        // and built its views.
        ActivityController<MapMarkActivity> c = Robolectric.buildActivity(MapMarkActivity.class, intent).setup();
        return c.get();
    }

    private Intent at(String lat, String lon) {
        Intent intent = new Intent(app, MapMarkActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        return intent;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void landmarkPlaceIsKeptAsTheFirstFavourite() {
        // an older favourite is replaced, so the card (first favourite) shows the kept place
        FavoriteManager.getInstance().add(new FavoritePoiInfo().poiName("old").addr("old addr")
                .pt(new com.baidu.mapapi.model.LatLng(1, 2)));

        MapMarkActivity activity = open(at("39.909230", "116.404015"));

        type(activity, R.id.mark_name, "天安门广场");
        type(activity, R.id.mark_addr, "北京市东城区");
        activity.findViewById(R.id.mark_keep).performClick();

        List<FavoritePoiInfo> pois = FavoriteManager.getInstance().getAllFavPois();
        // One entry, not two: keeping removed the seeded "old" entry, because the stub's add on
        // its own only appends.
        assertEquals(1, pois.size());
        assertEquals("天安门广场", pois.get(0).getPoiName());
        assertEquals("北京市东城区", pois.get(0).getAddr());
        // The extra "39.909230" is parsed to 39.90923, and the 1e-9 tolerance absorbs double
        // rounding.
        assertEquals(39.90923, pois.get(0).getPt().latitude, 1e-9);
        assertEquals(116.404015, pois.get(0).getPt().longitude, 1e-9);
        assertEquals("已设为首页位置", ShadowToast.getTextOfLatestToast());
        // Keeping a place finishes the activity with RESULT_OK for the screen that opened it.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutExtrasTheCurrentFixIsShownAndKept() {
        // Without these grants, the stub's LocationClient meets a SecurityException, logs it and
        // reports no fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The network provider is used because the stub always asks it, and asks GPS only when its
        // option opens GPS. The time matters because the stub keeps the newest last-known fix.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);

        MapMarkActivity activity = open(new Intent(app, MapMarkActivity.class));
        // The stub looks up an address on its own thread and posts the fix back to the main
        // looper. The loop therefore drains the main looper until the point text shows the
        // latitude, and gives up after 10 s.
        long until = System.currentTimeMillis() + 10000;
        TextView point = activity.findViewById(R.id.mark_point);
        while (!point.getText().toString().contains("31.2304") && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After a timeout the text lacks the fix, and this assert fails.
        assertTrue(point.getText().toString().contains("121.4737"));

        type(activity, R.id.mark_name, "我家");
        activity.findViewById(R.id.mark_keep).performClick();
        FavoritePoiInfo kept = FavoriteManager.getInstance().getAllFavPois().get(0);
        assertEquals("我家", kept.getPoiName());
        assertEquals(31.2304, kept.getPt().latitude, 1e-9);
    }

    @Test
    public void nothingIsKeptWithoutAPlaceOrAName() {
        // unreadable lat/lon and no location permission: no place, so nothing to keep
        MapMarkActivity noPlace = open(at("abc", ""));
        type(noPlace, R.id.mark_name, "somewhere");
        noPlace.findViewById(R.id.mark_keep).performClick();
        // Keeping is refused with a toast, and the activity stays open.
        assertEquals("尚未获取到位置", ShadowToast.getTextOfLatestToast());
        assertFalse(noPlace.isFinishing());

        // a place but no name
        MapMarkActivity noName = open(at("39.924091", "116.403414"));
        noName.findViewById(R.id.mark_keep).performClick();
        assertEquals("请输入地点名称", ShadowToast.getTextOfLatestToast());
        assertFalse(noName.isFinishing());
        // Neither refused attempt added a favourite.
        assertTrue(FavoriteManager.getInstance().getAllFavPois().isEmpty());
        // The point from the extras is still shown, even though no name was given.
        assertTrue(((TextView) noName.findViewById(R.id.mark_point)).getText().toString().contains("39.924091"));
    }
}
