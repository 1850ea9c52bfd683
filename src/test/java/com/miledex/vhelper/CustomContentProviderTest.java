/*
 * Uses a ContentResolver the way another app would to insert a row for a package through the app's
 * content provider, update it by package name, and query it back.
 */
package com.miledex.vhelper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Another app keeps a GPS value per package in t_helper through the manifest's provider. */
@RunWith(RobolectricTestRunner.class)
public class CustomContentProviderTest {
    private static final Uri URI = Uri.parse("content://com.miledex.vhelper.CustomContentProvider/t_helper");

    @Test
    public void insertsQueriesAndUpdatesPerPackageGpsValue() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("packagename", "com.example.other");
        values.put("gpsvalue", "39.9,116.4");
        // The returned Uri ends with the new row's id, which is positive after a successful
        // insert.
        Uri row = resolver.insert(URI, values);
        assertTrue(Long.parseLong(row.getLastPathSegment()) > 0);

        ContentValues moved = new ContentValues();
        moved.put("gpsvalue", "31.2,121.5");
        assertEquals(1, resolver.update(URI, moved, "packagename=?", new String[]{"com.example.other"}));
        // An update whose selection matches no row changes nothing and returns 0 rather than
        // failing.
        assertEquals(0, resolver.update(URI, moved, "packagename=?", new String[]{"com.example.none"}));

        // try-with-resources closes the cursor; a single row for the package shows that the update
        // replaced the value without adding a duplicate row.
        try (Cursor cursor = resolver.query(URI, new String[]{"gpsvalue"}, "packagename=?", new String[]{"com.example.other"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("31.2,121.5", cursor.getString(0));
        }
    }
}
