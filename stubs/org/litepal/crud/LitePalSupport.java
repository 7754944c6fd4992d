// Stand-in for LitePal's LitePalSupport (not served): base class of stored models; save and updateAll write to SQLite.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * A model's simple fields are the columns of a table named after its class (see ModelTable).
 */
public class LitePalSupport {
    /** Row id once saved or read; 0 before. Transient so Gson and serialization leave it out. */
    transient long baseObjId;

    /**
     * Inserts the model, or updates its row when it was saved or read before. Returns false, and logs
     * why, when the write fails.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = ModelTable.open(getClass());
            String table = ModelTable.tableName(getClass());
            // Only the simple columns are written; the real LitePal save also stores the model's
            // associations with other models.
            ContentValues values = ModelTable.values(this, false);
            if (baseObjId > 0 && db.update(table, values, ModelTable.ID + " = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0) {
                return true;
            }
            long id = db.insert(table, null, values);
            if (id == -1) {
                return false;
            }
            ModelTable.setId(this, id);
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "save " + getClass().getSimpleName() + " failed", e);
            return false;
        }
    }

    /**
     * Writes this model's fields to every row matching the conditions (conditions[0] the WHERE clause,
     * the rest its values; all rows without conditions). Fields still at their default value (null, 0,
     * false) are not written. Returns the number of rows changed.
     */
    public int updateAll(String... conditions) {
        SQLiteDatabase db = ModelTable.open(getClass());
        ContentValues values = ModelTable.values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return db.update(ModelTable.tableName(getClass()), values, ModelTable.whereClause(conditions),
                ModelTable.whereArgs(conditions));
    }
}
