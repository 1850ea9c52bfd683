package com.miledex.vhelper.poster.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.StandInTest;
import com.miledex.vhelper.activity.PhotoPickActivity;
import com.miledex.vhelper.bean.SelectPictureInfoBean;
import com.miledex.vhelper.dialog.RequiresPermissionDialog;
import com.miledex.vhelper.poster.bean.LayoutsV3Bean;
import com.miledex.vhelper.poster.activity.EditorMainActivity;
import com.miledex.vhelper.poster.activity.PosterListActivity;
import com.miledex.vhelper.poster.activity.V3PosterPreViewActivity;
import com.miledex.vhelper.poster.bean.PosterV3Bean;
import com.miledex.vhelper.poster.bean.V3PreViewBean;
import com.miledex.vhelper.poster.dialog.V3AllDownloadFileDialog;
import com.miledex.vhelper.poster.utils.FilePathConfig;
import com.miledex.vhelper.standin.StandInServer;
import com.miledex.vhelper.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A poster's preview (V3PosterPreViewActivity, opened from its list) against the stand-in
 * server: "edit" on a phone without the template fetches the font it needs and the zip in the
 * download dialog, unscrambles and unpacks the zip, and opens the editor with the template; a
 * puzzle asks for photos first; a zip on the phone is used while its MD5 matches; no storage
 * permission, nothing fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class V3PosterPreviewFragmentTest extends StandInTest {

    @Before
    public void freshPhone() {
        StandInServer.reset();
        // nothing of the templates or fonts downloaded yet (other tests may have fetched some)
        deleteAll(new File(FilePathConfig.V3_POSTER_ZIPS_PATH));
        deleteAll(new File(FilePathConfig.FONTS_PATH));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void editFetchesTheFontAndTheTemplateThenOpensTheEditor() {
        V3PosterPreViewActivity preview = openPreview(0);
        V3PreViewBean info = (V3PreViewBean) preview.getIntent().getSerializableExtra("preview_bean");
        assertEquals("101", info.getId());   // template 1: a plain poster in font dejavusans

        preview.findViewById(R.id.rl_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof V3AllDownloadFileDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.jindu).performClick();

        Intent editor = awaitStarted(preview);
        assertEquals(EditorMainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("poster", editor.getStringExtra("poster_v3_bean_type"));
        PosterV3Bean template = (PosterV3Bean) editor.getSerializableExtra("poster_v3_bean");
        assertEquals("101", String.valueOf(template.getId()));
        assertFalse(template.getLayouts().isEmpty());
        assertFalse(dialog.isShowing());

        String zips = FilePathConfig.V3_POSTER_ZIPS_PATH;
        assertTrue(FileUtils.getFileMD5(zips + File.separator + "101.zip", info.getZipmd5()));
        assertTrue(new File(zips + File.separator + "101" + File.separator + "101.json").isFile());
        assertTrue(new File(FilePathConfig.FONTS_PATH + File.separator + "dejavusans.tff").length() > 0);
    }

    /** New Year's Day's poster list, as the poster page opens it, and a tap on a poster there */
    private static V3PosterPreViewActivity openPreview(int position) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PosterListActivity.startPosterListActivityByHoliday(page, "1", "元旦", 1767225600000L);
        PosterListActivity list = Robolectric.buildActivity(PosterListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView posters = list.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 10000;
        while (posters.getChildCount() == 0 && System.currentTimeMillis() < end) {
            idle();
        }
        posters.getChildAt(position).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(V3PosterPreViewActivity.class.getName(), intent.getComponent().getClassName());
        V3PosterPreViewActivity preview = Robolectric.buildActivity(V3PosterPreViewActivity.class, intent).setup().get();
        idle();
        return preview;
    }

    @Test
    public void aPuzzleAsksForPhotosThenFillsTheLayoutWithThatManySlots() {
        V3PosterPreViewActivity preview = openPreview(1);
        assertEquals("102", ((V3PreViewBean) preview.getIntent().getSerializableExtra("preview_bean")).getId());
        preview.findViewById(R.id.rl_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.jindu).performClick();

        Intent pick = awaitStarted(preview);
        assertEquals(PhotoPickActivity.class.getName(), pick.getComponent().getClassName());
        SelectPictureInfoBean ask = (SelectPictureInfoBean) pick.getSerializableExtra("extra_camerasdk_parameter");
        assertEquals(2, ask.getMax_image());
        assertEquals(1, ask.getMin_image());

        // two photos picked: the layout with two slots is chosen and takes them in order
        SelectPictureInfoBean picked = new SelectPictureInfoBean();
        picked.setImage_list(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"));
        shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra_camerasdk_parameter", picked));
        Intent editor = awaitStarted(preview);
        assertEquals(EditorMainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("puzzle", editor.getStringExtra("poster_v3_bean_type"));
        LayoutsV3Bean chosen = null;
        for (LayoutsV3Bean layout : ((PosterV3Bean) editor.getSerializableExtra("poster_v3_bean")).getLayouts()) {
            if (layout.isSelect()) {
                assertEquals(null, chosen);
                chosen = layout;
            }
        }
        assertEquals(2, chosen.getImages().size());
        assertEquals("/sdcard/DCIM/b.jpg", chosen.getImages().get(1).getImgurl());
        assertTrue(chosen.getImages().get(1).isLacalImg());
    }

    @Test
    public void theZipOnThePhoneIsUsedOnlyWhileItsMd5Matches() throws Exception {
        String zip = FilePathConfig.V3_POSTER_ZIPS_PATH + File.separator + "101.zip";
        V3PosterPreViewActivity preview = openPreview(0);
        preview.findViewById(R.id.rl_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.jindu).performClick();
        awaitStarted(preview);
        assertEquals(1, StandInServer.requests("/ptu/zip/101.zip"));

        // fetched and unpacked: the next edit opens the editor at once
        Dialog before = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.rl_edit).performClick();
        assertEquals(EditorMainActivity.class.getName(), awaitStarted(preview).getComponent().getClassName());
        assertTrue(before == ShadowDialog.getLatestDialog());

        // a damaged zip does not pass: it is fetched again (the font, present, is not)
        FileOutputStream out = new FileOutputStream(zip, true);
        out.write(1);
        out.close();
        preview.findViewById(R.id.rl_edit).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != before && again.isShowing());
        again.findViewById(R.id.jindu).performClick();
        assertEquals(EditorMainActivity.class.getName(), awaitStarted(preview).getComponent().getClassName());
        assertEquals(2, StandInServer.requests("/ptu/zip/101.zip"));
        assertEquals(1, StandInServer.requests("/static/font/files/dejavusans.ttf"));
        assertTrue(FileUtils.getFileMD5(zip, ((V3PreViewBean) preview.getIntent().getSerializableExtra("preview_bean")).getZipmd5()));
    }

    @Test
    public void twoFetchesAtOnceEachOpenTheirOwnTemplate() {
        V3PosterPreViewActivity plain = openPreview(0);
        V3PosterPreViewActivity puzzle = openPreview(1);
        // both fetches start before either answer is taken in
        plain.findViewById(R.id.rl_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.jindu).performClick();
        puzzle.findViewById(R.id.rl_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.jindu).performClick();

        // the started activities are kept app-wide, so the two may come in either order
        Intent one = awaitStarted(plain);
        Intent two = awaitStarted(puzzle);
        Intent editor = one.hasExtra("poster_v3_bean") ? one : two;
        assertEquals(EditorMainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("101", String.valueOf(((PosterV3Bean) editor.getSerializableExtra("poster_v3_bean")).getId()));
        assertEquals(PhotoPickActivity.class.getName(), (editor == one ? two : one).getComponent().getClassName());
    }

    @Test
    public void withoutStoragePermissionEditAsksForItAndFetchesNothing() {
        V3PosterPreViewActivity preview = openPreview(0);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        preview.findViewById(R.id.rl_edit).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RequiresPermissionDialog);
        assertEquals(null, shadowOf(preview).peekNextStartedActivity());
        assertEquals(0, StandInServer.requests("/ptu/zip/101.zip"));
        assertFalse(new File(FilePathConfig.V3_POSTER_ZIPS_PATH + File.separator + "101.zip").exists());
    }

    /** idles the main looper until the activity started another one (20 s at most) */
    private static Intent awaitStarted(Activity activity) {
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            idle();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started in time", next);
        return next;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
