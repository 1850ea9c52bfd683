/*
 * Robolectric tests that start LandmarkActivity with a tabId extra, find the page the ViewPager
 * shows, click its tags and grid cells, and check the recorded-tags preference and the intent
 * started for MapMarkActivity. setUp empties that preference before each test, so it holds only
 * what a test seeds or clicks. open() builds the activity and drains the main looper.
 * currentPage() then picks the fragment of the shown page, and tag() searches that page for one
 * tag by its text.
 */
package io.virtualapp.home.location;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The landmark screen as the home page opens it (tabId 1 = landmarks, 0 = spots): tabs from the
 * shipped data, tags and a grid per tab; a tag is recorded and opens MapMarkActivity with lat/lon.
 */
@RunWith(RobolectricTestRunner.class)
public class LandmarkActivityTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Without this, a value left by the other test (for example ";颐和园") would still be stored.
        // The exact comparison on the record after the first click would then fail.
        SPUtils.remove(app, LandmarkActivity.LANDMARK_RECODE_TAG);
    }

    private LandmarkActivity open(int tabId) {
        Intent intent = new Intent(app, LandmarkActivity.class);
        intent.putExtra("tabId", tabId);
        LandmarkActivity activity = Robolectric.buildActivity(LandmarkActivity.class, intent).setup().get();
        // Runs the work the activity posted to the main looper while starting, so that work has
        // run before the tests search its views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The view of the TabFragment of the tab the pager shows. */
    private static View currentPage(LandmarkActivity activity) {
        ViewPager vp = activity.findViewById(R.id.viewpager);
        // The title of the tab at the pager's current index names the shown page. The fragment
        // whose TITLE_TAG argument equals that title is the page.
        String title = ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(vp.getCurrentItem()).getText().toString();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments with a view count. The match is by title because a ViewPager can keep
            // neighbouring pages with views at the same time.
            if (f.getView() != null && title.equals(f.getArguments().getString(TabFragment.TITLE_TAG))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown for " + title);
    }

    /**
     * Returns the TextView in spot_fragment_table whose text equals name, or null if none does.
     * Every child of a row is cast to TextView, so any other view in a row throws
     * ClassCastException.
     */
    private static TextView tag(View page, String name) {
        ViewGroup table = page.findViewById(R.id.spot_fragment_table);
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView t = (TextView) row.getChildAt(i);
                if (name.equals(t.getText().toString())) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void landmarkTabTagIsRecordedAndOpensMapMark() {
        LandmarkActivity activity = open(1);
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("热门景点", tabs.getTabAt(0).getText().toString());
        assertEquals("城市地标", tabs.getTabAt(1).getText().toString());
        // The pager starts on the tab whose index equals the tabId extra: 1 here, 0 in the other
        // test.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        View page = currentPage(activity);
        GridView grid = page.findViewById(R.id.list_view);
        assertEquals(6, grid.getAdapter().getCount());
        TextView tag = tag(page, "天安门广场");
        assertNotNull(tag);
        // No background means the tag is not highlighted. A recorded tag gets one, as checked
        // after the click.
        assertNull(tag.getBackground());

        tag.performClick();
        // The record keeps each name after a ";", so one tag gives ";天安门广场".
        assertEquals(";天安门广场", SPUtils.get(app, LandmarkActivity.LANDMARK_RECODE_TAG));
        assertNotNull(tag.getBackground());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapMarkActivity.class.getName(), next.getComponent().getClassName());
        // The coordinates travel as strings with six decimals, not as doubles.
        assertEquals("39.909230", next.getStringExtra("lat"));
        assertEquals("116.404015", next.getStringExtra("lon"));

        // a second click records nothing twice
        tag.performClick();
        assertEquals(";天安门广场", SPUtils.get(app, LandmarkActivity.LANDMARK_RECODE_TAG));
    }

    @Test
    public void spotTabMarksVisitedTagsAndGridOpensMapMark() {
        // Seeded before open so the page can read it when it builds its tags.
        SPUtils.put(app, LandmarkActivity.LANDMARK_RECODE_TAG, ";颐和园");
        LandmarkActivity activity = open(0);
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        View page = currentPage(activity);
        // a tag recorded earlier is highlighted; the others are not
        assertNotNull(tag(page, "颐和园").getBackground());
        assertNull(tag(page, "故宫博物院").getBackground());

        // a grid cell opens the map at its landmark, without recording it
        GridView grid = page.findViewById(R.id.list_view);
        // getView with a null convertView builds a new cell straight from the adapter, apart from
        // the cells the grid has laid out. Its click handler still starts the map screen.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("故宫博物院", ((TextView) cell.findViewById(R.id.landname)).getText().toString());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.item_right_line).getVisibility());
        cell.findViewById(R.id.item_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapMarkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("39.924091", next.getStringExtra("lat"));
        assertEquals(";颐和园", SPUtils.get(app, LandmarkActivity.LANDMARK_RECODE_TAG));
        // the second column has no divider on its right
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_right_line).getVisibility());
    }
}
