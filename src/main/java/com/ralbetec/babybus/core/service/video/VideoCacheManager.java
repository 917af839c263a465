/*
 * Keeps the LitePal table of VideoCacheBean rows in step with the video files on disk. saveCache
 * replaces any older row for the same videoId, deleting its file first. getAllCaches returns rows
 * newest first after removing those whose file is missing or whose length is not positive, and
 * then sweeps empty ".download" files from the two video_cache directories. Each public method
 * catches and prints exceptions instead of throwing them.
 */
package com.ralbetec.babybus.core.service.video;

import android.content.ContentValues;

import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 视频缓存管理类
 */
public class VideoCacheManager {
    /**
     * 获取已经缓存的视频文件
     *
     * @param videoId 视频id
     * @return 缓存视频文件对象
     */
    public static VideoCacheBean findCacheByVideoId(int videoId) {
        // findLast returns the last matching row, so with duplicates only that one is seen;
        // returns null when none match or the query throws.
        VideoCacheBean mVideoCacheBean = null;
        try {
            mVideoCacheBean =
                    DataSupport.where("videoId = ?", "" + videoId).findLast(VideoCacheBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mVideoCacheBean;
    }

    /**
     * 获取缓存的列表
     */
    public static List<VideoCacheBean> getAllCaches() {
        // On an exception the empty list is returned, though rows already deleted by
        // loadCachesAndClean stay deleted.
        List<VideoCacheBean> cacheVideoBeanList = new ArrayList<>();
        try {
            cacheVideoBeanList = loadCachesAndClean();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheVideoBeanList;
    }

    /**
     * 保存视频缓存文件,同一视频id的旧缓存会被删除
     *
     * @param videoCacheBean 要保存的缓存
     */
    public static void saveCache(VideoCacheBean videoCacheBean) {
        try {
            // Only the row returned by findCacheByVideoId is removed, so at most one older
            // duplicate is cleared per save.
            VideoCacheBean mVideoCacheBean = findCacheByVideoId(videoCacheBean.getVideoId());
            if (mVideoCacheBean != null) {
                // The old file is deleted before the new row is saved, so the new bean must point
                // at a different path or its own file goes too.
                FileUtils.deleteFile(mVideoCacheBean.getVideoCachePath());
                mVideoCacheBean.delete();
            }
            videoCacheBean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新日期
     *
     * @param videoCacheBean 要更新的缓存
     */
    public static void updateCacheDate(VideoCacheBean videoCacheBean) {
        try {
            ContentValues values = new ContentValues();
            values.put("date", System.currentTimeMillis());
            // Updates every row with this videoId, not just one, to the current time in
            // milliseconds.
            DataSupport.updateAll(VideoCacheBean.class, values, "videoId = ?", videoCacheBean.getVideoId() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //载入已下载的视频文件名,并同步数据库,如果不存在了,从数据库里移除
    private static List<VideoCacheBean> loadCachesAndClean() {
        // Newest first, so the returned list keeps that order after invalid rows are removed.
        List<VideoCacheBean> cacheVideoBeanList = DataSupport
                .order("date desc")
                .find(VideoCacheBean.class);
        if (cacheVideoBeanList == null) {
            cacheVideoBeanList = new ArrayList<>();
        } else {
            Iterator<VideoCacheBean> iterator = cacheVideoBeanList.iterator();
            while (iterator.hasNext()) {
                VideoCacheBean bean = iterator.next();
                File videoCacheFile = new File(bean.getVideoCachePath());
                // Example: a row whose file exists but has length 0 is dropped, and so is one with
                // length 5000 whose file is gone; removing through the iterator keeps the loop
                // valid.
                if (!videoCacheFile.exists() || bean.getVideoFileLength() <= 0) {
                    FileUtils.deleteFile(bean.getVideoCachePath());
                    bean.delete();
                    iterator.remove();
                }
            }
        }
        // Runs on every call, after the row pass.
        cleanDownloadFiles();
        return cacheVideoBeanList;
    }

    /**
     * 清理缓存目录中没下载完的.download结尾的空文件
     */
    public static void cleanDownloadFiles() {
        // The same sweep is applied to the cache directory and then the files directory.
        File[] videoCacheFiles = FileUtils
                .listFiles(StorageUtils.getCacheDirPath() + "/video_cache");
        if (videoCacheFiles != null && videoCacheFiles.length > 0) {
            for (File videoCacheFile : videoCacheFiles) {
                if (videoCacheFile.getName().endsWith(".download")) {
                    //删掉没下载完的空文件
                    if (videoCacheFile.length() == 0) {
                        FileUtils.deleteFile(videoCacheFile.getPath());
                    }
                }
            }
        }

        File[] files = FileUtils.listFiles(StorageUtils.getFilesDirPath() + "/video_cache");
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.getName().endsWith(".download")) {
                    //删掉没下载完的空文件
                    if (file.length() == 0) {
                        FileUtils.deleteFile(file.getPath());
                    }
                }
            }
        }
    }
}
