package com.miledex.vhelper.vault;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/**
 * External storage for the vault tests. The vault screens keep their root in a static final
 * BasePath, fixed from Environment.getExternalStorageDirectory() when the class is first used; in
 * Robolectric each test has its own storage folder, so every later test is pointed (and cleaned)
 * at the folder the screens already use, as on a phone where it never changes.
 */
final class VaultStorage {
    private static final String[] SCREENS = {
            "com.miledex.vhelper.activity.EncryptFolderListActivity",
            "com.miledex.vhelper.activity.EncryptPicFileListActivity",
            "com.miledex.vhelper.activity.EncryptVideoFileListActivity",
            "com.miledex.vhelper.activity.EncryptDocumentsListActivity"};

    private VaultStorage() {
    }

    /** The phone's storage root, emptied. */
    static File root() {
        File root = null;
        for (String name : SCREENS) {
            String base;
            try {
                Field f = Class.forName(name).getDeclaredField("BasePath");
                f.setAccessible(true);
                base = (String) f.get(null);
            } catch (ClassNotFoundException e) {
                continue;           // not in the build yet
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            File r = new File(base).getParentFile();
            if (root == null) {
                root = r;
                ShadowEnvironment.setExternalStorageDirectory(root.toPath());
            } else if (!root.equals(r)) {
                throw new AssertionError(name + " was first used under another storage folder: " + r);
            }
        }
        delete(root);
        root.mkdirs();
        return root;
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
