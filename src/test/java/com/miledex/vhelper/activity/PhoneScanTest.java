/*
 * Checks the whole-phone scan, and the screens built on its results, using files written under
 * CleanFiles' root in setUp. scanAsHomePage creates CleanerService and installs a listener that
 * toggles the is_file_over preference the list screens read. It then runs scanCache and waits for
 * the completion size. The scan fills shared static lists in Constants, which the assertions and
 * the list screens read, so setUp clears them with CleanFiles.resetLists first. The chat-folder
 * tests call FindFilesByJniUtils.getDataByType directly and reset Constants.imageBeans themselves.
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

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.bean.FileBean;
import com.miledex.vhelper.service.CleanerService;
import com.miledex.vhelper.utils.FindFilesByJniUtils;
import com.miledex.vhelper.utils.NumberUtils;
import com.miledex.vhelper.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The whole-phone scan (CleanerService.scanCache running the native scanner, as the
 * home page starts it when it binds the service) fills the phone-wide lists, and a phone-wide list
 * screen shows and deletes what it found.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneScanTest {

    /**
     * Fixture files that the assertions check by path or by existence; the other files written in
     * setUp are ones the scan must leave out.
     */
    private File photo;
    private File oldPhoto;
    private File video;
    private File voice;
    private File document;
    private File apk;
    private File log;

    @Before
    public void setUp() throws Exception {
        CleanFiles.resetLists();
        // write takes a path under the root and a byte size; the sizes feed the totals asserted
        // later, such as 670 for the apk and the log.
        photo = write("DCIM/Camera/a.jpg", 1000, 0);
        oldPhoto = write("Pictures/b.PNG", 2000, 200);
        video = write("Movies/c.mp4", 3000, 0);
        voice = write("Music/d.mp3", 400, 0);
        document = write("Documents/e.pdf", 500, 0);
        apk = write("Download/f.apk", 600, 0);
        log = write("logs/g.log", 70, 0);
        // An unknown extension, a hidden folder and a zero-byte jpg are written so the counts show
        // the scan skipping them.
        write("Download/h.unknown", 80, 0);
        write(".hidden/i.jpg", 90, 0);
        write("DCIM/empty.jpg", 0, 0);
    }

    /** What the home page does: bind, listen, mirror the scan state in is_file_over, scan. */
    private long[] scanAsHomePage() throws Exception {
        CleanerService service = Robolectric.buildService(CleanerService.class).create().get();
        // The listener is set through the binder before scanCache runs, so both the start and the
        // completion callbacks reach it.
        CleanerService.CleanerServiceBinder binder = (CleanerService.CleanerServiceBinder) service.onBind(new Intent());
        // A one-element array lets the anonymous listener hand back the size; any completion size
        // of 0 or more ends the wait below.
        final long[] completed = {-1};
        final Context app = service.getApplicationContext();
        binder.getService().setOnActionListener(new CleanerService.OnActionListener() {
            @Override
            public void onScanStarted(Context context) {
                // is_file_over is false while a scan runs, which is how the list screens know it
                // is still running.
                SPUtils.put(app, "is_file_over", false);
            }

            @Override
            public void onScanProgressUpdated(Context context, long cacheSize) {
            }

            @Override
            public void onScanCompleted(Context context, long cacheSize) {
                SPUtils.put(app, "is_file_over", true);
                completed[0] = cacheSize;
            }
        });
        binder.getService().scanCache();
        idleUntil(() -> completed[0] >= 0);
        // The service's scanning flag must already be clear by the time the completion callback
        // has run.
        assertFalse(service.isScanning());
        return completed;
    }

    private static List<String> paths(List<FileBean> beans) {
        List<String> paths = new ArrayList<>();
        for (FileBean bean : beans) {
            paths.add(bean.getPath());
        }
        return paths;
    }

    @Test
    public void scanFillsThePhoneWideListsByKind() throws Exception {
        long[] completed = scanAsHomePage();

        // Two pictures, the .jpg and the upper-case .PNG, so extensions match regardless of case;
        // the hidden-folder and zero-byte jpgs are left out.
        assertEquals(2, Constants.thumbPicList.size());
        assertTrue(paths(Constants.thumbPicList).contains(photo.getAbsolutePath()));
        assertTrue(paths(Constants.thumbPicList).contains(oldPhoto.getAbsolutePath()));
        // The message prints every listed video path if the first one is not the expected file.
        assertEquals(paths(Constants.allVideoList).toString(), video.getAbsolutePath(), Constants.allVideoList.get(0).getPath());
        assertEquals(voice.getAbsolutePath(), Constants.allVoiceList.get(0).getPath());
        assertEquals(1, Constants.allFileList.size());
        assertEquals("e.pdf", Constants.allFileList.get(0).getName());
        assertEquals(500, Constants.allFileList.get(0).getSize());
        // Rubbish is the apk and the log only; the unknown-extension file is not counted.
        assertEquals(2, Constants.allRubbishList.size());
        assertTrue(paths(Constants.allRubbishList).contains(apk.getAbsolutePath()));
        assertTrue(paths(Constants.allRubbishList).contains(log.getAbsolutePath()));
        // the completion reports the rubbish found: the apk and the log
        assertEquals(670, completed[0]);
    }

    /** The home page scans again (the lists are kept): the completion reports the same rubbish. */
    @Test
    public void secondScanReportsTheRubbishAgain() throws Exception {
        // The lists are not cleared between the scans, yet the second completion still reports 670
        // rather than a doubled total.
        scanAsHomePage();
        assertEquals(670, scanAsHomePage()[0]);
    }

    /**
     * The folder rules the WeChat screens rest on: only account folders (names longer than 15
     * characters) hold chat images, only non-empty files count, links are not followed, and the
     * returned size is the bytes reported.
     */
    @Test
    public void weChatImageScanKeepsToAccountFoldersAndRealFiles() throws Exception {
        // This folder name has 16 characters, over the 15 required, so this is the only image that
        // counts.
        File kept = write("Tencent/MicroMsg/0123456789abcdef/image2/x/k.jpg", 10, 0);
        // Excluded cases follow: a short account folder, a 0-byte file, a voice folder, and a link
        // to the root that would loop if it were followed.
        write("Tencent/MicroMsg/short/image2/s.jpg", 20, 0);
        write("Tencent/MicroMsg/0123456789abcdef/image2/empty.jpg", 0, 0);
        write("Tencent/MicroMsg/0123456789abcdef/voice2/v.amr", 30, 0);
        Files.createSymbolicLink(new File(CleanFiles.root(), "Tencent/MicroMsg/0123456789abcdef/image2/link").toPath(),
                CleanFiles.root().toPath());

        // Set to a new list first, because getDataByType puts its results into
        // Constants.imageBeans.
        Constants.imageBeans = new ArrayList<>();
        // The return value is the total bytes matched: the single 10-byte file.
        assertEquals(10, FindFilesByJniUtils.getInstance().getDataByType("/image"));
        assertEquals("[" + kept.getAbsolutePath() + "]", paths(Constants.imageBeans).toString());
        assertEquals("k.jpg", Constants.imageBeans.get(0).getName());
        // an unknown type finds nothing
        assertEquals(0, FindFilesByJniUtils.getInstance().getDataByType("/nothing"));
    }

    /** Names as Android has them (emoji and Chinese): the listed path is the file's own, so deleting works. */
    @Test
    public void namesOutsideTheBasicPlaneKeepTheirPath() throws Exception {
        // The name mixes a surrogate pair with Chinese characters; the listed path must equal
        // getAbsolutePath so a delete can find the file.
        File emoji = write("Tencent/MicroMsg/0123456789abcdef/image2/\uD83D\uDE00中文.jpg", 10, 0);

        Constants.imageBeans = new ArrayList<>();
        FindFilesByJniUtils.getInstance().getDataByType("/image");
        assertEquals(emoji.getAbsolutePath(), Constants.imageBeans.get(0).getPath());
        assertEquals("\uD83D\uDE00中文.jpg", Constants.imageBeans.get(0).getName());
    }

    @Test
    public void phoneImageListAfterTheScanGroupsSelectsAndDeletes() throws Exception {
        scanAsHomePage();

        AllImageListActivity activity = Robolectric.buildActivity(AllImageListActivity.class).setup().get();
        final TextView size = activity.findViewById(R.id.all_data_size);
        // NumberUtils.getUnit(3000) is the text for both pictures, 1000 + 2000 bytes; once it
        // shows, the screen has loaded the scan's list.
        idleUntil(() -> NumberUtils.getUnit(3000).equals(size.getText().toString()));
        // the count's line reads 共 2张, once
        android.view.ViewGroup line = (android.view.ViewGroup) activity.findViewById(R.id.all_num).getParent();
        assertEquals("2张", ((TextView) line.getChildAt(1)).getText().toString());
        assertEquals(R.id.all_data_size, line.getChildAt(2).getId());

        tap(activity.findViewById(R.id.all_check_img));
        tap(activity.findViewById(R.id.delete_file));
        confirmDelete();
        // Both pictures are removed and the list is emptied, while the video, which was never
        // listed here, is untouched.
        idleUntilDeleted(activity);
        assertFalse(photo.exists() || oldPhoto.exists());
        assertTrue(Constants.thumbPicList.isEmpty());
        assertTrue(video.exists());
    }

    /**
     * While the scan runs the screen reloads every half second: a tick with its reload still on the
     * way leaves the shown groups in place, so a photo can be ticked.
     */
    @Test
    public void phoneImageListReloadingDuringTheScanStillSelects() throws Exception {
        scanAsHomePage();
        // Marking the scan as unfinished makes the screen keep reloading on its timer.
        SPUtils.put(RuntimeEnvironment.getApplication(), "is_file_over", false);
        // Reloads run as AsyncTasks on this paused executor; runAll in the wait condition runs
        // whatever is queued, and its count is never negative, so it serves only to run them.
        PausedExecutorService reloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(reloads);   // reloads run only when runAll lets them

        AllImageListActivity activity = Robolectric.buildActivity(AllImageListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        idleUntil(() -> reloads.runAll() >= 0 && list.findViewHolderForAdapterPosition(0) != null);
        tap(list.findViewHolderForAdapterPosition(0).itemView);   // opens 三天前
        // Opening the group puts its photos below it, so position 1 exists only after the tap is
        // handled.
        idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);

        // Advancing 500 ms fires one reload tick; the reload it starts stays queued on the paused
        // executor and is not run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // a tick: a reload starts
        // That reload has not finished, so the rows tapped are still the ones on screen.
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check_img));
        TextView delete = activity.findViewById(R.id.delete_file);
        // Only the 1000-byte photo is selected, so the delete button shows that size.
        assertEquals("删除（已选" + NumberUtils.getUnit(1000) + ")", delete.getText().toString());
    }

    /** The junk summary's detail (MainRubbishClearActivity, opened from the clean page's radar). */
    @Test
    public void junkDetailListsTheScannedRubbishAndDeletesIt() throws Exception {
        scanAsHomePage();

        MainRubbishClearActivity activity = Robolectric.buildActivity(MainRubbishClearActivity.class).setup().get();
        final TextView size = activity.findViewById(R.id.all_data_size);
        // 670 bytes is the apk plus the log, the same total the scan reported.
        idleUntil(() -> NumberUtils.getUnit(670).equals(size.getText().toString()));

        tap(activity.findViewById(R.id.all_check_img));
        tap(activity.findViewById(R.id.delete_file));
        confirmDelete();
        idleUntilDeleted(activity);
        assertFalse(apk.exists() || log.exists());
        assertTrue(Constants.allRubbishList.isEmpty());
        // The document is not rubbish, so it must survive the delete.
        assertTrue(document.exists());
    }
}
