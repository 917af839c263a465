/*
 * Process-wide facade that pages use to find, add, start, pause, remove and save download tasks.
 * Each public method forwards to one DownloadService provider, which ARouter creates on first use
 * and the service field then keeps. The nested DownloadBuilder holds the download configuration in
 * a static slot. build() stores it and then forces the provider into existence. create() hands
 * that stored configuration back, or one rebuilt from the "video" preferences when nothing was
 * built in this process. Many public methods are interchangeable names for the same service call.
 */
package com.ralbetec.babybus.android.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.babybus.android.download.mg.DownloadServicePresenter;
import com.ralbetec.babybus.android.download.mg.IDownloadVideoListener;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheStore;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

import java.util.List;

/**
 * 下载门面：各页面通过它操作下载任务，实际工作交给 "/download/impl"（DownloadServicePresenter）
 */
public class DownloadManager {

    /**
     * getInstance reads this without locking on its fast path. Volatile makes the write made
     * inside the lock visible to other threads, so they never see a half-built manager.
     */
    private static volatile DownloadManager instance;

    /**
     * Null until the first call to service(). After that it holds the same provider for the life
     * of the process, because nothing here resets it.
     */
    private DownloadService service;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        // Double-checked locking. The outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 取得下载服务，第一次调用时由 ARouter 创建并 init（载入数据库中的任务）
     */
    private synchronized DownloadService service() {
        // The method is synchronized, so two threads arriving first still assign the field once.
        // Every facade method and build() go through here, so whichever runs first creates and
        // initializes the provider.
        if (service == null) {
            // navigation returns an Object, and the cast assumes the provider registered under
            // "/download/impl" implements DownloadService; any other registration fails here with
            // ClassCastException.
            service = (DownloadService) ARouter.getInstance().build("/download/impl").navigation();
        }
        return service;
    }

    /**
     * 数据库中的任务载入完成（视频、apk、音频）
     */
    public interface DownloadListener {
        void onDownloadsLoaded(DbManager db, List<DownloadInfo> videos, List<DownloadInfo> apks, List<DownloadInfo> audios);
    }

    /**
     * 视频 id、音频 id 或 apk 包名对应的任务
     */
    public DownloadInfo getDownloadInfo(String id) {
        // Searches video tasks first, then audio, then apk, and the first non-null match wins. An
        // id that is both a video id and an audio id therefore returns the video task, and null
        // means no type has it.
        DownloadInfo info = service().findVideoTask(id);
        if (info == null) {
            info = service().findAudioTask(id);
        }
        if (info == null) {
            info = service().findApkTask(id);
        }
        return info;
    }

    /**
     * Unlike getDownloadInfo, this looks only among video tasks, so an audio id or a package name
     * gives null.
     */
    public DownloadInfo getInfo(String videoId) {
        return service().findVideoTask(videoId);
    }

    /**
     * findByPackageName and getDownloadInfoByPackage make the same apk lookup.
     */
    public DownloadInfo findByPackageName(String packageName) {
        return service().findApkTask(packageName);
    }

    public DownloadInfo getDownloadInfoByPackage(String packageName) {
        return service().findApkTask(packageName);
    }

    /**
     * Matches by youku id through its own lookup, not by the video id that getInfo uses.
     */
    public DownloadInfo getDownloadInfoByYoukuId(String youkuId) {
        return service().findYoukuTask(youkuId);
    }

    /**
     * getDownloadInfoList, getDownloadList(type), getDownloadInfos and getTasks all return the
     * service's getTasksByType result unchanged.
     */
    public List<DownloadInfo> getDownloadInfoList(DownloadInfo.DownloadType type) {
        return service().getTasksByType(type);
    }

    public List<DownloadInfo> getDownloadList(DownloadInfo.DownloadType type) {
        return service().getTasksByType(type);
    }

    public List<DownloadInfo> getDownloadInfos(DownloadInfo.DownloadType type) {
        return service().getTasksByType(type);
    }

    public List<DownloadInfo> getTasks(DownloadInfo.DownloadType type) {
        return service().getTasksByType(type);
    }

