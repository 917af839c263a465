/*
 * Decides how the current video is played and hands the choice to a PlayPolicyCallback.
 * requestPlay ranks a finished download against a valid cache in chooseDefinition and plays the
 * local file when allowed. Otherwise it calls playWithPolicy, which requests either an audio URL
 * or a video URL. The video URL chain stores the server's keys in policyBean and checks the
 * signature. It may fall back to the local file if the server's bit type is no higher, retries
 * once on error, and resolves the final address before calling playBySource. setCallback must run
 * first, since it loads the screen thresholds and every step reads the listener.
 */
package com.ralbetec.babybus.android.videoplay.policy;

import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import com.ralbetec.babybus.android.castscreen.base.PcdnAddressHelper;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.videoplay.bean.VideoDefinitionBean;
import com.ralbetec.babybus.android.videoplay.bean.VideoSourceBean;
import com.ralbetec.babybus.android.videoplay.interfaces.PlayPolicyCallback;
import com.ralbetec.babybus.android.videoplay.util.PlayErrorReporter;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.base.video.service.VideoServiceCache;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.interceptor.RxCacheTransformers;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.audio.bean.OwnAudioUrlRetryBean;
import com.ralbetec.babybus.core.service.audio.mvp.AudioUrlException;
import com.ralbetec.babybus.core.service.audio.mvp.AudioUrlPresenter;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheManager;
import com.ralbetec.babybus.core.service.video.VideoPolicyBean;
import com.ralbetec.babybus.core.service.video.bean.VideoUrlBean;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.ScreenUtil;

import java.io.File;

/**
 * Chooses between a finished download (play type 1), a local cache (play type 2) or a network URL
 * (play type 0). State set by one asynchronous step is read by later ones.
 */
public class PolicyController {

    /**
     * Written by the second map of requestPlayUrl and read in onNext of the same request. It is
     * cleared at the start of each request so a stale true cannot carry over.
     */
    private boolean canPlayLocal;
    /**
     * Set by parseVideoUrl: true when the response's cloud id is 103, in which case the signature
     * check is skipped.
     */
    private boolean specialCloud;   //特殊云id标记

    /**
     * Screen definition thresholds from the app config, compared numerically against definitions
     * by isDefinitionAllowed. The min value applies to ordinary screens and the max value to large
     * ones. Both start at 0.
     */
    private int minScreenBitType;
    private int maxScreenBitType;
    /**
     * Holds the current URL request so that a new request or release can drop it.
     */
    private Disposable disposable;

    /**
     * Last parsed response, from the first request or the retry. It is null until one parses and
     * is read by the final map, by onError and by getCurrentRate.
     */
    private VideoUrlBean videoUrlBean;
    /**
     * Never null. Its fields are overwritten by each response that carries data, so it keeps the
     * previous values when a response has none.
     */
    private VideoPolicyBean policyBean;
    private PlayPolicyCallback listener;
    /**
     * Result of chooseDefinition: play type 0, 1 or 2 plus the local definition string. It is
     * reused and overwritten on each requestPlay.
     */
    private VideoDefinitionBean definitionBean;
    /**
     * Reset to empty whenever a local source is played.
     */
    private String realVideoUrl;

    /**
     * Starts with an empty URL and empty beans, so getPlayUrl and getCurrentPolicy never return
     * null.
     */
    public PolicyController() {
        realVideoUrl = "";
        policyBean = new VideoPolicyBean();
        definitionBean = new VideoDefinitionBean();
    }

    public void setCallback(PlayPolicyCallback listener) {
        this.listener = listener;
        // The screen definition thresholds are loaded here. isDefinitionAllowed reads them, so set
        // the listener before calling play.
        loadCacheConfig();
    }

