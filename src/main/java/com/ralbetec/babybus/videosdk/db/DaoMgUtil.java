/*
 * Wraps the download-record DAO in simple insert, update, delete and query calls keyed by video
 * id. The constructor gets a session from DaoManager for the given context and path and keeps its
 * DAO. saveUser acts as an upsert: it looks a record up by videoId and then either updates it
 * under the stored id or inserts a new row. clear closes the connection and drops the session's
 * cached entities.
 */
package com.ralbetec.babybus.videosdk.db;

import android.content.Context;

import com.ralbetec.babybus.android.download.mg.DownloadMgInfo;

import java.util.List;

public class DaoMgUtil {
    private DaoManager daoManager;
    private DownloadMgInfoDao mDownloadMgInfoDao;
    public DaoSession daoSession;

    public DaoMgUtil(Context context, String path) {
        daoManager = DaoManager.getInstance();
        daoManager.getDaoManager(context, path);
        daoSession = daoManager.getDaoSession();
        mDownloadMgInfoDao = daoSession.getDownloadMgInfoDao();
    }


    /** 插入单个记录 */
    public void insertUser(DownloadMgInfo i) {
        // VIDEO_ID is UNIQUE, so inserting a record whose videoId is already stored replaces that
        // row instead of failing.
        mDownloadMgInfoDao.insertOrReplace(i);

    }

    /** 删除单个记录 */
    public void deleteSingleInfo(DownloadMgInfo i) {
        mDownloadMgInfoDao.delete(i);
    }

    public void deleteByVideoIdSingle(String videoId) {
        if (queryWhereInfo(videoId) != null) {
            deleteSingleInfo(queryWhereInfo(videoId));
        }
    }


    public void deleteAll() {
        /** 删除所有实体 */
        mDownloadMgInfoDao.deleteAll();
    }

    /** 更新单个记录 */
    public void updateSingleUser(DownloadMgInfo i) {
        mDownloadMgInfoDao.update(i);

    }

    public DownloadMgInfo queryWhereInfo(String videoId) {
        // unique() returns null when no row matches. The UNIQUE constraint on VIDEO_ID keeps the
        // match to at most one row.
        return mDownloadMgInfoDao.queryBuilder().where(DownloadMgInfoDao.Properties.VideoId.eq(videoId)).unique();
    }

    public List<DownloadMgInfo> queryAllInfo() {
        return mDownloadMgInfoDao.loadAll();
    }

    /** 按videoId保存记录：已存在则更新，否则插入 */
    public void saveUser(DownloadMgInfo i) {
        try {
            DownloadMgInfo userInfo2 = queryWhereInfo(i.getVideoId());
            if (userInfo2 != null) {
                // Copying the stored id makes update write over the existing row. For example, if
                // "v1" is stored with id 5, the incoming record takes id 5 and row 5 is rewritten.
                i.setId(userInfo2.getId());
                updateSingleUser(i);
            } else {
                insertUser(i);
            }
        } catch (Exception e) {
            // Failures are only printed, so the caller gets no sign that the record was not saved.
            e.printStackTrace();
        }
    }

    /** 关闭数据库 */
    public void clear() {
        daoManager.closeConnection();
        // Clearing the identity scope stops entities cached in this session from being handed out
        // again.
        daoSession.clear();
    }
}
