/*
 * Drives the document vault from start to finish. LocalDocumentListActivity lists the documents
 * under the VaultStorage root and moves the ticked one into the vault folder under an encrypted
 * name. EncryptDocumentsListActivity then lists that file by its decoded name and restores it to
 * its original path. HideImagesTest and VideoVaultTest supply file creation, layout, idling and
 * dialog confirmation.
 */
package com.miledex.vhelper.vault;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.EncryptDocumentsListActivity;
import com.miledex.vhelper.activity.LocalDocumentListActivity;
import com.miledex.vhelper.utils.AESUtil;
import com.miledex.vhelper.utils.NumberUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Documents from the phone scan move into the vault; listed by name and restored. */
@RunWith(RobolectricTestRunner.class)
public class DocumentVaultTest {
    private File root;
    private String vaultFolder;

    @Before
    public void setUp() {
        // Granted before any activity starts; GestureEntryTest shows that a denied storage
        // permission leaves a permission dialog instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        root = VaultStorage.root();
        // as EncryptDocumentsListActivity's add button passes it
        vaultFolder = root.getAbsolutePath() + "/.VHelperEncrypt/documents/我的文件/";
    }

    /**
     * Lays the list out, then returns the child whose R.id.name text equals name. It searches only
     * the laid-out children, and it fails with the names it saw, e.g. "report.pdf;notes.txt;".
     */
    static View rowNamed(RecyclerView rv, String name) {
        HideImagesTest.layout(rv);
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            CharSequence text = ((TextView) rv.getChildAt(i).findViewById(R.id.name)).getText();
            if (name.contentEquals(text)) {
                return rv.getChildAt(i);
            }
            seen.append(text).append(';');
        }
        throw new AssertionError("no row " + name + " in " + seen);
    }

    @Test
    public void hideADocumentThenRestoreIt() throws Exception {
        // Of the three files made, only the .pdf and the .txt count as documents, so the picker
        // must show exactly 2 rows.
        File report = HideImagesTest.photo(new File(root, "Documents"), "report.pdf", 2022, 2);
        File notes = HideImagesTest.photo(new File(root, "Download"), "notes.txt", 2022, 2);
        HideImagesTest.photo(new File(root, "DCIM"), "a.jpg", 2022, 2);     // not a document
        byte[] bytes = Files.readAllBytes(report.toPath());

        Intent add = new Intent(RuntimeEnvironment.getApplication(), LocalDocumentListActivity.class)
                .putExtra("file_type", "encrypt_doc").putExtra("encrypt_path", vaultFolder);
        Activity pick = Robolectric.buildActivity(LocalDocumentListActivity.class, add).setup().get();
        RecyclerView docs = pick.findViewById(R.id.recycler_view);
        // The list fills after the activity starts, so the test idles until the adapter holds both
        // documents instead of asserting at once.
        HideImagesTest.idleUntil(() -> docs.getAdapter().getItemCount() == 2);
        rowNamed(docs, "report.pdf").findViewById(R.id.check_img).performClick();
        // Confirm moves only the ticked file and finishes the picker; notes.txt stays where it
        // was.
        Clicks.click(pick.findViewById(R.id.confirm));
        assertTrue(pick.isFinishing());
        assertFalse(report.exists());
        assertTrue(notes.exists());
        String[] hidden = new File(vaultFolder).list();
        assertEquals(1, hidden.length);
        // The single vault entry's name decodes with the app key back to the original absolute
        // path, which is where the restore below puts the bytes.
        assertEquals(report.getAbsolutePath(), AESUtil.decode(hidden[0], HideImagesTest.KEY, HideImagesTest.KEY));
        assertTrue(report.getParentFile().delete());      // its folder is gone by the time it comes back

        // The vault's document folder, as EncryptFolderListActivity opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EncryptDocumentsListActivity.class)
                .putExtra("file_type", "encrypt_doc").putExtra("folder_name", "我的文件")
                .putExtra("folder_path", "documents/我的文件");
        Activity list = Robolectric.buildActivity(EncryptDocumentsListActivity.class, open).setup().get();
        // The count label reports one hidden file.
        assertEquals("共1个文件", ((TextView) list.findViewById(R.id.number)).getText().toString());
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The row shows the name without its suffix and the size that NumberUtils.getUnit gives
        // for the byte length.
        assertEquals(NumberUtils.getUnit(bytes.length), ((TextView) rowNamed(rv, "report").findViewById(R.id.size)).getText().toString());
        Clicks.click(list.findViewById(R.id.edit));
        // Pressing restore with nothing ticked only shows a toast asking for a selection.
        Clicks.click(list.findViewById(R.id.cancel));
        assertEquals("请选择要还原的文件", ShadowToast.getTextOfLatestToast());
        rowNamed(rv, "report").findViewById(R.id.check_img).performClick();
        Clicks.click(list.findViewById(R.id.cancel));
        // Accepts the restore confirmation dialog.
        VideoVaultTest.agree();
        assertEquals("还原成功", ShadowToast.getTextOfLatestToast());
        // The bytes come back unchanged, even though the parent folder had been deleted.
        assertArrayEquals(bytes, Files.readAllBytes(report.toPath()));
        assertEquals(0, new File(vaultFolder).list().length);
        // The vault folder is empty again, and the count label is refreshed to zero.
        assertEquals("共0个文件", ((TextView) list.findViewById(R.id.number)).getText().toString());
    }
}