    //播放的入口
    public void requestPlay() {
        if (listener != null) {
            // The video is read once and captured by every later callback of this request.
            final VideoDetailBean videoDetailBean = listener.getCurrentVideo();
            if (videoDetailBean != null) {
                // Must run before the checks below, which read the play type and definition it
                // stores.
                chooseDefinition(videoDetailBean);

                // 三个条件都会先求值，再判断能否播放本地
                boolean isNotNetPlay = definitionBean.getPlayType() != 0;
                // Example on a small screen with minScreenBitType 360: a local definition of 480
                // gives true, while 360 gives false.
                boolean compareConfig = isDefinitionAllowed(definitionBean.getDefinition());
                boolean isPlaying = listener.isPlayLocalVideo();
                // Checked with the application context, independently of the page's checkNetwork
                // used on the network branch.
                boolean isNoNetwork = !NetworkUtil2.isConnected(AppContext.getContext());
                // Local playback needs a local file plus one of three conditions: its definition
                // exceeds the screen threshold, the page asks for local playback, or the device is
                // offline.
                boolean isCanPlayLocal = isNotNetPlay
                        && (compareConfig
                        || isPlaying || isNoNetwork);
                Log.i("CompareDefinition", " 2. isCanPlayLocal = " + isCanPlayLocal + " compareConfig = " + isDefinitionAllowed(definitionBean.getDefinition()));
                if (isCanPlayLocal) {
                    // Type 0 cannot reach here, because isNotNetPlay is part of the condition.
                    if (definitionBean.getPlayType() == 1) {
                        if (listener != null) {
                            listener.playByDownload(videoDetailBean);
                            Log.i("CompareDefinition", " 3. play local download ");
                        }
                        realVideoUrl = "";
                    } else if (definitionBean.getPlayType() == 2) {
                        if (listener != null) {
                            listener.playByCache(videoDetailBean);
                            Log.i("CompareDefinition", " 3. play local cache ");
                        }
                        realVideoUrl = "";
                    }
                } else {
                    // The network path starts only once the network check passes; otherwise play
                    // does nothing.
                    if (listener.checkNetwork()) {
                        // Policy 0, request source 1, with retry and signature checking both
                        // enabled.
                        playWithPolicy(videoDetailBean, 0, 1, true, true);
                    }
                }
            }
        }
    }

    //使用策略进行播放
    public void playWithPolicy(VideoDetailBean videoDetailBean, final int policyType,
                               final int requestSource, final Boolean canRetry, final Boolean guarantee) {
        // Called from requestPlay with policy 0 and source 1, and also callable directly with
        // other values.
        if (listener != null) {
            // When the page can play audio for this video, the audio URL is requested instead of a video URL.
            if (listener.canPlayAudio(videoDetailBean)) {
                // playAudio ignores policyType, requestSource, canRetry and guarantee.
                playAudio(videoDetailBean);
            } else {
                requestPlayUrl(videoDetailBean, policyType, requestSource, canRetry, guarantee);
            }
        }
    }

