// Stand-in for OkGo's DBCookieStore (not served): keeps cookies in an SQLite database of the app, so they outlive
// the process until they expire.
package com.lzy.okgo.cookie.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Reads the SQLite table on every load and keeps nothing in memory, while OkGo's DBCookieStore
 * also holds its cookies in a memory cache.
 */
public class DBCookieStore implements CookieStore {

    private static final String TABLE = "cookie";

    private final SQLiteOpenHelper mHelper;

    public DBCookieStore(Context context) {
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "okgo_cookie.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (origin TEXT NOT NULL, name TEXT NOT NULL, domain TEXT NOT NULL,"
                        + " path TEXT NOT NULL, expires INTEGER NOT NULL, cookie TEXT NOT NULL,"
                        + " PRIMARY KEY (name, domain, path))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies) {
            String[] key = {cookie.name(), cookie.domain(), cookie.path()};
            if (cookie.expiresAt() <= now) {
                db.delete(TABLE, "name = ? AND domain = ? AND path = ?", key);
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("origin", url.scheme() + "://" + url.host() + "/");
            values.put("name", cookie.name());
            values.put("domain", cookie.domain());
            values.put("path", cookie.path());
            values.put("expires", cookie.expiresAt());
            values.put("cookie", cookie.toString());
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        long now = System.currentTimeMillis();
        db.delete(TABLE, "expires <= ?", new String[]{String.valueOf(now)});
        List<Cookie> cookies = new ArrayList<>();
        try (Cursor cursor = db.query(TABLE, new String[]{"origin", "cookie"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                HttpUrl origin = HttpUrl.parse(cursor.getString(0));
                Cookie cookie = origin == null ? null : Cookie.parse(origin, cursor.getString(1));
                if (cookie != null && cookie.matches(url)) {
                    cookies.add(cookie);
                }
            }
        }
        return cookies;
    }
}
