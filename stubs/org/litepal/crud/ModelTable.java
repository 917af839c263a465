// Stand-in for LitePal 1.x: maps a DataSupport model class to its SQLite table by reflection (part of the stand-in, not an SDK class).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One table per model class, named after the class's simple name. Every instance field of the
 * class and of its superclasses below DataSupport becomes a column named after the field, except
 * static, transient and {@code @Column(ignore = true)} fields and fields of types that have no
 * column type. The key column is {@code id}; a model field named {@code id} mirrors it.
 */
final class ModelTable {

    static final String ID = "id";

    private static final Map<Class<?>, ModelTable> TABLES = new HashMap<>();

    final Class<?> modelClass;
    final String name;
    final List<ColumnField> columns = new ArrayList<>();
    private Field idField;
    private SQLiteDatabase checkedFor;

    static final class ColumnField {
        final Field field;
        final String name;
        final String sqlType;
        final String defaultValue;

        ColumnField(Field field, String sqlType, String defaultValue) {
            this.field = field;
            this.name = field.getName();
            this.sqlType = sqlType;
            this.defaultValue = defaultValue;
        }
    }

    static synchronized ModelTable of(Class<?> modelClass) {
        if (!DataSupport.class.isAssignableFrom(modelClass)) {
            throw new IllegalArgumentException(modelClass.getName() + " does not extend DataSupport");
        }
        ModelTable table = TABLES.get(modelClass);
        if (table == null) {
            table = new ModelTable(modelClass);
            TABLES.put(modelClass, table);
        }
        return table;
    }

    private ModelTable(Class<?> modelClass) {
        this.modelClass = modelClass;
        this.name = modelClass.getSimpleName();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        Set<String> seen = new HashSet<>();
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                Column column = f.getAnnotation(Column.class);
                if (column != null && column.ignore()) {
                    continue;
                }
                f.setAccessible(true);
                if (ID.equalsIgnoreCase(f.getName())) {
                    Class<?> t = f.getType();
                    if (t == int.class || t == long.class || t == Integer.class || t == Long.class) {
                        idField = f;
                    }
                    continue;
                }
                String sqlType = sqlType(f.getType());
                if (sqlType == null || !seen.add(f.getName().toLowerCase(Locale.ROOT))) {
                    continue;
                }
                String def = column != null && column.defaultValue().length() > 0 ? column.defaultValue() : null;
                columns.add(new ColumnField(f, sqlType, def));
            }
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        // Unlike LitePal, fields of other types, such as associated models or generic lists, get
        // no column here; LitePal stores those through foreign keys or extra tables.
        return null;
    }

    static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    /** Creates the table if needed and adds the columns an older table lacks. */
    synchronized void ensure(SQLiteDatabase db) {
        // Columns are only ever added here; LitePal, on a database version upgrade, also removes
        // columns whose fields are gone.
        if (checkedFor == db) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
                .append(" (").append(quote(ID)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (ColumnField c : columns) {
            sql.append(", ").append(columnDefinition(c));
        }
        sql.append(")");
        db.execSQL(sql.toString());

        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(name) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        } finally {
            cursor.close();
        }
        for (ColumnField c : columns) {
            if (!existing.contains(c.name.toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + quote(name) + " ADD COLUMN " + columnDefinition(c));
            }
        }
        checkedFor = db;
    }

    private static String columnDefinition(ColumnField c) {
        String def = quote(c.name) + " " + c.sqlType;
        if (c.defaultValue != null) {
            def += " DEFAULT '" + c.defaultValue.replace("'", "''") + "'";
        }
        return def;
    }

    /**
     * The row values of a model. On insert a null field that has a default value is left out so
     * the column's DEFAULT applies.
     */
    ContentValues toValues(Object model, boolean forInsert) {
        ContentValues values = new ContentValues();
        for (ColumnField c : columns) {
            Object v;
            try {
                v = c.field.get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (v == null) {
                if (!(forInsert && c.defaultValue != null)) {
                    values.putNull(c.name);
                }
            } else if (v instanceof Boolean) {
                values.put(c.name, ((Boolean) v) ? 1 : 0);
            } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                values.put(c.name, ((Number) v).intValue());
            } else if (v instanceof Long) {
                values.put(c.name, (Long) v);
            } else if (v instanceof Float || v instanceof Double) {
                values.put(c.name, ((Number) v).doubleValue());
            } else if (v instanceof Date) {
                values.put(c.name, ((Date) v).getTime());
            } else if (v instanceof byte[]) {
                values.put(c.name, (byte[]) v);
            } else {
                values.put(c.name, String.valueOf(v));
            }
        }
        return values;
    }

    private static Object defaultValue(Class<?> t) {
        if (t == boolean.class) return false;
        if (t == char.class) return '\0';
        if (t == byte.class) return (byte) 0;
        if (t == short.class) return (short) 0;
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        return null;
    }

    /**
     * Builds a model from the current cursor row. Like LitePal, it takes the constructor with the
     * fewest parameters (the no-argument one when there is one) and passes default values; the
     * columns are then set from the row.
     */
    @SuppressWarnings("unchecked")
    <T> T fromCursor(Cursor cursor, Class<T> type) {
        T model;
        try {
            Constructor<?> ctor = null;
            for (Constructor<?> c : type.getDeclaredConstructors()) {
                if (ctor == null || c.getParameterTypes().length < ctor.getParameterTypes().length) {
                    ctor = c;
                }
            }
            Class<?>[] params = ctor.getParameterTypes();
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                args[i] = defaultValue(params[i]);
            }
            ctor.setAccessible(true);
            model = (T) ctor.newInstance(args);
        } catch (Exception e) {
            throw new IllegalStateException(type.getName() + " cannot be constructed", e);
        }
        try {
            int idIndex = cursor.getColumnIndex(ID);
            long id = idIndex >= 0 ? cursor.getLong(idIndex) : 0;
            ((DataSupport) model).assignBaseObjId(id);
            if (idField != null) {
                if (idField.getType() == int.class || idField.getType() == Integer.class) {
                    idField.set(model, (int) id);
                } else {
                    idField.set(model, id);
                }
            }
            for (ColumnField c : columns) {
                int i = cursor.getColumnIndex(c.name);
                if (i < 0) {
                    continue;
                }
                Class<?> t = c.field.getType();
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) {
                        c.field.set(model, null);
                    }
                    continue;
                }
                c.field.set(model, read(cursor, i, t));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return model;
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) return cursor.getInt(i);
        if (t == long.class || t == Long.class) return cursor.getLong(i);
        if (t == short.class || t == Short.class) return cursor.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) cursor.getInt(i);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(i) != 0;
        if (t == float.class || t == Float.class) return cursor.getFloat(i);
        if (t == double.class || t == Double.class) return cursor.getDouble(i);
        if (t == Date.class) return new Date(cursor.getLong(i));
        if (t == byte[].class) return cursor.getBlob(i);
        if (t == char.class || t == Character.class) {
            String s = cursor.getString(i);
            return s.isEmpty() ? (char) 0 : s.charAt(0);
        }
        return cursor.getString(i);
    }
}
