package com.miledex.vhelper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.bean.SelectPictureInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    /** The phone's picture list (MediaStore.Images) over files on the test's storage. */
    public static class Media extends ContentProvider {
        public static final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            long added = 1000;
            for (File file : pictures) {
                List<Object> row = new ArrayList<>();
                for (String column : projection) {
                    switch (column) {
                        case MediaStore.Images.Media.DATA: row.add(file.getAbsolutePath()); break;
                        case MediaStore.Images.Media.DISPLAY_NAME: row.add(file.getName()); break;
                        case MediaStore.Images.Media.DATE_ADDED: row.add(added--); break;
                        case MediaStore.Images.Media.SIZE: row.add(file.length()); break;
                        case MediaStore.Images.Media.MIME_TYPE: row.add("image/png"); break;
                        default: row.add(100);
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private final List<String> paths = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Media.pictures.clear();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            File file = new File(dir, name);
            Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.write(new byte[2048]); // past the picker's 1 KB minimum
            }
            Media.pictures.add(file);
            paths.add(file.getAbsolutePath());
        }
    }

    /** As the editor's "change picture" opens it: one tap returns that picture's path. */
    @Test
    public void singlePickReturnsPath() {
        SelectPictureInfoBean single = new SelectPictureInfoBean();
        single.setSingle_mode(true);
        PhotoPickActivity picker = open(single);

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

        picker.findViewById(R.id.confirm).performClick();
        assertEquals("请至少选择1张图片", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        click(picker, 3);
        click(picker, 1);
        click(picker, 2);
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        click(picker, 1); // a second tap takes a picture off again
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
        long end = System.currentTimeMillis() + 5000;
        // The album loads off the main thread; cell 0 is the camera.
        while (grid.getAdapter().getCount() < 4 && System.currentTimeMillis() < end) {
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
        grid.performItemClick(null, position, position);
    }
}
