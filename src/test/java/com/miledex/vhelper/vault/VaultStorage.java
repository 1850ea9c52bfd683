/*
 * Returns the vault tests' storage root after checking, by reflection, that each vault screen's
 * static BasePath lies directly under it. Class.forName also initialises a screen class not yet
 * used, so its BasePath is fixed here if it was not fixed before.
 */
package com.miledex.vhelper.vault;

import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;

/**
 * External storage for the vault tests: the short folder that every test's phone storage is
 * (PhoneStorage), which the vault screens' static BasePath fixed when they were first used.
 */
final class VaultStorage {
    private static final String[] SCREENS = {
            "com.miledex.vhelper.activity.EncryptFolderListActivity",
            "com.miledex.vhelper.activity.EncryptPicFileListActivity",
            "com.miledex.vhelper.activity.EncryptVideoFileListActivity",
            "com.miledex.vhelper.activity.EncryptDocumentsListActivity"};

    private VaultStorage() {
    }

    /** The phone's storage root (emptied before each test). */
    static File root() {
        File root = Environment.getExternalStorageDirectory();
        for (String name : SCREENS) {
            try {
                Field f = Class.forName(name).getDeclaredField("BasePath");
                f.setAccessible(true);
                // BasePath's parent must be the root itself; any other parent fails the test
                // before it writes files where the screens would not look.
                File r = new File((String) f.get(null)).getParentFile();
                if (!root.equals(r)) {
                    throw new AssertionError(name + " was first used under another storage folder: " + r);
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return root;
    }
}
