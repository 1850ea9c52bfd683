package com.miledex.vhelper.poster.fragment;

import org.junit.After;
import com.lzy.okgo.OkGo;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.MainTabActivity;
import com.miledex.vhelper.poster.activity.PosterListActivity;
import com.miledex.vhelper.poster.activity.V3PosterPreViewActivity;
import com.miledex.vhelper.poster.bean.V3PreViewBean;
import com.miledex.vhelper.standin.StandInServer;
import com.miledex.vhelper.utils.DateUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P1: page 3 of the main screen (V3AllHolidayFragment, shown by the poster button) against the
 * stand-in server: the recent holidays with their thumbnails, and the year's holidays in twelve
 * months; a thumbnail opens the preview, a holiday cell its poster list; without the year's
 * holidays, a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class V3AllHolidayFragmentTest {

    @After
    public void cancelCalls() {
        // nothing this test asked for answers into the next test
        OkGo.getInstance().cancelAll();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void reset() {
        StandInServer.reset();
    }

    @Test
    public void thePageShowsTheRecentHolidaysAndTheYearsMonths() {
        V3AllHolidayFragment page = showPage();
        FragmentActivity activity = page.getActivity();
        RecyclerView recent = page.getView().findViewById(R.id.current_recyclerview);
        RecyclerView months = page.getView().findViewById(R.id.holiday_recyclerview);
        awaitRows(recent, 2);
        awaitRows(months, 12);

        // recent: the two recommended holidays (the nearer one first), each with its date
        View christmas = row(recent, "圣诞节");
        assertEquals("12.25", text(christmas, R.id.month_day));
        assertEquals("01.01", text(row(recent, "元旦"), R.id.month_day));

        // months: "<year>年<n>月" with each holiday in its month, its poster count shown
        for (int i = 0; i < 12; i++) {
            assertEquals(DateUtil.getYear() + "年" + (i + 1) + "月", text(months.getChildAt(i), R.id.mouth));
        }
        GridView january = months.getChildAt(0).findViewById(R.id.mouth_holiday_list);
        assertEquals(1, january.getAdapter().getCount());
        View newYear = january.getAdapter().getView(0, null, january);
        assertEquals("元旦", text(newYear, R.id.holiday_name));
        assertEquals("6(张)", text(newYear, R.id.holiday_number));

        // a thumbnail opens its preview
        christmas.findViewById(R.id.display1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(V3PosterPreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("501", ((V3PreViewBean) preview.getSerializableExtra("preview_bean")).getId());

        // a holiday cell opens that holiday's posters
        newYear.findViewById(R.id.item_layout).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("1", list.getStringExtra("label_id"));
        assertTrue(list.getBooleanExtra("label_is_holiday", false));
    }

    @Test
    public void withoutTheYearsHolidaysThePageSaysTheRequestFailed() {
        StandInServer.noHolidays(true);
        V3AllHolidayFragment page = showPage();
        awaitRows((RecyclerView) page.getView().findViewById(R.id.current_recyclerview), 2);
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals("网络请求失败，请检查您的网络状态", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) page.getView().findViewById(R.id.holiday_recyclerview)).getChildCount());
    }

    /** the main screen, its poster button pressed: page 3 shown, its data requested */
    private static V3AllHolidayFragment showPage() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.poster_main).performClick();
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof V3AllHolidayFragment) {
                return (V3AllHolidayFragment) page;
            }
        }
        throw new AssertionError("no poster page");
    }

    /** the recent holiday row of that title */
    private static View row(RecyclerView recent, String title) {
        for (int i = 0; i < recent.getChildCount(); i++) {
            if (title.equals(text(recent.getChildAt(i), R.id.title))) {
                return recent.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** idles the main looper until the list shows that many rows (10 s at most) */
    private static void awaitRows(RecyclerView list, int rows) {
        long end = System.currentTimeMillis() + 10000;
        while (list.getChildCount() < rows && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals(rows, list.getChildCount());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
