// Stand-in for LitePal's FluentQuery (not served): a WHERE/ORDER BY query over a model's SQLite table.
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.ModelTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Only order and find exist here; the real LitePal FluentQuery also offers select, limit, offset,
 * count and findFirst.
 */
public class FluentQuery {
    private final String[] conditions;
    private String orderBy;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * An ORDER BY clause of column names, e.g. "site_id desc".
     */
    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    /**
     * The matching rows as models; an empty list when none match.
     */
    public <T> List<T> find(Class<T> modelClass) {
        SQLiteDatabase db = ModelTable.open(modelClass);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(ModelTable.tableName(modelClass), null, ModelTable.whereClause(conditions),
                ModelTable.whereArgs(conditions), null, null, orderBy)) {
            while (cursor.moveToNext()) {
                list.add(ModelTable.read(cursor, modelClass));
            }
        }
        return list;
    }
}
