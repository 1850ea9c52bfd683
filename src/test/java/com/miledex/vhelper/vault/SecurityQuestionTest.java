/*
 * Tests the security-answer screen in its two modes. With is_modify false it stores two answers
 * after a gesture has first been set. With is_modify true it checks the answers, and when they
 * match it clears the gesture and starts GestureUnlockActivity for a new one. Tests set gestures
 * with GestureUnlockTest.draw and answer through the two inputs and the confirm button. They hand
 * the gesture screen's result back with receiveResult, because Robolectric does not deliver
 * results on its own.
 */
package com.miledex.vhelper.vault;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.GestureUnlockActivity;
import com.miledex.vhelper.activity.SecurityQuestionActivity;
import com.miledex.vhelper.utils.GestureUnlock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two security answers, set after the first gesture, then checked to set a new gesture. */
@RunWith(RobolectricTestRunner.class)
public class SecurityQuestionTest {

    private final GestureUnlock lock = GestureUnlock.getInstance();

    @Before
    public void setUp() {
        // Starting with no gesture makes each test's setGesture the only one in store.
        lock.init(RuntimeEnvironment.getApplication());
        lock.clearGestureCode(RuntimeEnvironment.getApplication());
    }

    /** SecurityQuestionActivity as startSecurityQuestionActivity(activity, isModify) starts it. */
    static Activity open(boolean isModify) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecurityQuestionActivity.class);
        // is_modify chooses between first setup (false) and checking the answers before a new
        // gesture (true).
        intent.putExtra("is_modify", isModify);
        return Robolectric.buildActivity(SecurityQuestionActivity.class, intent).setup().get();
    }

    static void answer(Activity activity, String one, String two) {
        ((EditText) activity.findViewById(R.id.input1)).setText(one);
        ((EditText) activity.findViewById(R.id.input2)).setText(two);
        Clicks.click(activity.findViewById(R.id.confirm));
    }

    private static void setGesture(int... points) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GestureUnlockActivity.class)
                .putExtra("mode", GestureUnlockActivity.MODE_CREATE);
        // Two matching drawings finish the create screen. The finishing check fails if the points
        // are refused, for example fewer than four.
        Activity create = Robolectric.buildActivity(GestureUnlockActivity.class, intent).setup().get();
        GestureUnlockTest.draw(create, points);
        GestureUnlockTest.draw(create, points);
        assertTrue(create.isFinishing());
    }

    @Test
    public void setAnswersThenModifyPasswordSetsANewGesture() {
        // A gesture is set first, since the setup screen comes after the first gesture.
        setGesture(0, 3, 6, 7);
        Activity setup = open(false);
        assertEquals("设置密保问题", ((TextView) setup.findViewById(R.id.title)).getText().toString());
        answer(setup, "张三", "实验小学");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(setup.isFinishing());

        // Me page, "modify password": a gesture exists, so the answers are asked first
        Activity modify = open(true);
        // Right answers clear the old gesture at once, before any new one is drawn, and start the
        // gesture screen for a result with request code 1001.
        answer(modify, "张三", "实验小学");
        assertFalse(lock.isGestureCodeSet(modify));
        ShadowActivity.IntentForResult next = shadowOf(modify).getNextStartedActivityForResult();
        assertEquals(GestureUnlockActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1001, next.requestCode);

        // The started intent is run as a real activity, and its result code and intent are handed
        // back to modify, which then finishes.
        Activity create = Robolectric.buildActivity(GestureUnlockActivity.class, next.intent).setup().get();
        GestureUnlockTest.draw(create, 2, 4, 6, 7, 8);
        GestureUnlockTest.draw(create, 2, 4, 6, 7, 8);
        shadowOf(modify).receiveResult(next.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertTrue(modify.isFinishing());
        // The new gesture checks as its points run together, 24678; the old one, 0367, no longer
        // does.
        assertTrue(lock.checkGestureCode(modify, "24678"));
        assertFalse(lock.checkGestureCode(modify, "0367"));
    }

    @Test
    public void answersAreRequiredAndMustMatch() {
        setGesture(0, 1, 2, 3);
        Activity setup = open(false);
        // An empty first answer is refused with an error on the first input, and the screen stays
        // open.
        answer(setup, "", "b");
        assertEquals("请输入答案", ((EditText) setup.findViewById(R.id.input1)).getError().toString());
        answer(setup, "a", "b");
        assertTrue(setup.isFinishing());

        Activity modify = open(true);
        // Each answer is checked on its own, so repeating the first answer fails on the second
        // input.
        answer(modify, "a", "a");                           // the first answer twice
        assertTrue(lock.isGestureCodeSet(modify));
        // String.valueOf turns a missing error into the text "null", so the assert fails with a
        // message instead of throwing.
        assertEquals("答案错误", String.valueOf(((EditText) modify.findViewById(R.id.input2)).getError()));
        answer(modify, "a", "c");
        assertEquals("答案错误", ((EditText) modify.findViewById(R.id.input2)).getError().toString());
        assertTrue(lock.isGestureCodeSet(modify));          // the old gesture stays
        // A wrong answer starts no screen and leaves modify open.
        assertNull(shadowOf(modify).getNextStartedActivity());
        assertFalse(modify.isFinishing());
    }

    @Test
    public void setupCannotBeLeftWithoutAnswers() {
        Activity setup = open(false);
        // During setup the back image is hidden and the back key is swallowed with a toast, so the
        // screen cannot be left without answers.
        assertEquals(View.INVISIBLE, setup.findViewById(R.id.back_img).getVisibility());
        setup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(setup.isFinishing());
        assertEquals("请设置答案，以便找回密码", ShadowToast.getTextOfLatestToast());

        Activity modify = open(true);
        View back = modify.findViewById(R.id.back_img);   // its word on it
        // The back image's word is the second child of its parent; modify mode must show it as a
        // way out.
        assertEquals("返回", ((TextView) ((ViewGroup) back.getParent()).getChildAt(1)).getText().toString());
        // In modify mode, back closes the screen without any answers.
        Clicks.click(back);
        assertTrue(modify.isFinishing());
    }
}
