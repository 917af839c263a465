/*
 * Routes download calls to one of up to three video download services and keeps the in-memory task
 * lists loaded from the xUtils database. init must run first: it opens the database, loads every
 * DownloadInfo, splits the records by type into videoTasks, apkTasks and audioTasks, and selects
 * service 1. switchPlayerType creates each service lazily, caches it in services under key 1, 2 or
 * 3, and passes it this presenter. Most calls set the shared currentService field and then
 * delegate to it, so the service used depends on the most recent switch. Batch calls such as
 * stopAll act only on services that already exist.
 */
package com.ralbetec.babybus.android.download.mg;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadService;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.download.DownloadStateConverter;
import com.ralbetec.babybus.android.download.youku.DownVideoServiceYouku;
import com.ralbetec.babybus.core.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.converter.ColumnConverterFactory;
import org.greenrobot.eventbus.EventBus;

@Route(
        path = "/download/impl"
)
public class DownloadServicePresenter implements DownloadService {

    /**
     * Holds every loaded record. The three lists below hold the same objects grouped by type, so a
     * change to a task object shows in both lists that contain it.
     */
    public List<DownloadInfo> allTasks;
    public List<DownloadInfo> videoTasks;
    public List<DownloadInfo> apkTasks;
    public List<DownloadInfo> audioTasks;

    private org.xutils.DbManager database;
    private DownloadManager.DownloadBuilder managerConfig;
    /**
     * Set by every switchPlayerType call and read by most delegating methods afterward; if type is
     * not 1 to 3, it keeps the previous service.
     */
    private IDownloadVideoListener currentService;
    private IDownloadVideoListener nativeService;
    private IDownloadVideoListener mgService;
    /**
     * Cache of created services, keyed 1, 2 or 3; an empty slot means that service has not been
     * created yet.
     */
    private SparseArray<IDownloadVideoListener> services = new SparseArray<>();
    private List<DownloadListener> listeners = new ArrayList<>();

    private IDownloadVideoListener youkuService;

    @Override
    public void init(Context context) {
        // Initialises xUtils with the Application before getDb runs below, since the database is
        // opened through xUtils.
        org.xutils.x.Ext.init((android.app.Application) context.getApplicationContext());
        // The converters must be registered before any query, so xUtils can map the DownloadState
        // and DownloadType columns when findAll builds the objects.
        ColumnConverterFactory.registerColumnConverter(DownloadState.class, new DownloadStateConverter());
        ColumnConverterFactory.registerColumnConverter(DownloadInfo.DownloadType.class, new DownloadTypeConverter());

        managerConfig = DownloadManager.DownloadBuilder.create(context);

        org.xutils.DbManager.DaoConfig daoConfig = new org.xutils.DbManager.DaoConfig();
        database = org.xutils.x.getDb(daoConfig
                .setDbName(managerConfig.getDbName())
                .setDbVersion(managerConfig.getDbVersion())
                .setDbUpgradeListener(managerConfig.getDbUpgradeListener()));

        try {
            // findAll can return null, for example when the table is empty; that case is handled
            // below.
            allTasks = database.selector(DownloadInfo.class).findAll();

            if (allTasks != null) {
                for (DownloadInfo task : allTasks) {
                    // A task still WAITING or STARTED at load time has no live transfer, so its
                    // speed is reset to 0. Only APK tasks are also moved to STOPPED. These changes
                    // touch the loaded objects only; this method writes nothing back.
                    if (task.getState() == DownloadState.WAITING
                            || task.getState() == DownloadState.STARTED) {
                        task.setSpeed(0L);
                        if (task.getType() == DownloadInfo.DownloadType.APK) {
                            task.setState(DownloadState.STOPPED);
                        }
                    }
                }
            }
        } catch (org.xutils.ex.DbException e) {
            e.printStackTrace();
        }

        videoTasks = new ArrayList<>();
        apkTasks = new ArrayList<>();
        audioTasks = new ArrayList<>();
        // Covers both a null result and a DbException, so the lists below are never null after
        // init.
        if (allTasks == null) {
            allTasks = new ArrayList<>();
        }
        // Records of any other type stay in allTasks but go into none of the three lists.
        for (DownloadInfo info : allTasks) {
            if (info.getType() == DownloadInfo.DownloadType.VIDEO) {
                videoTasks.add(info);
            } else if (info.getType() == DownloadInfo.DownloadType.APK) {
                apkTasks.add(info);
            } else if (info.getType() == DownloadInfo.DownloadType.AUDIO) {
                audioTasks.add(info);
            }
        }

        DownloadManager.DownloadListener downloadListener = managerConfig.getDownloadListener();
        if (downloadListener != null) {
            downloadListener.onDownloadsLoaded(database, videoTasks, apkTasks, audioTasks);
        }

        // Makes sure service 1 exists and is current before any other call, since several methods
        // delegate to currentService without checking it for null.
        switchPlayerType(1);
    }

