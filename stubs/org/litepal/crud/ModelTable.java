// Part of the LitePal stand-in (not served): maps a LitePalSupport subclass to an SQLite table and back.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Table = the class's simple name, with an "id" INTEGER PRIMARY KEY. Columns = the non-static,
 * non-transient fields of the class and its superclasses below LitePalSupport whose type is String,
 * a primitive number, boolean, their boxed forms or Date (stored as epoch millis); other fields are
 * not stored. A field named "id" is not a column: an int/long one carries the row id.
 */
public final class ModelTable {
    public static final String ID = "id";

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static final Set<Class<?>> ENSURED = new HashSet<>();
    private static SQLiteDatabase ensuredDb;

    private ModelTable() {
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /**
     * The database, with the model's table present and holding a column for each of its fields.
     */
    public static synchronized SQLiteDatabase open(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != ensuredDb) {
            ENSURED.clear();
            ensuredDb = db;
        }
        // Missing columns are added on the first use of each class for each open database; real
        // LitePal changes a table's columns only when the configured version rises.
        if (ENSURED.add(modelClass)) {
            String table = tableName(modelClass);
            db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> existing = new HashSet<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(nameIndex).toLowerCase());
                }
            }
            for (Field field : fields(modelClass)) {
                if (!existing.contains(field.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + field.getName() + "\" "
                            + sqlType(field.getType()));
                }
            }
        }
        return db;
    }

    public static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    public static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /**
     * The model's column values, keyed by quoted column name (so a field named like an SQL keyword
     * works); with skipDefaults, fields at null, 0 or false are left out.
     */
    static ContentValues values(Object model, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        for (Field field : fields(model.getClass())) {
            Object value;
            try {
                value = field.get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (skipDefaults && isDefault(value)) {
                continue;
            }
            String name = "\"" + field.getName() + "\"";
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Date) {
                values.put(name, ((Date) value).getTime());
            } else if (value instanceof Float || value instanceof Double) {
                values.put(name, ((Number) value).doubleValue());
            } else {
                values.put(name, ((Number) value).longValue());
            }
        }
        return values;
    }

    /**
     * A new model (through its no-argument constructor) filled from the cursor's current row.
     */
    public static <T> T read(Cursor cursor, Class<T> modelClass) {
        T model;
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            model = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass.getName() + " needs a no-argument constructor", e);
        }
        for (Field field : fields(modelClass)) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getLong(index) != 0;
            } else if (type == Date.class) {
                value = new Date(cursor.getLong(index));
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(index);
            } else if (type == byte.class || type == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else {
                value = cursor.getInt(index);
            }
            try {
                field.set(model, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        if (model instanceof LitePalSupport) {
            setId((LitePalSupport) model, cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
        }
        return model;
    }

    /**
     * Records the row id on the model, and in its own int/long "id" field if it has one.
     */
    static void setId(LitePalSupport model, long id) {
        model.baseObjId = id;
        for (Class<?> c = model.getClass(); c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(ID);
                field.setAccessible(true);
                if (field.getType() == long.class || field.getType() == Long.class) {
                    field.set(model, id);
                } else if (field.getType() == int.class || field.getType() == Integer.class) {
                    field.set(model, (int) id);
                }
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static synchronized List<Field> fields(Class<?> modelClass) {
        List<Field> list = FIELDS.get(modelClass);
        if (list == null) {
            list = new ArrayList<>();
            Set<String> names = new HashSet<>();
            for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // Fields of other types, such as lists or other models, get no column here;
                    // real LitePal stores those as associations or in extra tables.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || sqlType(field.getType()) == null || field.getName().equalsIgnoreCase(ID)
                            || !names.add(field.getName().toLowerCase())) {
                        continue;
                    }
                    field.setAccessible(true);
                    list.add(field);
                }
            }
            FIELDS.put(modelClass, list);
        }
        return list;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        return null;
    }

    private static boolean isDefault(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof Boolean) {
            return !(Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() == 0;
        }
        return false;
    }
}
