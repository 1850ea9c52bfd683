/*
 * Tests hiding pictures from phone storage. Files are written under the storage root and
 * registered with FakeMediaStore, then picked through the folder list and the month-grouped file
 * list; the test checks that they were moved into the vault folder. The screens fill their lists
 * asynchronously, so a test waits with idleUntil and then forces a layout before it touches any
 * child view. Clicking by position is only correct after that layout. photo, idleUntil and layout
 * are shared with the picture, video and security tests.
 */
package com.miledex.vhelper.vault;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.miledex.vhelper.R;
import com.miledex.vhelper.activity.LocalFolderFileListActivity;
import com.miledex.vhelper.activity.LocalFolderListActivity;
import com.miledex.vhelper.bean.ImageInfo;
import com.miledex.vhelper.utils.AESUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick a phone folder, pick pictures grouped by month; they move into the vault folder. */
@RunWith(RobolectricTestRunner.class)
public class HideImagesTest {
    /**
     * Passed as both key arguments of AESUtil.decode here, and of AESUtil.encode in
     * PictureVaultTest, to read or rebuild a hidden file's name.
     */
    static final String KEY = "YOUR_AES_KEY_16B";
    private File root;
    private String vaultFolder;

    @Before
    public void setUp() {
        // The screens read and write external storage and read phone state, so these permissions
        // are granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The fake media store is installed before every test; each test fills its images or
        // videos list itself.
        FakeMediaStore.install();
        root = VaultStorage.root();
        // as EncryptPicFileListActivity's add button passes it
        vaultFolder = root.getAbsolutePath() + "/.VHelperEncrypt/images/我的相册/";
    }

