/*
 * Checks FileUtils and BitmapUtils on real files in a JUnit temporary folder, under Robolectric so
 * Android's Bitmap works on the host. Each test writes its own files, so the tests share no state.
 */
package com.miledex.vhelper.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** File rules the vault, cleaning and poster jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    /**
     * Gives each test a fresh, empty directory and deletes it afterwards, so a path such as
     * none.zip is sure to be absent.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void md5MatchesKnownValues() throws Exception {
        File file = tmp.newFile("a.zip");
        // Writes fixed bytes so the digest is known; the one-argument form returns it as lowercase
        // hex.
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        assertEquals("5d41402abc4b2a76b9719d911017c592", FileUtils.getFileMD5(file));
        // The two-argument form compares the file's digest with an expected one and, as this
        // uppercase argument shows, ignores case.
        assertTrue(FileUtils.getFileMD5(file.getAbsolutePath(), "5D41402ABC4B2A76B9719D911017C592"));
        // A different digest gives false.
        assertFalse(FileUtils.getFileMD5(file.getAbsolutePath(), "d41d8cd98f00b204e9800998ecf8427e"));
        // A missing file gives false from the comparing form rather than an exception; the
        // one-argument form on the next line gives null.
        assertFalse(FileUtils.getFileMD5(tmp.getRoot() + "/none.zip", "5d41402abc4b2a76b9719d911017c592"));
        assertNull(FileUtils.getFileMD5(new File(tmp.getRoot(), "none.zip")));
    }

    /** The vault hides a file by creating its new path's folders, then renaming the file there. */
    @Test
    public void moveOntoCreatedPathKeepsBytesAndDeleteRecurses() throws Exception {
        File original = tmp.newFile("photo.jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(original.toPath(), bytes);
        String hidden = tmp.getRoot() + "/.VHelperEncrypt/images/default/x1y2z3";

        assertFalse(FileUtils.fileExists(hidden));
        // createFile returns true once the parent folders exist, but it leaves the last path
        // element unmade, so the rename below can put the file there.
        assertTrue(FileUtils.createFile(hidden));
        assertTrue(new File(hidden).getParentFile().isDirectory());
        assertFalse(FileUtils.fileExists(hidden));   // left to the rename (a download makes it a folder)
        assertTrue(FileUtils.modifyFileName(original.getAbsolutePath(), hidden));
        assertFalse(original.exists());
        // The rename moves the content unchanged: the five bytes read back equal the ones written.
        assertArrayEquals(bytes, Files.readAllBytes(new File(hidden).toPath()));

        String root = tmp.getRoot() + "/.VHelperEncrypt";
        // deleteFile removes the whole non-empty tree, both folders and the renamed file, and it
        // gives false when the path is already gone.
        assertTrue(FileUtils.deleteFile(root));
        assertFalse(new File(root).exists());
        assertFalse(FileUtils.deleteFile(root));
    }

    /** Template fonts are found as FONTS_PATH/<name with suffix>; the font list matches names without it. */
    @Test
    public void fileNamesFromPaths() {
        // getFileNameNoSuffixToPath returns the last path segment with its suffix kept, while
        // getFileNameToPath drops the suffix; null in gives null out.
        assertEquals("Heiti.tff", FileUtils.getFileNameNoSuffixToPath("fonts/Heiti.tff"));
        assertEquals("Heiti", FileUtils.getFileNameToPath("/sdcard/Download/fonts/Heiti.tff"));
        assertEquals("report", FileUtils.getFileNameToPath("/sdcard/Documents/report.pdf"));
        assertNull(FileUtils.getFileNameToPath(null));
    }

    /** Under LEGACY graphics BitmapFactory "decodes" any path, so only the true cases are host-proof. */
    @Test
    public void imageFilesAreKnownByNameOrContent() throws Exception {
        // The file has no extension, so only its PNG content can mark it as an image.
        File png = tmp.newFile("no_extension");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // An empty name leaves only the content check; the next line shows that a name ending in
        // .jpg is enough even when the path does not exist.
        assertTrue(BitmapUtils.isImageFile(png.getAbsolutePath(), ""));
        assertTrue(BitmapUtils.isImageFile(tmp.getRoot() + "/missing", "IMG_1.jpg"));
    }
}
