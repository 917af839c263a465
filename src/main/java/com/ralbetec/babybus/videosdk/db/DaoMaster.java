/*
 * Sets up the greenDAO schema, at version 1, for the single download-record table, and creates
 * sessions over it. newDevSession opens a writable database through DevOpenHelper. The helper's
 * onCreate builds the table for a new database, and its onUpgrade drops every table and rebuilds
 * it when the stored version differs. The DaoMaster constructor registers the DAO class, and each
 * session is built from the resulting config map.
 */
package com.ralbetec.babybus.videosdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The helpers pass this number to the database. Raising it makes an existing database run
     * onUpgrade, which in DevOpenHelper deletes every stored row.
     */
    public static final int SCHEMA_VERSION = 1;

    /** 创建所有表，如果不存在就创建 */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DownloadMgInfoDao.createTable(db, ifNotExists);
    }

    /** 删除所有表，如果存在的话 */
    public static void dropAllTables(Database db, boolean ifExists) {
        DownloadMgInfoDao.dropTable(db, ifExists);
    }

    /**
     * 通过DevOpenHelper创建会话，升级时会删除所有表
     *
     * @param context The context.
     * @param name    数据库名称
     * @return a DAO session.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening the writable database is the step that runs onCreate or onUpgrade when needed,
        // before the master and session are built on it.
        Database writableDb = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(writableDb).newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a plain Android SQLiteDatabase so the same constructor path serves both database
        // types.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering the DAO class creates its config entry in daoConfigMap. Every session later
        // clones that entry, so a DAO that is not registered here cannot be used in a session.
        registerDaoClass(DownloadMgInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Uses the session identity scope, so within one session the same row loaded twice comes
        // back as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 创建数据库时生成所有table。
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false for "if not exists" because onCreate runs only for a database that has
            // no tables yet.
            createAllTables(db, false);
        }
    }

    /** 删除所有的表，重新创建 */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with "if exists" so a missing table does not stop the upgrade. onCreate then
            // rebuilds the tables empty, so any saved download records are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
