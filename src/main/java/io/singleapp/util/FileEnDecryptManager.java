/*
 * One eagerly built shared instance; Initdecrypt always throws UnsupportedOperationException
 * naming the path and leaves the file as it is, so callers must be ready to catch it.
 */
package io.singleapp.util;

/**
 * Would decrypt, in place, the signing keystore that FMultOpenManager copies out of the app's
 * assets, where it is kept hidden. This build holds no decoder for it and never will: it is a
 * plain stand-in that fails clearly, so making a clone stops before signing
 * (FMultOpenManager.startApkS reports STOP_MAKEERROR).
 */
public class FileEnDecryptManager {
    private static final FileEnDecryptManager INSTANCE = new FileEnDecryptManager();

    private FileEnDecryptManager() {
    }

    public static FileEnDecryptManager getInstance() {
        return INSTANCE;
    }

    public void Initdecrypt(String path) {
        throw new UnsupportedOperationException("no keystore decoder in this build: " + path + " stays as it is");
    }
}
