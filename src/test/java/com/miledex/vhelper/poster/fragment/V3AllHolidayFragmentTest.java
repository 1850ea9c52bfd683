/*
 * Opens MainTabActivity, presses the poster button and gets the resulting V3AllHolidayFragment
 * through AppDriver, then waits for both of its lists to fill from StandInServer. The first test
 * reads dates and month titles from the rendered rows, forces one January holiday cell through
 * four state combinations and checks every text against its background with a contrast ratio, then
 * clicks through to the intents that get started. The second test switches the year's holidays off
 * and waits for the failure toast. The color, luminance and assertReadable helpers turn drawables
 * into ARGB ints and compare them.
 */
package com.miledex.vhelper.poster.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.miledex.vhelper.AppDriver;
import com.miledex.vhelper.R;
import com.miledex.vhelper.StandInTest;
import com.miledex.vhelper.activity.MainTabActivity;
import com.miledex.vhelper.poster.activity.PosterListActivity;
import com.miledex.vhelper.poster.activity.V3PosterPreViewActivity;
import com.miledex.vhelper.poster.bean.V3LabelsBean;
import com.miledex.vhelper.poster.bean.V3PreViewBean;
import com.miledex.vhelper.standin.StandInServer;
import com.miledex.vhelper.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Page 3 of the main screen (V3AllHolidayFragment, shown by the poster button) against the
 * stand-in server: the recent holidays with their thumbnails, and the year's holidays in twelve
 * months; a thumbnail opens the preview, a holiday cell its poster list; without the year's
 * holidays, a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class V3AllHolidayFragmentTest extends StandInTest {

    @Before
    public void reset() {
        // Runs before every test so StandInServer state such as noHolidays or request counts left
        // by another test does not affect this one.
        StandInServer.reset();
    }

    @Test
    public void thePageShowsTheRecentHolidaysAndTheYearsMonths() {
        V3AllHolidayFragment page = showPage();
        FragmentActivity activity = page.getActivity();
        RecyclerView recent = page.getView().findViewById(R.id.current_recyclerview);
        RecyclerView months = page.getView().findViewById(R.id.holiday_recyclerview);
        // awaitRows counts attached children rather than adapter items, so both lists must
        // actually be laid out with two and twelve rows.
        awaitRows(recent, 2);
        awaitRows(months, 12);

        // recent: the two recommended holidays (the nearer one first), each with its date
        View christmas = row(recent, "圣诞节");
        assertEquals("12.25", text(christmas, R.id.month_day));
        assertEquals("01.01", text(row(recent, "元旦"), R.id.month_day));

        // months: "<year>年<n>月" with each holiday in its month, its poster count shown
        for (int i = 0; i < 12; i++) {
            // The expected title is built from DateUtil.getYear(), so it follows the current year;
            // for i = 0 it is the year followed by 年1月.
            assertEquals(DateUtil.getYear() + "年" + (i + 1) + "月", text(months.getChildAt(i), R.id.mouth));
        }
        // January's grid holds a single cell, for 元旦.
        GridView january = months.getChildAt(0).findViewById(R.id.mouth_holiday_list);
        assertEquals(1, january.getAdapter().getCount());
        // getView with a null convertView inflates a fresh cell from the adapter, so the cell can
        // be read without the GridView laying it out.
        View newYear = january.getAdapter().getView(0, null, january);
        assertEquals("元旦", text(newYear, R.id.holiday_name));
        assertEquals("6(张)", text(newYear, R.id.holiday_number));

        // a cell in each of its four states (no posters, passed, the next one, a later one): every text
        // reads on what is behind it, and no two states look the same
        V3LabelsBean bean = (V3LabelsBean) january.getAdapter().getItem(0);
        Set<String> looks = new HashSet<>();
        // Each pair is fed to setMcount and then setTimedistance, and a fresh view is inflated for
        // each pair, so no state carries over from a recycled cell.
        for (int[] state : new int[][]{{0, 0}, {6, 0}, {6, 1}, {6, 2}}) {
            bean.setMcount(state[0]);
            bean.setTimedistance(state[1]);
            View cell = january.getAdapter().getView(0, null, january);
            // color reads a GradientDrawable's fill or the middle pixel of a bitmap; any other
            // drawable type fails with a ClassCastException.
            int cellColor = color(cell.findViewById(R.id.item_layout).getBackground());
            TextView day = cell.findViewById(R.id.day);
            int dayColor = color(day.getBackground());
            assertReadable(day.getCurrentTextColor(), dayColor);
            assertReadable(((TextView) cell.findViewById(R.id.holiday_name)).getCurrentTextColor(), cellColor);
            assertReadable(((TextView) cell.findViewById(R.id.holiday_number)).getCurrentTextColor(), cellColor);
            // The key joins the cell colour and the day colour, so two states count as distinct if
            // either background differs; four keys in the set means all four states look
            // different.
            looks.add(cellColor + "/" + dayColor);
        }
        assertEquals(4, looks.size());

        // a thumbnail opens its preview
        christmas.findViewById(R.id.display1).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(V3PosterPreViewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives a V3PreViewBean as a Serializable extra under preview_bean, and 501
        // is the id served for this thumbnail.
        assertEquals("501", ((V3PreViewBean) preview.getSerializableExtra("preview_bean")).getId());

        // a holiday cell opens that holiday's posters
        newYear.findViewById(R.id.item_layout).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterListActivity.class.getName(), list.getComponent().getClassName());
        // The cell for 元旦 passes label id 1 and marks the label as a holiday.
        assertEquals("1", list.getStringExtra("label_id"));
        assertTrue(list.getBooleanExtra("label_is_holiday", false));
    }

    @Test
    public void withoutTheYearsHolidaysThePageSaysTheRequestFailed() {
        // With holidays switched off, the year's request returns no data; PosterHttpMangerTest
        // shows such a reply is treated as a failure.
        StandInServer.noHolidays(true);
        V3AllHolidayFragment page = showPage();
        // The recent list still fills, so only the year's request fails here.
        awaitRows((RecyclerView) page.getView().findViewById(R.id.current_recyclerview), 2);
        long end = System.currentTimeMillis() + 10000;
        // The toast appears asynchronously, so the loop idles for up to ten seconds until any
        // toast has been shown.
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals("网络请求失败，请检查您的网络状态", ShadowToast.getTextOfLatestToast());
        // After the failure, no month rows are laid out.
        assertEquals(0, ((RecyclerView) page.getView().findViewById(R.id.holiday_recyclerview)).getChildCount());
    }

    /** the main screen, its poster button pressed: page 3 shown, its data requested */
    private static V3AllHolidayFragment showPage() {
        // setup drives the activity through create, start and resume, so its views exist before
        // the click.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.poster_main).performClick();
        return AppDriver.page(main, V3AllHolidayFragment.class);
    }

    /** the colour a plain placeholder shows: a shape's fill, or a picture's middle pixel */
    private static int color(Drawable d) {
        if (d instanceof GradientDrawable) {
            return ((GradientDrawable) d).getColor().getDefaultColor();
        }
        // Anything that is not a GradientDrawable is cast to BitmapDrawable, and its middle pixel
        // stands for its colour; a 200x100 bitmap is sampled at (100, 50).
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** WCAG's contrast ratio of the two colours is at least 3:1 */
    private static void assertReadable(int text, int back) {
        // Each luminance gets 0.05 added, and the larger value is divided by the smaller, so
        // argument order does not matter; black on white gives 1.05 / 0.05 = 21, and the test
        // needs at least 3.
        double a = luminance(text) + 0.05;
        double b = luminance(back) + 0.05;
        // On failure the message prints both colours as six hex digits, with alpha masked off.
        assertTrue(String.format("#%06X on #%06X", text & 0xFFFFFF, back & 0xFFFFFF), Math.max(a, b) / Math.min(a, b) >= 3);
    }

    private static double luminance(int color) {
        double l = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            // For i = 0, 1, 2 the shift is 16, 8, 0, which picks red, green and blue from the ARGB
            // int; alpha is ignored. Each channel is linearised (divided by 12.92 at or below
            // 0.03928, otherwise raised through the 2.4 power curve) before it is weighted, so
            // white sums to 1.0 and black to 0.
            double c = ((color >> (16 - 8 * i)) & 0xFF) / 255.0;
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    /** the recent holiday row of that title */
    private static View row(RecyclerView recent, String title) {
        for (int i = 0; i < recent.getChildCount(); i++) {
            if (title.equals(text(recent.getChildAt(i), R.id.title))) {
                return recent.getChildAt(i);
            }
        }
        // A missing title fails with its name, instead of a null row causing a crash later.
        throw new AssertionError("no row " + title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** idles the main looper until the list shows that many rows (10 s at most) */
    private static void awaitRows(RecyclerView list, int rows) {
        long end = System.currentTimeMillis() + 10000;
        // A RecyclerView's child count covers only laid-out rows, so all twelve month rows must
        // fit on the test screen for this to reach twelve.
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
