/*
 * Exposes the single table t_helper through a content provider. onCreate opens a writable database
 * through DBHelper once and keeps it in db. query, insert and update then run directly against
 * t_helper whatever URI they are given. Only update notifies observers, and only when rows
 * changed.
 */
package com.miledex.vhelper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.miledex.vhelper.utils.DBHelper;
import com.miledex.vhelper.utils.LogUtils;

public class CustomContentProvider extends ContentProvider {
    private static final String TABLE_NAME = "t_helper";
    //授权者名称
    private static final String MAUTHORITIESNAME = "com.miledex.vhelper.CustomContentProvider";
    //匹配码
    private static final int PACKAGE = 1;
    //UriMatcher:匹配Uri的工具类
    private static UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        //添加匹配Uri
        matcher.addURI(MAUTHORITIESNAME,TABLE_NAME, PACKAGE);
    }

    /**
     * Opened in onCreate and shared by every later call, so the other methods rely on onCreate
     * having run first.
     */
    private SQLiteDatabase db;
    @Override
    public boolean onCreate() {
        //创建数据库
        DBHelper helper = new DBHelper(getContext());
        LogUtils.d("CustomContentProvider onCreate");
        db = helper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection, arguments and sort order pass through unchanged, with no grouping
        // or having clause; the caller closes the returned cursor.
        Cursor cursor = db.query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        //将值插入数据库并获取记录id
        long id = db.insert(TABLE_NAME, null, values);
        //将记录id追加在uri后面
        Uri resultUri = ContentUris.withAppendedId(uri, id);
        // SQLiteDatabase.insert returns -1 when the row cannot be written, so in that case the
        // returned URI ends in -1.
        return resultUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        count = db.update(TABLE_NAME, values, selection, selectionArgs);
        // 仅在有记录被更新时通知观察者
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
