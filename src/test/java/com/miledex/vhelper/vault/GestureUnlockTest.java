/*
 * Drives the gesture screen under Robolectric by sending synthetic touch sequences onto its grid
 * view, then reading back the tip text, the stored gesture and the activity result. Every test
 * starts with no gesture, because setUp wipes what GestureUnlock keeps for the application. A
 * gesture has to be drawn twice in create mode before verify mode can check it, so tests create
 * first and verify after. draw is public and static so the security-question tests can set
 * gestures the same way.
 */
package com.miledex.vhelper.vault;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.GestureUnlockActivity;
import com.miledex.vhelper.utils.GestureUnlock;
import com.miledex.vhelper.view.GestureLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gesture screen: drawing on the 3x3 grid, the rules of setting (twice, alike, 4+ points),
 * checking (5 tries) and leaving it (is_cancel).
 */
@RunWith(RobolectricTestRunner.class)
public class GestureUnlockTest {

    private final GestureUnlock lock = GestureUnlock.getInstance();

    @Before
    public void setUp() {
        // Wiping the stored gesture keeps one test's gesture out of the next, so create mode
        // always starts empty and isGestureCodeSet starts false.
        lock.init(RuntimeEnvironment.getApplication());
        lock.clearGestureCode(RuntimeEnvironment.getApplication());
    }

    /** Draws through the grid points given (0..8, row by row) with one finger. */
    public static void draw(Activity activity, int... points) {
        GestureLockView view = activity.findViewById(R.id.gesture_view);
        // Point centres lie in a square of side min(width, height), centred in the view and cut
        // into 3x3 cells. For example, a 480x600 view gives side 480 and cells of 160, so point 5
        // (column 2, row 1) lands at x = 0 + 2.5*160 = 400 and y = 60 + 1.5*160 = 300.
        float side = Math.min(view.getWidth(), view.getHeight());
        // A zero side means the view was never laid out, and every point would collapse onto one
        // corner.
        assertTrue("gesture view is laid out", side > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = (view.getWidth() - side) / 2 + (points[i] % 3 + 0.5f) * side / 3;
            float y = (view.getHeight() - side) / 2 + (points[i] / 3 + 0.5f) * side / 3;
            // All events share one timestamp: the first point is ACTION_DOWN and each later one is
            // ACTION_MOVE, so the path runs through the points in the order given.
            MotionEvent e = MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
            // ACTION_UP at the last point ends the gesture. A single point still gets DOWN then
            // UP, and an empty array sends nothing at all.
            if (i == points.length - 1) {
                e = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0);
                view.dispatchTouchEvent(e);
                e.recycle();
            }
        }
    }

    private static Activity open(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GestureUnlockActivity.class);
        intent.putExtra("mode", mode);
        // setup() runs create, start and resume and makes the activity visible, which lays out the
        // gesture view that draw needs.
        return Robolectric.buildActivity(GestureUnlockActivity.class, intent).setup().get();
    }

    private static Intent result(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // A cancel also finishes with RESULT_OK, so the outcome has to be read from the extras of
        // the returned intent.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    private static String tips(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tips)).getText().toString();
    }

    @Test
    public void settingRejectsShortAndUnlikeGestures() {
        Activity create = open(GestureUnlockActivity.MODE_CREATE);
        draw(create, 0, 1, 2);
        // Three points fall short of the four-point minimum, so they are refused before they can
        // count as a first drawing.
        assertEquals("至少连接4个点，请重新绘制", tips(create));
        draw(create, 0, 1, 2, 5);
        // This drawing differs from the one before only in its last point (4 instead of 5), and
        // that is enough for a mismatch.
        draw(create, 0, 1, 2, 4);
        assertEquals("与上次绘制不一致，请重新绘制", tips(create));
        // a mismatch starts over: the old first drawing no longer counts
        draw(create, 0, 1, 2, 5);
        assertFalse(create.isFinishing());
        assertFalse(lock.isGestureCodeSet(create));
        // the same points in another order are another gesture
        draw(create, 5, 2, 1, 0);
        assertFalse(create.isFinishing());
    }

    @Test
    public void wrongTriesCountDownAndBackCancels() {
        Activity create = open(GestureUnlockActivity.MODE_CREATE);
        draw(create, 6, 4, 2, 5, 8);
        draw(create, 6, 4, 2, 5, 8);

        Activity verify = open(GestureUnlockActivity.MODE_VERIFY);
        // Four points against a five-point gesture is a wrong try: one of five is used, leaving
        // four in the tip.
        draw(verify, 6, 4, 2, 5);
        assertEquals("手势密码错误，还可以输入4次", tips(verify));
        // Leaving by the back image gives is_suc false and is_cancel true, so it is told apart
        // from a failed check.
        verify.findViewById(R.id.back_img).performClick();
        Intent data = result(verify);
        assertFalse(data.getBooleanExtra("is_suc", true));
        assertTrue(data.getBooleanExtra("is_cancel", false));

        // the gesture is kept only as a digest
        String stored = (String) com.miledex.vhelper.utils.SPUtils.get(create, "gesture_code", "");
        // 64258 is the drawn points 6,4,2,5,8 run together, the form checkGestureCode is given in
        // SecurityQuestionTest; the stored value must not contain it as it is.
        assertFalse(stored.contains("64258"));
        lock.clearGestureCode(create);
        assertFalse(lock.isGestureCodeSet(create));
    }
}
