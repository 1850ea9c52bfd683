/*
 * Opens a PosterListActivity the way the poster page does, under Robolectric with StandInServer
 * answering its requests, and checks paging. It expects four items after the first request and six
 * after one pull-up at the end, and no third request once the last page has arrived. The helpers
 * pullUp, awaitItems and idle turn asynchronous replies into a loop that drains the main looper
 * and sleeps briefly, so assertions run only after the network callbacks have posted their
 * results. StandInServer.reset runs before each test so the request counts asserted here start
 * from this test alone.
 */
package com.miledex.vhelper.poster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.StandInTest;
import com.miledex.vhelper.poster.http.PosterHttpConfig;
import com.miledex.vhelper.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A holiday's poster list (PosterListActivity) against the stand-in server: the first page,
 * then the next when the list is pulled up at its end, and no request past the last page.
 */
@RunWith(RobolectricTestRunner.class)
public class PosterListActivityTest extends StandInTest {

    @Before
    public void reset() {
        // Runs before every test so state another test left on StandInServer, such as its request
        // counts, does not leak into the counts asserted here.
        StandInServer.reset();
    }

    @Test
    public void aHolidaysListLoadsAndLoadsMoreWhenPulledUpAtItsEnd() {
        // as a holiday cell of the poster page opens it: New Year's Day, 6 posters, 4 a page
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PosterListActivity.startPosterListActivityByHoliday(page, "1", "元旦", 1767225600000L);
        // The static starter only records an intent on the shadow of page; the list is then built
        // from that intent, so its extras arrive exactly as a real launch would send them.
        Intent intent = shadowOf(page).getNextStartedActivity();
        PosterListActivity list = Robolectric.buildActivity(PosterListActivity.class, intent).setup().get();
        assertEquals("元旦", ((TextView) list.findViewById(R.id.title)).getText().toString());
        RecyclerView posters = list.findViewById(R.id.recycler_view);
        // Four items is one page of this holiday's posters; if fewer arrive within ten seconds,
        // awaitItems fails with the count it reached.
        awaitItems(posters, 4);

        // four posters fit the screen: the user pulls the list up at its end
        View refresh = list.findViewById(R.id.RefreshLayout);
        pullUp(refresh);
        awaitItems(posters, 6);
        // Two requests to the holiday endpoint: page one when the list opened and page two from
        // the pull-up.
        assertEquals(2, StandInServer.requests("/" + PosterHttpConfig.KEY_V3_GET_BY_HOLIDAYID));

        // page 2 of 2 was the last: scrolling on asks for nothing
        pullUp(refresh);
        // A large scroll reaches the bottom whatever the row height, so scrolling past the end is
        // also shown to trigger no load.
        posters.scrollBy(0, 100000);
        idle();
        assertEquals(6, posters.getAdapter().getItemCount());
        assertEquals(2, StandInServer.requests("/" + PosterHttpConfig.KEY_V3_GET_BY_HOLIDAYID));
    }

    /** a finger drag upwards across the view */
    private static void pullUp(View view) {
        // Every event shares t as its down time, which ties them into one gesture. Each move steps
        // 10 ms and 40 px, so after five steps the finger is 200 px higher, matching the UP at y -
        // 200; a 1000 px tall view is dragged from 800 to 600.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    /** idles the main looper until the list holds that many posters (10 s at most) */
    private static void awaitItems(RecyclerView list, int items) {
        // Ten-second wall-clock deadline; the loop stops early once the adapter holds enough
        // items, and the assertion after it reports a timeout as a count mismatch.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() < items && System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals(items, list.getAdapter().getItemCount());
    }

    private static void idle() {
        // Runs every task queued on the main looper, then sleeps 10 ms so background threads get
        // time to post their replies before the next pass.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked, so the test fails instead of looping on.
            throw new RuntimeException(e);
        }
    }
}
