/*
 * Resumes unfinished non-APK downloads once per process after the app starts. After one second, a
 * snapshot of the download list is checked against network and storage state. When offline or on
 * network type 2, 3 or 4 it pauses everything, and with under 200 MB free it pauses videos; in
 * each of these cases nothing is resumed. Otherwise each video or audio task in STARTED or WAITING
 * state is restarted: videos through a stored or newly fetched download policy, audio through a
 * rebuilt request or a plain resume. When the chain completes, DownloadCompleteReceiver is
 * notified on the main thread.
 */
package com.ralbetec.babybus.android.main.util;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.downloadmanager.mvp.VideoPolicyModel;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.service.audio.AudioDownloadUtil;
import com.ralbetec.babybus.core.service.audio.bean.AudioDownloadBean;
import com.ralbetec.babybus.android.main.push.receiver.DownloadCompleteReceiver;
import com.ralbetec.babybus.core.service.video.VideoDownloadPolicyStore;
import com.ralbetec.babybus.core.service.video.VideoItemDownloadPolicyBean;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.StorageUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 下载自动启动工具类
 */
public class DownloadAutoStarter {


    /**
     * Set on the first check and never cleared, so only the first call in a process can resume
     * tasks. It is set even when that check pauses downloads instead.
     */
    private static boolean hasStarted = false; // 注意：只能在应用完全启动时起作用(即App已经被启动起来，而不是从后台切回到前台)

