/*
 * Drives EncryptFolderListActivity for images and documents, checking both the grid it shows and
 * the folders on disk under the VaultStorage root. open, grid and folder lay the RecyclerView out
 * before they read its children, and type fills in the latest dialog. Edit mode, the rename button
 * and the confirm dialogs must be reached in the order the tests click them.
 */
package com.miledex.vhelper.vault;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.EncryptFolderListActivity;
import com.miledex.vhelper.activity.EncryptPicFileListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vault's folders per type: the default one, create, rename, delete. */
@RunWith(RobolectricTestRunner.class)
public class FolderListTest {
    /**
     * The vault's image folder; the documents folder sits beside it, as the second test derives
     * from its parent.
     */
    private File images;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        images = new File(VaultStorage.root(), ".VHelperEncrypt/images");
    }

    /**
     * Starts the folder list for one file_type and lays it out so its cells exist as children.
     */
    static Activity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EncryptFolderListActivity.class)
                .putExtra("file_type", type);
        Activity a = Robolectric.buildActivity(EncryptFolderListActivity.class, intent).setup().get();
        HideImagesTest.layout(a.findViewById(R.id.recycler_view));
        return a;
    }

    /**
     * Lays the grid out again on every call, so cells added or renamed since the last call are
     * present.
     */
    static RecyclerView grid(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        HideImagesTest.layout(rv);
        return rv;
    }

    /**
     * Matches a cell by its exact label, the folder name followed by its item count in
     * parentheses, e.g. "旅行 (0)" for an empty folder; fails with the labels seen.
     */
    static View folder(Activity a, String label) {
        RecyclerView rv = grid(a);
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.name);
            if (label.equals(name.getText().toString())) {
                return rv.getChildAt(i);
            }
            seen.append(name.getText()).append(';');
        }
        throw new AssertionError("no folder " + label + " in " + seen);
    }

    /** Types text into the open one-line dialog and confirms it. */
    static void type(String text) {
        // Only the most recently shown dialog is used, so it must be the input dialog that was
        // just opened.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.content)).setText(text);
        Clicks.click(d.findViewById(R.id.agree));
    }

    @Test
    public void defaultFolderThenCreateRenameDelete() {
        Activity a = open("encrypt_image");
        assertEquals("隐私相册", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // Opening the image list creates the default folder on disk before anything is hidden.
        assertTrue(new File(images, "我的相册").isDirectory());
        folder(a, "我的相册 (0)");

        // "+" is the last cell
        RecyclerView rv = grid(a);
        rv.getChildAt(rv.getChildCount() - 1).performClick();
        // Confirming a new name creates that folder on disk and adds its cell with a count of
        // zero.
        type("旅行");
        assertTrue(new File(images, "旅行").isDirectory());
        folder(a, "旅行 (0)");

        // a folder opens its pictures
        folder(a, "旅行 (0)").performClick();
        // Outside edit mode, tapping a folder starts the picture list with a path relative to the
        // vault root: type folder, then name.
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(EncryptPicFileListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("images/旅行", open.getStringExtra("folder_path"));

        // rename: shown only while exactly one folder is ticked; what is in it goes along
        new File(images, "旅行/x").mkdirs();
        // The subfolder x is made first so the rename can be seen to carry contents. Edit mode
        // starts with nothing ticked, so rename stays hidden.
        Clicks.click(a.findViewById(R.id.edit));
        assertEquals(View.GONE, a.findViewById(R.id.rename).getVisibility());
        folder(a, "旅行 (0)").performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rename).getVisibility());
        Clicks.click(a.findViewById(R.id.rename));
        type("家庭");
        assertEquals("重命名完成", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(images, "旅行").exists());
        // The contents moved along with the renamed folder.
        assertTrue(new File(images, "家庭/x").isDirectory());

        // delete: the folder and what is in it
        Clicks.click(a.findViewById(R.id.complete));
        // Leaving and re-entering edit mode starts a fresh selection; the label now counts x,
        // giving 1.
        Clicks.click(a.findViewById(R.id.edit));
        folder(a, "家庭 (1)").performClick();
        Clicks.click(a.findViewById(R.id.confirm));
        // Deletion happens only after the confirmation dialog is accepted.
        VideoVaultTest.agree();
        assertEquals("删除完成", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(images, "家庭").exists());
        // Deleting another folder leaves the default folder in place.
        assertTrue(new File(images, "我的相册").isDirectory());
    }

    @Test
    public void existingNameIsRefusedAndDeletingAllBringsBackTheDefault() {
        Activity a = open("encrypt_doc");
        File docs = new File(images.getParentFile(), "documents");
        assertEquals("隐私文件", ((TextView) a.findViewById(R.id.title)).getText().toString());
        RecyclerView rv = grid(a);
        rv.getChildAt(rv.getChildCount() - 1).performClick();
        // The default folder's name already exists, so creation is refused with a toast and no
        // folder is added.
        type("我的文件");
        assertEquals("文件夹已存在", ShadowToast.getTextOfLatestToast());

        Clicks.click(a.findViewById(R.id.edit));
        // Confirm with no folder ticked only shows a toast.
        Clicks.click(a.findViewById(R.id.confirm));
        assertEquals("请选择要删除的文件夹", ShadowToast.getTextOfLatestToast());
        folder(a, "我的文件 (0)").performClick();
        Clicks.click(a.findViewById(R.id.confirm));
        VideoVaultTest.agree();
        assertTrue(new File(docs, "我的文件").isDirectory());    // made again: never without a folder
        // Exactly one entry remains, so the default was recreated and nothing else was left
        // behind.
        assertEquals(1, docs.list().length);
    }
}
