/*
 * Runs audio playback as a media browser service. onCreate wires a QueueManager, a
 * PlaybackController and a MediaSessionCompat together, and the controller reports back through
 * the playback callbacks here (start, stop, state change, track completion). Those callbacks drive
 * shared state: the session's active flag and extras, the AudioRecordTimer that saves progress,
 * the interrupt manager's count, and the playStartTime/currentQueueItem pair used for
 * play-duration and play-count reports. check() pauses playback on some network types unless
 * cellular play is allowed in settings. A DelayedStopHandler stops the service 30 seconds after a
 * start command or a playback stop unless the player is then playing.
 */
package com.ralbetec.babybus.android.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.AudioProvider;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.babybus.android.audio.interrupt.AudioInterruptManager;
import com.ralbetec.babybus.android.audio.interrupt.PauseAction;
import com.ralbetec.babybus.android.audio.interrupt.ResumeAction;
import com.ralbetec.babybus.android.audio.interrupt.StopAction;
import com.ralbetec.babybus.android.audio.interrupt.TimerAction;
import com.ralbetec.babybus.android.audio.parentcheck.ParentCheckCallback;
import com.ralbetec.babybus.android.audio.util.PlayCountReporter;
import com.ralbetec.babybus.android.audio.player.RestAudioPlayer;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.listen.audio.AudioEventReporter;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheStore;
import com.ralbetec.babybus.android.lock.LockActivity;
import com.ralbetec.babybus.android.videocore.contract.ConnectStateListener;
import com.ralbetec.babybus.android.videocore.contract.InterruptListener;
import com.ralbetec.babybus.android.videocore.contract.InterruptPoint;
import com.ralbetec.babybus.android.videocore.contract.NetworkMonitor;
import com.ralbetec.babybus.android.videocore.control.NetControlImpl;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.audio.AudioSettingStore;
import com.ralbetec.babybus.core.service.record.AudioLastRecordStore;
import com.ralbetec.babybus.core.service.record.AudioRecordNewDao;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.util.AudioStateUtil;
import com.ralbetec.babybus.core.util.AppUtils;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.record.AudioPlayCountBean;
import com.ralbetec.babybus.core.service.record.AudioRecordNewBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MusicService extends MediaBrowserServiceCompat implements AudioInterruptManager.AudioInterruptListener,
        PlaybackController.PlaybackCallbacks, ParentCheckCallback, InterruptListener, ConnectStateListener {

    /**
     * Static so other code can read it; HomeKeyReceiver sets it to whether the player was playing
     * when a close-system-dialogs broadcast arrived with reason "homekey" while the service was
     * not exiting.
     */
    public static boolean backToLauncher = false;
    private PlaybackController playbackController;
    private MediaSessionCompat mediaSession;
    private MediaNotificationManager notificationManager;
    private AudioProvider audioProvider;
    /**
     * Started on every onPlaybackStart and stopped on onPlaybackStop and onDestroy, so progress is
     * saved only between those calls.
     */
    private AudioRecordTimer recordTimer;
    private InterruptPoint stopAction;
    private InterruptPoint pauseAction;
    private InterruptPoint resumeAction;
    private InterruptPoint timerAction;//定时行为监听
    private AudioInterruptManager interruptManager;//音频行为打断分发管理
    private NetworkMonitor netControl;
    private AudioSettingStore sleepTimer;
    private final DelayedStopHandler delayedStopHandler = new DelayedStopHandler(this);
    /**
     * Set true only by the "music_exit" command and back to false by the other known commands;
     * while true, HomeKeyReceiver ignores broadcasts.
     */
    private boolean isExiting = false;
    private PlaybackInfoProvider playbackInfoProvider;
    private HomeKeyReceiver homeKeyReceiver;
    /**
     * Wall-clock milliseconds at which the current playing interval began; 0 means no interval is
     * open, and recordPlayDuration resets it to 0 after reading it.
     */
    private long playStartTime = 0;
    /**
     * Registered only while the state is PLAYING (see onPlaybackStateChanged), so turning the
     * screen off opens the lock page only during playback.
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleScreenOff(intent);
        }
    };
    /**
     * The item passed to the latest onPlaybackStart; the sleep-mode network test and the
     * play-count report read their audio details from it.
     */
    private MediaSessionCompat.QueueItem currentQueueItem;

    @Override
    public void onCreate() {
        super.onCreate();

        // The service is the connect-state listener, and each change is forwarded to
        // interruptManager in onConnectStateChanged.
        netControl = new NetControlImpl();
        netControl.register(this, null);
        netControl.setOnConnectStateChangedListener(this);

        stopAction = new StopAction(this);//播放行为监听

        pauseAction = new PauseAction(this);
        resumeAction = new ResumeAction(this);

        timerAction = new TimerAction(this);

        // stopAction is the one interrupt point registered here and timerAction fills the timer
        // slot; when a point fires, the manager calls onInterrupt with it.
        interruptManager = new AudioInterruptManager();
        interruptManager.addInterruptPoints(new InterruptPoint[]{stopAction});
        interruptManager.setTimerPoint(timerAction);
        interruptManager.setListener(this);//绑定播放行为及时具体监听实例

        LogUtils.d("", "MusicService: onCreate");

        homeKeyReceiver = new HomeKeyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, intentFilter);

        audioProvider = AudioProvider.getInstance();
        // The callbacks below use mediaSession, which is assigned a few lines later, so the queue
        // manager must not report metadata or queue changes before onCreate finishes.
        // onMetadataChanged saves history first, then publishes the metadata, then runs the
        // network test that may pause playback.
        QueueManager mediaManager = new QueueManager(audioProvider, getResources(), new QueueManager.MetadataUpdateListener() {
            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {
                LogUtils.d("", "MusicService onMetadataChanged: " + metadata);
                recordAudioPlay(metadata);
                mediaSession.setMetadata(metadata);
                checkNetworkOnMetadata(metadata);
            }

            @Override
            public void onMetadataRetrieveError() {
                LogUtils.d("", "MusicService onMetadataRetrieveError: ");
            }

            @Override
            public void onCurrentQueueIndexUpdated(int queueIndex) {
                LogUtils.d("", "MusicService onCurrentQueueIndexUpdated: queueIndex " + queueIndex);

            }

            @Override
            public void onQueueUpdated(String queueTitle, List<MediaSessionCompat.QueueItem> newQueue) {
                LogUtils.d("", "MusicService onQueueUpdated: " + queueTitle);
                mediaSession.setQueue(newQueue);
                mediaSession.setQueueTitle(queueTitle);
            }
        });
        // The same provider instance goes to the controller and, below, to recordTimer, so the
        // saved progress is the controller's progress.
        playbackInfoProvider = new PlaybackInfoProvider(this);
        playbackController = new PlaybackController(this,
                this, getResources(), mediaManager, playbackInfoProvider, this);
        // Start a new MediaSession
        mediaSession = new MediaSessionCompat(this, "MusicService");
        // Routes media buttons and transport controls from the session to playbackController.
        mediaSession.setCallback(playbackController.getMediaSessionCallback());

        // Enable callbacks from MediaButtons and TransportControls
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Set an initial PlaybackState with ACTION_PLAY, so media buttons can start the player
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT);
        mediaSession.setPlaybackState(stateBuilder.build());

        LogUtils.d("", "MusicService .getSessionToken(): " + mediaSession.getSessionToken());
        // MusicService is a subclass of MediaBrowserServiceCompat
        setSessionToken(mediaSession.getSessionToken());

        playbackController.updatePlaybackState(null);

        // If construction throws RemoteException, the trace is printed and notificationManager
        // stays null.
        try {
            notificationManager = new MediaNotificationManager(this);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        sleepTimer = new AudioSettingStore(this);
        recordTimer = new AudioRecordTimer(playbackInfoProvider);
    }

    /**
     * Skips the network test when the item's netUsage is 2 or 3, or when it has a cache entry or a
     * download record; otherwise check(false) may pause playback. For example netUsage 1 with no
     * cache and no download leads to check(false), while any cached item returns early.
     */
    private void checkNetworkOnMetadata(MediaMetadataCompat metadata) {
        AudioDetailBean audioDetailBean = AudioProviderUtil.createAudioDetailBean(metadata.getBundle());
        if (audioDetailBean == null) return;
        boolean hasCache = (AudioCacheStore.findByAudioId(audioDetailBean.getAudioId()) != null);
        boolean hasDownloadFile = DownloadManager.getInstance().getDownloadInfo(audioDetailBean.getAudioId() + "") != null;
        Log.i("audioPolicyInterrupt", "hasCache = " + hasCache);
        if (audioDetailBean.getNetUsage() == 2
                || audioDetailBean.getNetUsage() == 3 || hasCache || hasDownloadFile) {
            return;
        }
        check(false);
    }

    /**
     * Runs on every metadata change: stores the item as the last played object, then copies its
     * fields into an AudioRecordNewBean and saves or updates it in the history table. Null
     * metadata, a null bundle or a bundle that yields no bean leave both stores untouched.
     */
    private void recordAudioPlay(MediaMetadataCompat metadata) {
        if (metadata == null) return;
        if (metadata.getBundle() == null) return;
        AudioDetailBean audioDetailBean = AudioProviderUtil.createAudioDetailBean(metadata.getBundle());
        if (audioDetailBean == null) return;
        AudioLastRecordStore.getInstance().saveLastObject(audioDetailBean);
        AudioRecordNewBean audioRecordNewBean = new AudioRecordNewBean();
        audioRecordNewBean.setAudioId(audioDetailBean.getAudioId());
        audioRecordNewBean.setName(audioDetailBean.getAudioName());
        audioRecordNewBean.setAlbumId(audioDetailBean.getAudioAlbumId());
        audioRecordNewBean.setAlbumName(audioDetailBean.getAudioAlbumName());
        audioRecordNewBean.setPlayLen(Integer.parseInt(audioDetailBean.getAudioPlayLen()));
        audioRecordNewBean.setAudioSourceType(audioDetailBean.getAudioSourceType());
        audioRecordNewBean.setAudioImage(audioDetailBean.getAudioImage());
        audioRecordNewBean.setAudioContentUrl(audioDetailBean.getAudioContentUrl());
        audioRecordNewBean.setAudioSecondName(audioDetailBean.getAudioSecondName());
        audioRecordNewBean.setAudioBelongPlayQueueBeanString(audioDetailBean.getAudioBelongPlayQueueBeanString());
        audioRecordNewBean.setAudioToken(audioDetailBean.getAudioToken());
        audioRecordNewBean.setAudioBelongPage(audioDetailBean.getAudioBelongPage());
        AudioRecordNewDao.saveOrUpdate(audioRecordNewBean);
    }

    /**
     * A service is not an activity context, so FLAG_ACTIVITY_NEW_TASK is needed to start
     * LockActivity; EXCLUDE_FROM_RECENTS keeps the lock page out of the recent-tasks list.
     */
    private void handleScreenOff(Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Intent intent1 = new Intent(this, LockActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent1);
        }
    }

    @Override
    public void handleSleepMode(int sleepMode) {
        LogUtils.d("gggg", "audioPolicyInterrupt: " + sleepMode);
        if (3 == sleepMode) {
            AudioDetailBean bean = AudioProviderUtil.createAudioDetailBeanFromQueueItem(currentQueueItem);
            boolean hasCache = bean != null && (AudioCacheStore.findByAudioId(bean.getAudioId()) != null);
            boolean hasDownloadFile = bean != null
                    && DownloadManager.getInstance().getDownloadInfo(bean.getAudioId() + "") != null;
            Log.i("audioPolicyInterrupt", "hasCache = " + hasCache);
            if (bean == null
                    || (bean.getNetUsage() != 2
                    && bean.getNetUsage() != 3 && !hasCache && !hasDownloadFile)) {
                check(false);
            }
        } else {
            AudioEventReporter.submitPlayPage(getApplicationContext(), "");
            playbackController.handlePauseRequest();
            if (AppUtils.isAppForeground(this)) {
                if (sleepMode == 0) {
                    setKeepTimeFinishExtra();
                    resetCountTime();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putInt("sleep_time", sleepMode);
                    ARouterManager.getInstance().build("/main/sleep").with(bundle).navigation();
                }
            } else {
                if (sleepMode == 0) {
                    setKeepTimeFinishExtra();
                    resetCountTime();
                }
                if (sleepMode != 0) {
                    if (sleepMode == 1) {
                        RestAudioPlayer.play(MusicService.this, RestAudioPlayer.RestAudioType.SLEEP_NIGHT);
                    } else if (sleepMode == 2) {
                        RestAudioPlayer.play(MusicService.this, RestAudioPlayer.RestAudioType.SLEEP_DAY);
                    }
                }
            }
        }
    }

    /**
     * When timing is enabled, stores the developer value "res_time" (default 0) as the rest time
     * and turns timing off with elapsed time 0, type 0 and rest state true; otherwise only the
     * elapsed time is zeroed.
     */
    private void resetCountTime() {
        Log.i("MusicService", "resetCountTime: " + sleepTimer.isTimingEnabled());
        if (sleepTimer.isTimingEnabled()) {
            //保存定时时间
            int translate = DeveloperHelper.getDefault().translate("res_time", 0);
            sleepTimer.setRestTime(translate);
            //重置定时
            sleepTimer.setElapsedTime(0);
            sleepTimer.setTimingEnabled(false);
            sleepTimer.setTimingType(0);
            sleepTimer.setRestState(true);
        } else {
            sleepTimer.setElapsedTime(0);
        }
    }

    /**
     * setExtras replaces the whole session extras bundle, so clients see only the latest marker;
     * this, the local and play finish markers and the secondary progress all share that one
     * channel.
     */
    private void setKeepTimeFinishExtra() {
        if (mediaSession != null) {
            Bundle bundle = new Bundle();
            bundle.putString("audio_keep_time_finish_key", "audio_keep_time_finish_value");
            mediaSession.setExtras(bundle);
        }
    }

    private void setLocalKeepTimeFinishExtra() {
        if (mediaSession != null) {
            Bundle bundle = new Bundle();
            bundle.putString("audio_local_keep_time_finish_key", "audio_local_keep_time_finish_value");
            mediaSession.setExtras(bundle);
        }
    }

    private void setPlayFinishExtra() {
        if (mediaSession != null) {
            Bundle bundle = new Bundle();
            bundle.putString("audio_play_finish_key", "audio_play_finish_value");
            mediaSession.setExtras(bundle);
        }
    }

    /**
     * @return whether playback was stopped because of the mobile network
     */
    @Override
    public boolean check(boolean isPause) {
        String netState = NetworkUtil2.getNetworkType(this);
        LogUtils.d("test", "net=" + netState);
        switch (netState) {
            case "2":
            case "3":
            case "4":
                if (SettingManager.getInstance().isCellularPlayEnabled()
                        || SettingManager.getInstance().isCellularPlayConfirmed()) {
                    return false;
                }
                if (!AppUtils.isAppForeground(this)) {
                    notificationManager.stopNotification();//停止notification
                }
                if (!isPause) {
                    playbackController.handlePauseRequest();//停止播放
                }
                return true;
            case "1":
            case "0":
            default:
                break;
        }
        return false;
    }

    @Override
    public void onInterrupt(InterruptPoint interrupt) {
        LogUtils.d("gggg", "interrupt: " + interrupt);
        if (interrupt != null) {
            interrupt.pauseNow();
        }
    }

    @Override
    public void onConnectStateChanged() {
        if (interruptManager != null) {
            interruptManager.notifyConnectStateChanged();
        }
    }

    /**
     * Commands arrive as the "music_cmd" extra; unknown values are only logged. Every call,
     * including a null intent after a sticky restart, ends by replacing any pending delayed stop
     * with a new one 30 seconds ahead, so at most one stop message is queued.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getStringExtra("music_cmd");
            LogUtils.d("", "MusicService onStartCommand " + action);
            if ("music_pause".equals(action)) {
                isExiting = false;
                playbackController.handlePauseRequest();
            } else if ("music_pause_close_notify".equals(action)) {
                isExiting = false;
                playbackController.handlePauseRequest();
                notificationManager.stopNotification();//关闭通知
            } else if ("music_enter".equals(action)) {
                isExiting = false;
            } else if ("music_exit".equals(action)) {
                isExiting = true;
                playbackController.handleStopRequest(null);
                stopSelf();
            } else {
                LogUtils.d("", "MusicService onStartCommand command=" + action);

            }
        }
        // Reset the delay handler to enqueue a message to stop the service if
        // nothing is playing.
        delayedStopHandler.removeCallbacksAndMessages(null);
        delayedStopHandler.sendEmptyMessageDelayed(0, 30000L);
        // START_STICKY makes the system recreate the service after it is killed and call this
        // method again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LogUtils.d("", "MusicService onTaskRemoved");
        // Stops the service when the app's task is removed from recents.
        stopSelf();
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Every client is accepted with the same root id, and onLoadChildren below always answers
        // with an empty list, so browsing exposes no items.
        return new BrowserRoot("__ROOT__", null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentMediaId,
                               @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        onLoadChildren(parentMediaId, result, null);
    }

    @Override
    public void onLoadChildren(@NonNull final String parentMediaId,
                               @NonNull final Result<List<MediaBrowserCompat.MediaItem>> result,
                               @NonNull final Bundle options) {
        result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
    }

    @Override
    public void onPlaybackStart(MediaSessionCompat.QueueItem queueItem) {
        LogUtils.d("", "MusicService onPlaybackStart");
        sleepTimer.setRestState(false);
        sleepTimer.setTimingFinished(false);
        recordPlayDuration();

        currentQueueItem = queueItem;
        // The service needs to continue running even after the bound client (usually a
        // MediaController) disconnects, otherwise the music playback will stop.
        // Calling startService(Intent) will keep the service running until it is explicitly killed.
        // 开始记录播放时间
        recordStartTime();
        mediaSession.setActive(true);
        delayedStopHandler.removeCallbacksAndMessages(null);
        startService(new Intent(getApplicationContext(), MusicService.class));

        recordTimer.startRecordTimer();
        notificationManager.startNotification();
        AudioStateUtil.setPlaying(true);
    }

    private void recordStartTime() {
        playStartTime = System.currentTimeMillis();
    }

    /**
     * Only intervals between 1 second and 8 hours are reported. For example an interval of 125000
     * ms gives 125 s and is sent, while 500 ms gives 0 s and is dropped; in both cases
     * playStartTime goes back to 0 so the interval cannot be counted twice.
     */
    private void recordPlayDuration() {
        if (playStartTime != 0) {
            long playEndTime = System.currentTimeMillis();
            long duration = playEndTime - playStartTime;  //ms
            int playDuration = (int) (duration / 1000); //s
            //防止数值过小或过大
            if (playDuration > 0 && playDuration < 8 * 60 * 60) {
                AnalysisManager.getInstance().onEventValue(this, "", "audio_time", "", playDuration);
                recordPlayCount(duration);
            }
            playStartTime = 0;
        }
    }

    /**
     * Runs before playStartTime is cleared, so the report carries the real start time as a string;
     * a missing policy id or rate key is sent as "". Progress flags use integer thirds: with a
     * length of 300 and a playTime of 150, the bounds are 100 and 200, so progress1 is the audio
     * id, progress2 is 0 and is_listen_finish is 0. A length of 100 gives bounds 33 and 66.
     */
    private void recordPlayCount(long duration) {
        AudioDetailBean bean = AudioProviderUtil.createAudioDetailBeanFromQueueItem(currentQueueItem);
        if (bean == null) return;
        int netUsage = bean.getNetUsage();
        String playPolicyId = "";
        if (bean.getCurrentAudioPlayPolicyBean() != null && !TextUtils.isEmpty(bean.getCurrentAudioPlayPolicyBean().getPlayPolicyId())) {
            playPolicyId = bean.getCurrentAudioPlayPolicyBean().getPlayPolicyId();
        }
        String playRateKey = "";
        if (bean.getCurrentAudioPlayPolicyBean() != null && !TextUtils.isEmpty(bean.getCurrentAudioPlayPolicyBean().getPlayRateKey())) {
            playRateKey = bean.getCurrentAudioPlayPolicyBean().getPlayRateKey();
        }
        long playTime = duration / 1000; //s
        if (bean != null) {
            long audioPlayLen = Integer.parseInt(bean.getAudioPlayLen());
            int is_listen_finish = 0;//0未听完  1听完
            if (playTime >= audioPlayLen) { //根据播放时间来判断是否听完
                is_listen_finish = 1;
            }

            int progress1 = 0;
            int progress2 = 0;
            if (playTime < audioPlayLen / 3) {
                //进度小于1/3
                progress1 = 0;
                progress2 = 0;
            } else if (playTime >= audioPlayLen / 3 && playTime < audioPlayLen / 3 * 2) {
                //进度大于1/3 小于2/3
                progress1 = bean.getAudioId();
                progress2 = 0;
            } else {
                //进度大于2/3
                progress1 = bean.getAudioId();
                progress2 = bean.getAudioId();
            }
            AudioPlayCountBean playCountBean = new AudioPlayCountBean(bean.getAudioId(), is_listen_finish, (int) playTime,
                    bean.getAudioAlbumId(), playStartTime + "", playRateKey, playPolicyId, progress1, progress2, netUsage, 1);
            PlayCountReporter.submitPlayCount(playCountBean);
        }
    }

    @Override
    public void onSleepTick() {
    }

    @Override
    public void onPlaybackStop() {
        LogUtils.d("", "MusicService onPlaybackStop");

        recordPlayDuration();
        interruptManager.stopCount();
        mediaSession.setActive(false);
        delayedStopHandler.removeCallbacksAndMessages(null);
        delayedStopHandler.sendEmptyMessageDelayed(0, 30000L);
        recordTimer.stopRecordTimer();
        AudioStateUtil.setPlaying(false);

    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat newState) {
        LogUtils.d("", "MusicService onPlaybackStateUpdated " + newState);
        mediaSession.setPlaybackState(newState);
        // 播放时监听熄屏，以便打开锁屏页
        if (newState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            // 每次进入播放都会注册，先注销上一次的，免得熄屏时锁屏页打开多次
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered, which is the normal case on the first PLAYING state.
                unregisterReceiver(screenOffReceiver);
            } catch (IllegalArgumentException e) {
                // 尚未注册
            }
            IntentFilter screenIntent = new IntentFilter();
            screenIntent.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenOffReceiver, screenIntent);
        } else if (newState.getState() == PlaybackStateCompat.STATE_PAUSED) {
            if (screenOffReceiver != null) {
                try {
                    unregisterReceiver(screenOffReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onTimerStart() {
        //定时开启
        if (interruptManager != null) {
            LogUtils.info("MusicService", " timer count start");
            interruptManager.resetCount();
            if (!sleepTimer.isTimingEnabled()) {
                if (playbackController.getPlayback().isPlaying()) {
                    interruptManager.startCount();
                }
            } else {
                interruptManager.stopCount();
            }
        }
    }

    @Override
    public void onTimerPause() {
        //定时暂停
        if (interruptManager != null) {
            if (sleepTimer.isTimingEnabled()) {
                interruptManager.stopCount();
            } else {
                interruptManager.startCount();
            }
        }
    }

    @Override
    public void onTimerStop() {
        //定时停止
        if (interruptManager != null) {
            if (sleepTimer.isTimingEnabled()) {
                interruptManager.clearCount();
            }
            interruptManager.stopCount();
        }
    }

    @Override
    public void onSecondaryProgress(File currentFile, String itemId, String mediaId, int progress) {
        if (mediaSession != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("secondary_progress", progress);
            bundle.putString("secondary_progress_id", itemId);
            mediaSession.setExtras(bundle);
        }
    }

    @Override
    public boolean onTrackCompletion() {
        boolean isSleep = true;
        Log.i("asd_MusicService", "onCompletion: " + sleepTimer.isTimingEnabled());
        if (sleepTimer.isTimingEnabled()) {
            playbackController.stopPlayback();
            resetCountTime();
            //间断性定时结束  自动停止播放
            setLocalKeepTimeFinishExtra();
            sleepTimer.setTimingFinished(true);
            sleepTimer.setAutoStopped(true);
        } else {
            setPlayFinishExtra();
            isSleep = false;
        }
        return isSleep;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("", "MusicService onDestroy");
        if (homeKeyReceiver != null) {
            try {
                unregisterReceiver(homeKeyReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (screenOffReceiver != null) {
            try {
                unregisterReceiver(screenOffReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        netControl.releaseNetSpeedMonitor();
        // Service is being killed, so make sure we release our resources
        delayedStopHandler.removeCallbacksAndMessages(null);

        playbackController.release();
        notificationManager.stopNotification();
        mediaSession.release();
        audioProvider.release();
        recordTimer.stopRecordTimer();
    }

    /**
     * A simple handler that stops the service if playback is not active (playing)
     */
    private static class DelayedStopHandler extends Handler {
        private final WeakReference<MusicService> serviceRef;

        private DelayedStopHandler(MusicService service) {
            serviceRef = new WeakReference<MusicService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            MusicService service = serviceRef.get();
            if (service != null && service.playbackController.getPlayback() != null) {
                // A playing player cancels this stop; playback stopping later schedules a new one.
                if (service.playbackController.getPlayback().isPlaying()) {
                    LogUtils.d("", "Ignoring delayed stop since the media player is in use.");
                    return;
                }
                LogUtils.d("", "Stopping service with delay handler.");
                service.stopSelf();
            }
        }
    }

    /**
     * While the service is not exiting, every received broadcast is logged to analytics, but
     * backToLauncher changes only for ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey".
     */
    private class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!isExiting) {
                AnalysisManager.getInstance().onEventLabel(context, "", "radio-Backstage playback", "");
                if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    LogUtils.d("", "MusicService onReceive: isBackToLauncher");
                    String reason = intent.getStringExtra("reason");
                    if (TextUtils.equals("homekey", reason)) {
                        //重置退回到launcher逻辑
                        if (playbackController != null && playbackController.getPlayback() != null) {
                            backToLauncher = playbackController.getPlayback().isPlaying();
                        }
                    }
                }
            }
        }
    }

}
