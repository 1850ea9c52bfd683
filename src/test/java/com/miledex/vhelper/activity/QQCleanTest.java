/*
 * Drives the QQ clean screens under Robolectric against files written below a QQ folder tree, then
 * checks the sizes shown, what taps delete and which screens open. Every test starts from setUp,
 * which empties the shared result lists through CleanFiles.resetLists and writes seven files of
 * known sizes, so each expected figure is one file's size or a sum of them. scannedMain builds
 * QQClearMainActivity and idles until the scan has reported. next follows the intent the previous
 * screen started and builds that activity from it, so list screens get the same extras the app
 * passes.
 */
package com.miledex.vhelper.activity;

import static com.miledex.vhelper.activity.CleanFiles.confirmDelete;
import static com.miledex.vhelper.activity.CleanFiles.idleUntil;
import static com.miledex.vhelper.activity.CleanFiles.idleUntilDeleted;
import static com.miledex.vhelper.activity.CleanFiles.tap;
import static com.miledex.vhelper.activity.CleanFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.utils.NumberUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * QQ clean over a QQ folder tree (tencent/MobileQQ: the scanner's plain folders), as the
 * home page's clear_qq button opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class QQCleanTest {
    /**
     * Root of the written tree; each category is a subfolder of it, such as image, Save, video,
     * log, crash and cache.
     */
    private static final String QQ = "tencent/MobileQQ/";

    /**
     * Kept so tests can check which files a clean leaves behind; the video file is not kept,
     * because its 1000 bytes only appear as the video size.
     */
    private File newImage;
    private File oldImage;
    private File saved;
    private File log;
    private File crash;
    private File cache;

    @Before
    public void setUp() throws Exception {
        // Scan results land in static lists such as Constants.QQ_rubbishBeans, so they are emptied
        // first; otherwise a test would count the previous test's files as well.
        CleanFiles.resetLists();
        // The picture size 300 is this 100 plus the 200 of image/old/b.jpg; saved pictures also
        // come to 300, which is why scannedMain waits for both fields.
        newImage = write(QQ + "image/a.jpg", 100, 0);
        oldImage = write(QQ + "image/old/b.jpg", 200, 100);
        saved = write(QQ + "Save/s.jpg", 300, 0);
        write(QQ + "video/v.mp4", 1000, 0);
        // Rubbish is the log plus the crash file, 2000 + 500 = 2500; the cache below is counted
        // apart as 4000.
        log = write(QQ + "log/l.log", 2000, 0);
        crash = write(QQ + "crash/c.txt", 500, 0);
        cache = write(QQ + "cache/k", 4000, 0);
    }

    /**
     * Reads the current text of a TextView by id; the cast fails if the id names another kind of
     * view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private QQClearMainActivity scannedMain() throws Exception {
        final QQClearMainActivity main = Robolectric.buildActivity(QQClearMainActivity.class).setup().get();
        // saved pictures are the last of the eight results: the whole scan is done
        idleUntil(() -> NumberUtils.getUnit(300).equals(text(main, R.id.pic_data_size))
                && NumberUtils.getUnit(300).equals(text(main, R.id.save_data_size)));
        return main;
    }

    /**
     * Consumes the next started intent, so a second call sees the one after it; the class check
     * fails first if the screen opened something else.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void mainShowsSizesAndOneTapCleansRubbishAndCache() throws Exception {
        QQClearMainActivity main = scannedMain();
        // Sizes are compared through NumberUtils.getUnit, so the assertions follow whatever format
        // it renders instead of fixed strings.
        assertEquals(NumberUtils.getUnit(2500), text(main, R.id.rubbish_size));
        assertEquals(NumberUtils.getUnit(4000), text(main, R.id.moment_size));
        assertEquals(NumberUtils.getUnit(300), text(main, R.id.save_data_size));
        assertEquals(NumberUtils.getUnit(1000), text(main, R.id.video_data_size));
        // The button total adds the two ticked categories, rubbish 2500 and cache 4000, giving
        // 6500; pictures, saved pictures and videos are not part of the one-tap clean.
        assertEquals("一键清理 （" + NumberUtils.getUnit(6500) + "）", text(main, R.id.start_clear_view));

        // Deletion is checked right after the tap, before any idling: the files are gone during
        // the tap itself, while the done view only appears later.
        tap(main.findViewById(R.id.clear));
        assertFalse(log.exists() || crash.exists() || cache.exists());
        assertTrue(newImage.exists() && saved.exists());
        idleUntil(() -> main.findViewById(R.id.clear_done_view).getVisibility() == View.VISIBLE);

        // next time, rubbish and no cache, both ticked: the rubbish is cleaned
        log = write(QQ + "log/l.log", 2000, 0);
        // A fresh screen rescans with only the 2000-byte log back and no cache; the clean must
        // still delete the log when the cache category is empty.
        QQClearMainActivity again = scannedMain();
        tap(again.findViewById(R.id.clear));
        assertFalse(log.exists());
    }

    @Test
    public void savedPicturesAreListed() throws Exception {
        QQClearMainActivity main = scannedMain();
        tap(main.findViewById(R.id.save_pic_layout));
        final QQSaveImageListActivity list = next(main, QQSaveImageListActivity.class);
        idleUntil(() -> NumberUtils.getUnit(300).equals(text(list, R.id.all_data_size)));
        // The list screen fills the static Constants.QQ_savePicBeans, which the test reads to
        // confirm that the one saved file found is the one in the Save folder.
        assertEquals(saved.getAbsolutePath(), Constants.QQ_savePicBeans.get(0).getPath());
    }

    @Test
    public void deletingInTheImageListRescansTheMainOnceOnBack() throws Exception {
        final QQClearMainActivity main = scannedMain();
        tap(main.findViewById(R.id.pic_layout));
        final QQImageListActivity list = next(main, QQImageListActivity.class);
        idleUntil(() -> NumberUtils.getUnit(300).equals(text(list, R.id.all_data_size)));

        // Selecting all and deleting must remove both chat images, including the one in image/old,
        // so the scan goes into subfolders of image.
        tap(list.findViewById(R.id.all_check_img));
        tap(list.findViewById(R.id.delete_file));
        // confirmDelete answers the confirmation dialog; idleUntilDeleted then waits for the list
        // to finish, after which the adapter has no rows.
        confirmDelete();
        idleUntilDeleted(list);
        assertFalse(newImage.exists() || oldImage.exists());
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // the back key as the system delivers it: down, then up (which goes back)
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The up event finishes the list screen, and that hands control back to the main screen
        // for its rescan.
        assertTrue(list.isFinishing());

        // the main screen scans again: no chat images left, rubbish and cache counted once
        try {
            // The rescan has to hide the picture line, since no chat images remain, show the total
            // 6500 and hold exactly two rubbish entries, log and crash.
            idleUntil(() -> main.findViewById(R.id.pic_line).getVisibility() == View.GONE
                    && ("/" + NumberUtils.getUnit(6500)).equals(text(main, R.id.total_rubbish_size_view))
                    && Constants.QQ_rubbishBeans.size() == 2);
        } catch (AssertionError e) {
            // Rethrows with the three observed values, so a timeout shows which condition was
            // still unmet.
            throw new AssertionError("pic_line " + main.findViewById(R.id.pic_line).getVisibility() + ", total "
                    + text(main, R.id.total_rubbish_size_view) + ", rubbish " + Constants.QQ_rubbishBeans);
        }
        // a second rescan would count them twice: give it time to land
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The wall-clock sleep leaves time for background scan work, and the idle runs whatever it
        // posted; an unchanged 6500 shows that the results were added only once.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("/" + NumberUtils.getUnit(6500), text(main, R.id.total_rubbish_size_view));
    }
}
