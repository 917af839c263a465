/*
 * Serves a one-row settings table, holding an activity count and a blue filter value, through a
 * content provider backed by its own SQLite database. The provider's query ignores its arguments
 * and returns the whole table, delete clears it, insert adds a row, and update changes nothing.
 * Static helpers reach the provider through a ContentProviderClient: loadSettings reads the first
 * row, and updateActivityCount reads it, deletes all rows, then inserts one row with the count
 * moved by one, which keeps the table at a single row.
 */
package com.ralbetec.babybus.core.service.setting;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralbetec.babybus.core.AppContext;

public class SettingProvider extends ContentProvider {
    /**
     * Opened once in onCreate and used by every operation below.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        SettingDbHelper moreDbHelper = new SettingDbHelper(context);
        db = moreDbHelper.getWritableDatabase();
        // Returning false tells the system the provider failed to start.
        return (db != null);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Projection, selection, arguments and sort order are all ignored; the whole table comes
        // back.
        Cursor result = db.query("setting", null, null, null, null, null, null);
        return result;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any address.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // SQLite insert returns -1 on failure, so the returned address then ends in -1 instead of
        // a row id.
        long id = db.insert("setting", "", values);
        return ContentUris.withAppendedId(getContentUri(), id);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int count = 0;
        try {
            // A null where clause removes every row; the return value is the number of rows
            // removed, or 0 if deletion throws.
            count = db.delete("setting", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Updates are not applied; callers change values by deleting and inserting instead.
        return 0;
    }

    private static Uri getContentUri() {
        String packageName = AppContext.getContext().getPackageName();
        // The authority is built from the package name, so the provider must be registered under
        // that same authority for the client lookup to find it.
        return Uri.parse("content://" + packageName + ".provider.SettingProvider/setting");
    }

    private static ContentProviderClient acquireContentProviderClient2(Context context) {
        // Returns null when no provider answers for the address.
        return context.getContentResolver().acquireContentProviderClient(getContentUri());
    }

    public static SettingInfo loadSettings(Context context) {
        SettingInfo result = null;
        ContentProviderClient client = acquireContentProviderClient2(context);
        // An unreachable provider gives null, the same result as an empty table.
        if (client == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = client.query(getContentUri(), null, null, null, null);
            // Only the first row is read; an empty table leaves the result null.
            if (cursor != null && cursor.moveToFirst()) {
                result = new SettingInfo();
                result.setActivityExistCount(cursor.getInt(cursor.getColumnIndex("activityExistCount")));
                result.setBlueFilter(cursor.getInt(cursor.getColumnIndex("blueFilter")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // close() exists only from API level 24, so older devices use release(); the finally
            // block frees the client on every path.
            if (Build.VERSION.SDK_INT >= 24) {
                client.close();
            } else {
                client.release();
            }
        }
        return result;
    }

    public static void updateActivityCount(Context context, boolean isAdd) {
        ContentProviderClient client = acquireContentProviderClient2(context);
        if (client == null) {
            return;
        }
        // loadSettings acquires and frees its own client; the client held here stays open until
        // the insert below.
        SettingInfo settingInfo = loadSettings(context);
        if (settingInfo != null) {
            // Clearing the table before inserting keeps it at one row, since insert always adds a
            // new row.
            context.getContentResolver().delete(SettingProvider.getContentUri(), null, null);
        } else {
            // With no row yet, counting starts from whatever a fresh SettingInfo holds.
            settingInfo = new SettingInfo();
        }
        // Example: a stored count of 2 becomes 3 when adding and 1 when removing; there is no
        // floor, so more removals than additions give a negative count.
        if (isAdd) {
            settingInfo.setActivityExistCount(settingInfo.getActivityExistCount() + 1);
        } else {
            settingInfo.setActivityExistCount(settingInfo.getActivityExistCount() - 1);
        }
        ContentValues values = new ContentValues();
        values.put("activityExistCount", settingInfo.getActivityExistCount());
        // The blue filter value is carried over unchanged so rewriting the row does not lose it;
        // both columns are NOT NULL, so both must be supplied.
        values.put("blueFilter", settingInfo.getBlueFilter());
        try {
            client.insert(SettingProvider.getContentUri(), values);
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            if (Build.VERSION.SDK_INT >= 24) {
                client.close();
            } else {
                client.release();
            }
        }
    }

    /**
     * Creates and upgrades the database file behind the provider.
     */
    private static class SettingDbHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "SettingProviderDb";

        private static final int DATABASE_VERSION = 1;

        private static final String TABLE_NAME = "setting";

        private static final String ID = BaseColumns._ID;
        private static final String ACTIVITY_EXIST_COUNT = "activityExistCount";
        private static final String BLUE_FILTER = "blueFilter";

        SettingDbHelper(Context context) {
            super(context, DB_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // An auto-incrementing id plus two integer columns that may not be null.
            String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + " (" +
                    ID + " INTEGER PRIMARY KEY AUTOINCREMENT,  " +
                    ACTIVITY_EXIST_COUNT + " INTEGER NOT NULL,  " +
                    BLUE_FILTER + " INTEGER NOT NULL);";
            db.execSQL(CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops the table, losing the stored count and filter, then recreates it
            // empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }
}
