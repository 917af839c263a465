/*
 * Runs the app's startup work while the splash screen shows. loadConfig refreshes the user, sets
 * up ads and a settings listener, checks the stored app version, and starts column, recommend,
 * play-policy, own-config and app- or host-config requests, mostly on RxJava io threads. The
 * splash ends in finishSplash, which sets MainActivity.splashFinished and posts a MainPlaceholder
 * event; it is called from the app-config observer's onAfter, and from both the success and error
 * consumers of the host-config chain. The download database is opened with upgradeCallback, which
 * walks the schema forward from the stored version, and with downloadCallback, which moves video
 * files out of an old cache directory once records load. loadConfig sets the shared context field
 * first, and the later callbacks read it.
 */
package com.ralbetec.babybus.android.main.mvp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.android.ad.base.BbAd;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadPathHelper;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheStore;
import com.ralbetec.babybus.android.main.ImagePreloader;
import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.MainApplication;
import com.ralbetec.babybus.android.main.MainPlaceholder;
import com.ralbetec.babybus.android.main.appconfig.AppConfigRequest;
import com.ralbetec.babybus.android.main.appconfig.HostConfigManager;
import com.ralbetec.babybus.android.main.appconfig.RetryState;
import com.ralbetec.babybus.android.main.exitrecomm.ExitRecommManager;
import com.ralbetec.babybus.android.push.PushInitUtil;
import com.ralbetec.babybus.android.recommend.column.ColumnBean;
import com.ralbetec.babybus.android.recommend.column.ColumnListApi;
import com.ralbetec.babybus.android.recommend.recommend.RecommendRepository;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendServerBean;
import com.ralbetec.babybus.android.videoplay.cache.VideoCacheManager;
import com.ralbetec.babybus.android.videoplay.mvp.VideoPlayPolicy;
import com.ralbetec.babybus.base.config.own.OwnConfigApi;
import com.ralbetec.babybus.base.config.own.OwnConfigBean;
import com.ralbetec.babybus.base.config.own.OwnConfigManager;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.core.util.AppUtils;
import com.ralbetec.babybus.core.util.PrefsHelper;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.StorageUtils;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.CacheController;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.network.NetworkSubscriber;
import com.ralbetec.babybus.core.network.cache.mode.CacheMode;
import com.ralbetec.babybus.core.service.apk.AppDownloadHelper;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.appconfig.HostConfigBean;
import com.ralbetec.babybus.core.service.appconfig.HostLocalConfig;
import com.ralbetec.babybus.core.service.appconfig.column.ColumnConfigBean;
import com.ralbetec.babybus.core.service.appconfig.column.ColumnConfigManager;
import com.ralbetec.babybus.core.service.audio.AudioDownloadUtil;
import com.ralbetec.babybus.core.service.AppVersionBean;
import com.ralbetec.babybus.core.service.common.AppVersionManager;
import com.ralbetec.babybus.core.service.setting.AudioFlagSetting;
import com.ralbetec.babybus.core.service.setting.SettingListener;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.video.VideoDownloadPolicyBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class SplashPresenter extends BasePresenter<SplashContract.SplashView> implements SplashContract.Presenter {

    /**
     * 视频列表的数据库升级
     */
    public DbManager.DbUpgradeListener upgradeCallback = new DbManager.DbUpgradeListener() {

        @Override
        public void onUpgrade(DbManager session, int oldVersion, int newVersion) {
            try {
                LogUtils.debug("test", "oldVersion=" + oldVersion);
                /**
                 * v3之后新增以下变量：（根据需要酌情使用）
                 *  YoukuId : Youku id；
                 */
                switch (oldVersion) {//注意各条case后没有break;
                    // With no break, entry at any case runs that case's step and every step after
                    // it. For example, oldVersion 13 runs migrateToV13, 14, 15, 16, 17, 18 and
                    // then migrateToV3. Versions 1 to 7 also copy the legacy table first. A
                    // version of 0 or of 20 and above matches no case, so nothing runs.
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7://从7之前的版本升过来，需要先执行迁移
                        // Copies legacy video rows into the current table before any column is
                        // added, so the later steps alter a table that already holds the migrated
                        // rows.
                        migrateOldDownloads(session);
                    case 8:
                        migrateToV8(session);
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                        migrateToV9(session);
                    case 13:
                        migrateToV13(session);
                    case 14:
                        migrateToV14(session);
                    case 15:
                        migrateToV15(session);
                    case 16:
                        migrateToV16(session);
                    case 17:
                        migrateToV17(session);
                    case 18:
                        migrateToV18(session);
                    case 19:
                        // Last step for every entry from 1 to 19. It adds youkuId as text only if
                        // the column is still absent.
                        migrateToV3(session);
                }
            } catch (Exception e) {
                // Each step catches its own exceptions, so this catch only sees what escapes them,
                // such as a runtime exception from migrateOldDownloads. That would skip all
                // remaining steps.
                e.printStackTrace();
            }
        }
    };


    /**
     * 下载数据库加载完成后的回调
     */
    private DownloadManager.DownloadListener downloadCallback = new DownloadManager.DownloadListener() {


        // Receives every loaded download record. Video files still under the old cache directory
        // are moved, the directory is removed when nothing points into it any more, and the
        // records are saved back.
        @Override
        public void onDownloadsLoaded(DbManager db, List<DownloadInfo> downloads, List<DownloadInfo>
                downloadingList, List<DownloadInfo> failList) {
            // A null list is replaced with an empty one, and nothing else happens. No file is
            // moved, the directory is not deleted, and nothing is saved.
            if (null == downloads) {
                downloads = new ArrayList<>();
            } else {
                try {
                    // This directory is the old location whose files must be moved to the current
                    // download path.
                    File cacheDir = new File(StorageUtils.getCacheDirPath() + "/video_download");
                    // list() returns null when the directory is missing or unreadable, and that
                    // counts as zero files.
                    int videoCount = cacheDir.list() == null ? 0 : cacheDir.list().length;
                    boolean keepCacheDir = false;
                    for (DownloadInfo downloadInfo : downloads) {
                        LogUtils.debug("test", "FileSavePath=" + downloadInfo.getFileSavePath());
                        // A record is handled only when the old directory holds files and the
                        // record's path contains that directory's absolute path. For example, a
                        // path ending in /video_download/a.mp4 under the cache dir qualifies,
                        // while a path already under the new download dir does not.
                        if (videoCount > 0 && downloadInfo.getFileSavePath().contains(cacheDir.getAbsolutePath())) {
                            // 已下载的视频需要给转到新的路径下
                            fixVideoSavePath(downloadInfo);
                            // fixVideoSavePath changes the path only after a successful move. A
                            // failed move, or a record that is not a video, leaves the path inside
                            // the old directory and sets this flag.
                            keepCacheDir |= downloadInfo.getFileSavePath().contains(cacheDir.getAbsolutePath());
                        }
                    }
                    // Runs after every move has been attempted. The directory is kept while any
                    // record still points inside it, for example after a failed move.
                    if (!keepCacheDir) {
                        // This also runs when videoCount is zero, so an empty or missing directory
                        // is removed without checking any records.
                        FileUtils.deleteRecursively(cacheDir);
                    }
                    // Writes all records back, including ones whose paths did not change, so the
                    // new paths are stored for the next launch.
                    db.saveOrUpdate(downloads);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Gives the playback-policy request used for the blue-filter comment prompt settings.
     */
    private VideoPlayPolicy videoPolicyPresenter;
    /**
     * Gives the app-config request used when host replacement is off.
     */
    private ConfigModel appConfigPresenter;
    /**
     * Gives the own-config request, whose result goes to OwnConfigManager.
     */
    private OwnConfigApi ownConfigPresenter;

    /**
     * Set at the start of loadConfig and read later by checkVersionUpgrade, the download setup and
     * the play-policy observer.
     */
    private Context context;

    /**
     * Only creates the three request helpers. No network work starts until loadConfig runs.
     */
    public SplashPresenter() {
        videoPolicyPresenter = new VideoPlayPolicy();
        appConfigPresenter = new ConfigModel();
        ownConfigPresenter = new OwnConfigApi();
    }

    /**
     * The steps run in the order written. Most of them only subscribe and return, so their network
     * results arrive later on io threads.
     */
    @SuppressLint("CheckResult")
    @Override
    public void loadConfig() {
        // This must come first, because checkVersionUpgrade and the asynchronous callbacks below
        // read this field.
        context = MainApplication.getAppContext();
        AccountManager.getInstance().refreshUser();
        // Configures the ad SDK. Its logging follows the developer switch for ad logs.
        BbAd.initConfig(context)
                .setLog(DeveloperHelper.getDefault().isShowAdLog())
                .setBaseUrl("https://adapi.example/")
                .setSdkVerName("3.1.2")
                .setSdkVerCode(312);
        // Turns off the setting to be destroyed while an interstitial ad is showing.
        BbAd.Setting.getDefault(context)
                .setDestroyedOnInterstitialAdShowing(false);

        // Mode 0 applies the default mode, and any other mode applies the alternate one. After
        // that, the delay time is rescaled according to a developer switch.
        SettingManager.getInstance().addListener(new SettingListener() {
            @Override
            public void onSettingChanged(int mode) {
                switch (mode) {
                    case 0:
                        SettingManager.getInstance().applyDefaultMode();
                        break;
                    default:
                        SettingManager.getInstance().applyAlternateMode();
                        break;
                }

                int delayTime = SettingManager.getInstance().getDelayTime();
                // With the switch on, a delay of 600000 or more is divided by ten, so 600000
                // becomes 60000. Further calls leave 60000 alone because it is below the
                // threshold. With the switch off, a delay below 600000 is multiplied by ten, so
                // 60000 goes back to 600000.
                if (DeveloperHelper.getDefault().isExtraSwitchOpened("res_time")) {//资源加载时间/10
                    if (delayTime >= 600000) {
                        SettingManager.getInstance().setDelayTime(delayTime / 10);
                    }
                } else {//资源加载时间*10
                    if (delayTime < 600000) {
                        SettingManager.getInstance().setDelayTime(delayTime * 10);
                    }
                }
            }
        });

        // This can set the first-launch flag before any request below runs.
        checkVersionUpgrade();

        /**
         * 初始化缓存
         */
        VideoCacheManager.getInstance();

        /**
         * 频道列表
         */
        requestColumnList();

        // The recommend response fills the exit-recommend cache.
        requestRecommend();

        /**
         * 下载设置
         */
        new Observable<Object>() {
            // Runs on an io thread because of subscribeOn. It records the download settings in the
            // "video" preferences, then builds DownloadManager with the same name, version and
            // paths, so the stored settings and the opened database agree.
            @Override
            protected void subscribeActual(Observer<? super Object> observer) {
                SharedPreferences txtPrefs = context.getSharedPreferences("video", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = txtPrefs.edit();
                // Must match the dbVersion passed to the builder below. upgradeCallback walks
                // forward from whatever older version is stored.
                editor.putInt("DB_CONFIG_DB_VERSION", 20);
                editor.putString("DB_CONFIG_DB_NAME", "video.db");
                String videoPath = VideoDownloadHelper.getDownloadPath();
                editor.putString("DB_CONFIG_VIDEO_PATH", videoPath);
                String audioPath = AudioDownloadUtil.getAudioDownloadDir();
                editor.putString("DB_CONFIG_AUDIO_PATH", audioPath);
                String apkPath = AppDownloadHelper.getDownloadPath();
                editor.putString("DB_CONFIG_APK_PATH", apkPath);
                editor.putInt("DB_CONFIG_VIDEO_MAX_THREAD", 3);
                editor.putInt("DB_CONFIG_APK_MAX_THREAD", 3);
                editor.putInt("DB_CONFIG_APK_MAX_THREAD", 3);
                // apply commits to memory at once and writes to disk in the background, so this io
                // thread does not block on the write.
                editor.apply();

                // Opens the download database with both callbacks attached. The migrations and the
                // path fix-up run from here, not on the main thread.
                DownloadManager.DownloadBuilder.with(context)
                        .dbName("video.db")
                        .dbVersion(20)
                        .videoPath(videoPath)
                        .audioPath(audioPath)
                        .maxThreads(3, 3, 3)
                        .setUpgradeCallback(upgradeCallback)
                        .setDownloadListener(downloadCallback)
                        .apkPath(apkPath)
                        .build();
            }
        }.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });


        /**
         * 视频播放策略
         */
        videoPolicyPresenter.getPlayPolicy()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ApiObserver<VideoDownloadPolicyBean>() {
                    // Runs on an io thread. Once the user has checked the blue-filter comment
                    // prompt, server values no longer overwrite the stored ones.
                    @Override
                    public void onSuccess(ApiResponse<VideoDownloadPolicyBean> response) {
                        PrefsHelper prefsHelper = new PrefsHelper(context);
                        boolean isCommentChecked = prefsHelper.getBoolean("isBlueFilterCommentChecked", false);
                        if (!isCommentChecked) {
                            // The show flag is true only when the server sends exactly "1". Any
                            // other value, including null, stores false.
                            prefsHelper.putBoolean("isBlueFilterCommentNeedShow", "1".equals(response.data.getIsAppCommentAfterEyeProtectModel()));
                            //保存服务器下发的pop文案
                            prefsHelper.putString("blueFilterTitle", response.data.getTitle4AppComment());
                            prefsHelper.putString("blueFilterContent", response.data.getContent4AppComment());
                        }
                    }

                    @Override
                    public void onError(NetworkError error) {
                        //Do nothing
                    }

                    @Override
                    public void onAfter() {
                        //Do nothing
                    }
                });


        /**
         * app配置
         */
        MainActivity.splashFinished = false;
        // splashFinished has just been cleared. Either branch sets it back through finishSplash
        // once its request ends.
        if (DeveloperHelper.getDefault().isOpenedHostReplace()) {


            requestDynamicHostConfig();
        } else {
            /**
             * 请求app配置接口
             */
            requestAppConfig();
        }

        /**
         * 获取自有配置
         */
        requestOwnConfig();


        /**
         * 先关闭后台控制开关
         */
        disableServiceSwitches();

        // Runs on its own background thread, so loadConfig returns without waiting for the
        // deletion.
        clearAudioCache();
    }

    /**
     * 清理听我说缓存数据，子线程
     */
    private void clearAudioCache() {
        // A one-thread executor with daemon threads named like clear-cache-pool-1. Daemon threads
        // do not keep the process alive.
        new ScheduledThreadPoolExecutor(1, new BasicThreadFactory.Builder()
                .namingPattern("clear-cache-pool-%d").daemon(true).build())
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        // Removes leftover temporary download files from the audio cache.
                        AudioCacheStore.deleteDownloadTemps();
                    }
                });
    }

    /**
     * 关闭服务控制开关
     */
    private void disableServiceSwitches() {
        //禁用听我说播放控制
        AudioFlagSetting.getInstance().setPlayFlag(false);
        // Together with the line above, this leaves both audio play and audio download turned off
        // at startup.
        AudioFlagSetting.getInstance().setDownloadFlag(false);
    }

    /**
     * 获取精品推荐接口
     */
    private void requestRecommend() {
        // The key cleared here is the same one passed to subscribe below, so any entry stored
        // under it is dropped before this request.
        CacheController.getInstance().clearCache("IndexV2/GetBriefRecommendPage/2");
        RecommendRepository recommendRepository = new RecommendRepository();

        // The argument 2 matches the /2 suffix of the cache key.
        Observable<ApiResponse<RecommendServerBean>> observable = recommendRepository.fetchBriefRecommend(2);
        ApiObserver<RecommendServerBean> apiObserver = new ApiObserver<RecommendServerBean>() {
            @Override
            public void onSuccess(ApiResponse<RecommendServerBean> response) {
                // The exit-recommend bean is cached only when both data and its exit-recommend
                // part are present. A success without them leaves any earlier cached bean
                // unchanged.
                if (response.data != null && response.data.getExitRecomm() != null) {
                    ExitRecommManager.getInstance().cacheBean(response.data.getExitRecomm());
                }
            }

            @Override
            public void onError(NetworkError error) {
                // A failed request drops the cached bean, so no stale exit recommendation remains.
                ExitRecommManager.getInstance().clearBean();
            }

            @Override
            public void onAfter() {

            }

        };
        final CacheMode cacheMode = CacheMode.SPECIALCACHE;

        // The anonymous subclass keeps the full generic type at runtime, which Gson needs to
        // rebuild ApiResponse<RecommendServerBean> from the cache.
        TypeToken typeToken = new TypeToken<ApiResponse<RecommendServerBean>>() {
        };
        // Hands the observable, observer, cache mode, key and type to the inherited subscribe.
        subscribe(observable, apiObserver, cacheMode, "IndexV2/GetBriefRecommendPage/2", typeToken.getType());
    }

    /**
     * 获取首页频道信息
     */
    private void requestColumnList() {
        // Clears the same key passed to subscribe at the end of this method before making the
        // request.
        CacheController.getInstance().clearCache("Index/GetColumnList/2");
        ColumnListApi columnListApi = new ColumnListApi();
        Observable<ApiResponse<List<ColumnBean>>> observable = columnListApi.fetchColumns(2);
        // All callbacks are empty, so the request matters only for what the inherited subscribe
        // caches under the key.
        ApiObserver<List<ColumnBean>> apiObserver = new ApiObserver<List<ColumnBean>>() {
            @Override
            public void onSuccess(ApiResponse<List<ColumnBean>> columnBeanApiResponse) {
                //do nothing
            }

            @Override
            public void onError(NetworkError error) {
                //do nothing
            }

            @Override
            public void onAfter() {

            }

        };
        CacheMode cacheMode = CacheMode.SPECIALCACHE;
        TypeToken typeToken = new TypeToken<ApiResponse<List<ColumnBean>>>() {
        };
        // Uses the same key and mode pattern as requestRecommend, with the list type captured by
        // the TypeToken.
        subscribe(observable, apiObserver, cacheMode, "Index/GetColumnList/2", typeToken.getType());
    }

    private void requestOwnConfig() {
        // Fetches the app's own configuration and applies the response data on an io thread.
        // Errors are ignored, and no splash step waits on this request.
        ownConfigPresenter.fetchConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())//线程只是返回做缓存等耗时操作
                .subscribe(new NetworkSubscriber<ApiResponse<OwnConfigBean>>() {
                    @Override
                    public void onNext(ApiResponse<OwnConfigBean> configBeanApiResponse) {
                        // The data is passed on without a null check. Whatever applyConfig does
                        // with null decides what happens when data is missing.
                        OwnConfigManager.getInstance().applyConfig(configBeanApiResponse.data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        //do nothing
                    }

                    @Override
                    public void onComplete() {
                        //do nothing
                    }
                });
    }


    private void requestAppConfig() {
        // Used when host replacement is off. It saves the config, starts push from it, and always
        // ends the splash in onAfter.
        appConfigPresenter.getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())//线程只是返回做缓存等耗时操作
                .subscribe(new ApiObserver<AppConfigBean>() {
                    @Override
                    public void onSuccess(ApiResponse<AppConfigBean> configBeanApiResponse) {
                        LogUtils.debug("AppConfig", JsonUtil.toJson(configBeanApiResponse));
                        LogUtils.debug("AppConfig", JsonUtil.toJson(configBeanApiResponse.getData().getVipConfig()));
                        // The config is saved before initPushConfig reads the push type from the
                        // same data.
                        AppConfigManager.getInstance().saveAppConfig(configBeanApiResponse.data);
                        /**
                         * 根据配置中的推送类型初始化推送
                         */
                        initPushConfig(configBeanApiResponse.data);
                    }

                    @Override
                    public void onError(NetworkError error) {
                        // A failure is only logged. The splash still ends through onAfter.
                        Log.i("getAppConfig", "onError = " + error.message);
                    }

                    @Override
                    public void onAfter() {
                        LogUtils.info("getAppConfig", "onAfter");
                        // Lets the app open even when the config request failed.
                        finishSplash();
                    }
                });
    }

    /**
     * 获取host配置信息
     */
    @SuppressLint("CheckResult")
    private void requestDynamicHostConfig() {
        // Holds the retry count shared by the host request, the retry handler and the success
        // consumer. The same instance lives across every resubscription.
        final RetryState retryState = new RetryState();
        // The locally stored host config is the starting input for the request chain.
        HostConfigBean hostConfigBean = HostConfigManager.getInstance(MainApplication.getAppContext()).getHostConfig();
        LogUtils.info("getDynamicConfigModel"," hostConfig = "+hostConfigBean);
        Observable.just(hostConfigBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())//线程只是返回做缓存等耗时操作
                .flatMap(new Function<HostConfigBean, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(HostConfigBean hostConfig) throws Exception {
                        // Passes the current retry count on each attempt. The chain treats the
                        // emitted value as the base URL string.
                        return retryState.requestHostConfig(hostConfig, retryState.getRetryCount(),retryState);
                    }
                })
                .map(new Function<Object, String>() {
                    @Override
                    public String apply(Object hostConfig) throws Exception {
                        LogUtils.info("getDynamicConfigModel"," baseUrl = "+(String) hostConfig);
                        // A value that is not a String throws ClassCastException here, which goes
                        // to retryWhen like any other error.
                        return (String) hostConfig;
                    }
                })
                .flatMap(new Function<String, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(String baseUrl) throws Exception {
                        // Requests the app config from the resolved base URL. The map saves it,
                        // starts push, and emits the host config part for the consumer.
                        return  new AppConfigRequest().fetch(baseUrl).map(new Function<ApiResponse<AppConfigBean>, Object>() {
                                @Override
                                public Object apply(ApiResponse<AppConfigBean> appConfigBeanApiResponse) throws Exception {
                                    // A failure while saving or starting push is only logged and
                                    // does not fail the stream.
                                    try {
                                        LogUtils.debug("AppConfig", JsonUtil.toJson(appConfigBeanApiResponse.getData().getVipConfig()));
                                        AppConfigManager.getInstance().saveAppConfig(appConfigBeanApiResponse.data);
                                        /**
                                         * 根据配置中的推送类型初始化推送
                                         */
                                        initPushConfig(appConfigBeanApiResponse.data);
                                    }catch (Exception e)
                                    {
                                        LogUtils.error("getDynamicConfigModel"," Exception = "+e.getMessage());
                                        e.printStackTrace();
                                    }
                                    // If data is null, this line throws. The error leaves the map
                                    // and is handled by retryWhen.
                                    return appConfigBeanApiResponse.data.getHostConfig();
                                }
                        });
                    }
                })
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                        // Each error raises the shared count by one. Counts 1 and 2 wait 200 ms
                        // and resubscribe from Observable.just, and count 3 passes the error to
                        // the error consumer. So there are at most three attempts.
                        return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                // 重试超过2次则抛出错误，否则延时200ms后重试
                                int retryCount = retryState.getRetryCount() + 1;
                                retryState.setRetryCount(retryCount);
                                return retryCount > 2 ? Observable.error(throwable) : Observable.timer(200, TimeUnit.MILLISECONDS);
                            }
                        });
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        // The cast relies on the map above emitting getHostConfig().
                        HostConfigBean result = (HostConfigBean) object;
                        // Logs the retry count that was in effect when this attempt succeeded.
                        LogUtils.info("getDynamicConfigModel"," requestIndex = "+retryState.getRetryCount());
                        // The new host config is saved before being checked, so it replaces the
                        // stored one even when it turns out not to be valid.
                        HostConfigManager.getInstance(MainApplication.getAppContext()).saveHostConfig(result);

                        HostLocalConfig localData = new HostLocalConfig();
                        // The config is re-applied with the stored key and local data when the
                        // encryption settings changed for this base URL or the config fails
                        // validation.
                        if(retryState.isEncryptChanged(result.getFileEncryType(), result.getBaseHostUrl()) || !retryState.isHostConfigValid(result)){
                            retryState.applyHostConfig(result,retryState.getEncryptKey(), localData,retryState.getRetryCount());

                        }

                        // A valid config turns fallback off, and an invalid one turns it on.
                        if (retryState.isHostConfigValid(result)) {
                            HostConfigManager.getInstance(MainApplication.getAppContext()).setUseFallback(false);
                        } else {
                            HostConfigManager.getInstance(MainApplication.getAppContext()).setUseFallback(true);
                        }
                        // Called after the fallback flag is set, so both the saved config and the
                        // flag go through the same commit.
                        HostConfigManager.getInstance(MainApplication.getAppContext()).commit();
                        // Every exit path of this chain ends the splash, whether it succeeds or
                        // fails.
                        finishSplash();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.info("getDynamicConfigModel"," throwable = "+throwable.getMessage());
                        // The splash also ends after the last retry fails.
                        finishSplash();
                    }
                });
    }

    /**
     * 请求失败也应该允许用户打开应用
     */
    private void finishSplash() {
        // Marks the splash as done before posting the event, so anything reacting to the event
        // sees the flag already set.
        MainActivity.splashFinished = true;
        // Posts on the default EventBus, so any subscriber to MainPlaceholder is told the splash
        // is finished.
        EventBus.getDefault().post(new MainPlaceholder());

        /**
         * 预先缓存tab图片
         */
        if (ColumnConfigManager.getInstance().isColumnConfigValid()) {
            // Runs only when the column config is valid. For each column, it preloads both the
            // normal and the selected tab icon.
            for (ColumnConfigBean item : AppConfigManager.getInstance().getAppConfig().getColumnConfig()) {
                ImagePreloader.preload(item.getColumIcon());
                ImagePreloader.preload(item.getColumSelectIcon());
            }
        }
    }

    /**
     * 根据app配置接口返回的推送类型初始化推送
     */
    public void initPushConfig(AppConfigBean configData) {
        // Does nothing when the config or its push section is null, which is the case when the
        // request returned no data.
        if (configData != null && configData.getPushConfig() != null) {
            PushInitUtil.initPush(configData.getPushConfig().getPushType());
        }
    }

    /**
     * 视频列表的数据库升级：添加youkuId字段
     */
    private void migrateToV3(DbManager db) {
        // Adds youkuId as text when the table lacks it. Any error is printed and logged, and does
        // not stop the upgrade.
        try {
            Cursor cursor = db.execQuery("PRAGMA table_info(" + "com_ralbetec_babybus_android_download_DownloadInfo" + ")");

            List<String> oldColumns = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String columnName = cursor.getString(cursor.getColumnIndex("name"));
                    oldColumns.add(columnName);
                }
            }
            // The check makes the step safe to repeat, because a table that already has the column
            // is left as it is.
            if (!oldColumns.contains("youkuId")) {
                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add youkuId text";
                db.execNonQuery(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("updateVideoDb", "updateVideoDbToVersion3 = " + e.getMessage());
        }
    }

    /**
     * 视频列表的数据库升级至v9
     * in v9 added Field：
     * appName : app name
     * audioId : audio id
     * audioName : audio name
     * audioRateKey : audio rate Key
     * audioPolicyId : audio policy Id
     * audioPlayLength : audio play length
     * audioAlbumName : audio album Name
     * audioAlbumId : audio Album Id
     */
    private void migrateToV9(DbManager db) {
        // Adds up to eight columns. Each one is added only if absent, and audioAlbumId is an
        // integer while the others are text. For example, a table that already has appName skips
        // that column and gains the other seven. An error stops the rest of this step, but a later
        // run adds what is still missing.
        try {

            Cursor cursor = db.execQuery("PRAGMA table_info(" + "com_ralbetec_babybus_android_download_DownloadInfo" + ")");

            List<String> oldColumns = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String columnName = cursor.getString(cursor.getColumnIndex("name"));
                    oldColumns.add(columnName);
                }
            }
            if (!oldColumns.contains("appName")) {
                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add appName text";
                db.execNonQuery(sql);
            }
            if (!oldColumns.contains("audioId")) {
                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add audioId text";
                db.execNonQuery(sql);
            }
            if (!oldColumns.contains("audioName")) {
                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add audioName text";
                db.execNonQuery(sql);
            }
            if (!oldColumns.contains("audioRateKey")) {
                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add audioRateKey text";
                db.execNonQuery(sql);
            }
            if (!oldColumns.contains("audioPolicyId")) {
                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add audioPolicyId text";
                db.execNonQuery(sql);
            }
            if (!oldColumns.contains("audioPlayLength")) {
                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add audioPlayLength text";
                db.execNonQuery(sql);
            }
            if (!oldColumns.contains("audioAlbumName")) {
                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add audioAlbumName text";
                db.execNonQuery(sql);
            }
            if (!oldColumns.contains("audioAlbumId")) {
                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add audioAlbumId integer";
                db.execNonQuery(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频列表的数据库升级至v13
     * in v13 added Field：
     * DNSType : MetaData DNSType
     * DNSHost : MetaData DNSHost
     */
    private void migrateToV13(DbManager db) {
        // Adds the two DNS text columns when absent. migrateToV17 later issues drop statements for
        // them.
        try {

            Cursor cursor = db.execQuery("PRAGMA table_info(" + "com_ralbetec_babybus_android_download_DownloadInfo" + ")");

            List<String> oldColumns = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String columnName = cursor.getString(cursor.getColumnIndex("name"));
                    oldColumns.add(columnName);
                }
            }
            if (!oldColumns.contains("DNSType")) {

                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add DNSType text";
                db.execNonQuery(sql);
            }
            if (!oldColumns.contains("DNSHost")) {
                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add DNSHost text";
                db.execNonQuery(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频列表的数据库升级至v14
     * in v14 added Field：
     * mgVideoId
     * downloadType
     */
    private void migrateToV14(DbManager db) {
        // Adds mgVideoId and downloadType as text columns, each one only when it is missing from
        // the column list.
        try {
            Cursor cursor = db.execQuery("PRAGMA table_info(" + "com_ralbetec_babybus_android_download_DownloadInfo" + ")");
            List<String> oldColumns = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String columnName = cursor.getString(cursor.getColumnIndex("name"));
                    oldColumns.add(columnName);
                }
            }
            if (!oldColumns.contains("mgVideoId")) {

                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add mgVideoId text";
                db.execNonQuery(sql);
            }
            if (!oldColumns.contains("downloadType")) {
                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add downloadType text";
                db.execNonQuery(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频列表的数据库升级至v15
     * in v15 added Field：
     * audioContentUrl
     * audioSecondName
     */
    private void migrateToV15(DbManager db) {
        // Adds audioContentUrl and audioSecondName as text columns, each one only when it is
        // missing.
        try {
            Cursor cursor = db.execQuery("PRAGMA table_info(" + "com_ralbetec_babybus_android_download_DownloadInfo" + ")");
            List<String> oldColumns = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String columnName = cursor.getString(cursor.getColumnIndex("name"));
                    oldColumns.add(columnName);
                }
            }
            if (!oldColumns.contains("audioContentUrl")) {

                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add audioContentUrl text";
                db.execNonQuery(sql);
            }
            if (!oldColumns.contains("audioSecondName")) {
                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add audioSecondName text";
                db.execNonQuery(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频列表的数据库升级至v16
     * in v16 added Field：
     * audioUrlSourceType : added audio sourceType
     */
    private void migrateToV16(DbManager db) {
        // Adds audioUrlSourceType as an integer column only when it is missing.
        try {
            Cursor cursor = db.execQuery("PRAGMA table_info(" + "com_ralbetec_babybus_android_download_DownloadInfo" + ")");
            List<String> oldColumns = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String columnName = cursor.getString(cursor.getColumnIndex("name"));
                    oldColumns.add(columnName);
                }
            }
            if (!oldColumns.contains("audioUrlSourceType")) {
                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add audioUrlSourceType integer";
                db.execNonQuery(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频列表的数据库升级至v17
     * in v17 added Field：
     * isNeedResumeDown
     * del field：
     * DNSType
     * DNSHost
     */
    private void migrateToV17(DbManager db) {
        // Adds isNeedResumeDown when absent. It issues drop statements for DNSType and DNSHost
        // only when the column list still shows them. An error is printed and ends this step.
        try {
            Cursor cursor = db.execQuery("PRAGMA table_info(" + "com_ralbetec_babybus_android_download_DownloadInfo" + ")");
            List<String> oldColumns = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String columnName = cursor.getString(cursor.getColumnIndex("name"));
                    oldColumns.add(columnName);
                }
            }
            if (!oldColumns.contains("isNeedResumeDown")) {

                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add isNeedResumeDown boolean";
                db.execNonQuery(sql);
            }
            if (oldColumns.contains("DNSType")) {

                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo drop DNSType text";
                db.execNonQuery(sql);
            }
            if (oldColumns.contains("DNSHost")) {
                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo drop DNSHost text";
                db.execNonQuery(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频列表的数据库升级至v18
     * in v18 added Field：
     * youkuId
     */
    private void migrateToV18(DbManager db) {
        // Adds youkuId as text when the column list read at the start lacks it.
        try {
            Cursor cursor = db.execQuery("PRAGMA table_info(" + "com_ralbetec_babybus_android_download_DownloadInfo" + ")");
            List<String> oldColumns = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String columnName = cursor.getString(cursor.getColumnIndex("name"));
                    oldColumns.add(columnName);
                }
            }
            if (!oldColumns.contains("youkuId")) {

                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add youkuId text";
                db.execNonQuery(sql);
            }
            if (!oldColumns.contains("youkuId")) {
                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add youkuId text";
                db.execNonQuery(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves legacy download rows into the current table. Only rows of type 1 are copied, and they
     * are marked as VIDEO. The legacy table is then dropped, so rows of any other type are
     * discarded.
     */
    private void migrateOldDownloads(DbManager db) {
        try {
            LogUtils.debug("test", "正在迁移旧数据。");
            List<com.ralbetec.babybus.core.base.download.DownloadInfo> oldDownloads = null;
            try {
                // If reading fails, oldDownloads stays null. Then nothing is copied and the legacy
                // table is kept.
                oldDownloads = db.selector(com.ralbetec.babybus.core.base.download.DownloadInfo.class).findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }

            if (null != oldDownloads) {
                // 取出视频
                for (com.ralbetec.babybus.core.base.download.DownloadInfo download : oldDownloads) {
                    // Only video rows are copied. Other types are lost when the table is dropped
                    // below.
                    if (download.getType() == 1) {// TYPE_VIDEO
                        // 只迁移视频下载
                        DownloadInfo newData = new DownloadInfo();
                        newData.setAutoResume(download.isAutoResume());
                        newData.setAutoRename(download.isAutoRename());
                        newData.setBanner_position(download.getBanner_position());
                        newData.setDownloadUrl(download.getDownloadUrl());
                        newData.setFileLength(download.getFileLength());
                        newData.setFileName(download.getFileName());
                        newData.setFileSavePath(download.getFileSavePath());
                        newData.setIconPath(download.getIconPath());
                        // Keeps the old id, so the copied record keeps the same identity in the
                        // new table.
                        newData.setId(download.getId());
                        newData.setPackageName(download.getPackageName());
                        newData.setProgress(download.getProgress());
                        newData.setSourceId(download.getSourceId());
                        newData.setSpeed(download.getSpeed());
                        newData.setState(download.getState());
                        newData.setStyle(download.getStyle());
                        newData.setType(DownloadInfo.DownloadType.VIDEO);
                        newData.setVideoName(download.getVideoName());
                        newData.setVideoToken(download.getVideoToken());
                        newData.setVideoType(download.getVideoType());

                        // Each copy is saved one at a time. A DbException here goes to the outer
                        // catch, which skips the remaining rows and the drop.
                        db.save(newData);
                    }
                }

                // Runs after all saves, once the copy loop has finished.
                db.dropTable(com.ralbetec.babybus.core.base.download.DownloadInfo.class);
                LogUtils.debug("test", "迁移旧数据完成。");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频列表的数据库升级至v8
     * v8初增字段：
     * videoDefinition：放下载的视频清晰度 360p
     */
    private void migrateToV8(DbManager db) {
        // Adds videoDefinition with a default of '360', so rows that already exist get that value.
        // Only DbException is caught here.
        try {

            Cursor cursor = db.execQuery("PRAGMA table_info(" + "com_ralbetec_babybus_android_download_DownloadInfo" + ")");

            List<String> oldColumns = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String columnName = cursor.getString(cursor.getColumnIndex("name"));
                    oldColumns.add(columnName);
                }
            }
            if (!oldColumns.contains("videoDefinition")) {
                String sql = "alter table com_ralbetec_babybus_android_download_DownloadInfo add videoDefinition text default '360'";
                db.execNonQuery(sql);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves a video file into the current download directory, keeping its file name. The record's
     * path is updated only when the move succeeds. Non-video records and failed moves keep the old
     * path, which stops the caller from deleting the old directory.
     */
    private void fixVideoSavePath(DownloadInfo info) {
        if (info.getType() == DownloadInfo.DownloadType.VIDEO) {
            // 移动已下载的视频到新的目录下
            String newSavePath = DownloadPathHelper.getFilePath(
                    VideoDownloadHelper.getDownloadPath(), info.getFileName());
            if (FileUtils.moveFile(info.getFileSavePath(), newSavePath)) {
                LogUtils.debug("test", "FileSavePath2=" + info.getFileSavePath());
                info.setFileSavePath(newSavePath);
            }
        }
    }

    /**
     * 检查版本是否发生变更，变更则记录当前版本号。
     */
    private void checkVersionUpgrade() {
        // Reads the stored version info. oldVersion holds the version code recorded on an earlier
        // run.
        AppVersionBean appInfo = AppVersionManager.getVersionInfo();
        // A null or empty value means no version was recorded yet, and it is handled as a first
        // launch below.
        String oldVersion = appInfo.getOldVersion();

        //旧版本号如果是空或者小于116，则更新设置并记录当前版本号
        if (TextUtils.isEmpty(oldVersion) || isVersionBelow116(oldVersion)) {
            // Treated as a first launch whenever the stored version is empty or below 116.
            SettingManager.getInstance().setFirstLaunch(true);
            // Stores the current version code, so this branch does not run again unless the stored
            // value is below 116.
            oldVersion = "" + AppUtils.getVersionCode(context);
            // Together with the save below, this persists the current version code so the next
            // launch skips this branch.
            appInfo.setOldVersion(oldVersion);
            appInfo.save();
        }
    }

    /**
     * Compares numerically when the string parses, so "115" gives true and " 120 " gives false
     * after trim. Anything else falls back to comparing text with "116": "1.2" gives true because
     * '.' sorts before '1', and "abc" gives false. The caller rules out null and empty before this
     * runs.
     */
    private static boolean isVersionBelow116(String version) {
        try {
            return Integer.parseInt(version.trim()) < 116;
        } catch (NumberFormatException e) {
            return version.compareTo("116") < 0;
        }
    }
}
