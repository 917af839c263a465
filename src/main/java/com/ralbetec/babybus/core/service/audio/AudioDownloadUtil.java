/*
 * Sets up audio downloads for an audio task. A start request goes through several checks in order:
 * the task's status code, the network type (with mobile-data dialogs), and the free storage space.
 * It then either resumes a paused download, moves an already cached audio file into the download
 * folder, or records a waiting entry and asks for a download URL in the background. The download
 * itself is stored and run by the DownloadManager singleton, keyed by the audio id as a string.
 * Status codes 0–5 on the task are the ones that syncDownloadState derives from each
 * DownloadState.
 */
package com.ralbetec.babybus.core.service.audio;

import android.content.Context;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.xutils.ex.DbException;

import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadPathHelper;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheStore;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.audio.bean.OwnAudioUrlRetryBean;
import com.ralbetec.babybus.core.service.audio.download.AudioDownloadCallback;
import com.ralbetec.babybus.core.service.audio.download.AudioTask;
import com.ralbetec.babybus.core.service.audio.mvp.AudioUrlPresenter;
import com.ralbetec.babybus.core.service.setting.AudioFlagSetting;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.widget.HintDialog;
import com.ralbetec.babybus.core.service.widget.dialog.MobileDataDialogListener;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckDialog;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.StorageUtils;

import java.io.File;
import java.util.List;

/**
 * Holds only static methods and keeps no fields. All shared state lives in the DownloadManager,
 * SettingManager, AudioFlagSetting and AudioCacheStore singletons.
 */
