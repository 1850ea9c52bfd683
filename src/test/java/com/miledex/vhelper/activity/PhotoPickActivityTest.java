/*
 * Runs PhotoPickActivity with a SelectPictureInfoBean parameter, in single mode and in multi mode
 * with limits. setUp grants storage reading, installs FakeMediaStore and writes three 100x100
 * PNGs, padded past 2 KB, into DCIM/Camera; each is listed in the store and in paths, in that
 * order. open builds the picker and pumps the main looper until the grid shows the camera cell
 * plus the three pictures. click taps a grid position, so position n selects paths.get(n - 1).
 */
package com.miledex.vhelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.SelectPictureInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.miledex.vhelper.vault.FakeMediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The album picker as the editor (one picture, "path") and the puzzle preview (1 to 2 pictures,
 * the bean back with image_list) open it. The phone's pictures come from a media provider that
 * lists files written here.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickActivityTest {

    /**
     * Absolute paths in the order written, which matches grid positions 1 to 3.
     */
    private final List<String> paths = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Granted before any picker opens, so the album can be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FakeMediaStore.install();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // mkdirs returns false when the folder already exists, so either result passes.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            File file = new File(dir, name);
            Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.write(new byte[2048]); // past the picker's 1 KB minimum
            }
            FakeMediaStore.images.add(file);
            paths.add(file.getAbsolutePath());
        }
    }

    /** As the editor's "change picture" opens it: one tap returns that picture's path. */
    @Test
    public void singlePickReturnsPath() {
        SelectPictureInfoBean single = new SelectPictureInfoBean();
        single.setSingle_mode(true);
        PhotoPickActivity picker = open(single);

        // Position 0 is the camera, so position 2 is the second picture and the returned path is
        // paths.get(1).
        click(picker, 2);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(paths.get(1), shadowOf(picker).getResultIntent().getStringExtra("path"));
    }

    /** As a puzzle opens it (1 to 2 pictures): too few or too many are refused, then the picks return. */
    @Test
    public void severalPicksKeepToMinAndMax() {
        SelectPictureInfoBean several = new SelectPictureInfoBean();
        several.setSingle_mode(false);
        several.setMin_image(1);
        several.setMax_image(2);
        PhotoPickActivity picker = open(several);

        // Confirming with nothing picked falls below the minimum of 1, so it is refused and the
        // picker stays open.
        picker.findViewById(R.id.confirm).performClick();
        assertEquals("请至少选择1张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        click(picker, 3);
        click(picker, 1);
        click(picker, 2);
        // Picks 3 and 1 already reach the maximum of 2, so the third pick is refused with this
        // toast.
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        click(picker, 1); // a second tap takes a picture off again
        // With 1 removed, 2 can be added; the result keeps the tap order, so picture 3 comes
        // before picture 2.
        click(picker, 2);
        picker.findViewById(R.id.confirm).performClick();

        assertTrue(picker.isFinishing());
        SelectPictureInfoBean back = (SelectPictureInfoBean) shadowOf(picker).getResultIntent()
                .getSerializableExtra("extra_camerasdk_parameter");
        assertEquals(Arrays.asList(paths.get(2), paths.get(1)), back.getImage_list());
    }

    private static PhotoPickActivity open(SelectPictureInfoBean parameter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickActivity.class)
                .putExtra("extra_camerasdk_parameter", parameter);
        PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, intent).setup().get();
        GridView grid = picker.findViewById(R.id.recycler_view);
        // A five-second deadline, so a picker that never loads fails on the count below instead of
        // hanging.
        long end = System.currentTimeMillis() + 5000;
        // The album loads off the main thread; cell 0 is the camera.
        while (grid.getAdapter().getCount() < 4 && System.currentTimeMillis() < end) {
            // Each idle runs main-thread work posted by the loader; the short sleep gives the
            // background load time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertEquals(4, grid.getAdapter().getCount());
        return picker;
    }

    private static void click(PhotoPickActivity picker, int position) {
        GridView grid = picker.findViewById(R.id.recycler_view);
        // No view is passed; the grid's item click listener receives only the position, given here
        // as the id too.
        grid.performItemClick(null, position, position);
    }
}
