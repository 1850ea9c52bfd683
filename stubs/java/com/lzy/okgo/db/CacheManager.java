package com.lzy.okgo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzy.okgo.OkGo;

/**
 * Stand-in for OkGo's cache table (com.lzy.okgo.db.CacheManager): string replies kept by cache
 * key in a SQLite database on the device, with the time they were saved.
 */
public class CacheManager {
    private static final String DB_NAME = "okgo.db";
    private static final String TABLE = "cache";
    private static final CacheManager INSTANCE = new CacheManager();

    private Context openedFor;
    private SQLiteOpenHelper helper;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private SQLiteDatabase db() {
        Context context = OkGo.getInstance().getContext();
        if (helper == null || openedFor != context) {
            if (helper != null) helper.close();
            openedFor = context;
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE
                            + " (cache_key TEXT PRIMARY KEY, data TEXT, save_time INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** key 的缓存内容；没有或已超过 cacheTime（毫秒，负数为永不过期）时返回 null */
    public synchronized String get(String key, long cacheTime) {
        try (Cursor c = db().query(TABLE, new String[]{"data", "save_time"}, "cache_key = ?",
                new String[]{key}, null, null, null)) {
            if (!c.moveToFirst()) return null;
            if (cacheTime >= 0 && System.currentTimeMillis() - c.getLong(1) >= cacheTime) return null;
            return c.getString(0);
        }
    }

    /** 存入或覆盖 key 的缓存，保存时间为现在 */
    public synchronized void replace(String key, String data) {
        ContentValues values = new ContentValues();
        values.put("cache_key", key);
        values.put("data", data);
        values.put("save_time", System.currentTimeMillis());
        db().replace(TABLE, null, values);
    }

    public synchronized boolean remove(String key) {
        return db().delete(TABLE, "cache_key = ?", new String[]{key}) > 0;
    }
}
