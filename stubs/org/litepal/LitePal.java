// Stand-in for LitePal's entry point (not served): keeps LitePalSupport models in an SQLite database through android.database.sqlite.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.ModelTable;

/**
 * One database file per app, named after its package. Each model class gets a table named after the
 * class, created or widened on first use, so no table list has to be declared.
 */
public class LitePal {
    private static Context appContext;
    private static SQLiteOpenHelper helper;

    private LitePal() {
    }

    /**
     * Remembers the application context. A different context (a new application instance) drops the
     * helper of the old one, so the next getDatabase opens the file of the new one.
     */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != appContext) {
            if (helper != null) {
                helper.close();
                helper = null;
            }
            appContext = app;
        }
    }

    /**
     * Opens the database, creating the file if needed.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (appContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (helper == null) {
            // The file name comes from the package and the version is fixed at 1, with an empty
            // onUpgrade; real LitePal takes name and version from litepal.xml and upgrades tables
            // when that version rises.
            helper = new SQLiteOpenHelper(appContext, appContext.getPackageName() + ".db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // tables are made on demand by ModelTable
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /**
     * conditions[0] is the WHERE clause with ? placeholders, the rest are its values.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * The oldest stored row of the model's table, or null when it is empty.
     */
    public static <T> T findFirst(Class<T> modelClass) {
        SQLiteDatabase db = ModelTable.open(modelClass);
        try (Cursor cursor = db.query(ModelTable.tableName(modelClass), null, null, null, null, null,
                ModelTable.ID + " ASC", "1")) {
            return cursor.moveToFirst() ? ModelTable.read(cursor, modelClass) : null;
        }
    }

    /**
     * Deletes the rows that match the conditions (all rows without conditions) and returns how many.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = ModelTable.open(modelClass);
        return db.delete(ModelTable.tableName(modelClass), ModelTable.whereClause(conditions),
                ModelTable.whereArgs(conditions));
    }
}