    /**
     * 启动仍待继续下载的任务（"等待下载/下载中"状态下的任务）
     */
    public static void startPendingDownloads() {
        // Observable.just reads the list when this method is called, so tasks added during the
        // one-second delay are not in this snapshot.
        Observable.just(DownloadManager.getInstance().getDownloadList())
                .delay(1000, TimeUnit.MILLISECONDS)
                .filter(new Predicate<List<DownloadInfo>>() {
                    @Override
                    public boolean test(List<DownloadInfo> downloadInfos) throws Exception {
                        if (!hasStarted) {
                            hasStarted = true;

                            String netType = NetworkUtil2.getNetworkType(AppContext.getContext());
                            // Converted to megabytes: 524288000 bytes / 1024 / 1024 = 500, which
                            // clears the 200 threshold.
                            long availableBytes = StorageUtils.getExternalAvailableBytes() / 1024 / 1024;
                            if (!NetworkUtil2.isNetworkConnected(AppContext.getContext())) {
                                //网络断开时，重置所有下载中状态
                                DownloadManager.getInstance().pauseAllDownloads();
                                DownloadManager.getInstance().saveDownloadStates();
                                return false;
                            }
                            if (availableBytes < 200) {
                                //存储剩余容量不足时，重置所有视频下载中状态
                                DownloadManager.getInstance().pauseVideoDownloads();
                                DownloadManager.getInstance().saveVideoDownloadStates();
                                return false;
                            }
                            //2G, 3G, 4G
                            if ("2".equals(netType) || "3".equals(netType) || "4".equals(netType)) {
                                DownloadManager.getInstance().pauseAllDownloads();
                                DownloadManager.getInstance().saveDownloadStates();
                                return false;
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                }).concatMap(new Function<List<DownloadInfo>, ObservableSource<DownloadInfo>>() {
            @Override
            public ObservableSource<DownloadInfo> apply(List<DownloadInfo> downloadInfos) throws Exception {
                // Splits the snapshot into single tasks; concatMap keeps them in list order.
                return Observable.fromIterable(downloadInfos).delay(50, TimeUnit.MILLISECONDS);
            }
        }).filter(new Predicate<DownloadInfo>() {
                    @Override
                    public boolean test(DownloadInfo downloadInfo) throws Exception {
                        // APK tasks are never resumed here; among the others, only STARTED or
                        // WAITING ones go on.
                        return downloadInfo.getType() != DownloadInfo.DownloadType.APK
                                && ((downloadInfo.getState() == DownloadState.STARTED)
                                || (downloadInfo.getState() == DownloadState.WAITING));
                    }
                }).flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(final DownloadInfo downloadInfo) throws Exception {
                        if (downloadInfo.getType() == DownloadInfo.DownloadType.VIDEO) {
                            // The video source ID must parse as an integer. A non-numeric ID
                            // raises an error that reaches the empty onError, ending the chain
                            // without onComplete.
                            final int videoId = Integer.valueOf(downloadInfo.getSourceId());
                            //设置VideoDetailBean
                            final VideoDetailBean detailBean = new VideoDetailBean();
                            detailBean.setID(videoId);
                            detailBean.setName(downloadInfo.getVideoName());
                            detailBean.setImg(downloadInfo.getIconPath());
                            detailBean.setMediaType(downloadInfo.getVideoType());
                            detailBean.setVideoDefinition(downloadInfo.getVideoDefinition());//视频清晰度
                            // A stored policy restarts the download directly. Otherwise the policy
                            // is fetched with a 1000 ms timeout, saved and then used, and this
                            // branch returns the fetch observable instead of the single-item one
                            // below.
                            VideoItemDownloadPolicyBean policyBean = VideoDownloadPolicyStore.getPolicy(videoId);
                            if (policyBean == null) {
                                return new VideoPolicyModel()
                                        .requestVideoPolicy(videoId)
                                        .timeout(1000, TimeUnit.MILLISECONDS)
                                        .map(new Function<ApiResponse<VideoItemDownloadPolicyBean>, DownloadInfo>() {
                                            @Override
                                            public DownloadInfo apply(ApiResponse<VideoItemDownloadPolicyBean> videoItemDownloadPolicyBeanApiResponse) throws Exception {
                                                VideoItemDownloadPolicyBean itemDownloadPolicyBean = videoItemDownloadPolicyBeanApiResponse.data;
                                                itemDownloadPolicyBean.setVideoId(Integer.valueOf(downloadInfo.getSourceId()));
                                                VideoDownloadPolicyStore.savePolicy(itemDownloadPolicyBean);
                                                VideoDownloadHelper.requestDownloadPolicy(detailBean, itemDownloadPolicyBean, 0);
                                                return downloadInfo;
                                            }
                                        })
                                        .onErrorReturn(new Function<Throwable, DownloadInfo>() {
                                            @Override
                                            public DownloadInfo apply(Throwable throwable) throws Exception {
                                                DownloadManager.getInstance().addDownload(detailBean.getID() + "",
                                                        detailBean.getName(),
                                                        detailBean.getImg(),
                                                        "",
                                                        detailBean.getMediaType(),
                                                        detailBean.getVideoDefinition(), "", 0L,
                                                        DownloadState.ERROR);
                                                return downloadInfo;
                                            }
                                        });
                            } else {
                                VideoDownloadHelper.requestDownloadPolicy(detailBean, policyBean, 0);
                            }
                        }
                        // Reached both by audio tasks and by videos with a stored policy; a video
                        // is not AUDIO, so it falls through to the single-item return.
                        if (downloadInfo.getType() == DownloadInfo.DownloadType.AUDIO) {
                            // Without a stored URL, the audio request is rebuilt from the saved
                            // fields. A parse failure is logged and only that task is skipped.
                            // With a URL, the task is simply resumed.
                            if (downloadInfo.getDownloadUrl() == null) {
                                try {
                                    AudioDownloadBean bean = new AudioDownloadBean();
                                    bean.setAlbumId(downloadInfo.getAudioAlbumId());
                                    bean.setAlbumName(downloadInfo.getAudioAlbumName());
                                    bean.setAudioId(Integer.valueOf(downloadInfo.getAudioId()));
                                    bean.setAudioName(downloadInfo.getAudioName());
                                    bean.setCacheFlag(false);
                                    bean.setContentUrl(downloadInfo.getAudioContentUrl());
                                    bean.setPlayLength(Integer.valueOf(downloadInfo.getAudioPlayLength()));
                                    bean.setCache(DownloadManager.getInstance().getCachedAudio(String.valueOf(downloadInfo.getAudioId())));
                                    bean.setSecondName(downloadInfo.getAudioSecondName());
                                    AudioDownloadUtil.requestAudioDownload(bean);
                                } catch (Exception e) {
                                    Log.i("startDownloadByAppStart", "Exception = " + e.getMessage());
                                }
                            } else {
                                DownloadManager.getInstance().resumeDownload(downloadInfo);
                            }
                        }
                        return Observable.just(downloadInfo);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DownloadInfo downloadInfo) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        LogUtils.d("test", "DownloadActionUtil_startDownloadByAppStart_onComplete");
                        DownloadCompleteReceiver.notifyDownloadComplete();
                    }
                });
    }

}
