/*
 * Starts and tracks video downloads. startVideoDownload applies the cache policy, then
 * checkNetworkAndDownload checks connectivity, free storage and mobile-data consent before calling
 * beginDownload. requestDownloadPolicy writes a STARTED or WAITING record, fetches the download
 * policy on an IO thread and stores it. It then either queues the play URL directly or passes it
 * through resolveDownloadUrl, which checks a signature computed from the file's first bytes and an
 * optional raw fetch before starting the DownloadManager task. Failures mark the stored record
 * ERROR, and helpers choose the storage path and read the foreground activity.
 */
package com.ralbetec.babybus.base.video;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.base.R;
import com.ralbetec.babybus.base.config.RemoteConfig;
import com.ralbetec.babybus.base.common.DownloadInfoBuilder;
import com.ralbetec.babybus.base.video.cache.VideoCacheManager;
import com.ralbetec.babybus.base.video.service.RawUrlService;
import com.ralbetec.babybus.base.video.service.VideoServiceCache;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.crypto.Md5Utils;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.video.VideoDownloadPolicyStore;
import com.ralbetec.babybus.core.service.video.VideoItemDownloadPolicyBean;
import com.ralbetec.babybus.core.service.video.callback.VideoCallback;
import com.ralbetec.babybus.core.service.video.bean.VideoDownloadBean;
import com.ralbetec.babybus.core.service.widget.HintDialog;
import com.ralbetec.babybus.core.service.widget.dialog.MobileDataDialogListener;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckDialog;
import com.ralbetec.babybus.core.util.AppUtils;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.PrefsHelper;
import com.ralbetec.babybus.core.util.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import okhttp3.ResponseBody;

public class VideoDownloadHelper {

    /**
     * Created lazily by isCertificateCheckEnabled on first use and shared by all later calls.
     */
    private static PrefsHelper preferences;

    public static void startVideoDownload(final Context context, VideoDetailBean videoDetailBean, final VideoCallback videoCallback, final int videoDefinition) {
        // Only the "policy" result continues to the network and storage checks. "download",
        // "cache" and any other value end here without further work.
        switch (VideoCacheManager.applyCachePolicy(context, videoDetailBean)) {
            case "policy":
                checkNetworkAndDownload(context, videoDetailBean, videoCallback, videoDefinition);
                break;
            case "download":
                break;
            case "cache":
                break;
            default:

        }
    }

