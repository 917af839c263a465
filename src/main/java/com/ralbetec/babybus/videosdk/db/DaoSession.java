/*
 * Holds one DownloadMgInfoDao for a database session. Each session clones the DAO config from the
 * map that DaoMaster builds. The clone gets its own identity scope of the requested type, so
 * sessions do not share cached entities. clear empties only this session's cache.
 */
package com.ralbetec.babybus.videosdk.db;

import com.ralbetec.babybus.android.download.mg.DownloadMgInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of DAO (schema version 1): holds all DAO instances.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadMgInfoDaoConfig;

    private final DownloadMgInfoDao downloadMgInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so that setting up and clearing the identity scope here does not
        // touch the master's shared config or other sessions.
        downloadMgInfoDaoConfig = daoConfigMap.get(DownloadMgInfoDao.class).clone();
        downloadMgInfoDaoConfig.initIdentityScope(type);

        downloadMgInfoDao = new DownloadMgInfoDao(downloadMgInfoDaoConfig, this);

        // Registering the DAO under the entity class lets the base session's generic entity
        // methods find it.
        registerDao(DownloadMgInfo.class, downloadMgInfoDao);
    }

    public void clear() {
        downloadMgInfoDaoConfig.clearIdentityScope();
    }

    public DownloadMgInfoDao getDownloadMgInfoDao() {
        return downloadMgInfoDao;
    }

}
