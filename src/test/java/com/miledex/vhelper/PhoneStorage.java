/*
 * Gives every Robolectric test the same external-storage folder under /tmp. The folder is created
 * once per JVM and emptied at each test's application setup. The static root outlives the tests,
 * so the path stays fixed, and a shutdown hook deletes the folder when the JVM exits.
 */
package com.miledex.vhelper;

import com.miledex.vhelper.utils.FileUtils;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The phone's external storage in every test: one short folder under /tmp for the whole run, emptied
 * before each test. On a phone that path is short and never changes; the vault screens fix it in a
 * static when first used and name hidden files by their whole path, which a long Robolectric temp
 * folder inside the checkout would push past the file-name limit.
 */
public final class PhoneStorage implements TestEnvironmentLifecyclePlugin {
    private static Path root;

    @Override
    public void onSetupApplicationState() {
        try {
            // Only the first setup creates the folder and registers the hook; every later setup
            // reuses root.
            if (root == null) {
                root = Files.createTempDirectory(Paths.get("/tmp"), "sd");
                Runtime.getRuntime().addShutdownHook(new Thread(() -> FileUtils.deleteFile(root.toString())));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Deleting and recreating the same folder keeps one constant path, while no test sees the
        // files of the test before it.
        FileUtils.deleteFile(root.toString());
        root.toFile().mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root);
    }
}
