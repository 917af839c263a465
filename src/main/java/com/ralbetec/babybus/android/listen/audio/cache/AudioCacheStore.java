/*
 * Keeps the LitePal table of cached audio in step with the files on disk. Lookups, deletes and
 * saves are keyed by audioId, and a save first removes any existing row and its file. Loading the
 * list also prunes rows whose file is gone or whose play length is not positive, then removes
 * leftover ".download" files from the cache directory.
 */
package com.ralbetec.babybus.android.listen.audio.cache;

import android.content.ContentValues;

import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class AudioCacheStore {

    /**
     * 查询缓存
     */
    public static AudioCacheBean findByAudioId(int audioId) {
        // Stays null when no row matches or the query throws, so callers must check for null.
        AudioCacheBean bean = null;
        try {
            bean = DataSupport.where("audioId = ?", audioId + "")
                    .findLast(AudioCacheBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 删除指定audioId的缓存
     */
    public static boolean deleteByAudioId(int audioId){
        boolean result = true;
        try {
            // With no matching row findLast gives null and the delete call throws, which is
            // caught, so the method returns false for an unknown id.
            DataSupport.where("audioId = ?", audioId + "")
                    .findLast(AudioCacheBean.class).delete();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 加载所有缓存
     */
    public static List<AudioCacheBean> loadAllCache() {
        List<AudioCacheBean> list;
        try {
            // Any exception from the pruning load, such as a play length that is not a number,
            // gives an empty list instead.
            list = loadValidCache();
        } catch (Exception e) {
            list = new ArrayList<>();
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 保存缓存bean到数据库，如果存在，删除本地文件后进行覆盖
     * @param audioCacheBean AudioCacheBean
     */
    public static void saveCache(AudioCacheBean audioCacheBean) {
        try {
            // Deleting the old file before its row means a replaced track leaves no orphan file
            // behind.
            AudioCacheBean existCache = findByAudioId(audioCacheBean.getAudioId());
            if (existCache != null){
                FileUtils.deleteFile(existCache.getAudioCachePath());
                existCache.delete();
            }
            audioCacheBean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新缓存的时间（将该缓存置顶）
     */
    public static void touchCacheTime(AudioCacheBean audioCacheBean){
        ContentValues values = new ContentValues();
        values.put("date",System.currentTimeMillis());
        // Touches every row with this audioId, though saveCache keeps at most one per id.
        DataSupport.updateAll(AudioCacheBean.class,values,"audioId = ?",audioCacheBean.getAudioId() + "");
    }

    /**
     * 加载有效缓存并且刷新缓存数据库，清除无用缓存本地文件与数据库数据
     **/
    private static List<AudioCacheBean> loadValidCache() {
        // Newest first, so the returned list is ordered by last save or touch.
        List<AudioCacheBean> list = DataSupport.order("date desc").find(AudioCacheBean.class);
        if (list != null) {
            Iterator<AudioCacheBean> it = list.iterator();
            while (it.hasNext()) {
                AudioCacheBean bean = it.next();
                // A row with play length "0" or a file removed from disk is dropped from the list,
                // the database and the disk in one pass; removing through the iterator avoids a
                // concurrent modification error.
                if (!new File(bean.getAudioCachePath()).exists()
                        || !(Long.valueOf(bean.getAudioPlayLen()) > 0)) {
                    FileUtils.deleteFile(bean.getAudioCachePath());
                    bean.delete();
                    it.remove();
                }
            }
        } else {
            list = new ArrayList<>();
        }

        // Runs after the row pruning on every load, even when the table is empty.
        deleteDownloadTemps();
        return list;
    }

    /**
     * 清理残余的下载临时文件
     */
    public static void deleteDownloadTemps(){
        // Uses the same directory the proxy cache writes into, so partial downloads from an
        // interrupted session are found here.
        File[] files = FileUtils.listFiles(AudioProxyCacheHolder.getCacheDir(AppContext.getContext()).getPath());
        if (files != null && files.length > 0){
            for (File file : files) {
                if (file.getName().endsWith(".download")){
                    FileUtils.deleteFile(file.getPath());
                }
            }
        }
    }
}
