/*
 * Tests the video side of the vault. Videos are picked from a phone folder and moved into the
 * default video folder. EncryptVideoFileListActivity then lists them by their original names,
 * restores one to its old path with the same bytes and destroys the other. A vault file whose name
 * is not an encoded path is listed under a fallback label and stays in the vault when restored.
 * agree handles the confirm dialog for both restore and destroy, and PictureVaultTest uses it too.
 */
package com.miledex.vhelper.vault;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.EncryptVideoFileListActivity;
import com.miledex.vhelper.activity.LocalFolderFileListActivity;
import com.miledex.vhelper.activity.LocalFolderListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Videos hidden, then the hidden videos listed by their own names, one restored, one destroyed. */
@RunWith(RobolectricTestRunner.class)
public class VideoVaultTest {
    private File root;
    private String vaultFolder;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        FakeMediaStore.install();
        root = VaultStorage.root();
        vaultFolder = root.getAbsolutePath() + "/.VHelperEncrypt/videos/我的视频/";
    }

    /** The vault's video list as EncryptFolderListActivity opens the default folder. */
    static Activity openVideoList(int expected) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EncryptVideoFileListActivity.class)
                .putExtra("file_type", "encrypt_video").putExtra("folder_name", "我的视频")
                .putExtra("folder_path", "videos/我的视频");
        Activity list = Robolectric.buildActivity(EncryptVideoFileListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The list loads asynchronously, so the test waits for the exact count before layout gives
        // it rows.
        HideImagesTest.idleUntil(() -> rv.getAdapter().getItemCount() == expected);
        HideImagesTest.layout(rv);
        return list;
    }

    static View rowNamed(Activity list, String name) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows are found by their shown name, so the test does not depend on row order.
            if (name.equals(((TextView) rv.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        // On a miss, every visible name is gathered into the failure message.
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            seen.append(((TextView) rv.getChildAt(i).findViewById(R.id.name)).getText()).append(";");
        }
        throw new AssertionError("no row " + name + " in " + seen);
    }

    static void agree() {
        // The latest dialog must be showing, and clicking agree must close it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Clicks.click(dialog.findViewById(R.id.agree));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void hideVideosThenRestoreOneAndDestroyTheOther() throws Exception {
        File dir = new File(root, "DCIM/Video");
        // photo() serves for videos too: only the name, the bytes and the date matter to the pick
        // screens.
        File v1 = HideImagesTest.photo(dir, "v1.mp4", 2021, 5);
        File v2 = HideImagesTest.photo(dir, "v2.mp4", 2021, 5);
        FakeMediaStore.videos.addAll(Arrays.asList(v1, v2));
        byte[] v1Bytes = Files.readAllBytes(v1.toPath());

        // The video folder, the month, all of it
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), LocalFolderListActivity.class)
                .putExtra("file_type", "encrypt_video").putExtra("encrypt_path", vaultFolder);
        Activity folders = Robolectric.buildActivity(LocalFolderListActivity.class, pick).setup().get();
        RecyclerView folderList = folders.findViewById(R.id.recycler_view);
        HideImagesTest.idleUntil(() -> folderList.getAdapter().getItemCount() > 0);
        HideImagesTest.layout(folderList);
        // The folder row shows the folder name with its count of two videos.
        assertEquals("Video (2)", ((TextView) folderList.getChildAt(0).findViewById(R.id.name)).getText().toString());
        folderList.getChildAt(0).performClick();
        Intent files = shadowOf(folders).getNextStartedActivity();
        Activity pickFiles = Robolectric.buildActivity(LocalFolderFileListActivity.class, files).setup().get();
        HideImagesTest.layout(pickFiles.findViewById(R.id.recycler_view));
        ((RecyclerView) pickFiles.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.select_all).performClick();
        Clicks.click(pickFiles.findViewById(R.id.confirm));
        assertFalse(v1.exists() || v2.exists());
        assertEquals(2, new File(vaultFolder).list().length);

        // Listed under their own names
        Activity list = openVideoList(2);
        assertEquals("共2个视频", ((TextView) list.findViewById(R.id.number)).getText().toString());
        // Rows are named after the original file name without its extension, taken from the
        // encoded vault names.
        rowNamed(list, "v1");
        rowNamed(list, "v2");

        // restore v1 to where it was
        Clicks.click(list.findViewById(R.id.edit));
        HideImagesTest.layout(list.findViewById(R.id.recycler_view));
        rowNamed(list, "v1").performClick();
        // As with pictures, cancel in edit mode restores and confirm destroys.
        Clicks.click(list.findViewById(R.id.cancel));
        agree();
        assertEquals("还原成功", ShadowToast.getTextOfLatestToast());
        assertTrue(v1.exists());
        // The restored file has the same bytes it had before it was hidden.
        assertArrayEquals(v1Bytes, Files.readAllBytes(v1.toPath()));
        // The count text updates asynchronously, so the test waits for it instead of reading it at
        // once.
        HideImagesTest.idleUntil(() -> ((TextView) list.findViewById(R.id.number)).getText().toString().equals("共1个视频"));

        // destroy v2: gone from the vault and not restored
        Clicks.click(list.findViewById(R.id.complete));
        Clicks.click(list.findViewById(R.id.edit));
        HideImagesTest.layout(list.findViewById(R.id.recycler_view));
        rowNamed(list, "v2").performClick();
        Clicks.click(list.findViewById(R.id.confirm));
        agree();
        assertEquals("删除完成", ShadowToast.getTextOfLatestToast());
        // Destroying empties the vault folder, and v2 is not put back at its old path.
        assertEquals(0, new File(vaultFolder).list().length);
        assertFalse(v2.exists());
        assertEquals("共0个视频", ((TextView) list.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void restoreNeedsASelectionAndLeavesAFileWithoutAnEncodedNameAlone() throws Exception {
        // A file written straight into the vault folder under a plain name, not an encoded path.
        File stray = HideImagesTest.photo(new File(vaultFolder), "clip.mp4", 2021, 5);
        Activity list = openVideoList(1);
        // With no path to decode, the file is listed under the fallback label.
        rowNamed(list, "未知名文件");

        Clicks.click(list.findViewById(R.id.edit));
        // Restoring with nothing selected only shows a toast asking for a selection.
        Clicks.click(list.findViewById(R.id.cancel));
        assertEquals("请选择要还原的文件", ShadowToast.getTextOfLatestToast());

        HideImagesTest.layout(list.findViewById(R.id.recycler_view));
        rowNamed(list, "未知名文件").performClick();
        Clicks.click(list.findViewById(R.id.cancel));
        // The dialog is agreed to, yet the file is not moved.
        agree();
        assertTrue(stray.exists());      // no original path to go back to
    }
}
