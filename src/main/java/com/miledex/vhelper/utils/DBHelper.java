/*
 * Opens the SQLite database miledex.db at schema version 1 and creates a single table, t_helper,
 * whose rows hold an autoincrement id, a package name and a gpsvalue text.
 */
package com.miledex.vhelper.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "miledex.db";
    private static final int DB_VERSION = 1;
    private static final String CREATE_TABLE_PROVIDER = "CREATE TABLE t_helper (_id integer primary key autoincrement, packagename varchar(100), gpsvalue varchar(300))";
    private static final String DROP_TABLE_PROVIDER = "DROP TABLE IF EXISTS t_helper";


    public DBHelper(Context context) {
        // The null factory selects the default cursor; SQLiteOpenHelper calls onCreate only when
        // the database file is first opened and does not yet exist.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_PROVIDER);
        Log.i("DBHelper", "cretetable");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops t_helper and recreates it empty, so existing rows are discarded
        // rather than migrated.
        db.execSQL(DROP_TABLE_PROVIDER);
        onCreate(db);
    }
}