    /**
     * The no-argument overload returns tasks of every type from getAllTasks.
     */
    public List<DownloadInfo> getDownloadList() {
        return service().getAllTasks();
    }

    /**
     * 1 原生，2 MG，3 优酷
     */
    public IDownloadVideoListener getDownloadService(int type) {
        // Goes past the DownloadService interface. The cast requires the provider to be
        // DownloadServicePresenter, and the int reaches getPlayer with no range check here.
        return ((DownloadServicePresenter) service()).getPlayer(type);
    }

    /**
     * 音频 id 对应的自动缓存，没有时为 null
     */
    public AudioCacheBean getCachedAudio(String audioId) {
        // The id is parsed to int before the lookup, so a null or non-numeric id throws
        // NumberFormatException instead of returning null; "17" looks up audio 17.
        return AudioCacheStore.findByAudioId(Integer.parseInt(audioId));
    }

    public int getStartedTaskNum() {
        return service().getStartedTaskNum();
    }

    /**
     * 正在下载或等待下载的视频数
     */
    public int getDownloadingCount() {
        // Counts only VIDEO tasks; audio and apk tasks are ignored whatever their state.
        int count = 0;
        for (DownloadInfo info : service().getTasksByType(DownloadInfo.DownloadType.VIDEO)) {
            // STARTED and WAITING count, while ERROR, STOPPED and FINISHED do not. For example,
            // states STARTED, WAITING, FINISHED and ERROR give 2.
            if (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.WAITING) {
                count++;
            }
        }
        return count;
    }

    /**
     * 按地址下载视频，playerType 1 原生，2 MG，3 优酷
     */
    public boolean addTask(String videoId, String videoName, String imageUrl, String videoUrl, String token, int videoType, String definition, int playerType) {
        // Returns whatever addVideoDownloadTask reports; the facade adds no checks of its own.
        return service().addVideoDownloadTask(videoId, videoName, imageUrl, videoUrl, token, videoType, definition, playerType);
    }

    /**
     * 只记录视频任务（不开始下载），状态按给定的保存
     */
    public void addTask(String videoId, String videoName, String imageUrl, String token, int videoType, String definition, String fileSavePath, long fileLength, DownloadState state) throws DbException {
        // The nine-argument addTask, addFinishedTask and addDownload all make this same call. The
        // state is stored as passed, so the method name does not force FINISHED, and a DbException
        // from the service reaches the caller.
        service().addNativeDownloadTask(videoId, videoName, imageUrl, token, videoType, definition, fileSavePath, fileLength, state);
    }

    public void addFinishedTask(String videoId, String videoName, String imageUrl, String token, int videoType, String definition, String fileSavePath, long fileLength, DownloadState state) throws DbException {
        service().addNativeDownloadTask(videoId, videoName, imageUrl, token, videoType, definition, fileSavePath, fileLength, state);
    }

    public void addDownload(String videoId, String videoName, String imageUrl, String token, int videoType, String definition, String fileSavePath, long fileLength, DownloadState state) throws DbException {
        service().addNativeDownloadTask(videoId, videoName, imageUrl, token, videoType, definition, fileSavePath, fileLength, state);
    }

    public void addFinishedYoukuTask(String videoId, String youkuId, String videoName, String imageUrl, String token, int videoType, String definition, String fileSavePath, long fileLength, DownloadState state) throws DbException {
        // Same as the native record methods, but forwarded to addYoukuDownloadTask with the extra
        // youku id.
        service().addYoukuDownloadTask(videoId, youkuId, videoName, imageUrl, token, videoType, definition, fileSavePath, fileLength, state);
    }

    /**
     * 只记录音频任务（不开始下载）
     */
    public void addDownload(String audioId, String audioName, String imageUrl, int urlSourceType, String contentUrl, String playLength, String secondName, long albumId, String albumName, String fileSavePath, long fileLength, DownloadState state) throws DbException {
        // Differs from the video addDownload only by its parameter list; the twelve-argument form
        // is the audio one.
        service().addNativeDownloadTaskDetailed(audioId, audioName, imageUrl, urlSourceType, contentUrl, playLength, secondName, albumId, albumName, fileSavePath, fileLength, state);
    }