    /**
     * 检测网络与存储空间
     */
    private static void checkNetworkAndDownload(final Context context, final VideoDetailBean videoDetailBean, final VideoCallback videoCallback, final int videoDefinition) {
        String strNetWorkType = NetworkUtil2.getNetworkType(context);
        // Free external space in whole MiB, by integer division. For example, 210,000,000 bytes
        // gives 200, which still counts as too little.
        final long memSize = StorageUtils.getExternalAvailableBytes() / 1024 / 1024;
        // The checks run in order: no connection first, then storage at or below 200 MiB, then
        // network type. Only the last branch can start a download.
        if (!NetworkUtil2.isNetworkConnected(context)) {
            if (null != videoCallback) {
                videoCallback.onSuccess(context.getString(R.string.common_no_net));
            }
        } else if (memSize <= 200) {
            showMemoryWarning(context);
        } else {
            // Type codes "2", "3" and "4" go through the flow-download settings. Any other
            // connected type downloads without prompting.
            if ("2".equals(strNetWorkType) || "3".equals(strNetWorkType) || "4".equals(strNetWorkType)) {
                boolean isFlowDownload = SettingManager.getInstance().isFlowHintEnabled();
                // When the flow hint is enabled, a stored permission downloads at once, and
                // otherwise a HintDialog asks. When the hint is disabled, the remembered
                // mobile-data choice is used, or the parent check dialog is shown.
                if (isFlowDownload) {
                    boolean isAllowFlowDownload = SettingManager.getInstance().isFlowDownloadAllowed();
                    if (isAllowFlowDownload) {
                        beginDownload(videoDetailBean, videoCallback, videoDefinition);
                        if (videoCallback != null) {
                            videoCallback.onError(context.getResources().getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
                        }
                    } else {
                        HintDialog dialog = new HintDialog(context, context.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_hint), new HintDialog.HintDialogListener() {
                            @Override
                            public void onConfirm() {
                                AnalysisManager.getInstance().onEventLabel(context, "c010", "download_page", "暂停状态点击切换成下载中状态");
                                // Confirming stores the permission, so later downloads on these
                                // network types skip this dialog.
                                SettingManager.getInstance().setFlowDownloadAllowed(true);
                                beginDownload(videoDetailBean, videoCallback, videoDefinition);
                                if (null != videoCallback) {
                                    videoCallback.onError(context.getResources().getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
                                }
                            }

                            // Cancelling starts nothing and leaves the setting unchanged.
                            @Override
                            public void onCancel() {

                            }
                        });
                        dialog.show();
                    }
                } else {
                    boolean isRememberPwd = SettingManager.getInstance().isMobileDataRemembered();
                    if (isRememberPwd) {
                        beginDownload(videoDetailBean, videoCallback, videoDefinition);
                        if (videoCallback != null) {
                            videoCallback.onError(context.getResources().getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
                        }
                    } else {
                        showMobileDataDialog(context, videoDetailBean, videoCallback, videoDefinition);
                    }
                }
            } else {
                beginDownload(videoDetailBean, videoCallback, videoDefinition);
            }
        }
    }

    /**
     * Shared by every path that starts a download. It passes null as the stored policy bean.
     */
    private static void beginDownload(final VideoDetailBean videoDetailBean, final VideoCallback videoCallback, int videoDefinition) {
        if (null != videoCallback) {
            // The callback is told the download started before the policy request is sent. Later
            // failures only change the stored record state.
            videoCallback.onSuccess("开始下载");
        }
        requestDownloadPolicy(videoDetailBean, null, videoDefinition);
    }

    /**
     * 填写下载的必要信息，添加任务到下载队列
     */
    private static void enqueueDownload(final VideoDetailBean videoDetailBean, final VideoDownloadBean videoDownloadBean) {
        // Used only for cloud id "103". The task is added with the policy's play URL directly,
        // skipping the signature and certificate steps.
        DownloadManager.getInstance().addTask(videoDetailBean.getID() + "", videoDetailBean.getName(),
                videoDetailBean.getImg(), videoDownloadBean.getPlayUrl(),
                "", videoDetailBean.getMediaType(),
                videoDownloadBean.getBitType() + "", 3);
    }

    /****
     * 获取视频下载地址及相关信息
     */
    public static void requestDownloadPolicy(final VideoDetailBean videoDetailBean, VideoItemDownloadPolicyBean videoItemDownloadPolicyBean, final int videoDefinition) {

        final RawUrlService rawUrlService = new RawUrlService();

        // Three running downloads is the threshold. With 2 running, the record is STARTED; with 3
        // or more, it is WAITING.
        int downingSize = DownloadManager.getInstance().getDownloadingCount();
        if (downingSize < 3) {
            // The record is written before the network call so a DownloadInfo exists for this id
            // before any callback runs. updateDownloadState, used on error, only changes existing
            // records.
            saveDownloadState(videoDetailBean, "", DownloadState.STARTED);
        } else {
            saveDownloadState(videoDetailBean, "", DownloadState.WAITING);
        }

        // Subscription and result handling both stay on the IO scheduler, so the success consumer
        // runs off the main thread.
        VideoServiceCache.getInstance().getService("1")
                .fetchDownloadPolicy(videoDetailBean.getID(), videoDefinition)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<ApiResponse<VideoDownloadBean>>() {
                    @Override
                    public void accept(ApiResponse<VideoDownloadBean> videoDownloadBeanApiResponse) throws Exception {
                        VideoDownloadBean videoDownloadBean = videoDownloadBeanApiResponse.data;
                        // A response with null data ends silently, leaving the record in its
                        // STARTED or WAITING state.
                        if (videoDownloadBean != null) {
                            // The flag is only ever written as true here. Any other canRetry value
                            // leaves the stored value untouched.
                            if (videoDownloadBean.getCanRetry() == 1) {
                                RemoteConfig.getInstance().putBoolean("video_download_can_try", videoDownloadBean.getCanRetry() == 1);
                            }
                            // The policy, including the SDK key and secret, is saved before
                            // branching, so it is stored whichever path starts the download.
                            VideoDownloadPolicyStore.save(new VideoItemDownloadPolicyBean(videoDetailBean.getID(),
                                    videoDownloadBean.getCloudId() + "",
                                    videoDownloadBean.getBitType() + "",
                                    videoDownloadBean.getSdkKey(),
                                    videoDownloadBean.getSdkSecret(), ""));

                            if ("103".equals(videoDownloadBean.getCloudId() + "")) {
                                prepareDownload(videoDownloadBean);
                                enqueueDownload(videoDetailBean, videoDownloadBean);
                            } else {
                                resolveDownloadUrl(videoDownloadBean, rawUrlService, videoDetailBean);
                            }

                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure of the policy request, including network errors, marks an
                        // existing record ERROR.
                        Log.i("getVideoDownUrl", "throwable = " + throwable.getMessage());
                        updateDownloadState(videoDetailBean, "360", DownloadState.ERROR);
                    }

                });
    }

    private static void prepareDownload(VideoDownloadBean videoDownloadBean) {
        // Intentionally left empty.
    }

    /***
     * 获取视频的真实下载地址
     */
    private static void resolveDownloadUrl(final VideoDownloadBean videoDownloadBean, final RawUrlService rawUrlService, final VideoDetailBean videoDetailBean) {
        // The steps run in order on an IO thread: signature check, optional raw fetch, task
        // creation, then the task starts on the main thread. An exception in any step goes to
        // onError.
        Observable.just(videoDownloadBean.getPlayUrl())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String url) throws Exception {
                        // A mismatch throws, which skips all later steps and marks the record
                        // ERROR in onError.
                        if (!verifyRemoteSignature(url, videoDownloadBean.getAuthKey())) {
                            throw new Exception("MD5 is no equal");
                        } else {
                            return url;
                        }
                    }
                })
                .flatMap(new Function<String, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(final String url) throws Exception {
                        // With the preference on, the URL is fetched once through RawUrlService
                        // and the response body is discarded. Only success matters, and a failure
                        // aborts the chain.
                        if (isCertificateCheckEnabled()) {
                            return rawUrlService.fetchRaw(url).map(new Function<ResponseBody, String>() {
                                @Override
                                public String apply(ResponseBody responseBody) throws Exception {
                                    return url;
                                }
                            });
                        } else {
                            // With the preference off, the URL passes through unchanged. Both
                            // branches emit the URL, so the next map can cast it back to String.
                            return Observable.just(url).map(new Function<String, Object>() {
                                @Override
                                public Object apply(String s) throws Exception {
                                    return s;
                                }
                            });
                        }
                    }
                }).map(new Function<Object, String>() {
            @Override
            public String apply(Object o) throws Exception {
                return (String) o;
            }
        }).map(new Function<String, DownloadInfo>() {
            @Override
            public DownloadInfo apply(String url) throws Exception {
                LogUtils.debug("test", "getVideoDownloadUrl=" + url);
                // The task is added with an empty URL and WAITING state. The resolved URL is
                // attached by DownloadInfoBuilder to the record read back just after.
                DownloadManager.getInstance().addTask("" + videoDetailBean.getID(), videoDetailBean.getName(),
                        videoDetailBean.getImg(), "",
                        videoDetailBean.getMediaType(), videoDownloadBean.getBitType() + "",
                        "", 0L, DownloadState.WAITING);

                DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo("" + videoDetailBean.getID());
                // If the record cannot be read back, null is returned, which RxJava 2 turns into a
                // NullPointerException delivered to onError.
                if (downloadInfo != null) {
                    downloadInfo = DownloadInfoBuilder.build(url, videoDownloadBean.getCloudId() + "", downloadInfo);
                }
                return downloadInfo;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DownloadInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DownloadInfo downloadInfo) {
                // The task starts only if a record for this id still exists at this point;
                // otherwise the resolved info is dropped.
                DownloadInfo downloadInfoLocal = DownloadManager.getInstance().getDownloadInfo(videoDetailBean.getID() + "");
                if (downloadInfoLocal != null) {
                    //下载地址获取成功，开始下载任务
                    downloadInfo.setVideoDefinition(videoDownloadBean.getBitType() + "");
                    // The definition comes from the policy's bit type, not the requested
                    // definition. The record is saved before startDownload, so it carries the
                    // resolved URL and definition when the task begins.
                    DownloadManager.getInstance().saveDownloadInfo(downloadInfo);
                    DownloadManager.getInstance().startDownload(downloadInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.debug("test", "getVideoDownloadUrl_onError=" + e.getMessage());
                updateDownloadState(videoDetailBean, videoDownloadBean.getBitType() + "", DownloadState.ERROR);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 缓存指定视频的下载信息
     */
    private static void saveDownloadState(VideoDetailBean videoDetailBean, String videoDefinition, DownloadState downloadState) {
        try {
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(String.valueOf(videoDetailBean.getID()));
            // Creates a new record when none exists, unlike updateDownloadState, which only
            // changes existing ones.
            if (downloadInfo == null) {
                downloadInfo = new DownloadInfo();
            }
            downloadInfo.setType(DownloadInfo.DownloadType.VIDEO);
            downloadInfo.setSourceId(String.valueOf(videoDetailBean.getID()));
            downloadInfo.setState(downloadState);
            downloadInfo.setVideoName(videoDetailBean.getName());
            downloadInfo.setIconPath(videoDetailBean.getImg());
            downloadInfo.setYoukuId(null);
            downloadInfo.setDownloadType(null);
            DownloadManager.getInstance().saveDownloadInfo(downloadInfo);
        } catch (Exception e) {
            // Failures are reported with device storage details through reportDeviceStorage and
            // then swallowed, so callers never see the exception.
            CrashReport.postCatchedException(e);
            reportDeviceStorage();
            e.printStackTrace();
        }
    }

    /**
     * 更新指定视频的下载信息
     */
    private static void updateDownloadState(VideoDetailBean videoDetailBean, String videoDefinition, DownloadState downloadState) {
        try {
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(String.valueOf(videoDetailBean.getID()));
            // A missing record is left missing. Error states are only recorded for items saved
            // earlier by saveDownloadState or addTask.
            if (downloadInfo != null) {
                downloadInfo.setType(DownloadInfo.DownloadType.VIDEO);
                downloadInfo.setSourceId(String.valueOf(videoDetailBean.getID()));
                downloadInfo.setState(downloadState);
                downloadInfo.setVideoName(videoDetailBean.getName());
                downloadInfo.setIconPath(videoDetailBean.getImg());
                downloadInfo.setYoukuId(null);
                downloadInfo.setDownloadType(null);
                DownloadManager.getInstance().saveDownloadInfo(downloadInfo);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            reportDeviceStorage();
            e.printStackTrace();
        }
    }

    /**
     * 上报设备可用存储信息
     */
    private static void reportDeviceStorage() {
        try {
            String strBrand = Build.MODEL;
            String strSystem = Build.VERSION.RELEASE;
            String strVersionName = AppUtils.getAppVersion(AppContext.getContext());
            String strAviableSpace = Formatter.formatFileSize(AppContext.getContext(), StorageUtils.getExternalAvailableBytes());
            String strAllSpace = Formatter.formatFileSize(AppContext.getContext(), StorageUtils.getExternalTotalBytes());
            // Builds one label from model, OS release, app version and formatted free and total
            // external space. It is sent as event "z002" with the label "DbException".
            String strTips = strBrand + "," + strSystem + "," + strVersionName + AppContext.getContext().getString(R.string.base_video_can_use_store) + strAviableSpace + AppContext.getContext().getString(R.string.base_video_all_store) + strAllSpace;
            AnalysisManager.getInstance().onEventLabel(AppContext.getContext(), "z002", "DbException", strTips);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when the flow hint is off and mobile-data consent has not been remembered. Only
     * onConfirm acts.
     */
    private static void showMobileDataDialog(final Context context, final VideoDetailBean videoDetailBean, final VideoCallback videoCallback,final int videoDefinition) {
        ParentCheckDialog dialog = new ParentCheckDialog(context, new MobileDataDialogListener() {
            @Override
            public void onConfirm() {
                // Confirming the parent check remembers consent, so later mobile-data downloads
                // skip this dialog while the flow hint stays disabled.
                SettingManager.getInstance().setMobileDataRemembered(true);
                beginDownload(videoDetailBean, videoCallback, videoDefinition);
                if (null != videoCallback) {
                    videoCallback.onError(context.getResources().getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onContinue() {
            }

            @Override
            public void onClose() {

            }

        }, true, "请家长确认身份哦", "<font color = '#ff6d78'>非wifi</font>环境下载将产生<font color = '#ff6d78'>流量费用</font>");
        dialog.show();
    }

    /**
     * Called when free space is 200 MiB or less. Neither dialog button does any work here.
     */
    public static void showMemoryWarning(Context context) {
        String topActivityName = getTopActivityName(context);
        final boolean isPlayActivity;
        // ComponentName.toString() wraps the class name, so contains() is used instead of
        // equality. The resulting flag is passed to HintDialog.
        if (!TextUtils.isEmpty(topActivityName) && topActivityName.contains("android.videoplay.VideoPlayActivity")) {
            isPlayActivity = true;
        } else {
            isPlayActivity = false;
        }
        HintDialog dialog = new HintDialog(context, AppContext.getContext().getString(R.string.base_video_memory_dialog_title), true, isPlayActivity, new HintDialog.HintDialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * 获取下载的缓存地址
     */
    public static String getDownloadPath() {
        String videoDownloadPath;
        // Removable storage is used only when the setting is on, a removable volume exists, and
        // its app download folder has at least 5 * 1024 * 1024 = 5,242,880 bytes free. Otherwise
        // the internal files directory is used.
        if (SettingManager.getInstance().isSdCardStorageEnabled()) {
            List<StorageUtils.VolumeInfo> volumes = StorageUtils.getVolumes(StorageUtils.VolumeFilter.REMOVABLE);
            if (volumes != null && !volumes.isEmpty()) {
                // Only the first removable volume is considered.
                videoDownloadPath = volumes.get(0).getPath() + "/Android/data/" + AppContext.getContext().getPackageName() + "/files/Download";
                if (StorageUtils.getAvailableBytes(new File(videoDownloadPath)) < 5 * 1024 * 1024) {
                    videoDownloadPath = StorageUtils.getFilesDirPath();
                }
            } else {
                videoDownloadPath = StorageUtils.getFilesDirPath();
            }
        } else {
            videoDownloadPath = StorageUtils.getFilesDirPath();
        }
        // Every path ends in a "video_download" subfolder, created here if missing.
        videoDownloadPath = videoDownloadPath + "/video_download";
        File file = new File(videoDownloadPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        LogUtils.debug("test", "getStorageDownloadPath=" + videoDownloadPath);
        return videoDownloadPath;
    }

    /***
     * 获取远程视频的md5值
     */
    public static String computeUrlSignature(String realUrl) {
        //1、拿到URL
        URL url = null;
        //2、下载文件
        HttpURLConnection conn = null;
        InputStream in = null;
        // Stays empty when an IOException occurs, so the comparison in verifyRemoteSignature then
        // fails for any non-empty remote signature.
        String baseStr = "";
        int contentLength = 0;
        try {
            url = new URL(realUrl);
            //2.1建立http连接
            conn = (HttpURLConnection) url.openConnection();
            //2.2设置连接超时响应时间
            conn.setConnectTimeout(10 * 1000);
            //2.3获取InputStream
            in = conn.getInputStream();
            // getContentLength returns -1 when the server sends no length, and that value still
            // enters the second hash.
            contentLength = conn.getContentLength();
            LogUtils.info("getVideo1KbContent", " length = " + contentLength);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            //把文件的前1024*1位，取出来
            byte[] arr = new byte[1024];
            // Writes at most four chunks into bos. The loop stops on end of stream or once i
            // reaches 4, so a fifth read is taken from the stream but not kept.
            int len = 0;
            int i = 0;
            while (true) {
                len = in.read(arr);
                if (len <= -1 || i > 3) {
                    break;
                }
                bos.write(arr, 0, len);
                i++;
            }

            bos.flush();

            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());

            // Only the first 1024 bytes are hashed. A shorter file leaves the rest of uu as zero
            // bytes, so a 600-byte file hashes 600 data bytes plus 424 zeros.
            byte[] uu = new byte[1024];
            bis.read(uu);

            String md5 = Md5Utils.md5(uu);

            // The signature is Base64(md5(Base64(md5(first 1024 bytes)) + content length)). Each
            // Base64 result is trimmed to drop the trailing newline that DEFAULT adds.
            String s2 = new String(Base64.encodeToString(md5.getBytes(), android.util.Base64.DEFAULT)).trim();
            String s3 = Md5Utils.md5("" + s2 + String.valueOf(contentLength));
            baseStr = new String(Base64.encodeToString(s3.getBytes(), android.util.Base64.DEFAULT)).trim();

            LogUtils.info("getVideo1KbContent", "md5 = " + md5 + " s2 = " + s2 + " s3 = " + s3 + " baseStr = " + baseStr);

            bos.flush();
            bos.close();
            bis.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                //3、断开连接
                conn.disconnect();
            }
        }
        return baseStr;
    }

    /***
     * 校验远程视频文件的签名一致性
     */
    public static Boolean verifyRemoteSignature(String url, String remoteSign) throws IOException {
        LogUtils.info("getVideoUrl", " from net = " + remoteSign);
        // An empty or null remote signature accepts the URL without any network request. Otherwise
        // the file's first bytes are downloaded and hashed on the calling thread.
        return TextUtils.isEmpty(remoteSign) || computeUrlSignature(url).equals(remoteSign);
    }

    //播放器添加是否https证书
    public static boolean isCertificateCheckEnabled() {
        if (preferences == null) {
            preferences = new PrefsHelper(AppContext.getContext(), "sp_own_config");
        }

        // Defaults to false when the "sp_own_config" store holds no value.
        return preferences.getBoolean("is_player_check_https_certificate", false);
    }

    public static String getTopActivityName(Context context) {
        String topActivityClassName = null;
        try {
            ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
            // Asks for the single top task and returns the ComponentName string form. Null is
            // returned when the lookup throws.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if (runningTaskInfos != null) {
                ComponentName topActivity = runningTaskInfos.get(0).topActivity;
                topActivityClassName = topActivity.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topActivityClassName;
    }

    public static boolean isVideoPlayerForeground(Context context) {
        // Uses the application context rather than the argument. It matches the full player class
        // name, unlike the shorter fragment checked in showMemoryWarning.
        String topActivityName = getTopActivityName(AppContext.getContext());
        String VideoClassPath = "com.ralbetec.babybus.android.videoplay.VideoPlayActivity";
        if (!TextUtils.isEmpty(topActivityName) && topActivityName.contains(VideoClassPath)) {
            return true;
        }
        return false;
    }
}