    static File photo(File dir, String name, int year, int month) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        // The 2048 bytes all hold one value taken from the name's hash. Different names therefore
        // usually give different contents, so a moved file can be recognised by its bytes.
        byte[] bytes = new byte[2048];
        Arrays.fill(bytes, (byte) name.hashCode());
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        Calendar c = Calendar.getInstance();
        // Calendar months count from 0, hence month - 1. For example, photo(dir, "a.jpg", 2020, 3)
        // stamps 15 March 2020 at 12:00 local time, the date the month rows are checked against.
        c.set(year, month - 1, 15, 12, 0);
        f.setLastModified(c.getTimeInMillis());
        return f;
    }

    static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // The 10 s deadline is read from SystemClock, the same clock that each round's idleFor
        // moves on by 10 ms.
        long end = SystemClock.uptimeMillis() + 10000;
        while (!done.call()) {
            if (SystemClock.uptimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round runs what is queued on the main thread, sleeps 10 ms of real time so
            // background work can progress, then advances the looper 10 ms so delayed posts run.
            // done is rechecked after every round.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
    }

    static void layout(View v) {
        // The width is fixed at 480 px and the height may grow up to 4000 px, so a list gets real
        // children for getChildAt; anything placed past 4000 px gets no child view.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, v.getMeasuredHeight());
    }

    /** Ticks the grid cell of file f. */
    static void pick(GridView grid, File f) {
        // Child i is clicked as item i. This holds only while the grid is laid out from its first
        // item with every cell shown.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (f.getAbsolutePath().equals(((ImageInfo) grid.getAdapter().getItem(i)).path)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        // A file that is not in the grid fails here instead of silently picking nothing.
        throw new AssertionError("not listed: " + f);
    }

    /** The phone-folder screen for file_type, opened on the folder named, as the user picks it. */
    Activity openFolder(String fileType, String folderTitle) throws Exception {
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), LocalFolderListActivity.class)
                .putExtra("file_type", fileType).putExtra("encrypt_path", vaultFolder);
        Activity folders = Robolectric.buildActivity(LocalFolderListActivity.class, pick).setup().get();
        RecyclerView folderList = folders.findViewById(R.id.recycler_view);
        // The folder list fills asynchronously. It is laid out only once it has an item; before
        // that there would be no child to click.
        idleUntil(() -> folderList.getAdapter().getItemCount() > 0);
        layout(folderList);
        TextView name = folderList.getChildAt(0).findViewById(R.id.name);
        // The first folder row's title is the folder name with its file count, for example "Camera
        // (3)" for three photos.
        assertEquals(folderTitle, name.getText().toString());
        folderList.getChildAt(0).performClick();
        // The click only records an intent, so the file list activity is built from that intent by
        // hand.
        Intent files = shadowOf(folders).getNextStartedActivity();
        assertEquals(LocalFolderFileListActivity.class.getName(), files.getComponent().getClassName());
        // The vault path must come through exactly as it was passed, trailing slash included.
        assertEquals(vaultFolder, files.getStringExtra("encrypt_path"));
        Activity list = Robolectric.buildActivity(LocalFolderFileListActivity.class, files).setup().get();
        layout(list.findViewById(R.id.recycler_view));
        return list;
    }

    static View row(Activity list, int i) {
        View row = ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(i);
        // Each month row holds its own grid, which needs its own layout before pick can reach its
        // cells.
        layout(row.findViewById(R.id.gv_list));
        return row;
    }

    @Test
    public void pickedPicturesMoveIntoTheVaultUnderAnEncodedName() throws Exception {
        File camera = new File(root, "DCIM/Camera");
        File a = photo(camera, "a.jpg", 2020, 3);
        File b = photo(camera, "b.jpg", 2020, 3);
        File c = photo(camera, "c.jpg", 2019, 7);
        FakeMediaStore.images.addAll(Arrays.asList(a, b, c));
        byte[] aBytes = Files.readAllBytes(a.toPath());

        Activity list = openFolder("encrypt_image", "Camera (3)");
        RecyclerView months = list.findViewById(R.id.recycler_view);
        // Three photos in two months give two rows, and March 2020 must be the first.
        assertEquals(2, months.getAdapter().getItemCount());   // 2020-03 and 2019-07, newest first
        View march = row(list, 0);
        assertEquals("2020-03", ((TextView) march.findViewById(R.id.date)).getText().toString());
        pick(march.findViewById(R.id.gv_list), a);
        Clicks.click(list.findViewById(R.id.confirm));

        assertTrue(list.isFinishing());
        assertFalse(a.exists());
        // Only the ticked file moves: its month-mate b and the other month's c stay where they
        // were.
        assertTrue(b.exists() && c.exists());
        String[] hidden = new File(vaultFolder).list();
        assertEquals(1, hidden.length);
        // The hidden file's name decodes back to a's original path, and its bytes match the
        // original ones.
        assertEquals(a.getAbsolutePath(), AESUtil.decode(hidden[0], KEY, KEY));
        assertArrayEquals(aBytes, Files.readAllBytes(new File(vaultFolder, hidden[0]).toPath()));
    }

    @Test
    public void selectAllIsKeptPerMonth() throws Exception {
        File camera = new File(root, "DCIM/Camera");
        File a = photo(camera, "a.jpg", 2020, 3);
        File b = photo(camera, "b.jpg", 2020, 3);
        File c = photo(camera, "c.jpg", 2019, 7);
        FakeMediaStore.images.addAll(Arrays.asList(a, b, c));

        Activity list = openFolder("encrypt_image", "Camera (3)");
        View march = row(list, 0);
        march.findViewById(R.id.select_all).performClick();   // the whole month...
        row(list, 1).findViewById(R.id.select_all).performClick();   // ...and the other month too
        march.findViewById(R.id.select_all).performClick();   // March none again: July stays picked
        Clicks.click(list.findViewById(R.id.confirm));

        // The third click unticks March again without touching July, so only c is hidden.
        assertTrue(a.exists() && b.exists());
        assertFalse(c.exists());
        assertEquals(1, new File(vaultFolder).list().length);
    }

    @Test
    public void nothingPickedHidesNothing() throws Exception {
        File a = photo(new File(root, "Pictures"), "a.jpg", 2021, 1);
        FakeMediaStore.images.add(a);
        Activity list = openFolder("encrypt_image", "Pictures (1)");
        Clicks.click(list.findViewById(R.id.confirm));
        // Confirming with nothing ticked leaves the screen open and moves nothing; the vault
        // folder may not even exist.
        assertFalse(list.isFinishing());
        assertTrue(a.exists());
        assertFalse(new File(vaultFolder).exists() && new File(vaultFolder).list().length > 0);
    }
}