    public void saveDownloadInfo(DownloadInfo info) {
        // Forwards to addDownloadInfo; no task state is changed here.
        service().addDownloadInfo(info);
    }

    public void startDownload(DownloadInfo info) {
        // startDownload, resumeDownload and restartDownload with a DownloadInfo all call
        // startTask, so they behave the same.
        service().startTask(info);
    }

    public void resumeDownload(DownloadInfo info) {
        service().startTask(info);
    }

    public void restartDownload(DownloadInfo info) {
        service().startTask(info);
    }

    /**
     * 下载 apk
     */
    public boolean startDownload(String iconUrl, String packageName, String apkUrl, String appName, String page, String zip) {
        // The String overload of startDownload queues an apk through addMgDownloadTask and returns
        // the service's result.
        return service().addMgDownloadTask(iconUrl, packageName, apkUrl, appName, page, zip);
    }

    /**
     * 停止下载，任务置为出错（如存储空间不足）
     */
    public void stopDownload(DownloadInfo info) {
        // This DownloadInfo overload calls removeTask, while the String overload below calls
        // pauseTask, so the two stopDownload forms do different work.
        service().removeTask(info);
    }

    /**
     * 暂停视频、音频或 apk（包名）任务
     */
    public void stopDownload(String id) {
        // Takes a bare id of any task type; stopDownload(String) and pauseDownload are the same
        // call.
        service().pauseTask(id);
    }

    public void pauseDownload(String id) {
        service().pauseTask(id);
    }

    /**
     * 删除任务及其文件
     */
    public void removeDownload(DownloadInfo info) {
        // removeDownload, deleteDownload and remove all go to stopTask.
        service().stopTask(info);
    }

    public void deleteDownload(DownloadInfo info) {
        service().stopTask(info);
    }

    public void remove(DownloadInfo info) {
        service().stopTask(info);
    }

    public void removeAllDownloads() {
        service().removeAll();
    }

    public void resumeAllApkDownload() {
        // No type is passed, so restartAll alone decides which tasks restart.
        service().restartAll();
    }

    public void stopAllApkDownload() {
        // stopAllApkDownload and stopAll make the same pauseAll call.
        service().pauseAll();
    }

    public void stopAll() {
        service().pauseAll();
    }

    /**
     * 暂停全部任务，视频和音频在网络恢复后继续
     */
    public void pauseAllDownloads() {
        // Forwards to finishAll, not pauseAll.
        service().finishAll();
    }

    public void pauseVideoDownloads() {
        // Forwards to deleteAll with no type argument.
        service().deleteAll();
    }

    /**
     * 网络可用时继续被打断的下载
     */
    public void retryAll() {
        // Three separate service calls in this order: startAll, then startYoukuAll, then
        // resumeAll. An exception from one skips the calls after it.
        service().startAll();
        service().startYoukuAll();
        service().resumeAll();
    }

    public void saveDownloadStates() {
        // Writes the current in-memory state of every task through save.
        save(service().getAllTasks());
    }

    public void saveVideoDownloadStates() {
        // Same as saveDownloadStates, but only VIDEO tasks are written.
        save(service().getTasksByType(DownloadInfo.DownloadType.VIDEO));
    }

    private void save(List<DownloadInfo> tasks) {
        // Writes the whole list with one saveOrUpdate on the presenter's DbManager, reached
        // through the same cast as getDownloadService.
        try {
            ((DownloadServicePresenter) service()).getDatabase().saveOrUpdate(tasks);
        } catch (DbException e) {
            // A DbException is only printed, so callers get no sign that the save failed.
            e.printStackTrace();
        }
    }

    public void addListener(DownloadService.DownloadListener listener) {
        // addListener and addDownloadListener register through the same call, and so do the two
        // remove methods.
        service().addListener(listener);
    }

    public void removeListener(DownloadService.DownloadListener listener) {
        service().removeListener(listener);
    }

    public void addDownloadListener(DownloadService.DownloadListener listener) {
        service().addListener(listener);
    }

    public void removeDownloadListener(DownloadService.DownloadListener listener) {
        service().removeListener(listener);
    }

    /**
     * 下载配置，由 SplashPresenter 在启动时 build；DownloadServicePresenter 通过 create 取回
     */
    public static class DownloadBuilder {

