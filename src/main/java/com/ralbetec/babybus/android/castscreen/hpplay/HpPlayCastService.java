/*
 * Runs a bound Android service that finds cast receiver devices through DeviceListProvider,
 * connects to one, gets a playback URL for the chosen video from the server, and sends it to the
 * connected device. Clients bind, then call the public methods on the instance that CastBinder
 * returns. onBind registers the network receiver, creates the handler and wires the device
 * manager's callbacks, so before binding lelinkManager is null and most control methods do
 * nothing. Device events arrive as numeric codes in uiUpdateListener, which updates the
 * playing/paused/stopped/completed flags and forwards them to the DeviceSearchListener. A list
 * plays as playVideoByIndex, then the URL request chain, then play, then device events, then
 * playNext on completion.
 */
package com.ralbetec.babybus.android.castscreen.hpplay;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ralbetec.babybus.android.castscreen.R;
import com.ralbetec.babybus.android.castscreen.base.CastUrlRequest;
import com.ralbetec.babybus.android.castscreen.base.CastUrlServerBean;
import com.ralbetec.babybus.android.castscreen.base.CastUtils;
import com.ralbetec.babybus.android.castscreen.base.CastValueHolder;
import com.ralbetec.babybus.android.castscreen.base.CastVideoBean;
import com.ralbetec.babybus.android.castscreen.base.PcdnAddressHelper;
import com.ralbetec.babybus.android.castscreen.base.VideoIntentBean;
import com.ralbetec.babybus.android.castscreen.base.VideoUrlUtils;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.interceptor.RxCacheTransformers;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtil2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class HpPlayCastService extends Service {
    private static final String TAG = HpPlayCastService.class.getSimpleName();

    //视频
    private String currentUrl;
    /**
     * Holds the URL as the server returned it, before PCDN resolution; currentUrl holds the
     * resolved URL actually sent to the device.
     */
    private String realVideoUrl = "";

    /**
     * duration and currentPosition are copied from progress events (code 25), truncated to int,
     * and compared when playback stops to decide whether the video ran to its end.
     */
    private int duration;
    private int currentPosition;
    /**
     * Index into videoList of the video being played; playNext advances it by one.
     */
    private int currentIndex;
    //服务
    private ServiceHandler handler;
    /**
     * When true, playNext stops the list instead of advancing to the next video.
     */
    private boolean exitScreen = false;
    /**
     * Last server response, overwritten by parseCastUrl and requestPlayUrl; the error fallback
     * reads its auth URL and the resolve step reads its cloud ID.
     */
    private CastUrlServerBean castUrlBean;
    private Binder binder;
    //监听
    private DeviceSearchListener clingUiListener;//通知Activity更新UI监听
    private DeviceListProvider lelinkManager;
    private NetworkReceiver receiver;
    //state
    private boolean searchPending = true;
    private boolean paused = false;
    private boolean completed = false;
    private boolean playing = false;


    /**
     * Owned copy of the playlist; setVideoList replaces its contents in place, so the reference
     * itself never changes.
     */
    private List<CastVideoBean> videoList = new ArrayList<>();
    /**
     * Subscription of the most recent URL request chain, replaced on each playVideoByIndex and
     * disposed in onDestroy.
     */
    private Disposable disposable;
    /**
     * Set by the client; when true, playNext stops and asks the user to choose the next video
     * instead of advancing.
     */
    private boolean stopPlayNext;
    /**
     * Cleared at the start of each playVideoByIndex and set by requestPlayUrl; the error handler
     * substitutes a URL only while it is false and otherwise passes the error on.
     */
    private boolean haveSlave;
    private boolean urlReady;
    /**
     * Must be set through setVideoIntent before setListPosition is called, which dereferences it.
     */
    private VideoIntentBean videoIntent;
    /**
     * -1 means no playing session is being timed; set by the first play event and reset when the
     * time is reported or the video ends.
     */
    private long playStartTime = -1;
    /**
     * Set by a play error (26) or by a stop before the end, so that clickPlayButton requests the
     * current video again instead of resuming it.
     */
    private boolean stopped = false;
    private boolean inBackground = false;
    private boolean autoRelease = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once here, so every onBind returns the same binder instance.
        binder = new CastBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The receiver and handler are created on bind, not in onCreate; uiUpdateListener checks
        // handler for null for this reason.
        registerReceivers();
        initLelinkManager();
        return binder;
    }


    /**
     * Precondition: setVideoIntent has been called with a non-null bean.
     */
    public void setListPosition(int position) {
        videoIntent.setCurrentListPosition(position);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 搜索设备
     */
    public void startBrowse(int type) {
        // The type is passed through unchanged; before binding this is a no-op.
        if (lelinkManager != null) {
            lelinkManager.browse(type);
        }
    }


    public void connectService(LelinkServiceInfo info) {
        if (lelinkManager != null) {
            // Each connected device that isSameService does not match is disconnected first, and
            // then info is connected; a matching device that is already connected stays connected
            // and connectDevice is still called for it.
            List<LelinkServiceInfo> infos = lelinkManager.getConnectedDevices();
            for (LelinkServiceInfo lelinkServiceInfo : infos) {
                if (!LelinkServiceUtil.isSameService(info, lelinkServiceInfo)) {
                    lelinkManager.disconnectDevice(lelinkServiceInfo);
                    Log.i(TAG, "disConnect = " + lelinkServiceInfo.getName());
                }
            }

            lelinkManager.connectDevice(info);
        }
    }

    public void setVideoList(List<CastVideoBean> videoList) {
        // A null or empty list is ignored and the previous playlist is kept; otherwise the
        // elements are copied into the service's own list, so later changes to the caller's list
        // do not affect it.
        if (videoList != null && videoList.size() != 0) {
            this.videoList.clear();
            this.videoList.addAll(videoList);
        }
    }

    public void play(String url, String title) {
        Log.i(TAG, "currentUrl = " + url);
        // An empty url is reported to the UI as a failed play.
        if (TextUtils.isEmpty(url)) {
            if (CastUtils.isNotNull(clingUiListener)) {
                clingUiListener.onPlayFailed();
            }
        }

        // completed is cleared before playback starts, so the play button works again for the new
        // video. If startPlay throws, the exception is caught and the UI is told through
        // onPlayFailed.
        completed = false;
        urlReady = true;
        currentUrl = url;
        try {
            // The device manager may throw synchronously, for example when it is not set up yet;
            // the catch below turns this into onPlayFailed.
            lelinkManager.startPlay(currentUrl, 102, null);
        } catch (Exception e) {
            e.printStackTrace();
            if (CastUtils.isNotNull(clingUiListener)) {
                clingUiListener.onPlayFailed();
            }
        }

    }

    public void playVideoByIndex(int index) {
        if (videoList == null || videoList.size() == 0) {
            Log.e(TAG, "playVideoByIndex fail");
            return;
        }

        // An index out of range falls back to 0, so the list wraps: with 3 videos and currentIndex
        // 2, playNext asks for index 3 and playback restarts at index 0.
        if (index < 0 || index > videoList.size() - 1) {
            index = 0;
        }
        currentIndex = index;

        // The UI is reset and moved to the new index before the URL request, so it does not show
        // the previous video's state while waiting.
        if (clingUiListener != null) {
            clingUiListener.resetPlayState();
            clingUiListener.onIndexChanged(currentIndex);
        }

        haveSlave = false;
        CastUrlRequest request = new CastUrlRequest();
        final int videoId = videoList.get(currentIndex).getVideoId();

        // The first request uses type 0, and its URL is checked against the auth key by
        // parseCastUrl.
        request.requestCastUrl(videoList.get(currentIndex).getVideoId(), 0)
                .map(new io.reactivex.functions.Function<ApiResponse<CastUrlServerBean>, String>() {
                    @Override
                    public String apply(ApiResponse<CastUrlServerBean> cloudAddressBeanApiResponse) throws Exception {
                        return parseCastUrl(cloudAddressBeanApiResponse, true);
                    }
                })
                .onErrorResumeNext(new io.reactivex.functions.Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {
                        LogUtils.d(TAG, " onErrorResumeNext " + throwable.getMessage());
                        // The message is compared with the exact text thrown by parseCastUrl. A
                        // failed auth check means castUrlBean was already stored, so its auth URL
                        // is used directly, while any other error, such as a network failure,
                        // triggers a second request with type 1.
                        boolean cause3 = "MD5 is no equal".equals(throwable.getMessage());

                        int type = 0;
                        if (cause3) {
                            type = 1;
                        }

                        LogUtils.d(TAG, "playPrepare apply " + throwable.getMessage());

                        Observable<String> just;
                        if (!haveSlave) {
                            LogUtils.d(TAG, "isHaveSlave " + haveSlave);
                            if (type == 1) {
                                just = Observable.just(castUrlBean.getAuthUrl());
                            } else {
                                just = requestPlayUrl(videoId, 1);
                            }
                        } else {
                            // Only reached if the fallback was already used for this chain; the
                            // error goes on to onError.
                            just = Observable.error(throwable);
                        }
                        return just;
                    }
                })
                .map(new Function<String, CastValueHolder>() {
                    @Override
                    public CastValueHolder apply(String url) throws Exception {
                        Log.i(TAG, "playVideoByIndex RealVideoUrl= " + url);
                        realVideoUrl = url;//原始地址
                        // The address is resolved with the cloud ID of whichever response came
                        // last, the first one or the fallback. The result is wrapped in a
                        // CastValueHolder to pass through the shared transformer.
                        String dnsUrl = PcdnAddressHelper.resolveAddress(url, String.valueOf(castUrlBean.getCloudID()));
                        Log.i(TAG, "playVideoByIndex DnsVideoUrl = " + dnsUrl);
                        CastValueHolder holder = new CastValueHolder();
                        holder.setValue(dnsUrl);
                        return holder;
                    }
                })
                .compose(RxCacheTransformers.transformer())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel a request that is still pending.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Object value) {
                        playResolved((CastValueHolder) value);
                    }

                    public void playResolved(CastValueHolder holder) {
                        // The event label is "<videoId>_<videoName>" for the video at
                        // currentIndex.
                        AnalysisManager.getInstance().onEventLabel(HpPlayCastService.this, "c032", "project_song", String.valueOf(videoId) + "_" + videoList.get(currentIndex).getVideoName());
                        play(holder.getValue(), buildTitle());
                    }

                    private String buildTitle() {
                        // The string resource followed by the video name is used as the format
                        // pattern, with currentIndex + 1 as its argument, so the first video is
                        // numbered 1.
                        return String.format(getString(R.string.cast_screen_video_album_num) + "  " + videoList.get(currentIndex).getVideoName(), currentIndex + 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError = " + e.getMessage());
                        // The message depends on the network state, so a lost connection is
                        // reported differently from a server or URL failure.
                        if (CastUtils.isNotNull(clingUiListener)) {
                            if (NetworkUtil2.isNetworkAvailable(AppContext.get())) {
                                clingUiListener.onMessage(getResources().getString(R.string.cast_screen_video_url_fail));
                            } else {
                                clingUiListener.onMessage(getResources().getString(R.string.cast_screen_status_net_disconnect));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void playNext() {
        // Auto-advance is refused while stopPlayNext or exitScreen is set, or while on a mobile
        // network. The "choose next" message appears only for stopPlayNext; the other two show the
        // stopped message. In each refused case the play time is reported.
        if (stopPlayNext || exitScreen || NetworkUtil2.isMobileNetwork(HpPlayCastService.this)) {
            Log.i(TAG, " stop play next ");
            if (clingUiListener != null) {
                if (stopPlayNext) {
                    clingUiListener.onMessage(getString(R.string.cast_screen_choose_next));
                } else {
                    clingUiListener.onMessage(getString(R.string.cast_screen_play_stop));
                }
                clingUiListener.resetPlayState();
            }
            reportPlayTime();
        } else {
            Log.i(TAG, " play next ");
            playVideoByIndex(currentIndex + 1);
        }
    }

    /**
     * Receives device state codes from DeviceListProvider. It keeps the service's flags in step
     * with the device and forwards each change to the UI listener when one is set.
     */
    private CastCallback uiUpdateListener = new CastCallback() {
        @Override
        public void onEvent(int what, Object extra) {
            Log.d(TAG, "IUIUpdateListener state:" + what + " text:" + extra);
            switch (what) {
                case 1:
                    if (searchPending) {
                        searchPending = false;
                        Log.d(TAG, "搜索成功");
                    }
                    if (handler != null) {
                        // Clearing all pending messages before scheduling means a burst of these
                        // events results in a single refresh, one second after the last one.
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessageDelayed(ServiceHandler.MSG_VOLUME_CHANGED, TimeUnit.SECONDS.toMillis(1));
                    }
                    break;
                case 3:
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessageDelayed(ServiceHandler.MSG_VOLUME_CHANGED, TimeUnit.SECONDS.toMillis(1));
                    }
                    break;
                case 10://连接设备成功
                    Log.i(TAG, "connect success:" + extra);
                    if (lelinkManager != null) {
                        List<LelinkServiceInfo> infos = lelinkManager.getConnectedDevices();
                        // With a UI attached, only the device list is pushed to it. Without a UI,
                        // as when the service runs on its own, the current index starts playing
                        // right away.
                        if (clingUiListener != null) {
                            clingUiListener.onDevicesUpdated(infos);
                        } else {
                            playVideoByIndex(currentIndex);
                        }
                    }
                    break;
                case 12://设备连接失败
                    Log.i(TAG, "connect failure:" + extra);
                    playing = false;
                    if (clingUiListener != null) {
                        clingUiListener.onConnectFailed();
                    }
                    break;
                case 11://设备断开连接
                    Log.i(TAG, "disConnect success:" + extra);
                    playing = false;
                    if (clingUiListener != null) {
                        clingUiListener.onCastDisconnected();
                    }
                    break;
                case 29://不支持的类型
                    playing = false;
                    Log.i(TAG, "unsupport relevance data");
                    if (clingUiListener != null) {
                        clingUiListener.onMessage("不支持的类型");
                    }
                    break;
                case 26://播放错误
                    Log.i(TAG, "callback error:" + extra);
                    playing = false;
                    stopped = true;
                    if (CastUtils.isNotNull(clingUiListener)) {
                        clingUiListener.onPlayFailed();
                        clingUiListener.resetPlayState();
                    }
                    break;
                case 20://播放
                    Log.i(TAG, "callback play");
                    paused = false;
                    playing = true;
                    stopped = false;
                    if (clingUiListener != null) {
                        clingUiListener.onPlaySuccess();
                    }
                    // Only the first play event of a session sets the start time, so resuming
                    // after a pause does not restart the timer.
                    if (playStartTime == -1) {
                        playStartTime = System.currentTimeMillis();
                    }
                    break;
                case 21://暂停
                    playing = false;
                    Log.i(TAG, "callback pause");
                    if (CastUtils.isNotNull(clingUiListener)) {
                        clingUiListener.onPauseSuccess();
                    }
                    paused = true;
                    break;
                case 22://结束
                    Log.i(TAG, "callback completion");
                    playing = false;
                    Log.d(TAG, "ToastUtil 播放完成 isStopPlayNext = " + stopPlayNext + " isExitScreen = " + exitScreen);
                    playStartTime = -1;
                    // The video counts as finished when the last reported position is within 2 of
                    // the duration. For example, duration 300 and position 298 gives |-2| <= 2, so
                    // the list advances, while position 120 is treated as a stop. A duration of 0,
                    // with no progress received yet, always takes the stop path.
                    if (duration != 0 && (Math.abs(currentPosition - duration) <= 2)) {
                        completed = true;
                        playNext();
                    } else {
                        if (clingUiListener != null) {
                            clingUiListener.onMessage(getString(R.string.cast_screen_play_stop));
                            clingUiListener.resetPlayState();
                        }
                        reportPlayTime();
                    }
                    break;
                case 27://缓冲
                    Log.i(TAG, "callback loading");
                    paused = false;
                    break;
                case 25://进度更新回调
                    Log.i(TAG, "callback position update:" + extra);
                    playing = true;
                    stopped = false;
                    // The extra for this code is a long[] holding the total length at index 0 and
                    // the current position at index 1.
                    long[] position = (long[]) extra;
                    long total_position = position[0];
                    long current_position = position[1];

                    Log.d(TAG, "ToastUtil 总长度：" + total_position + " 当前进度:" + current_position);

                    // While paused the UI is not updated, but the fields below still are, so the
                    // end-of-video check stays current.
                    if (clingUiListener != null && !paused) {
                        clingUiListener.onPositionChanged((int) current_position);
                        clingUiListener.onDurationChanged((int) total_position);
                    }
                    duration = (int) total_position;
                    currentPosition = (int) current_position;
                    break;
                case 24:
                    Log.i(TAG, "callback seek:" + extra);
                    break;
                case 28://输入投屏码
                    Log.i(TAG, "input screencode");
                    break;
                case 23://停止
                    paused = false;
                    playing = false;

                    Log.i(TAG, "callback stop");
                    Log.i(TAG, "onUpdateState = " + currentPosition + " duration = " + duration);
                    // The same end check as code 22. Here stopped is cleared on a real end, so
                    // clickPlayButton shows "choose next" instead of replaying the video.
                    if (duration != 0 && (Math.abs(currentPosition - duration) <= 2)) {
                        completed = true;
                        stopped = false;
                        playNext();
                    } else {
                        stopped = true;
                        if (clingUiListener != null) {
                            clingUiListener.onMessage(getString(R.string.cast_screen_play_stop));
                            clingUiListener.resetPlayState();
                        }
                        reportPlayTime();
                    }
                    break;
            }

        }

        @Override
        public void onError(String errorMsg) {
            // Error text from the device manager is only logged and does not change any state.
            Log.d(TAG, "onUpdateText : " + errorMsg + "\n\n");
        }
    };


    /**
     * Works as a play/pause toggle, with the checks taking priority in this order: completed,
     * stopped, paused, otherwise pause. completed is cleared only when play() starts a new video.
     */
    public void clickPlayButton() {

        if (completed) {
            ToastUtil.show(HpPlayCastService.this, getResources().getString(R.string.cast_screen_choose_next));
        } else if (stopped) {
            Log.i(TAG, "isStop replay click");
            playVideoByIndex(currentIndex);
        } else if (paused) {
            Log.i(TAG, "resume click");
            paused = false;
            lelinkManager.resume();
        } else {
            Log.i(TAG, "play click");
            pause();
        }

    }

    /**
     * paused is set at once, before the device confirms with code 21, so a quick second click
     * resumes instead of pausing again. Nothing happens when no device is connected.
     */
    public void pause() {
        List<LelinkServiceInfo> infos=null;
        if (lelinkManager != null) {
            infos = lelinkManager.getConnectedDevices();
        }
        if (lelinkManager != null && infos != null && !infos.isEmpty()) {
            Log.i(TAG, "pause click");
            paused = true;
            lelinkManager.pause();
        }
    }


    public boolean isPlaying() {
        return playing;
    }


    public boolean isPaused() {
        return paused;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopPlayNext(boolean stop) {
        stopPlayNext = stop;
    }


    /**
     * Like volumeDown and seek, this sends the command only when at least one device is connected,
     * and otherwise shows a toast asking the user to connect.
     */
    public void volumeUp() {
        List<LelinkServiceInfo> infos=null;
        if (lelinkManager != null) {
            infos = lelinkManager.getConnectedDevices();
        }
        if (lelinkManager != null && infos != null && !infos.isEmpty()) {
            Log.i(TAG, "volumeUp click");
            lelinkManager.volumeUp();
        } else {
            ToastUtil.show(getApplicationContext(), getString(R.string.cast_screen_ple_connect_device));
        }
    }

    public void volumeDown() {
        List<LelinkServiceInfo> infos=null;
        if (lelinkManager != null) {
            infos = lelinkManager.getConnectedDevices();
        }
        if (lelinkManager != null && infos != null && !infos.isEmpty()) {
            Log.i(TAG, "volumeDown click");
            lelinkManager.volumeDown();
        } else {
            ToastUtil.show(getApplicationContext(), getString(R.string.cast_screen_ple_connect_device));
        }
    }

    public void seek(int progress) {
        List<LelinkServiceInfo> infos=null;
        if (lelinkManager != null) {
            infos = lelinkManager.getConnectedDevices();
        }
        if (lelinkManager != null && infos != null && !infos.isEmpty()) {
            Log.i(TAG, "seek click");
            // progress is passed to the device manager as it is, in the same units that the
            // progress events report.
            lelinkManager.seekTo(progress);
        } else {
            ToastUtil.show(getApplicationContext(), getString(R.string.cast_screen_ple_connect_device));
        }
    }


    /**
     * Only reports the elapsed play time; no stop command is sent to the device.
     */
    public void stopPlayback() {
        reportPlayTime();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        try {
            if (receiver != null) {
                // receiver is nulled after unregistering, so a second onDestroy does not
                // unregister it again.
                unregisterReceiver(receiver);
                receiver = null;
            }

            // Disposing keeps a URL request that is still in flight from calling play after the
            // service is destroyed.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private io.reactivex.Observable<String> requestPlayUrl(int videoId, int type) {
        // Set before the request is built, so the fallback is marked as used even if the request
        // fails.
        haveSlave = true;
        CastUrlRequest urlRequest = new CastUrlRequest();  //请求服务器
        io.reactivex.Observable<String> urlObservable = urlRequest
                .requestCastUrl(videoId, type)
                .map(new io.reactivex.functions.Function<ApiResponse<CastUrlServerBean>, String>() {
                    @Override
                    public String apply(ApiResponse<CastUrlServerBean> cloudAddressBeanApiResponse) throws Exception {
                        castUrlBean = cloudAddressBeanApiResponse.data;
                        // This path has no auth check, and a response without data gives an empty
                        // URL instead of an error.
                        return castUrlBean != null ? castUrlBean.getPlayUrl() : "";
                    }
                });
        return urlObservable;
    }

    //注册网络相关广播
    private void registerReceivers() {
        // Both the handler and the receiver hold the service only through WeakReference.
        handler = new ServiceHandler(this);
        receiver = new NetworkReceiver(HpPlayCastService.this);
        IntentFilter filter = new IntentFilter();
        // Both Wi-Fi hotspot state changes and general connectivity changes count as network
        // changes.
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receiver, filter);
    }

    private void initLelinkManager() {
        // The provider is a shared instance, and after this call its UI and connect callbacks
        // point at this service.
        lelinkManager = DeviceListProvider.getInstance(getApplicationContext());
        lelinkManager.setUiUpdateListener(uiUpdateListener);
        lelinkManager.setConnectListener(connectListener);
    }

    /**
     * Passes network changes on to the UI listener. The weak reference keeps the registration from
     * keeping the service alive, and the action is compared without regard to case.
     */
    private static class NetworkReceiver extends BroadcastReceiver {
        private WeakReference<HpPlayCastService> serviceRef;

        public NetworkReceiver(HpPlayCastService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (serviceRef == null || serviceRef.get() == null) {
                return;
            }

            HpPlayCastService service = serviceRef.get();
            String action = intent.getAction();
            if ("android.net.conn.CONNECTIVITY_CHANGE".equalsIgnoreCase(action) || "android.net.wifi.WIFI_AP_STATE_CHANGED".equalsIgnoreCase(action)) {
                if (service.clingUiListener != null) {
                    service.clingUiListener.onNetChanged();
                }
            }
        }
    }

    /**
     * Gives clients in the same process direct access to the service instance.
     */
    public class CastBinder extends Binder {
        public HpPlayCastService getService() {
            return HpPlayCastService.this;
        }
    }

    /**
     * Delivers delayed UI refreshes on the thread that created it, which is the thread where
     * onBind runs.
     */
    private static class ServiceHandler extends Handler {

        private static final int MSG_PROGRESS = 100;
        private static final int MSG_VOLUME_CHANGED = 1;

        private WeakReference<HpPlayCastService> serviceRef;

        ServiceHandler(HpPlayCastService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            HpPlayCastService service = serviceRef.get();
            if (service == null) {
                return;
            }
            switch (msg.what) {
                // Scheduled by device events 1 and 3; it asks the UI to refresh its device list
                // and to try auto-connecting.
                case MSG_VOLUME_CHANGED:
                    if (service.clingUiListener != null) {
                        service.clingUiListener.onDevicesRefreshed();
                        service.clingUiListener.onAutoConnect();
                    }
                    break;
                case MSG_PROGRESS:
                    if (service.clingUiListener != null) {
                        service.clingUiListener.onIndexChanged(service.currentIndex);
                        service.clingUiListener.resetPlayState();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Stores the response bean before checking it, so the error handler can still read the auth
     * URL after the check fails. The thrown message must match the string compared in
     * playVideoByIndex. A response without data returns "".
     */
    private String parseCastUrl(ApiResponse<CastUrlServerBean> cloudAddressBeanApiResponse, Boolean isAuth) throws Exception {
        String result = "";
        //获取服务器返回的对象
        castUrlBean = cloudAddressBeanApiResponse.data;
        if (castUrlBean != null) {
            result = castUrlBean.getPlayUrl();
            if (isAuth && !VideoUrlUtils.checkVideoUrl(result, castUrlBean.getAuthKey())) {//校验是否被修改过
                throw new Exception("MD5 is no equal");
            }

        }
        return result;
    }

    /**
     * Forwards every connect to the UI, but forwards a disconnect only when the device matches, by
     * toString, the one stored in CastServiceHolder.
     */
    private IConnectListener connectListener = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo info, int pError) {
            Log.i(TAG, "onConnect = " + info);
            if (clingUiListener != null)
                clingUiListener.onConnectDevice(info);
        }

        @Override
        public void onDisconnect(LelinkServiceInfo info, int errorCode, int source) {
            Log.i(TAG, "onDisconnect what = " + errorCode + " extra = " + source);
            if (info != null) {
                try {
                    LelinkServiceInfo serviceInfo = CastServiceHolder.getInstance().getServiceInfo();
                    if (info.toString().equals(serviceInfo.toString()) && clingUiListener != null) {
                        clingUiListener.onDisConnectDevice(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    private void reportPlayTime() {
        if (playStartTime != -1) {
            // Elapsed milliseconds become whole seconds, truncated; for example, 95,400 ms is
            // reported as 95.
            int value = (int) (((System.currentTimeMillis() - playStartTime) * 1.0f) / 1000);
            AnalysisManager.getInstance().onEventValue(HpPlayCastService.this, "c033", "project_time", "", value);
            // Resetting the start time means repeated calls report a session only once.
            playStartTime = -1;
        }
    }

    /**
     * 是否已连接投屏设备
     */
    public boolean isConnected() {
        // Returns false before binding, because getConnectedDevices then returns null.
        List<LelinkServiceInfo> infos = getConnectedDevices();
        return infos != null && !infos.isEmpty();
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public void setAutoRelease(boolean autoRelease) {
        this.autoRelease = autoRelease;
    }

    public boolean isExitScreen() {
        return exitScreen;
    }

    public void setExitScreen(boolean exitScreen) {
        this.exitScreen = exitScreen;
    }

    public void setClingUiListener(DeviceSearchListener clingUiListener) {
        Log.i(TAG, "setClingUiListener = " + clingUiListener);
        this.clingUiListener = clingUiListener;
    }

    public VideoIntentBean getVideoIntentBean() {
        return videoIntent;
    }

    public void setVideoIntent(VideoIntentBean videoIntent) {
        this.videoIntent = videoIntent;
    }

    public List<LelinkServiceInfo> getConnectedDevices() {
        // Returns null, not an empty list, while the service is not bound; getSearchedDevices does
        // the same.
        return lelinkManager != null ? lelinkManager.getConnectedDevices() : null;
    }

    public List<LelinkServiceInfo> getSearchedDevices() {
        return lelinkManager != null ? lelinkManager.getSearchedDevices() : null;
    }

    public void stopBrowse() {
        if (lelinkManager != null) {
            lelinkManager.stopBrowse();
        }
    }
}
