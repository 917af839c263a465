// Stand-in for LitePal 1.x (org.litepal.LitePal): holds the app context and opens the SQLite database the models are stored in.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Entry point of the store. {@link #initialize(Context)} should be called from the Application;
 * when it was not, the running application is looked up the first time the database is needed.
 * Tables are not declared up front: each model class gets its table (and any column it lacks)
 * the first time it is used, see {@code org.litepal.crud.DataSupport}.
 */
public final class LitePal {

    /** File name of the database in the app's databases folder. */
    public static final String DATABASE_NAME = "litepal.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    private LitePal() {
    }

    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Context getContext() {
        if (sContext == null) {
            sContext = currentApplication();
        }
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return sContext;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            // The name and version are fixed, and no assets/litepal.xml is read; real LitePal
            // takes the database name, version and mapped classes from that file and upgrades
            // tables when the version rises.
            sHelper = new SQLiteOpenHelper(getContext(), DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Tables are made per model class on first use.
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    /** The running Application, found through the framework's ActivityThread; null off-device. */
    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Throwable t) {
            return null;
        }
    }
}
