/*
 * Drives the WeChat clean screens under Robolectric over files written to external storage. It
 * checks category sizes, what one-tap clean deletes, the rubbish detail page and the age-grouped
 * image list with its preview. setUp empties the shared result lists and writes seven files of
 * distinct sizes, so each expected size is one file or a plain sum of them. scannedMain waits for
 * the image size 600, the sum of the three images, as the sign that every scan has reported. next
 * follows the started intent into the following screen, and headerTitles reads group headers from
 * the rows the RecyclerView currently holds.
 */
package com.miledex.vhelper.activity;

import static com.miledex.vhelper.activity.CleanFiles.confirmDelete;
import static com.miledex.vhelper.activity.CleanFiles.idleUntil;
import static com.miledex.vhelper.activity.CleanFiles.idleUntilDeleted;
import static com.miledex.vhelper.activity.CleanFiles.tap;
import static com.miledex.vhelper.activity.CleanFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.Constants;
import com.miledex.vhelper.utils.FileUtils;
import com.miledex.vhelper.utils.NumberUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * WeChat clean over a WeChat folder tree in external storage, as the home page's
 * clear_vx button opens it: sizes by category, one-tap clean, the rubbish detail and a category
 * list grouped by age.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatCleanTest {
    /**
     * Account folder under MicroMsg that holds the images and the video; xlog and sns are written
     * beside it, and tbs directly under Tencent.
     */
    private static final String ACCOUNT = "Tencent/MicroMsg/0123456789abcdef0123456789abcdef/";

    /**
     * The three images, written with third arguments 0, 5 and 40, fall into three separate groups
     * in the image list; their 100, 200 and 300 bytes give the picture size 600.
     */
    private File newImage;
    private File weekImage;
    private File oldImage;
    private File video;
    private File xlog;
    private File tbs;
    private File sns;

    @Before
    public void setUp() throws Exception {
        CleanFiles.resetLists();
        newImage = write(ACCOUNT + "image2/ab/p1.jpg", 100, 0);
        weekImage = write(ACCOUNT + "image2/ab/p2.jpg", 200, 5);
        oldImage = write(ACCOUNT + "image2/cd/p3.jpg", 300, 40);
        video = write(ACCOUNT + "video/v.mp4", 1000, 0);
        // Rubbish is xlog plus tbs, 2000 + 3000 = 5000; the sns file alone is the 4000 counted as
        // moments cache.
        xlog = write("Tencent/MicroMsg/xlog/x.xlog", 2000, 0);
        tbs = write("Tencent/tbs/com.tencent.mm/t.dat", 3000, 0);
        sns = write("Tencent/MicroMsg/sns/s1", 4000, 0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The main screen once all eight scans have reported (the image scan is the last). */
    private WeChatClearMainActivity scannedMain() throws Exception {
        final WeChatClearMainActivity main = Robolectric.buildActivity(WeChatClearMainActivity.class).setup().get();
        idleUntil(() -> NumberUtils.getUnit(600).equals(text(main, R.id.pic_data_size)));
        return main;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Only attached children are visited, so each collapsed group gives one header row; rows
     * without a title view, such as image rows, are skipped. Three collapsed groups therefore give
     * three titles.
     */
    private static List<String> headerTitles(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView title = recycler.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void mainShowsSizesByCategoryAndOneTapCleansRubbishAndCache() throws Exception {
        WeChatClearMainActivity main = scannedMain();
        // The total 9000 is rubbish 5000 plus cache 4000; images and video are left out of it, and
        // both survive the clean.
        assertEquals(NumberUtils.getUnit(5000), text(main, R.id.rubbish_size));
        assertEquals(NumberUtils.getUnit(4000), text(main, R.id.moment_size));
        assertEquals("/" + NumberUtils.getUnit(9000), text(main, R.id.total_rubbish_size));
        assertEquals(NumberUtils.getUnit(1000), text(main, R.id.video_data_size));
        assertEquals("返回", text(main, R.id.back_img));

        // The files are gone right after the tap; the done view and the cleaned total of 9000
        // appear only after idling.
        tap(main.findViewById(R.id.clear));
        assertFalse(xlog.exists());
        assertFalse(tbs.exists());
        assertFalse(sns.exists());
        assertTrue(newImage.exists() && video.exists());
        idleUntil(() -> main.findViewById(R.id.clear_done).getVisibility() == View.VISIBLE);
        assertEquals(NumberUtils.getUnit(9000) + " 已清理", text(main, R.id.clear_size));

        // next time, rubbish and no moments cache, both ticked: the rubbish is cleaned
        xlog = write("Tencent/MicroMsg/xlog/x.xlog", 2000, 0);
        // Rescan with only the xlog back and no moments cache: the clean still has to delete it
        // while one ticked category is empty.
        WeChatClearMainActivity again = scannedMain();
        tap(again.findViewById(R.id.clear));
        assertFalse(xlog.exists());
    }

    @Test
    public void rubbishDetailAfterCleaningOnlyRubbishListsTheCacheAndDeletesIt() throws Exception {
        WeChatClearMainActivity main = scannedMain();
        // Unticking the cache leaves sns on disk, while xlog from the rubbish category is removed.
        tap(main.findViewById(R.id.moment_layout));   // untick the cache
        tap(main.findViewById(R.id.clear));
        assertFalse(xlog.exists());
        assertTrue(sns.exists());

        // The detail page then lists only what remains, the 4000-byte cache under a single header.
        tap(main.findViewById(R.id.rubbish_info));
        final RubbishClearActivity detail = next(main, RubbishClearActivity.class);
        idleUntil(() -> NumberUtils.getUnit(4000).equals(text(detail, R.id.all_data_size)));
        assertEquals("[缓存]", headerTitles(detail).toString());

        // Select all, delete and confirm; afterwards Constants.cacheBeans, the shared list the
        // page works on, must be empty.
        tap(detail.findViewById(R.id.all_check_img));
        tap(detail.findViewById(R.id.delete_file));
        confirmDelete();
        idleUntilDeleted(detail);
        assertFalse(sns.exists());
        assertTrue(Constants.cacheBeans.isEmpty());
    }

    @Test
    public void imageInAListOpensThePreview() throws Exception {
        WeChatClearMainActivity main = scannedMain();
        tap(main.findViewById(R.id.pic_layout));
        final WeChatImageListActivity list = next(main, WeChatImageListActivity.class);
        idleUntil(() -> NumberUtils.getUnit(600).equals(text(list, R.id.all_data_size)));

        final RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // Groups start collapsed, and the header at position 0 is the newest group; the tap
        // expands it, so its image rows follow it as children.
        tap(recycler.getChildAt(0));   // expand the newest group
        // Waits for more than the three headers and for an image view at child 1, the first image
        // of the expanded group.
        idleUntil(() -> recycler.getChildCount() > 3 && recycler.getChildAt(1).findViewById(R.id.image) != null);
        tap(recycler.getChildAt(1).findViewById(R.id.image));
        ImagePreviewActivity preview = next(list, ImagePreviewActivity.class);
        // The preview counts only the tapped group's images, one here, and
        // Constants.currentPicList holds that list with newImage first.
        assertEquals("1/1", text(preview, R.id.num));
        assertEquals(newImage.getAbsolutePath(), Constants.currentPicList.get(0).getPath());
    }

    @Test
    public void nothingToCleanIsSaidAndOpensNothing() throws Exception {
        // Removing the whole Tencent tree leaves every scan empty, so the screen goes straight to
        // its done state and scannedMain's 600 wait would never end.
        FileUtils.deleteFile(new File(CleanFiles.root(), "Tencent").getAbsolutePath());
        final WeChatClearMainActivity main = Robolectric.buildActivity(WeChatClearMainActivity.class).setup().get();
        idleUntil(() -> main.findViewById(R.id.clear_done).getVisibility() == View.VISIBLE);
        assertEquals("无需清理", text(main, R.id.clear_status));

        // With nothing found, both buttons answer with a toast instead of cleaning or opening the
        // detail page, and no activity is started.
        tap(main.findViewById(R.id.clear));
        assertEquals("很干净，无需清理", ShadowToast.getTextOfLatestToast());
        tap(main.findViewById(R.id.rubbish_info));
        assertEquals("无垃圾文件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void imageListGroupsByAgeAndDeletesAGroup() throws Exception {
        WeChatClearMainActivity main = scannedMain();
        tap(main.findViewById(R.id.pic_layout));
        final WeChatImageListActivity list = next(main, WeChatImageListActivity.class);
        idleUntil(() -> NumberUtils.getUnit(600).equals(text(list, R.id.all_data_size)));
        // Three headers, newest to oldest, with one image each; delete with nothing selected shows
        // a toast and no confirmation dialog.
        assertEquals("[三天前, 一周前, 三个月前]", headerTitles(list).toString());
        tap(list.findViewById(R.id.delete_file));
        assertEquals("请选择删除内容", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // select the week-old group by its header, delete it
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // Child 1 is the header of the week-old group; ticking its check selects the whole group,
        // and the delete button then shows 200 selected.
        tap(recycler.getChildAt(1).findViewById(R.id.check_img));
        assertEquals("删除（已选" + NumberUtils.getUnit(200) + ")", text(list, R.id.delete_file));
        tap(list.findViewById(R.id.delete_file));
        confirmDelete();
        idleUntilDeleted(list);
        // After the delete the total drops to 100 + 300 = 400, the shared imageBeans list keeps
        // the other two images and the emptied group's header disappears.
        assertEquals(NumberUtils.getUnit(400), text(list, R.id.all_data_size));
        assertFalse(weekImage.exists());
        assertTrue(newImage.exists() && oldImage.exists());
        assertEquals(2, Constants.imageBeans.size());
        assertEquals("[三天前, 三个月前]", headerTitles(list).toString());
    }
}
