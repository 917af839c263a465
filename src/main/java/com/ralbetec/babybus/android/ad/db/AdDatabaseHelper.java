/*
 * Stores ad data in an SQLite database, with one table per bean class built by reflection. The
 * table is named after the class's simple name, and its columns come from the class's public
 * non-static String, int, long, boolean, float and double fields, with an autoincrement _id column
 * added first. A process-wide instance is created on first use from the application context.
 * Callers then run insert, delete, update and query by passing a bean class instead of a table
 * name, and clear empties only the ad configuration tables.
 */
package com.ralbetec.babybus.android.ad.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbetec.babybus.android.ad.bean.AdAppDownloadBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdFillRecordBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdPlaceBean;
import com.ralbetec.babybus.android.ad.bean.AdRecordBean;
import com.ralbetec.babybus.android.ad.bean.AdVisitInfoBean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 广告数据库：每个bean类一张表（表名为类名），列为bean的public字段
 */
public class AdDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The schema comes entirely from the bean fields, so changing a field in a listed class only
     * reaches existing installs if this version is raised, which makes onUpgrade drop and rebuild
     * every table.
     */
    public static final String DATABASE_NAME = "bbad.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Every class listed here gets a table in onCreate and is dropped in onUpgrade. A class passed
     * to insert, delete, update or query that is not listed has no table, so the SQLite call fails
     * on it.
     */
    private static final Class<?>[] TABLES = {AdPlaceBean.class, AdFillBean.class, AdInfoBean.class,
            AdVisitInfoBean.class, AdFillRecordBean.class, AdRecordBean.class, AdAppDownloadBean.class};

    /**
     * 广告配置表，clear时清空
     */
    private static final Class<?>[] CONFIG_TABLES = {AdPlaceBean.class, AdFillBean.class, AdInfoBean.class};

    /**
     * volatile together with the locked second null check means only one instance is built, even
     * when several threads call getInstance the first time.
     */
    private static volatile AdDatabaseHelper instance;

    public static AdDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AdDatabaseHelper.class) {
                if (instance == null) {
                    // The application context is kept rather than the caller's, so the instance
                    // does not hold on to an Activity.
                    instance = new AdDatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private AdDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> table : TABLES) {
            db.execSQL(createTableSql(table));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped, including records and downloads, so all stored data is lost on
        // upgrade.
        for (Class<?> table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table.getSimpleName());
        }
        onCreate(db);
    }

    /**
     * getFields returns public fields only, including inherited ones, in no guaranteed order. For
     * AdAppDownloadBean the statement is "CREATE TABLE IF NOT EXISTS AdAppDownloadBean (_id
     * INTEGER PRIMARY KEY AUTOINCREMENT" followed by downloadId INTEGER, apkUrl TEXT and path TEXT
     * in that unspecified order. A field of any other type, such as Object, List or a boxed
     * Integer, gets no column, and a class with no public fields gets a table holding only _id.
     */
    private static String createTableSql(Class<?> table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.getSimpleName())
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : table.getFields()) {
            // Static fields such as constants are skipped, so they never become columns.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == String.class) {
                sql.append(", ").append(field.getName()).append(" TEXT");
            } else if (type == int.class || type == long.class || type == boolean.class) {
                sql.append(", ").append(field.getName()).append(" INTEGER");
            } else if (type == float.class || type == double.class) {
                sql.append(", ").append(field.getName()).append(" REAL");
            }
        }
        return sql.append(")").toString();
    }

    /**
     * 清空广告配置（广告位、填充、广告信息）
     */
    public void clear() {
        // db.delete with a null where clause removes every row of each configuration table.
        SQLiteDatabase db = getWritableDatabase();
        for (Class<?> table : CONFIG_TABLES) {
            db.delete(table.getSimpleName(), null, null);
        }
    }

    public long insert(Class<?> table, ContentValues values) {
        // Returns the new row ID, or -1 if SQLiteDatabase.insert fails. ContentValues keys must
        // match the bean's public field names.
        return getWritableDatabase().insert(table.getSimpleName(), null, values);
    }

    public int delete(Class<?> table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table.getSimpleName(), whereClause, whereArgs);
    }

    public int update(Class<?> table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table.getSimpleName(), values, whereClause, whereArgs);
    }

    public Cursor query(Class<?> table, String selection, String[] selectionArgs) {
        // A null column list returns every column, including _id. The caller must close the
        // returned Cursor.
        return getReadableDatabase().query(table.getSimpleName(), null, selection, selectionArgs, null, null, null);
    }
}