        /**
         * One configuration per process: build() writes it and create() reads it. A later build()
         * replaces it but does not re-create a provider that already exists.
         */
        private static DownloadBuilder config;

        /**
         * Holds the application context, so the static config does not keep an Activity alive.
         */
        private Context context;
        /**
         * Defaults are database "video.db" at version 1 and three threads per pool. The three save
         * paths stay null until set.
         */
        private String dbName = "video.db";
        private int dbVersion = 1;
        private String videoPath;
        private String audioPath;
        private String apkPath;
        private int videoPoolSize = 3;
        private int apkPoolSize = 3;
        private int audioPoolSize = 3;
        private DbManager.DbUpgradeListener upgradeListener;
        private DownloadListener downloadListener;

        private DownloadBuilder(Context context) {
            this.context = context.getApplicationContext();
        }

        public static DownloadBuilder with(Context context) {
            return new DownloadBuilder(context);
        }

        /**
         * 启动时 build 的配置；没有时用 SplashPresenter 写在 "video" 中的值
         */
        public static DownloadBuilder create(Context context) {
            // A configuration built in this process takes priority over the stored preferences.
            if (config != null) {
                return config;
            }
            // Used when build() has not run in this process. Each field is read from the "video"
            // preferences with the builder default as fallback; for example, a missing
            // DB_CONFIG_VIDEO_MAX_THREAD leaves 3.
            SharedPreferences prefs = context.getSharedPreferences("video", Context.MODE_PRIVATE);
            DownloadBuilder builder = new DownloadBuilder(context);
            builder.dbName = prefs.getString("DB_CONFIG_DB_NAME", builder.dbName);
            builder.dbVersion = prefs.getInt("DB_CONFIG_DB_VERSION", builder.dbVersion);
            // The paths have no default here and stay null when their key is absent.
            builder.videoPath = prefs.getString("DB_CONFIG_VIDEO_PATH", null);
            builder.audioPath = prefs.getString("DB_CONFIG_AUDIO_PATH", null);
            builder.apkPath = prefs.getString("DB_CONFIG_APK_PATH", null);
            builder.videoPoolSize = prefs.getInt("DB_CONFIG_VIDEO_MAX_THREAD", builder.videoPoolSize);
            builder.apkPoolSize = prefs.getInt("DB_CONFIG_APK_MAX_THREAD", builder.apkPoolSize);
            // audioPoolSize and both listeners are not read from the preferences, so on this path
            // they keep 3 and null.
            return builder;
        }

        public DownloadBuilder dbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DownloadBuilder dbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DownloadBuilder videoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public DownloadBuilder audioPath(String audioPath) {
            this.audioPath = audioPath;
            return this;
        }

        public DownloadBuilder apkPath(String apkPath) {
            this.apkPath = apkPath;
            return this;
        }

        /**
         * Arguments come in the order video, apk, audio.
         */
        public DownloadBuilder maxThreads(int video, int apk, int audio) {
            this.videoPoolSize = video;
            this.apkPoolSize = apk;
            this.audioPoolSize = audio;
            return this;
        }

        public DownloadBuilder setUpgradeCallback(DbManager.DbUpgradeListener listener) {
            this.upgradeListener = listener;
            return this;
        }

        public DownloadBuilder setDownloadListener(DownloadListener listener) {
            this.downloadListener = listener;
            return this;
        }

        /**
         * 保存配置并载入下载任务
         */
        public void build() {
            // config must be set before service() runs, so a create() call during the provider's
            // initialization gets this builder instead of the preference fallback. After the first
            // build, service() returns the existing provider and nothing reloads.
            config = this;
            DownloadManager.getInstance().service();
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public DbManager.DbUpgradeListener getDbUpgradeListener() {
            return upgradeListener;
        }

        public DownloadListener getDownloadListener() {
            return downloadListener;
        }

        public int getApkPoolSize() {
            return apkPoolSize;
        }

        public int getVideoPoolSize() {
            return videoPoolSize;
        }

        public String getVideoSavePath() {
            return videoPath;
        }

        public String getApkSavePath() {
            return apkPath;
        }
    }
}