    @Override
    public DownloadInfo findVideoTask(String videoSourceId) {
        DownloadInfo downloadInfo = null;

        if (TextUtils.isEmpty(videoSourceId)) {
            return downloadInfo;
        }

        try {
            // Returns the first record whose sourceId matches; a duplicate later in the list is
            // never reached. The catch also turns a null list, before init, into a null result.
            for (DownloadInfo task : videoTasks) {
                if (videoSourceId.equals(task.getSourceId())) {
                    return task;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return downloadInfo;
    }

    @Override
    public DownloadInfo findApkTask(String packageName) {

        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        // Unlike findVideoTask, there is no catch here, so calling this before init throws.
        for (DownloadInfo task : apkTasks) {
            if (packageName.equals(task.getPackageName())) {
                return task;
            }
        }

        return null;
    }

    @Override
    public DownloadInfo findAudioTask(String audioId) {
        DownloadInfo downloadInfo = null;

        if (TextUtils.isEmpty(audioId)) {
            return downloadInfo;
        }

        try {
            for (DownloadInfo task : audioTasks) {
                if (audioId.equals(task.getAudioId())) {
                    return task;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return downloadInfo;
    }

    /**
     * 根据普通播放鉴权，MG鉴权，或者优酷Video_id 添加下载记录
     */
    @Override
    public boolean addVideoDownloadTask(String savePath, String videoId, String title, String sdcard, String fileName, int videoType, String cxid, int playerType) {
        LogUtils.log("VideoSdk", " addVideoDownloadTask start ");
        // A playerType other than 1 to 3 changes nothing, so the call goes to whichever service
        // was selected last.
        switchPlayerType(playerType);
         /*
            下载操作分流
         */
        return currentService.addVideoDownload(savePath, videoId, title, sdcard, fileName, videoType,cxid);
    }

    /**
     * mg下载相关接口调用
     */
    @Override
    public boolean addMgDownloadTask(String videoId, String videoTitle, String videoLocation, String sdcard, String fileName, String extra) {
        // Routes through service 1 and casts it to DownloadService; the cast throws
        // ClassCastException if that service does not implement the interface.
        switchPlayerType(1);
        return ((DownloadService) currentService).addMgDownloadTask(videoId, videoTitle, videoLocation, sdcard,fileName , extra);
    }

    @Override
    public void addNativeDownloadTask(String videoId, String videoTitle, String videoLocation, String sdcard, int videoFormat, String fileName, String url, long fileSize, DownloadState state) throws org.xutils.ex.DbException {
        switchPlayerType(1);
        currentService.upsertVideoTask(videoId, videoTitle, videoLocation, sdcard, videoFormat, fileName, url,fileSize,state);
    }

    /**
     * 优酷下载相关接口调用
     */
    @Override
    public void addYoukuDownloadTask(String videoId, String videoTitle, String videoLocation, String sdcard, String youkuId, int videoFormat, String fileName, String extra, long fileSize, DownloadState state) throws org.xutils.ex.DbException {
        // Selects service 3, then casts it to its concrete class to reach the method that takes an
        // extra id.
        switchPlayerType(3);
        ((DownVideoServiceYouku) currentService).addDownloadRecordWithYoukuId(videoId, videoTitle, videoLocation, sdcard, youkuId, videoFormat, fileName, extra, fileSize, state);
    }

    @Override
    public void addDownloadInfo(DownloadInfo downloadInfo) {
        try {
            // Membership uses List.contains, which relies on DownloadInfo.equals. A new record is
            // added to both lists and inserted with saveBindingId. A known one is only written
            // with saveOrUpdate.
            if (!videoTasks.contains(downloadInfo)) {
                videoTasks.add(downloadInfo);
                allTasks.add(downloadInfo);
                database.saveBindingId(downloadInfo);
            } else {
                database.saveOrUpdate(downloadInfo);
            }
            // 通知UI
            EventBus.getDefault().post(new DownloadEvent(downloadInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addNativeDownloadTaskDetailed(String videoId, String videoTitle, String videoLocation, int videoFormat, String fileName, String url, String fileId, long fileSize, String md5, String md5calc, long completeSize, DownloadState state) throws org.xutils.ex.DbException {
        switchPlayerType(1);
        ((DownloadService) currentService).addNativeDownloadTaskDetailed(videoId, videoTitle, videoLocation, videoFormat, fileName, url, fileId,fileSize,md5,md5calc,completeSize,state);
    }

    /**
     * downloadType 可能为空，先补全downloadType，再切换到对应的下载服务
     */
    @Override
    public void startTask(DownloadInfo task) {
        // assignDownloadType must run first, because switchPlayerByType switches on the type
        // string, and a switch on a null String throws NullPointerException.
        assignDownloadType(task);
        switchPlayerByType(task);
        currentService.resumeTask(task);
    }

    @Override
    public void startAll() {
        // Uses only services already in the cache and creates none. Service 3 is left out here and
        // is resumed separately by startYoukuAll.
        nativeService = services.get(1);
        if (nativeService != null) {
            nativeService.resumeInterruptedVideos();
        }
        mgService = services.get(2);
        if (mgService != null) {
            mgService.resumeInterruptedVideos();
        }
    }

    /**
     * 单独启动优酷的下载任务
     */
    @Override
    public void startYoukuAll() {
        youkuService = services.get(3);
        if (youkuService != null) {
            youkuService.resumeInterruptedVideos();
        }
    }

    @Override
    public void pauseAll() {
        switchPlayerType(1);
        ((DownloadService) currentService).pauseAll();
    }

    @Override
    public void resumeAll() {
        switchPlayerType(1);
        currentService.resumeAllAudioDownloads();
    }


    /**
     * downloadType 可能为空，先补全downloadType，再切换到对应的下载服务
     */
    @Override
    public void stopTask(DownloadInfo task) {
        assignDownloadType(task);
        switchPlayerByType(task);
        currentService.removeTask(task);
    }

    @Override
    public void cancelAll() {
        switchPlayerType(1);
        ((DownloadService) currentService).cancelAll();
    }

    /**
     * Returns the live lists, not copies, so changes by the caller are seen here too. Any other
     * type, including null, gives null.
     */
    @Override
    public List<DownloadInfo> getTasksByType(DownloadInfo.DownloadType downloadType) {
        if (downloadType == DownloadInfo.DownloadType.VIDEO) {
            return videoTasks;
        } else if (downloadType == DownloadInfo.DownloadType.APK) {
            return apkTasks;
        } else if (downloadType == DownloadInfo.DownloadType.AUDIO) {
            return audioTasks;
        }

        return null;
    }

    @Override
    public List<DownloadInfo> getAllTasks() {
        return allTasks;
    }

    @Override
    public void deleteTask(String videoId) {
        // An id with no matching video record, including an empty id, makes this a no-op.
        DownloadInfo downloadInfo = findVideoTask(videoId);
        if (downloadInfo == null) {
            return;
        }
        assignDownloadType(downloadInfo);
        switchPlayerByType( downloadInfo);
        // Hands the id to parseVideoTask on the service chosen by the record's type.
        currentService.parseVideoTask(videoId);
    }

    @Override
    public void pauseTask(String videoId) {
        switchPlayerType(1);
        ((DownloadService) currentService).pauseTask(videoId);
    }

    @Override
    public void resumeTask(String videoId) {
        switchPlayerType(1);
        ((DownloadService) currentService).resumeTask(videoId);
    }

    @Override
    public void stopAll() {
        // Each batch method below also sets nativeService, mgService and youkuService to the
        // current cache entries. A missing service is skipped, so pausing reaches only services
        // created before this call.
        nativeService = services.get(1);
        if (nativeService != null) {
            nativeService.pauseAllVideos();
        }
        mgService = services.get(2);
        if (mgService != null) {
            mgService.pauseAllVideos();
        }
        youkuService = services.get(3);
        if (youkuService != null) {
            youkuService.pauseAllVideos();
        }
    }

    @Override
    public void deleteAll() {
        nativeService = services.get(1);
        if (nativeService != null) {
            nativeService.interruptAllVideos();
        }
        mgService = services.get(2);
        if (mgService != null) {
            mgService.interruptAllVideos();
        }
        youkuService = services.get(3);
        if (youkuService != null) {
            youkuService.interruptAllVideos();
        }
    }

    @Override
    public void resetNative() {
        switchPlayerType(1);
        ((DownloadService) currentService).resetNative();
    }

    @Override
    public void removeAll() {
        switchPlayerType(1);
        ((DownloadService) currentService).removeAll();
    }

    @Override
    public void removeTask(DownloadInfo task) {
        // Every service that has been created gets setTaskError with the same task, whatever type
        // the task has.
        nativeService = services.get(1);
        if (nativeService != null) {
            nativeService.setTaskError(task);
        }
        mgService = services.get(2);
        if (mgService != null) {
            mgService.setTaskError(task);
        }
        youkuService = services.get(3);
        if (youkuService != null) {
            youkuService.setTaskError(task);
        }
    }

    @Override
    public void restartAll() {
        switchPlayerType(1);
        ((DownloadService) currentService).restartAll();
    }

    @Override
    public void finishAll() {
        nativeService = services.get(1);
        if (nativeService != null) {
            // This also makes service 1 current, but only when it already exists.
            switchPlayerType(1);
            nativeService.pauseAllTasks();
        }
        mgService = services.get(2);
        if (mgService != null) {
            mgService.pauseAllTasks();
        }
        youkuService = services.get(3);
        if (youkuService != null) {
            youkuService.pauseAllTasks();
        }
    }

    @Override
    public void addListener(DownloadListener listener) {
        // Ignores a listener that is already registered, using List.contains, so each listener is
        // notified at most once per change.
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(DownloadListener listener) {
        if (listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * 统计状态为 STARTED 或 STOPPED 的任务数
     */
    @Override
    public int getStartedTaskNum() {
        int startedTaskNum = 0;
        for (DownloadInfo info : allTasks) {
            // Example: tasks in STARTED, STOPPED and WAITING give 2. Records in the typed lists
            // are the same objects as in allTasks, so no record is counted twice.
            if (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.STOPPED) {
                startedTaskNum ++;
            }
        }
        Log.i("DownloadNet","getStartedTaskNum = " + startedTaskNum);
        return startedTaskNum;
    }

    /**
     * Calls listeners in registration order. A listener must not add or remove listeners during
     * its callback, because the ArrayList is being iterated and would throw
     * ConcurrentModificationException.
     */
    public void notifyListeners(DownloadInfo.DownloadType downloadType) {
        if (listeners != null) {
            for (DownloadListener listener : listeners) {
                listener.onDownloadChanged(downloadType);
            }
        }
    }

    public DownloadManager.DownloadBuilder getManagerConfig() {
        return managerConfig;
    }

    public org.xutils.DbManager getDatabase() {
        return database;
    }

    /**
     * 切换下载服务：1 原生，2 MG，3 优酷
     */
    private void switchPlayerType(int type) {
        // Each case reuses the cached service or creates it and stores it. Cases 2 and 3 set
        // currentService from the cache first, so if construction throws, the error is logged and
        // currentService is left null.
        switch (type) {
            case 1: {
                LogUtils.log("VideoSdk", " switchPlayerType start NATIVE_SDK ");
                currentService = services.get(1);
                if (currentService == null) {
                    currentService = new DownloadVideoServiceNative(this);
                    services.put(1, currentService);
                }

                break;
            }
            case 2: {
                LogUtils.log("VideoSdk", " switchPlayerType start MG_SDK ");
                try{
                    currentService = services.get(2);
                    if (currentService == null) {
                        currentService = new DownloadVideoServiceMg(this);
                        services.put(2, currentService);
                    }
                }catch (Exception e){
                    LogUtils.log("VideoSdk", " switchPlayerType start MG_SDK Exception = " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            }
            case 3: {
                LogUtils.log("VideoSdk", " switchPlayerType start YK_SDK ");
                try{
                    currentService = services.get(3);
                    if (currentService == null) {
                        currentService = new DownVideoServiceYouku(this);
                        services.put(3, currentService);
                    }
                }catch (Exception e){
                    LogUtils.log("VideoSdk", " switchPlayerType start YK_SDK Exception = " + e.getMessage());
                    e.printStackTrace();
                }

                break;
            }
            default:
                break;
        }
    }

    @Override
    public DownloadInfo findYoukuTask(String youkuId) {
        // Uses the same cast as addYoukuDownloadTask, so it needs service 3 to be that concrete
        // class.
        switchPlayerType(3);
        return ((DownVideoServiceYouku) currentService).findByYoukuId(youkuId);
    }

    /**
     * Returns the service for the given key and also leaves it as currentService for later
     * delegating calls.
     */
    public IDownloadVideoListener getPlayer(int player) {

        switchPlayerType(player);
        return currentService;
    }

    /**
     * Stores DownloadInfo.DownloadType as an INTEGER column: written via value() and read back via
     * DownloadType.valueOf on the column's int.
     */
    private class DownloadTypeConverter implements ColumnConverter {

        @Override
        public Object fieldValue2DbValue(Object fieldValue) {
            // Expects a non-null DownloadType, since toDatabaseValue calls value() on it.
            return toDatabaseValue((DownloadInfo.DownloadType) fieldValue);
        }

        @Override
        public Object getFieldValue(Cursor result, int index) {
            return readType(result, index);
        }

        public DownloadInfo.DownloadType readType(Cursor result, int index) {
            return DownloadInfo.DownloadType.valueOf(result.getInt(index));
        }

        public Object toDatabaseValue(DownloadInfo.DownloadType entityFieldValue) {
            return entityFieldValue.value();
        }

        @Override
        public org.xutils.db.sqlite.ColumnDbType getColumnDbType() {
            return org.xutils.db.sqlite.ColumnDbType.INTEGER;
        }
    }
    /**
     * DownloadType 为空时，根据是否包含 mgVideoId 或 youkuId 补全并保存
     */
    private void assignDownloadType(DownloadInfo downloadInfo) {
        // Runs only when the type is missing, so an existing type is never changed. mgVideoId is
        // checked before youkuId: a record with both becomes "mg", and one with neither becomes
        // "native".
        if (downloadInfo.getDownloadType() == null) {
            if (!TextUtils.isEmpty(downloadInfo.getMgVideoId())) {
                downloadInfo.setDownloadType("mg");
            } else if (!TextUtils.isEmpty(downloadInfo.getYoukuId())) {
                downloadInfo.setDownloadType("youku");
            } else {
                downloadInfo.setDownloadType("native");
            }
            try {
                // Saves the filled-in type so it is not worked out again next time. If the save
                // fails, it is logged and the type is still set in memory.
                database.saveOrUpdate(downloadInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 按照Type 切换到不同的service
     */
    private void switchPlayerByType(DownloadInfo downloadInfo) {
        // Maps "native" to 1, "mg" to 2 and "youku" to 3. Any other non-null string, such as
        // "apk", falls back to service 1.
        switch (downloadInfo.getDownloadType()) {
            case "native":
                switchPlayerType(1);
                break;
            case "mg":
                switchPlayerType(2);
                break;
            case "youku":
                switchPlayerType(3);
                break;
            default:
                switchPlayerType(1);
                break;
        }
    }

}