public class AudioDownloadUtil {
    /**
     * Shown when checkStorageAndDownload finds little free space. Both listener methods are empty,
     * so confirming or cancelling just closes the dialog and the download is not started on this
     * path.
     */
    private static void showMemoryDialog(Context context) {
        new HintDialog(context,
                AppContext.getContext().getString(R.string.base_video_memory_dialog_title),
                false, false,
                new HintDialog.HintDialogListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                }
        ).show();
    }

    /**
     * Works out the base directory and returns it with "/audio_download" added, creating the
     * folder if needed. The first removable volume is used only when external storage is enabled
     * in settings, a removable volume exists and it has at least 5 MB free. Otherwise the app
     * files directory is used.
     */
    public static String getAudioDownloadDir() {
        String baseDir;
        boolean usePart = SettingManager
                .getInstance().isUseExternalStorage();
        if (usePart) {
            // 采用外接SD卡方案
            List<StorageUtils.VolumeInfo> volumeInfos = StorageUtils.getVolumes(
                    StorageUtils.VolumeFilter.REMOVABLE);
            if (volumeInfos == null || volumeInfos.isEmpty()) {
                baseDir = StorageUtils.getFilesDirPath();
            } else {
                baseDir = volumeInfos.get(0).getPath()
                        + "/Android/data/"
                        + AppContext.getContext().getPackageName()
                        + "/files/Download";
                long memory = StorageUtils.getAvailableBytes(new File(baseDir));
                // 5 * 1024 * 1024 = 5,242,880 bytes. For example, an SD card with 3 MB free falls
                // back to internal storage even though the user chose external.
                if (memory < 5 * 1024 * 1024) {
                    // 为了避免外接SD卡空间过小，采用内置SD卡
                    baseDir = StorageUtils.getFilesDirPath();
                }
            }
        } else {
            // 采用内置SD卡方案
            baseDir = StorageUtils.getFilesDirPath();
        }
        String dir = baseDir + "/audio_download";
        File dirFile = new File(dir);
        // mkdirs creates any missing parent folders too, so the returned path can be used for file
        // copies straight away; its result is not checked.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        LogUtils.debug("test", "getStorageDownloadPath=" + dir);
        return dir;
    }

    /**
     * Translates the stored DownloadState into the task's numeric status: none → 0, WAITING → 1,
     * STARTED → 2, STOPPED → 3, ERROR → 4, FINISHED → 5. With isUseCache the DownloadInfo already
     * held by the task is used; otherwise the manager is asked again by audio id.
     */
    public static void syncDownloadState(AudioTask task, boolean isUseCache) {
        if (task != null) {
            DownloadInfo downloadInfo = null;
            if (isUseCache) {
                downloadInfo = task.getDownloadInfo();
            } else {
                downloadInfo = DownloadManager.getInstance().getDownloadInfo(String.valueOf(task.getAudioId()));
            }
            if (downloadInfo == null) {
                // 未下载
                task.setStatus(0);
            } else {
                DownloadState downloadState = downloadInfo.getState();
                // Any state not listed here leaves the task's previous status as it is.
                switch (downloadState) {
                    case WAITING:
                        task.setStatus(1);
                        break;
                    case STARTED:
                        task.setStatus(2);
                        break;
                    case STOPPED:
                        task.setStatus(3);
                        break;
                    case FINISHED:
                        task.setStatus(5);
                        break;
                    case ERROR:
                        task.setStatus(4);
                        break;
                }
            }
        }
    }

    /**
     * 开始下载
     *
     * @param context
     * @param task
     */
    public static void startDownload(Context context, AudioTask task, final AudioDownloadCallback callback, final String fromType) {
        // Returns quietly on a null task or context, so callers get no callback in that case.
        if (task == null || context == null) {
            return;
        }
        // Status codes follow syncDownloadState. Not downloaded (0), stopped (3) and error (4) go
        // on to the network checks; waiting or running (1, 2) either pause or show a toast;
        // finished (5) only shows a toast.
        switch (task.getStatus()) {
            // 未下载、暂停、出错
            case 0:
            case 3:
            case 4:
                checkNetworkAndDownload(context, task, callback, fromType);
                break;
            // 等待、下载中
            case 1:
            case 2:
                // A second tap on an active download pauses it. If the task is in state 1 or 2 but
                // isDownloading() is false, only the "downloading" toast is shown.
                if (task.isDownloading()) {
                    // 暂停
                    DownloadManager.getInstance().pauseDownload(String.valueOf(task.getAudioId()));
                    return;
                }
                ToastUtil.show(context, "正在下载");
                break;
            // 已完成
            case 5:
                ToastUtil.show(context, "下载完成");
                break;
            default:

                break;
        }
    }

    /**
     * 检测网络类型，并按需弹出提醒框
     *
     * @param context
     * @param task
     * @param fromType
     */
    private static void checkNetworkAndDownload(final Context context, final AudioTask task, final AudioDownloadCallback callback, final String fromType) {
        String networkType = NetworkUtil2.getNetworkType(context);
        // No network stops the flow with a toast. Network types "2", "3" and "4" take the
        // mobile-data path. Any other type goes straight to the storage check.
        if (!NetworkUtil2.isNetworkAvailable(context)) {
            //网络不可用
            ToastUtil.show(context, context.getString(com.ralbetec.babybus.core.service.R.string.common_no_net));
        } else if ("2".equals(networkType) || "3".equals(networkType) || "4".equals(networkType)) {
            // 流量提示开启，则弹出相应dialog
            if (SettingManager.getInstance().isFlowWarningEnabled()) {
                // 已选择"允许使用移动流量播放"，则不提示
                if (SettingManager.getInstance().isFlowAllowed()) {
                    checkStorageAndDownload(context, task, callback, fromType);
                } else {
                    // Shown when the flow warning is on but mobile data has not been allowed yet.
                    // Cancelling drops the request.
                    new HintDialog(context,
                            context.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_hint),
                            new HintDialog.HintDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // The choice is saved before continuing, so later downloads on
                                    // mobile data skip this dialog.
                                    SettingManager.getInstance().setFlowAllowed(true);
                                    checkStorageAndDownload(context, task, callback, fromType);
                                    ToastUtil.show(context, context.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
                                }

                                @Override
                                public void onCancel() {
                                }
                            }
                    ).show();
                }
            } else {
                // 如果正常情况下流量提示关闭了，则继续判断是否要弹其他流量提醒
                if (SettingManager.getInstance().isMobileDataAllowed()) {
                    checkStorageAndDownload(context, task, callback, fromType);
                } else {
                    showMobileDataDialog(context, task, callback, fromType);
                }
            }
        } else {
            checkStorageAndDownload(context, task, callback, fromType);
        }
    }

    /**
     * 如果当前是移动流量，则弹出提醒
     *
     * @param context
     * @param task
     * @param fromType
     */
    private static void showMobileDataDialog(final Context context, final AudioTask task, final AudioDownloadCallback callback, final String fromType) {
        // Parent-check dialog used when the flow warning is off and mobile data is not yet
        // allowed. Only onConfirm continues the download and saves the permission; the other three
        // callbacks end the request.
        final ParentCheckDialog dialog = new ParentCheckDialog(context, new MobileDataDialogListener() {
            @Override
            public void onConfirm() {
                SettingManager.getInstance().setMobileDataAllowed(true);
                checkStorageAndDownload(context, task, callback, fromType);
            }

            @Override
            public void onContinue() {
            }

            @Override
            public void onCancelDownload() {
            }

            @Override
            public void onCancel() {
            }
        }, true, "请家长确认身份哦", "<font color = '#ff6d78'>非wifi</font>环境下载将产生<font color = '#ff6d78'>流量费用</font>");
        dialog.show();
    }

    // 检查当前空间大小，是否需要弹框提醒
    private static void checkStorageAndDownload(final Context context, final AudioTask task, final AudioDownloadCallback callback, final String fromType) {
        //空间判断
        final long avail = StorageUtils.getExternalAvailableBytes() / 1024 / 1024;
        // The value is in whole megabytes after two integer divisions. For example, 209,715,200
        // bytes gives exactly 200, which still counts as low space and shows the dialog; 201 MB or
        // more goes on to dispatchByScene.
        if (avail <= 200) {
            //理论剩余空间200M以内提示
            showMemoryDialog(context);
        } else {
            dispatchByScene(context, task, callback, fromType);
        }
    }

    /**
     * fromType picks a one-time flag in AudioFlagSetting. The flag decides which callback fires:
     * onWifiReady when it was set and Wi-Fi is connected, onStart when it was not set and the task
     * is new. An unmatched fromType leaves the flag false.
     */
    private static void dispatchByScene(Context context, final AudioTask task, final AudioDownloadCallback callback, final String fromType) {
        boolean hasEnableDownload = false;
        switch (fromType) {
            case "download":
                hasEnableDownload = AudioFlagSetting.getInstance().isDownloadFlag();
                AudioFlagSetting.getInstance().setDownloadFlag(false);
                break;
            case "album":
                hasEnableDownload = AudioFlagSetting.getInstance().isAlbumFlag();
                AudioFlagSetting.getInstance().setAlbumFlag(false);
                break;
            // The play flag is used up only together with a Wi-Fi connection. Off Wi-Fi it is kept
            // for a later call and counts as false now.
            case "play":
                hasEnableDownload = AudioFlagSetting.getInstance().isPlayFlag();
                if (hasEnableDownload && NetworkUtil2.isWifiConnected(context)) {
                    hasEnableDownload = true;
                    AudioFlagSetting.getInstance().setPlayFlag(false);
                } else {
                    hasEnableDownload = false;
                }
                break;
        }
        // Wi-Fi is checked again here, so for "download" and "album" onWifiReady fires only if
        // Wi-Fi is connected at this point, even though their flag was already cleared above.
        if (NetworkUtil2.isWifiConnected(context)) {
            if (callback != null) {
                if (hasEnableDownload) {
                    callback.onWifiReady();
                }
            }
        }
        // 暂停状态则继续下载
        if (task.getStatus() == 3) {
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(String.valueOf(task.getAudioId()));
            DownloadManager.getInstance().restartDownload(downloadInfo);
        } else {
            // onStart is reported only for a task that has never been downloaded (status 0). Error
            // retries (status 4) reach the cache or URL step without it.
            if (task.getStatus() == 0) {
                if (callback != null) {
                    if (!hasEnableDownload) {
                        callback.onStart();
                    }
                }
            }
            // A copy already in the playback cache is moved into the download folder instead of
            // being downloaded again.
            AudioCacheBean audioCacheBean = AudioCacheStore.findByAudioId(task.getAudioId());
            if (audioCacheBean != null) {
                moveCachedAudio(task, audioCacheBean);
            } else {
                prepareAudioDownload(task);
            }
        }

    }

    /**
     * Downloads a task that has no cache copy. It first stores a WAITING entry, then asks for the
     * URL on the io scheduler and handles the result on the main thread.
     */
    private static void prepareAudioDownload(final AudioTask task) {
        // The WAITING entry has to exist before the URL arrives, because applyUrl only fills in
        // and restarts a record it can find by audio id.
        updateDownloadState(task, DownloadState.WAITING);
        new AudioUrlPresenter().requestAudioUrl(task.getAudioId(), 0, task.getUrlSourceType()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<OwnAudioUrlRetryBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(OwnAudioUrlRetryBean t) {
                        applyUrl(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed URL request rewrites the entry as ERROR, which
                        // syncDownloadState later maps to status 4.
                        updateDownloadState(task, DownloadState.ERROR);
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Fills in the stored record with the policy id, rate, URL and a save path
                    // built from the download folder, audio id and URL, then restarts it. If the
                    // record is gone by now, the URL is dropped.
                    private void applyUrl(OwnAudioUrlRetryBean t) {
                        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(task.getAudioId() + "");
                        if (downloadInfo != null) {
                            String fileSavePath = DownloadPathHelper.
                                    buildSavePath(getAudioDownloadDir(),
                                            task.getAudioId() + "",
                                            t.getUrl());
                            downloadInfo.setAudioPolicyId(t.getPolicyID() + "");
                            downloadInfo.setAudioRateKey(t.getRate() + "");
                            downloadInfo.setDownloadUrl(t.getUrl());
                            downloadInfo.setFileSavePath(fileSavePath);
                            DownloadManager.getInstance().restartDownload(downloadInfo);
                        }
                    }
                });
    }

    /**
     * Copies the cached file to the download path and registers it as a FINISHED download with the
     * cached metadata. Returns true only when both the copy and the registration succeed.
     */
    public static boolean moveCachedAudio(AudioTask task, AudioCacheBean lastAudio) {
        boolean ret = false;
        String destPath = DownloadPathHelper.buildSavePath(getAudioDownloadDir(),
                task.getAudioId() + "",
                lastAudio.getAudioPlayUrl());
        Log.i("AudioDownload", "audioRealDownload = " + destPath);
        File destFile = new File(destPath);
        // An older file at the destination is deleted first so the copy starts from a clean path.
        if (destFile.exists() && destFile.isFile()) {
            Log.i("AudioDownload", "audioRealDownload destFile exist, so delete");
            FileUtils.deleteFile(destFile);
        }
        // The cache record and cache file are removed only after a successful copy. A failed copy
        // leaves the cache untouched and returns false. A registration failure after the copy also
        // returns false, and by then the cache entry has already been removed.
        if (FileUtils.copyFile(lastAudio.getAudioCachePath(), destPath)) {
            // 拷贝音频文件成功之后，删除缓存文件的音频
            lastAudio.delete();
            FileUtils.deleteFile(lastAudio.getAudioCachePath());
            try {
                DownloadManager.getInstance().addDownload(lastAudio.getAudioId() + "",
                        lastAudio.getAudioName(),
                        lastAudio.getAudioImage(),
                        lastAudio.getAudioUrlSourceType(),
                        lastAudio.getAudioContentUrl(),
                        lastAudio.getAudioPlayLen(),
                        lastAudio.getAudioSecondName(),
                        lastAudio.getAudioAlbumId(),
                        lastAudio.getAudioAlbumName(),
                        destPath,
                        lastAudio.getAudioFileLength(),
                        DownloadState.FINISHED);
                Log.i("AudioDownload", "addAudioDownloadFromAction success");
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return ret;
    }

    /**
     * 下载地址请求
     *
     * @param audio
     */
    public static void requestAudioDownload(final AudioTask audio) {
        // Same URL request and apply steps as prepareAudioDownload, but without storing a WAITING
        // entry first, so a download record for this audio id must already exist or the URL is
        // dropped.
        if (audio == null) {
            return;
        }
        new AudioUrlPresenter().requestAudioUrl(audio.getAudioId(), 0,
                audio.getUrlSourceType()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<OwnAudioUrlRetryBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(OwnAudioUrlRetryBean t) {
                        applyUrl(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        updateDownloadState(audio, DownloadState.ERROR);
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void applyUrl(OwnAudioUrlRetryBean t) {
                        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(audio.getAudioId() + "");
                        if (downloadInfo != null) {
                            Log.i("DownloadActionUtil", "audioRealDownload start");
                            String fileSavePath =
                                    DownloadPathHelper.buildSavePath(getAudioDownloadDir(),
                                            audio.getAudioId() + "",
                                            t.getUrl());

                            downloadInfo.setAudioPolicyId(t.getPolicyID() + "");
                            downloadInfo.setAudioRateKey(t.getRate() + "");
                            downloadInfo.setDownloadUrl(t.getUrl());
                            downloadInfo.setFileSavePath(fileSavePath);

                            DownloadManager.getInstance().restartDownload(downloadInfo);
                        }
                    }
                });
    }

    /**
     * Writes a download entry from the task's metadata with an empty save path and length 0. It is
     * used to mark WAITING before a URL is known and ERROR after a failed request.
     */
    private static void updateDownloadState(AudioTask audio, DownloadState downloadState) {
        try {
            DownloadManager.getInstance().addDownload(
                    audio.getAudioId() + "",
                    audio.getAudioName(),
                    audio.getAudioImage(),
                    audio.getUrlSourceType(),
                    audio.getContentUrl(),
                    String.valueOf(audio.getPlayLen()),
                    audio.getSecondName(),
                    audio.getAlbumId(),
                    audio.getAlbumName(),
                    "",
                    0L,
                    downloadState);
        } catch (DbException e) {
            // A database error is only printed; callers are not told, and the entry may be missing
            // afterwards.
            e.printStackTrace();
        }
    }
}