    //请求播放Url
    public void requestPlayUrl(final VideoDetailBean videoDetailBean, final int policyType,
                               final int requestSource, final boolean canRetry, final Boolean guarantee) {
        // Drops any earlier request so only the latest response reaches the view.
        release();
        // Cleared before the request so a value from an earlier video cannot leak into this one's
        // onNext.
        canPlayLocal = false;
        // 实际请求播放地址
        VideoServiceCache.getInstance().getService("1").getVideoUrl(videoDetailBean.getID(), policyType, requestSource)
                .map(new Function<ApiResponse<VideoUrlBean>, String>() {
                    @Override
                    public String apply(@NonNull ApiResponse<VideoUrlBean> videoUrlBeanApiResponse) throws Exception {
                        // An empty data field yields an empty URL rather than an error, and
                        // policyBean keeps its old values.
                        String playUrl = "";
                        VideoUrlBean videoUrlBean = videoUrlBeanApiResponse.data;
                        if (videoUrlBean != null) {
                            // These writes happen before the signature check, so policyBean is
                            // updated even when the URL is then rejected.
                            policyBean.setAppKey(videoUrlBean.getSdkKey());
                            policyBean.setAppSecret(videoUrlBean.getSdkSecret());
                            policyBean.setAuthKey(videoUrlBean.getAuthKey());
                            policyBean.setPolicyId(String.valueOf(videoUrlBean.getCloudId()));
                            policyBean.setPolicyType(policyType);
                            policyBean.setDefinitionKey(String.valueOf(videoUrlBean.getBitType()));
                            // Also sets the videoUrlBean field read by the later map and by
                            // onError. Throws the md5 mismatch message when checking is on and the
                            // signature fails.
                            playUrl = parseVideoUrl(videoUrlBeanApiResponse, guarantee);
                        }
                        return playUrl;
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String playUrl) throws Exception {
                        // Example: a local download at 720 and a server bit type of 720 compare as
                        // 0, so the local file is still used. A server bit type of 1080 compares
                        // as 1, and the network URL is used.
                        boolean isUseNet = definitionBean.getPlayType() == 0;
                        boolean isCacheDefinitionNotNull = policyBean.getDefinitionKey() != null;
                        // Definitions are compared as numbers when both are numeric, otherwise as
                        // strings.
                        boolean isUseLocalDefinition = compareDefinition(policyBean.getDefinitionKey(), definitionBean.getDefinition()) <= 0;
                        // A local file is still used when the server's bit type is not above the
                        // local definition.
                        canPlayLocal = !isUseNet && isCacheDefinitionNotNull && isUseLocalDefinition;
                        Log.i("CompareDefinition", " 3. isCanPlayLocal is false, isUseNet = " + isUseNet + " isUseLocalDefinition = " + isUseLocalDefinition);
                        return playUrl;
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(@NonNull Throwable throwable) throws Exception {
                        LogUtils.e("test", " onErrorResumeNext " + throwable.getMessage());

                        // An md5 mismatch is never retried; it passes straight to onError.
                        boolean isMismatch = throwable != null && PlayErrorReporter.md5MismatchMessage.equals(throwable.getMessage());
                        LogUtils.d("test", "playPrepare apply " + throwable.getMessage());
                        if (canRetry) {
                            // When retry is enabled, the event is sent for every failure,
                            // including an md5 mismatch that is then not retried.
                            AnalysisManager.getInstance().onEventLabel(AppContext.getContext(), "p014", "play_error", "第一次请求失败");
                            // The retry goes through fetchPlayUrl, which refills policyBean; canPlayLocal
                            // stays false. Policy 0 retries as 0, 2 as 2, and 3 as 2.
                            return isMismatch ? Observable.<String>error(throwable) : fetchPlayUrl(videoDetailBean, policyType + 1 > 2 ?
                                    2 : policyType, requestSource, guarantee);
                        } else {
                            // With canRetry false, every error goes straight to onError.
                            return Observable.error(throwable);
                        }
                    }
                })
                .map(new Function<String, VideoSourceBean>() {
                    @Override
                    public VideoSourceBean apply(@NonNull String realUrl) throws Exception {
                        LogUtils.d("test", "playPrepare realVideoUrl " + realUrl);
                        // Recorded before onNext, which clears it again when it picks a local
                        // file. getPlayUrl therefore reports the raw network URL only when
                        // playBySource is used.
                        realVideoUrl = realUrl;
                        // Uses the cloud id from the most recently parsed response.
                        String sourceUrl = PcdnAddressHelper.resolveAddress(realUrl, String.valueOf(videoUrlBean.getCloudId()));
                        // Only the resolved address is put on the bean; the raw URL stays in
                        // realVideoUrl.
                        VideoSourceBean sourceBean = new VideoSourceBean();
                        sourceBean.setSourceUrl(sourceUrl);
                        return sourceBean;
                    }
                })
                .compose(RxCacheTransformers.transformer())
                .subscribe(new Observer<VideoSourceBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtils.d("zzzz", "playPrepare onSubscribe");
                        // Saved on subscribe, before any response, so a release during the request
                        // already cancels it.
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull VideoSourceBean sourceBean) {
                        // canPlayLocal was set by the second map; on the retry path it stays
                        // false.
                        if (canPlayLocal) {
                            // The local choice follows definitionBean from the last
                            // chooseDefinition, and sourceBean is ignored on this branch.
                            if (definitionBean.getPlayType() == 1) {
                                if (listener != null) {
                                    listener.playByDownload(videoDetailBean);
                                    Log.i("CompareDefinition", " 4. isCanPlayLocal is false, but get definition from net is same, so play Local cache");
                                }
                                realVideoUrl = "";
                            } else if (definitionBean.getPlayType() == 2) {
                                if (listener != null) {
                                    listener.playByCache(videoDetailBean);
                                    Log.i("CompareDefinition", " 4. isCanPlayLocal is false, but get definition from net is same, so play Local download");
                                }
                                realVideoUrl = "";
                            }
                        } else {
                            if (listener != null) {
                                listener.playBySource(sourceBean, videoDetailBean);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Reporting happens only once a response has been parsed.
                        listener.onPlayUrlError(e);
                        // The cloud id comes from whichever response was parsed last, which may be
                        // the retry's.
                        if (videoUrlBean != null) {
                            // 播放错误可以在此处进行回调SDK
                            PlayErrorReporter.report(AppContext.getContext(), e, String.valueOf(videoUrlBean.getCloudId()));
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.d("zzzz", "vc onComplete");
                    }
                });
    }

    /**
     * 对播放地址进行md5校验
     *
     * @param videoUrlBeanApiResponse 播放response
     * @param guarantee               是否开启校验
     * @return 播放地址
     * @throws Exception exception
     */
    private String parseVideoUrl(ApiResponse<VideoUrlBean> videoUrlBeanApiResponse, Boolean guarantee) throws Exception {
        String playUrl = "";
        videoUrlBean = videoUrlBeanApiResponse.data;
        // With no data it returns an empty URL and leaves specialCloud unchanged, but still sets
        // videoUrlBean to null.
        if (videoUrlBean != null) {
            playUrl = videoUrlBean.getPlayUrl();
            // 云id为103时不进行md5校验
            if ("103".equals(String.valueOf(videoUrlBean.getCloudId()))) {
                specialCloud = true;
            } else {
                specialCloud = false;
                // 对播放地址进行md5校验
                if (guarantee && !VideoDownloadHelper.verifyRemoteSignature(playUrl, videoUrlBean.getAuthKey())) {
                    // onErrorResumeNext compares against this message to skip the retry, so it
                    // must stay PlayErrorReporter.md5MismatchMessage.
                    throw new Exception(PlayErrorReporter.md5MismatchMessage);
                }
            }
        }

        return playUrl;
    }

    /**
     * Retry request: it refills policyBean, then parses and checks the URL.
     */
    private Observable<String> fetchPlayUrl(final VideoDetailBean videoDetailBean, final int policyType, final int requestSource,
                                   final Boolean guarantee) {
        // Unlike the first request, it does not touch canPlayLocal. Its errors are not retried
        // again and reach onError of the outer subscription.
        return VideoServiceCache.getInstance().getService("1").getVideoUrl(videoDetailBean.getID(), policyType, requestSource)
                .map(new Function<ApiResponse<VideoUrlBean>, String>() {
                    @Override
                    public String apply(@NonNull ApiResponse<VideoUrlBean> videoUrlBeanApiResponse) throws Exception {
                        // This local does not update the videoUrlBean field; parseVideoUrl below
                        // does that.
                        VideoUrlBean retryUrlBean = videoUrlBeanApiResponse.data;
                        if (retryUrlBean != null) {
                            policyBean.setAppKey(retryUrlBean.getSdkKey());
                            policyBean.setAppSecret(retryUrlBean.getSdkSecret());
                            policyBean.setAuthKey(retryUrlBean.getAuthKey());
                            policyBean.setPolicyId(String.valueOf(retryUrlBean.getCloudId()));
                            policyBean.setPolicyType(policyType);
                            policyBean.setDefinitionKey(String.valueOf(retryUrlBean.getBitType()));
                        }
                        // A null data field still reaches parseVideoUrl, which then returns an
                        // empty URL.
                        return parseVideoUrl(videoUrlBeanApiResponse, guarantee);
                    }
                });
    }

    private void playAudio(VideoDetailBean videoDetailBean) {
        // Only the pending video request is cancelled. This audio subscription is not stored, so
        // release cannot stop it.
        release();
        // A new presenter is made on each call, and no reference to it is kept.
        AudioUrlPresenter mAudioUrlPresenter = new AudioUrlPresenter();
        Log.i("test", "playAudioByPolicy = " + videoDetailBean.getAudioV2_ID() + " type = " + videoDetailBean.getAudioV2_SourceType());
        // The first attempt uses the audio id with mode 0 and the video's audio source type; the
        // fallback below switches to the video id.
        mAudioUrlPresenter.requestAudioUrl(videoDetailBean.getAudioV2_ID(), 0, videoDetailBean.getAudioV2_SourceType())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends OwnAudioUrlRetryBean>>() {
                    @Override
                    public ObservableSource<? extends OwnAudioUrlRetryBean> apply(@NonNull Throwable throwable) throws Exception {
                        ObservableSource<? extends OwnAudioUrlRetryBean> observer;
                        // Any error other than AudioUrlException gets one retry, using the video
                        // id with mode 1.
                        if (!(throwable instanceof AudioUrlException)) {
                            observer = new AudioUrlPresenter().requestAudioUrl(videoDetailBean.getID(), 1, videoDetailBean.getAudioV2_SourceType());
                        } else {
                            observer = Observable.error(throwable);
                        }
                        return observer;
                    }
                })
                .compose(RxCacheTransformers.transformer())
                .subscribe(new Observer<OwnAudioUrlRetryBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull OwnAudioUrlRetryBean ownAudioUrlRetryBean) {
                        // Audio results go only through playAudioByPolicy; realVideoUrl and
                        // videoUrlBean are not touched on this path.
                        if (listener != null) {
                            listener.playAudioByPolicy(ownAudioUrlRetryBean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (listener != null) {
                            // An error from the retry request also ends here.
                            listener.onAudioUrlError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 选择播放类型
     */
    private void chooseDefinition(VideoDetailBean videoDetailBean) {
        Log.i("CompareDefinition", "videoId = " + videoDetailBean.getID());
        DownloadInfo downloadInfo;
        String downloadDefinition = "";
        String cacheLocalDefinition = "";
        // The id becomes a string key for the download lookup, while the cache lookup takes it
        // directly.
        downloadInfo = DownloadManager.getInstance().getDownloadInfo("" + videoDetailBean.getID());
        // A download counts only once it has finished.
        if (downloadInfo != null && downloadInfo.getState() == DownloadState.FINISHED) {
            // Only the definition string is read; the download's file is not checked here.
            downloadDefinition = downloadInfo.getVideoDefinition();
        }
        VideoCacheBean videoCacheInfo = VideoCacheManager.findCacheByVideoId(videoDetailBean.getID());
        // A cache counts only if its file exists and has a positive length.
        if (videoCacheInfo != null && new File(videoCacheInfo.getVideoCachePath()).exists() && videoCacheInfo.getVideoFileLength() > 0) {
            cacheLocalDefinition = videoCacheInfo.getVideoDefinition();
        }
        // With neither source, the network is used with an empty definition.
        if (TextUtils.isEmpty(cacheLocalDefinition) && TextUtils.isEmpty(downloadDefinition)) {
            // Play type 0 makes isNotNetPlay false in requestPlay, so the network path is taken
            // whatever the page or connection state.
            definitionBean.setDefinition(downloadDefinition).setPlayType(0);
        } else if (listener.isFromAutoCachePage()) {
            definitionBean.setDefinition(cacheLocalDefinition).setPlayType(2);
        } else if (listener.isFromLocalDownloadPage()) {
            definitionBean.setDefinition(downloadDefinition).setPlayType(1);
        } else {
            // Numeric comparison when both are numbers, and an empty download
            // always loses to any cache.
            boolean isUseDownload = compareDefinition(downloadDefinition, cacheLocalDefinition) > 0;
            // Example: download 720 against cache 480 compares as 1, so the download wins. Equal
            // definitions such as 720 and 720 give 0, so the cache is chosen.
            if (isUseDownload) {
                definitionBean.setDefinition(downloadDefinition).setPlayType(1);
            } else {
                definitionBean.setDefinition(cacheLocalDefinition).setPlayType(2);
            }
        }

        Log.i("CompareDefinition", " 1. downloadDefinition = " + downloadDefinition + " cacheLocalDefinition = " + cacheLocalDefinition + " videoDefinitionBean = " + definitionBean.toString());
    }

    private boolean isLargeScreen() {
        int screenWidth = ScreenUtil.getScreenWidth(AppContext.getContext());
        int screenHeight = ScreenUtil.getScreenHeight(AppContext.getContext());
        // Orientation does not matter, because the longer side is used.
        int maxSize = screenWidth > screenHeight ? screenWidth : screenHeight;
        // A longest side over 2000 px counts as a large screen.
        return maxSize > 2000;
    }

    private void loadCacheConfig() {
        // Any exception from the config chain, such as a missing section, falls into the catch.
        try {
            minScreenBitType = AppConfigManager.getInstance().getAppConfig().getOtherConfig().getCacheVideoConfig().getMinScreenBitType();
            maxScreenBitType = AppConfigManager.getInstance().getAppConfig().getOtherConfig().getCacheVideoConfig().getMaxScreenBitType();
            Log.i("CompareDefinition", "mMinScreenBitType = " + minScreenBitType + " mMaxScreenBitType = " + maxScreenBitType);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback sets only the threshold for this screen size. The other threshold keeps
            // its prior value, which is 0 if never loaded.
            if (isLargeScreen()) {
                maxScreenBitType = 540;
            } else {
                // Example: if the config read fails on a 1920x1080 phone, only minScreenBitType
                // becomes 360.
                minScreenBitType = 360;
            }
        }

    }

    private boolean isDefinitionAllowed(String definition) {
        boolean compareHigh;
        if (isLargeScreen()) {
            // A numeric comparison against the threshold: with 540, "720" and "1080" are allowed.
            compareHigh = compareDefinition(String.valueOf(maxScreenBitType), definition) >= 0;
        } else {
            compareHigh = compareDefinition(String.valueOf(minScreenBitType), definition) >= 0;
        }
        // A definition is allowed only when it is strictly above the threshold, so an equal value
        // is not allowed. A non-numeric definition is compared as text, so an empty string is
        // never allowed.
        return !compareHigh;
    }

    private static int compareDefinition(String first, String second) {
        try {
            // trim lets values with surrounding spaces compare as numbers. If either side fails to
            // parse, both are compared as raw strings, so 720p against 1080 ranks higher by
            // character code. A null argument throws NullPointerException, which is not caught
            // here.
            return Integer.compare(Integer.parseInt(first.trim()), Integer.parseInt(second.trim()));
        } catch (NumberFormatException e) {
            return first.compareTo(second);
        }
    }

    /**
     * Empty before any network request and after local playback; otherwise it holds the raw URL
     * before address resolution.
     */
    public String getPlayUrl() {
        return realVideoUrl;
    }

    /**
     * Reflects the cloud id check of the most recently parsed response.
     */
    public boolean isYoukuPolicy() {
        return specialCloud;
    }

    /**
     * May be null before the first response, or when the last response had no data.
     */
    public VideoUrlBean getCurrentRate() {
        return videoUrlBean;
    }

    public VideoPolicyBean getCurrentPolicy() {
        return policyBean;
    }

    public void release() {
        // Disposes only a live subscription, so repeated calls are harmless.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
