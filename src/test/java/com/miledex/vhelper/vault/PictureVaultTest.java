/*
 * Runs pictures through the whole vault cycle. The vault folder's add button leads to the
 * phone-folder pick used in HideImagesTest. The vault list then shows the hidden files and opens a
 * preview, and in edit mode it restores one picture and destroys the other. The list activity is
 * kept through its controller so that pausing and resuming it reloads the grid after the pick
 * screens finish. The grid position of each hidden file is worked out from its encoded name,
 * because the grid follows the folder's listFiles order.
 */
package com.miledex.vhelper.vault;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.EncryptPicFileListActivity;
import com.miledex.vhelper.activity.ImagePreviewActivity;
import com.miledex.vhelper.activity.LocalFolderFileListActivity;
import com.miledex.vhelper.activity.LocalFolderListActivity;
import com.miledex.vhelper.utils.AESUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures hidden from the vault's picture folder ("add"), then preview, restore, destroy. */
@RunWith(RobolectricTestRunner.class)
public class PictureVaultTest {
    private File root;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        FakeMediaStore.install();
        root = VaultStorage.root();
    }

    /**
     * Waits until the adapter holds exactly the expected number of items, then lays out the grid
     * so its cells exist as children. A count that never arrives fails on idleUntil's timeout.
     */
    private static RecyclerView grid(Activity list, int expected) throws Exception {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        HideImagesTest.idleUntil(() -> rv.getAdapter().getItemCount() == expected);
        HideImagesTest.layout(rv);
        return rv;
    }

    /** The grid position of f's hidden copy: the screen lists the folder in listFiles order. */
    private static int position(File folder, File f) {
        // Rebuilds the hidden name from the original path with KEY in both key arguments, the same
        // way HideImagesTest decodes it, and looks that name up in the folder listing.
        String name = AESUtil.encode(f.getAbsolutePath(), HideImagesTest.KEY, HideImagesTest.KEY);
        File[] files = folder.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError("not hidden: " + f);
    }

    @Test
    public void addPreviewRestoreDestroy() throws Exception {
        File a = HideImagesTest.photo(new File(root, "DCIM/Camera"), "a.jpg", 2023, 4);
        File b = HideImagesTest.photo(new File(root, "DCIM/Camera"), "b.jpg", 2023, 4);
        FakeMediaStore.images.addAll(Arrays.asList(a, b));
        // The vault folder is created first, so the list opens on an existing, empty folder.
        new File(root, ".VHelperEncrypt/images/我的相册").mkdirs();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), EncryptPicFileListActivity.class)
                .putExtra("file_type", "encrypt_image").putExtra("folder_name", "我的相册")
                .putExtra("folder_path", "images/我的相册");
        // The controller is kept so the same activity can be paused and resumed after the pick.
        ActivityController<EncryptPicFileListActivity> controller =
                Robolectric.buildActivity(EncryptPicFileListActivity.class, open).setup();
        Activity list = controller.get();
        grid(list, 0);
        assertEquals("添加图片", ((TextView) list.findViewById(R.id.add)).getText().toString());
        // The add button must start LocalFolderListActivity, and its intent is passed on unchanged
        // to build that screen.
        Clicks.click(list.findViewById(R.id.add));
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(LocalFolderListActivity.class.getName(), add.getComponent().getClassName());

        // the phone folder, all of April
        Activity folders = Robolectric.buildActivity(LocalFolderListActivity.class, add).setup().get();
        RecyclerView folderList = folders.findViewById(R.id.recycler_view);
        HideImagesTest.idleUntil(() -> folderList.getAdapter().getItemCount() > 0);
        HideImagesTest.layout(folderList);
        // Only DCIM/Camera holds pictures, so the first folder row is that folder.
        folderList.getChildAt(0).performClick();
        Activity pick = Robolectric.buildActivity(LocalFolderFileListActivity.class,
                shadowOf(folders).getNextStartedActivity()).setup().get();
        HideImagesTest.layout(pick.findViewById(R.id.recycler_view));
        ((RecyclerView) pick.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.select_all).performClick();
        Clicks.click(pick.findViewById(R.id.confirm));
        assertFalse(a.exists() || b.exists());

        // back in the vault folder
        controller.pause().resume();
        RecyclerView rv = grid(list, 2);
        assertEquals("共2个图片", ((TextView) list.findViewById(R.id.number)).getText().toString());
        // Outside edit mode, a cell click opens the preview on a file that exists in the vault.
        rv.getChildAt(0).performClick();
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(new File(preview.getStringExtra("image_path")).exists());

        File folder = new File(root, ".VHelperEncrypt/images/我的相册");
        // restore a
        Clicks.click(list.findViewById(R.id.edit));
        rv = grid(list, 2);
        // position finds a's cell, because both files share a date and the grid follows listFiles
        // order, not pick order.
        rv.getChildAt(position(folder, a)).performClick();
        Clicks.click(list.findViewById(R.id.cancel));
        VideoVaultTest.agree();
        // Restoring puts a back at its original path and drops it from the count.
        assertEquals("还原成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.exists());
        rv = grid(list, 1);
        assertEquals("共1个图片", ((TextView) list.findViewById(R.id.number)).getText().toString());

        // destroy b
        Clicks.click(list.findViewById(R.id.complete));
        Clicks.click(list.findViewById(R.id.edit));
        rv = grid(list, 1);
        rv.getChildAt(position(folder, b)).performClick();
        // In edit mode, confirm destroys the selection: the vault folder ends up empty and b is
        // not put back.
        Clicks.click(list.findViewById(R.id.confirm));
        VideoVaultTest.agree();
        assertEquals("删除完成", ShadowToast.getTextOfLatestToast());
        assertEquals(0, folder.list().length);
        assertFalse(b.exists());
        assertEquals("共0个图片", ((TextView) list.findViewById(R.id.number)).getText().toString());
    }
}
