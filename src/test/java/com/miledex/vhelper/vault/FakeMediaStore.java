/*
 * Answers content queries for the media store authority from two static file lists, so a test
 * controls exactly which images and videos the app sees. install clears both lists and registers
 * the provider; a test then adds files, and each query builds a fresh cursor from the list that
 * the URI selects. Insert, update and delete change nothing.
 */
package com.miledex.vhelper.vault;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store for a test (authority "media"): answers image and video queries with
 * the files a test adds, in the columns asked for. Registered with Robolectric.setupContentProvider.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Static, so shared by every provider instance and every test; install must run first in each
     * test to drop files left by an earlier one.
     */
    public static final List<File> images = new ArrayList<>();
    public static final List<File> videos = new ArrayList<>();

    public static void install() {
        images.clear();
        videos.clear();
        // Registering under MediaStore.AUTHORITY routes resolver queries on media URIs to query
        // below.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any URI whose path contains "video" reads the video list, and every other URI reads
        // images. Selection, its arguments and the sort order are ignored, so rows always come in
        // list order.
        boolean video = uri.getPath().contains("video");
        // The columns follow the caller's projection exactly, so a null projection is not handled.
        MatrixCursor cursor = new MatrixCursor(projection);
        List<File> files = video ? videos : images;
        for (int i = 0; i < files.size(); i++) {
            File f = files.get(i);
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                switch (projection[c]) {
                    case "_data": row[c] = f.getAbsolutePath(); break;
                    case "_display_name": row[c] = f.getName(); break;
                    // Converted to seconds, e.g. a lastModified of 5000 ms gives 5.
                    case "date_added": row[c] = f.lastModified() / 1000; break;
                    // IDs are 1-based list positions, so adding a file earlier in the list shifts
                    // them.
                    case "_id": row[c] = i + 1; break;
                    case "_size": row[c] = f.length(); break;
                    // Fixed sizes, duration and MIME type are enough for the app's lists; the MIME
                    // type depends only on which list is read.
                    case "width": case "height": row[c] = 100; break;
                    case "mime_type": row[c] = video ? "video/mp4" : "image/jpeg"; break;
                    case "duration": row[c] = 1000; break;
                    // Any other column gets null rather than failing the query.
                    default: row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
