// Stand-in for LitePal 1.x (org.litepal.crud.DataSupport): base class of stored models; saves, finds, updates and deletes rows in SQLite.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * A model class extends this to be stored in the table named after the class (see
 * {@link ModelTable}). Conditions are given as {@code {"sql with ? marks", arg1, arg2, ...}}; the
 * arguments are bound as parameters, never pasted into the SQL.
 */
public class DataSupport {

    private static final String TAG = "LitePal";

    /** Row id of this object in its table; 0 while it is not stored. */
    private transient long baseObjId;

    static final Object LOCK = new Object();

    /**
     * Unlike LitePal, which creates tables from the classes mapped in litepal.xml, this stub
     * creates or extends a model's table on its first use.
     */
    static SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        ModelTable.of(modelClass).ensure(db);
        return db;
    }

    // ---------------------------------------------------------------- instance

    /**
     * Inserts this object, or updates its row when {@link #isSaved()} says it is stored.
     *
     * @return false when the database refused the write
     */
    public boolean save() {
        // Unlike LitePal's save, associated models are not saved with this object; only its own
        // columns are written.
        synchronized (LOCK) {
            try {
                ModelTable table = ModelTable.of(getClass());
                SQLiteDatabase db = database(getClass());
                if (isSaved()) {
                    int rows = db.update(ModelTable.quote(table.name), table.toValues(this, false),
                            ModelTable.quote(ModelTable.ID) + " = ?", new String[]{String.valueOf(baseObjId)});
                    if (rows > 0) {
                        return true;
                    }
                }
                long id = db.insertOrThrow(ModelTable.quote(table.name), null, table.toValues(this, true));
                assignBaseObjId(id);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "save " + getClass().getSimpleName() + " failed", e);
                return false;
            }
        }
    }

    /**
     * Writes this object's values into every row that matches the condition; when none matches it
     * is inserted like {@link #save()}. Afterwards the object is bound to the first matching row.
     *
     * @return false when the database refused the write
     */
    public boolean saveOrUpdate(String... conditions) {
        synchronized (LOCK) {
            if (conditions == null || conditions.length == 0) {
                return save();
            }
            try {
                ModelTable table = ModelTable.of(getClass());
                SQLiteDatabase db = database(getClass());
                Cursor cursor = db.query(ModelTable.quote(table.name), new String[]{ModelTable.quote(ModelTable.ID)},
                        conditions[0], arguments(conditions), null, null, ModelTable.quote(ModelTable.ID) + " asc");
                long firstId;
                try {
                    if (!cursor.moveToFirst()) {
                        return save();
                    }
                    firstId = cursor.getLong(0);
                } finally {
                    cursor.close();
                }
                db.update(ModelTable.quote(table.name), table.toValues(this, false), conditions[0], arguments(conditions));
                assignBaseObjId(firstId);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "saveOrUpdate " + getClass().getSimpleName() + " failed", e);
                return false;
            }
        }
    }

    /**
     * Deletes this object's row. Afterwards the object counts as not stored.
     *
     * @return the number of rows deleted (0 when it was not stored)
     */
    public int delete() {
        // Unlike LitePal's delete, rows of associated models are not removed or unlinked here.
        synchronized (LOCK) {
            if (!isSaved()) {
                return 0;
            }
            ModelTable table = ModelTable.of(getClass());
            int rows = database(getClass()).delete(ModelTable.quote(table.name),
                    ModelTable.quote(ModelTable.ID) + " = ?", new String[]{String.valueOf(baseObjId)});
            baseObjId = 0;
            return rows;
        }
    }

    /** True when this object was saved or read from the table. */
    public boolean isSaved() {
        return baseObjId > 0;
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Binds this object to the row with the given id, so that {@link #save()} updates that row. */
    protected void assignBaseObjId(long baseObjId) {
        this.baseObjId = baseObjId;
    }

    // ---------------------------------------------------------------- static

    /** Starts a query with a condition: {@code where("a = ? and b = ?", "1", "2")}. */
    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.conditions = conditions;
        return query;
    }

    /** Starts a query ordered by the given ORDER BY text, e.g. {@code "date desc"}. */
    public static ClusterQuery order(String column) {
        ClusterQuery query = new ClusterQuery();
        query.orderBy = column;
        return query;
    }

    /** The stored row with the smallest id, or null when the table is empty. */
    public static <T> T findFirst(Class<T> modelClass) {
        List<T> rows = query(modelClass, null, ModelTable.quote(ModelTable.ID) + " asc", "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Saves every object of the collection in one transaction; all or none are written. */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        synchronized (LOCK) {
            SQLiteDatabase db = LitePal.getDatabase();
            db.beginTransaction();
            try {
                for (T model : collection) {
                    if (!model.save()) {
                        throw new IllegalStateException("save " + model.getClass().getSimpleName() + " failed");
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /** All rows of the model's table by id, or only the rows with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return query(modelClass, null, ModelTable.quote(ModelTable.ID) + " asc", null);
        }
        StringBuilder in = new StringBuilder(ModelTable.quote(ModelTable.ID)).append(" in (");
        String[] args = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ", ?");
            args[i + 1] = String.valueOf(ids[i]);
        }
        args[0] = in.append(")").toString();
        return query(modelClass, args, ModelTable.quote(ModelTable.ID) + " asc", null);
    }

    /**
     * Deletes the rows that match the condition, or every row when none is given.
     *
     * @return the number of rows deleted
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (LOCK) {
            ModelTable table = ModelTable.of(modelClass);
            SQLiteDatabase db = database(modelClass);
            if (conditions == null || conditions.length == 0) {
                return db.delete(ModelTable.quote(table.name), "1", null);
            }
            return db.delete(ModelTable.quote(table.name), conditions[0], arguments(conditions));
        }
    }

    /**
     * Writes the given column values into the rows that match the condition, or into every row
     * when none is given.
     *
     * @return the number of rows updated
     */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        synchronized (LOCK) {
            ModelTable table = ModelTable.of(modelClass);
            SQLiteDatabase db = database(modelClass);
            if (conditions == null || conditions.length == 0) {
                return db.update(ModelTable.quote(table.name), values, null, null);
            }
            return db.update(ModelTable.quote(table.name), values, conditions[0], arguments(conditions));
        }
    }

    // ---------------------------------------------------------------- helpers

    static String[] arguments(String[] conditions) {
        // Unlike LitePal, which throws when the number of ? marks and of arguments differ, no such
        // check is made here.
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        synchronized (LOCK) {
            ModelTable table = ModelTable.of(modelClass);
            SQLiteDatabase db = database(modelClass);
            String selection = conditions == null || conditions.length == 0 ? null : conditions[0];
            Cursor cursor = db.query(ModelTable.quote(table.name), null, selection, arguments(conditions),
                    null, null, orderBy, limit);
            List<T> result = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    result.add(table.fromCursor(cursor, modelClass));
                }
            } finally {
                cursor.close();
            }
            return result;
        }
    }
}
