/*
 * Holds one lazily opened greenDAO connection for a database path. getInstance returns the shared
 * object, and getDaoManager records the context and path, closing the old connection when the path
 * changes. getDaoSession opens the helper, master and session on first use, and closeConnection
 * resets all three so the next call reopens them.
 */
package com.ralbetec.babybus.videosdk.db;

import android.content.Context;

/**
 * greenDAO 数据库管理：打开指定路径的数据库，提供 DaoSession
 */
public class DaoManager {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile DaoManager instance;

    private Context context;
    private String dbPath;
    private DaoMaster.DevOpenHelper helper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置上下文与数据库路径（文件名或完整路径）；路径变化时重新打开
     */
    public DaoManager getDaoManager(Context context, String path) {
        if (path != null && !path.equals(dbPath)) {
            closeConnection();
        }
        // Keeps the application context, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
        this.dbPath = path;
        return this;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                // Relies on getDaoManager having set context and dbPath first.
                helper = new DaoMaster.DevOpenHelper(context, dbPath);
                daoMaster = new DaoMaster(helper.getWritableDatabase());
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * 关闭数据库连接
     */
    public synchronized void closeConnection() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        if (daoSession != null) {
            // Clears the session's cached entities before the session is dropped.
            daoSession.clear();
            daoSession = null;
        }
        daoMaster = null;
    }
}
