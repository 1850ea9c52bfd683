/*
 * Helpers for the cleaning-screen tests. write makes aged files under the external storage folder,
 * resetLists clears the static scan lists and the default EventBus, and the idle helpers drive the
 * main Looper while the screens' background scans and deletes report back. A test resets the
 * lists, writes its files, opens a screen, then waits with idleUntil or idleUntilDeleted. tap and
 * confirmDelete press buttons the way a user would.
 */
package com.miledex.vhelper.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.Constants;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Files for the cleaning tests in Robolectric's external storage (a temp folder per test), and the
 * waits those screens need: their scans run on background threads and report through the main
 * Looper.
 */
final class CleanFiles {
    /**
     * One day in milliseconds, held as a long so that daysOld * DAY is long arithmetic. In int
     * arithmetic, 30 days would overflow: 30 × 86,400,000 = 2,592,000,000.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    private CleanFiles() {
    }

    static File root() {
        return Environment.getExternalStorageDirectory();
    }

    /** A file of size bytes under external storage, last changed daysOld days ago. */
    static File write(String relPath, int size, int daysOld) throws IOException {
        // relPath may contain folders. They are created first so the stream can open.
        File file = new File(root(), relPath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is size zero bytes, so the file's length equals size.
            out.write(new byte[size]);
        }
        // setLastModified returns false when it cannot set the time, so the assertion makes sure
        // the age took effect. For example, daysOld 3 sets the time to now minus 259,200,000 ms.
        assertTrue(file.setLastModified(System.currentTimeMillis() - daysOld * DAY));
        return file;
    }

    /**
     * The scans' shared lists live as long as the test JVM: each test starts without them, and
     * without the clean screens of earlier tests still listening for rescan events.
     */
    static void resetLists() {
        // With defaultInstance nulled, the next EventBus.getDefault builds a new bus. Screens of
        // earlier tests that are still registered then receive no more events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        Constants.imageBeans = null;
        Constants.savePicBeans = null;
        Constants.cacheBeans = null;
        Constants.rubbishBeans = null;
        Constants.voiceBeans = null;
        Constants.videoBeans = null;
        Constants.downloadBeans = null;
        Constants.gifBeans = null;
        Constants.QQ_gifBeans = null;
        Constants.QQ_cacheBeans = null;
        Constants.QQ_rubbishBeans = null;
        Constants.QQ_savePicBeans = null;
        Constants.QQ_imageBeans = null;
        Constants.QQ_videoBeans = null;
        Constants.QQ_voiceBeans = null;
        Constants.QQ_downloadBeans = null;
        Constants.allRubbishList = null;
        Constants.allVideoList = null;
        Constants.allFileList = null;
        Constants.allVoiceList = null;
        Constants.thumbPicList = null;
        Constants.currentPicList = null;
    }

    /** Runs the main Looper (its clock too, 100 ms a step) until done holds, 20 s at most. */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        // Unlike AccountFixture.await, each round also advances the looper clock by 100 ms, so
        // delayed posts run. After 20 s of wall-clock time the loop fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short sleep lets background threads post their results before the next round.
            Thread.sleep(5);
        }
    }

    /**
     * A tap as a user makes it: ButterKnife's listener ignores further taps until the main Looper
     * has run once after this one.
     */
    static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a list screen's delete task to finish: it resets the delete button last. */
    static void idleUntilDeleted(final Activity list) throws Exception {
        // The wait ends only when the label shows the 0 MB selection. Any other label text keeps
        // the loop going.
        final TextView button = list.findViewById(R.id.delete_file);
        idleUntil(() -> "删除（已选0MB）".equals(button.getText().toString()));
    }

    /** Confirms the DeleteDialog a list screen shows before deleting. */
    static void confirmDelete() {
        // ShadowDialog returns the most recently created dialog. It must exist and be showing
        // before its agree button is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        tap(dialog.findViewById(R.id.agree));
    }
}
