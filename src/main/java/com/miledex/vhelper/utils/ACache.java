/*
 * Stores strings, Serializable objects and PNG-encoded bitmaps as raw bytes, one file per key,
 * under a named folder in the app cache directory. Every typed put and get goes through
 * putBytes/getBytes. Errors are printed and swallowed: writes then do nothing, and reads return
 * null, the same as a missing key. Reads do not record or check the stored type, so a key must be
 * read back with the getter that matches its put.
 */
package com.miledex.vhelper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个缓存名一个目录，每个 key 一个文件
 */
public class ACache {
    /**
     * Keyed by absolute folder path, so the same cache name always returns the same instance.
     * Access is guarded by the synchronized get.
     */
    private static final Map<String, ACache> instances = new HashMap<>();
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        return get(context, "ACache");
    }

    public static synchronized ACache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        // Called on every access, so the folder exists before any write even after it was deleted.
        cacheDir.mkdirs();
        // The file name is the decimal hash of the key, which gives a flat name even for keys
        // containing slashes.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private void putBytes(String key, byte[] value) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private byte[] getBytes(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until end of stream, so the whole file is returned whatever
            // its size.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void put(String key, String value) {
        if (value == null) {
            file(key).delete();
        } else {
            // Encoded with the platform default charset, and getAsString decodes with the same
            // default.
            putBytes(key, value.getBytes());
        }
    }

    public String getAsString(String key) {
        byte[] data = getBytes(key);
        return data == null ? null : new String(data);
    }

    /**
     * 存入 null 即删除
     */
    public void put(String key, Serializable value) {
        if (value == null) {
            file(key).delete();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the object stream before its bytes are taken.
            out.close();
            putBytes(key, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        byte[] data = getBytes(key);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new java.io.ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void put(String key, Bitmap value) {
        if (value == null) {
            file(key).delete();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 is ignored.
        value.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        putBytes(key, bytes.toByteArray());
    }

    public Bitmap getAsBitmap(String key) {
        byte[] data = getBytes(key);
        // decodeByteArray returns null for bytes it cannot decode.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public void clear() {
        // Deletes the files but keeps the folder and this instance. listFiles gives null when the
        // folder does not exist yet.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
