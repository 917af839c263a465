/*
 * Runs the video player page: it plays one episode at a time from an album list, shows it in a
 * small framed window beside the list or scaled up to full screen, and reports play counts and
 * analytics. Playback starts in playVideoAt, which asks PolicyController for a source. The
 * controller calls back through policyCallback to play a download, a cache file, a network source
 * or audio, and videoCore's PlayerListener then drives the loading, buffering, ready and ended
 * states back into this page. Shared fields such as currentIndex, savedPosition,
 * isDownloaded/isCached and layoutMode tie the flows together. Popups (listen mode, download,
 * album intro, rest and sleep reminders), casting, the parent-check dialog and child lock pause
 * and resume playback around them. Two weak-reference handlers carry control-panel and popup
 * messages back onto the activity.
 */
package com.ralbetec.babybus.android.videoplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.audio.helper.AudioFocusHelper;
import com.ralbetec.babybus.android.audio.util.PlayCountReporter;
import com.ralbetec.babybus.android.audio.player.RestAudioPlayer;
import com.ralbetec.babybus.android.castscreen.base.CastStateListener;
import com.ralbetec.babybus.android.castscreen.base.CastVideoBean;
import com.ralbetec.babybus.android.castscreen.base.VideoIntentBean;
import com.ralbetec.babybus.android.castscreen.hpplay.CastServiceHolder;
import com.ralbetec.babybus.android.castscreen.hpplay.HpPlayCastFragment;
import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.download.youku.DownVideoServiceYouku;
import com.ralbetec.babybus.android.download.youku.YoukuDownloadManager;
import com.ralbetec.babybus.android.videocore.VideoCore;
import com.ralbetec.babybus.android.videocore.contract.ConnectStateListener;
import com.ralbetec.babybus.android.videocore.contract.PlaybackPolicy;
import com.ralbetec.babybus.android.videocore.contract.PlayerListener;
import com.ralbetec.babybus.android.videocore.base.PlayerPlugin;
import com.ralbetec.babybus.android.videocore.error.PlayerError;
import com.ralbetec.babybus.android.videocore.widget.SimpleExoPlayerView;
import com.ralbetec.babybus.android.videoplay.ad.AdLayoutInfo;
import com.ralbetec.babybus.android.videoplay.ad.AdPlayerCallback;
import com.ralbetec.babybus.android.videoplay.ad.VideoAdManager;
import com.ralbetec.babybus.android.videoplay.adapter.VideoPlayAdapter;
import com.ralbetec.babybus.android.videoplay.bean.VideoPlayCountRepository;
import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.babybus.android.videoplay.bean.VideoSourceBean;
import com.ralbetec.babybus.android.videoplay.distance.DistanceManager;
import com.ralbetec.babybus.android.videoplay.interfaces.IPopupWindow;
import com.ralbetec.babybus.android.videoplay.interfaces.PlayPolicyCallback;
import com.ralbetec.babybus.android.videoplay.interfaces.PositionListener;
import com.ralbetec.babybus.android.videoplay.keepalive.KeepLiveService;
import com.ralbetec.babybus.android.videoplay.mvp.VideoContract;
import com.ralbetec.babybus.android.videoplay.mvp.VideoPresenter;
import com.ralbetec.babybus.android.videoplay.interrupt.DaySleepPolicy;
import com.ralbetec.babybus.android.videoplay.interrupt.NetworkInterruptPolicy;
import com.ralbetec.babybus.android.videoplay.interrupt.NightSleepPolicy;
import com.ralbetec.babybus.android.videoplay.policy.PolicyController;
import com.ralbetec.babybus.android.videoplay.interrupt.WatchTimePolicy;
import com.ralbetec.babybus.android.videoplay.popup.AlbumDownloadPopupWindow;
import com.ralbetec.babybus.android.videoplay.popup.SimplePopupListener;
import com.ralbetec.babybus.android.videoplay.popupcontrol.PopupWindowManager;
import com.ralbetec.babybus.android.videoplay.util.BitrateResolver;
import com.ralbetec.babybus.android.videoplay.util.PlayCountUploader;
import com.ralbetec.babybus.android.videoplay.util.PlayErrorReporter;
import com.ralbetec.babybus.android.videoplay.util.PlayStatsTracker;
import com.ralbetec.babybus.android.videoplay.util.TimeFormatter;
import com.ralbetec.babybus.android.videoplay.util.VideoPlayUtils;
import com.ralbetec.babybus.android.videoplay.widget.VideoRelativeLayout;
import com.ralbetec.babybus.base.dialog.manager.DialogManager;
import com.ralbetec.babybus.base.topic.TopicHelper;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.appconfig.FullScreenConfigBean;
import com.ralbetec.babybus.core.service.audio.bean.OwnAudioUrlRetryBean;
import com.ralbetec.babybus.core.service.setting.AudioFlagSetting;
import com.ralbetec.babybus.core.service.record.AudioPlayCountBean;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.util.AudioStateUtil;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheManager;
import com.ralbetec.babybus.core.service.video.VideoPlayCountBean;
import com.ralbetec.babybus.core.service.video.VideoPolicyBean;
import com.ralbetec.babybus.core.service.video.VideoRecordBean;
import com.ralbetec.babybus.core.service.video.VideoRecordManager;
import com.ralbetec.babybus.core.service.video.VideoTagManager;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;
import com.ralbetec.babybus.core.service.widget.dialog.MobileDataDialogListener;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckDialog;
import com.ralbetec.babybus.core.util.AppUtils;
import com.ralbetec.babybus.core.util.ActivityStateHelper;
import com.ralbetec.babybus.core.util.ClickGuard;
import com.ralbetec.babybus.core.util.DateUtils;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NavigationBarColorHelper;
import com.ralbetec.babybus.android.videoplay.util.NetworkUtils;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.StorageUtils;
import com.ralbetec.babybus.core.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 视频播放页面
 */
@Route(path = "/videoplay/main")
public class VideoPlayActivity extends BaseActivity implements com.video.cache.VideoCacheListener, CastStateListener,
        AdPlayerCallback, PositionListener, VideoContract.VideoDetailView {

    /**
     * Message codes handled by ControlHandler (uiHandler); they toggle the control panel and the
     * long-press unlock button.
     */
    private static final int MSG_HIDE_PLAY_CONTROL = 0;
    private static final int MSG_SHOW_PLAY_CONTROL = 1;
    private static final int MSG_CHECK_NETBAD_HINT = 2;

    /**
     * Message codes handled by ActionHandler (playStateHandler); they are kept in a separate range
     * from the control-panel codes.
     */
    private static final int MSG_DISMISS_POPUP = 1000;
    private static final int MSG_SLEEP_UNLOCK = 1001;
    private static final int MSG_REMIND_REST_UNLOCK = 1002;
    private static final int MSG_EXIT_PAGE = 1003;

    /**
     * 更新进度条时间间隔
     **/
    private static final long UPDATE_TIME = 1000;

    /**
     * 音乐播放命令
     **/
    public static final String CMDNAME = "command";

    // 睡前听弹出框是否显示
    public static boolean screenPopupShowing = false;

    /**
     * 视频列表适配器
     **/
    private VideoPlayAdapter playListAdapter;
    /**
     * 列表布局管理
     **/
    private LinearLayoutManager listLayoutManager;
    /**
     * Set by showAlbumDetail from the loaded album, or built around videoList by showDownloadPopup
     * when still null; it feeds the album and episode popups.
     */
    private VideoAlbumDetailBean albumDetail;

    //屏幕宽度
    private int screenWidth;
    //屏幕高度
    private int screenHeight;
    //视频宽度
    private int videoWidth;
    //视频高度
    private int videoHeight;
    //屏幕密度
    private float screenDensity;
    //播放时显示的"时长"
    private String lengthTimeText;
    //播放的实际时长
    private long durationMillis;
    /**
     * Native player surface inflated in initWidget; showNativeView puts it back into
     * rl_player_layout and binds it to videoCore when no view is set yet.
     */
    SimpleExoPlayerView playerView;
    /**
     * One-second ticker created in initDownTimer; it updates the clock on every tick and counts
     * play time and seek-bar progress only while timerActive is true.
     */
    private CountDownTimer downTimer;
    // 网速慢的次数
    private int slowNetCount;
    /**
     * Created in parseIntentExtras, so it exists only after the intent has been read; onDestroy
     * and most click handlers dereference it.
     */
    private PlayStatsTracker playLogger;
    /**
     * Stays null when the app config has no other-config block, which turns off the automatic
     * switch to full screen in the timer.
     */
    private FullScreenConfigBean fullScreenConfig;
    // 全屏播放计时
    private Disposable loadingTimerDisposable;
    // 小屏播放计时
    private Disposable secondTimerDisposable;
    /**
     * currentIndex at the moment the listen popup opened; its dismiss listener compares them to
     * decide whether the episode changed meanwhile.
     */
    private int lastScreenIndex;
    /**
     * Set when the listen popup closes on a new episode; showChangeVideoHint consumes it on the
     * next ready state to flash the change hint once.
     */
    private boolean pendingChangeHint;
    /**
     * True while the user drags the seek bar, which keeps scheduleNetBadHint from treating seek
     * buffering as a slow network.
     */
    private boolean seeking;
    /**
     * Duration in whole seconds, taken at each ready state; saveAudioPlayCount measures audio
     * listening against it.
     */
    private long durationSeconds;
    /**
     * Policy id and rate taken from the audio policy bean in playAudioByPolicy and reported with
     * the audio play count.
     */
    private String policyId;
    private String rateKey;
    /**
     * Definition of the current source as a string; it is part of the proxy cache key and of every
     * video play-count record.
     */
    private String definitionValue;
    /**
     * Set on the first end state and cleared on idle or ready, so a repeated end state does not
     * count or advance twice.
     */
    private boolean endReached;
    /**
     * Set per episode when external storage is low; while true isDefinitionAllowedNow returns
     * false, so no proxy caching or Youku definition switch happens.
     */
    private boolean isLoadingDelayed;
    private VideoAdManager adManager;
    /**
     * Position from the cast side, applied by the next ready state when pendingSeekFlag is set.
     */
    private int pendingSeekValue;
    //页面来源（缓存页面、本地下载页面、首页列表）
    private String pageFrom;
    //是否离线播放
    private boolean offLinePage;
    //标识-用来统计各模块数据用
    private String tag;
    /**
     * Passed with topicId to the presenter when the album list is requested.
     */
    private int columnId;
    //专辑ID
    private int topicId;
    /**
     * VideoPlayUtils.isAlbum(albumName) picks the album layout for titles and the list adapter;
     * showAlbumDetail may overwrite it with the loaded album's name.
     */
    private String albumName;
    //当前播放视频在专辑中的下标索引号
    private int currentIndex;
    //是否可以播放下一条（专辑视频播放完最后一集）
    private boolean canPlayNext;
    // 集数
    private int episodeNo;
    //视频ID
    private int videoId;
    //视频推送通知ID
    private long pushId;
    /**
     * From the intent; when true and the setting is off, parseIntentExtras turns the blue filter
     * on.
     */
    private boolean blueFilter;
    /**
     * When true, an album load or a resume without saved position opens the cast fragment instead
     * of starting local playback.
     */
    private boolean fromCastScreen;
    /**
     * Set when a download or cache file is chosen; the next ready state reads it once
     * (hideSourceHintIfNeeded) to show the cached-video toast, then clears it.
     */
    private boolean hasPlaySource;
    /* 边界动画控制 */
    private ObjectAnimator objectAnimator;
    /**
     * Re-fetched in onResume; holds mobile-data permission, cache switches, watch/rest times and
     * unlock flags.
     */
    private SettingManager settingService;
    /**
     * Proxy cache server; native network playback routes through it when caching is allowed, and
     * this page registers as its listener per episode.
     */
    private com.video.cache.VideoCacheServer cacheManager;
    /**
     * Player facade built in initPlayerCore; almost every method assumes it is non-null after
     * initWidget.
     */
    private VideoCore videoCore;
    /**
     * Chooses and fetches play sources; set to null in releasePolicy, after which the callbacks
     * that check it do nothing.
     */
    private PolicyController policyController;
    View youkuView;
    /**
     * currentIndex when casting started; onCastDismiss compares it to decide between resuming and
     * replaying.
     */
    private int castIndex;
    /**
     * True while the cast fragment is opening or closing; isOtherPopupShowing reports it so ready
     * states pause meanwhile.
     */
    private boolean castDismissingFlag;
    /**
     * Gate for the counting part of downTimer; startDownTimer sets it and stopDownTimer clears it
     * without stopping the ticker.
     */
    private boolean timerActive;
    /**
     * Subscription of the latest play-count save; onDestroy disposes it if still running.
     */
    private Disposable saveCountDisposable;
    /**
     * Created in initServices before any layout change posts to it; releasePlayer clears its
     * queue.
     */
    private ControlHandler uiHandler;
    /**
     * Pending two-second buffering check; a new one is scheduled only after the last one fired or
     * was disposed.
     */
    private Disposable netBadDisposable;
    /**
     * Created lazily by showCastFragment and reused afterwards; isCastShowing reads its
     * visibility.
     */
    private HpPlayCastFragment castFragment;
    /**
     * Set when the listen popup moves a Youku stream to the native player; the next ready state
     * seeks to pendingChangePosition once playing.
     */
    private boolean pendingNativeChange;
    private long pendingChangePosition;
    /**
     * Unlock dialog from showUnlockDialog; its view visibility blocks the automatic restore in
     * onResume.
     */
    private CommonDialog commonDialog;

    /**
     * 播放图标动画
     **/
    private AnimationDrawable loadingAnimation;

    /**
     * 等待网络图标动画
     **/
    private AnimationDrawable bufferingAnimation;
    /**
     * Listener handed to VideoCore in initPlayerCore; every player event of this page arrives
     * through it.
     */
    private PlayerListener playerListener;
    /**
     * Set when slow speed forced the slow-net policy; while set, a playback error under policy
     * type 0 shows the failure instead of switching again. Cleared on ready.
     */
    private boolean networkSlow;
    /**
     * Set after a Youku source starts; on the next ready state it allows one definition switch
     * when caching is allowed and the device is on Wi-Fi.
     */
    private boolean youkuPendingSwitch;

    @BindView(R2.id.video_iv_video_player_back)
    ImageView iv_video_player_back;
    @BindView(R2.id.video_iv_video_player_buffering)
    ImageView iv_video_player_buffering;
    @BindView(R2.id.video_iv_video_player_failed_refresh)
    ImageView iv_video_player_failed_refresh;
    @BindView(R2.id.video_iv_video_player_loading)
    ImageView iv_video_player_loading;
    @BindView(R2.id.video_iv_video_player_long_lock)
    ImageView iv_video_player_long_lock;
    @BindView(R2.id.video_iv_video_player_play_mode)
    ImageView iv_video_player_play_mode;
    @BindView(R2.id.video_iv_video_player_play_state)
    ImageView iv_video_player_play_state;

    /**
     * Youku source URL of the current episode, used for the later definition switch and as key in
     * definitionMap.
     */
    private String youkuPlayUrl;

    /* 缓冲动画 */
    @BindView(R2.id.video_ll_video_player_buffering)
    LinearLayout ll_video_player_buffering;
    @BindView(R2.id.video_ll_video_player_failed)
    LinearLayout ll_video_player_failed;
    /* 切换视频显示Loading */
    @BindView(R2.id.video_ll_video_player_loading)
    LinearLayout ll_video_player_loading;
    /**
     * Filled with policy, definition and source text by the play paths only while showPolicyText
     * is true.
     */
    @BindView(R2.id.tv_show_policy)
    TextView mShowPolicyTv;

    /**
     * Parent-check dialog shown when mobile data is not permitted; built once in initLockPopup.
     */
    private ParentCheckDialog lockDialog;
    /**
     * Shows, tracks and dismisses every popup of this page; isListenMode and isOtherPopupShowing
     * ask it which popups are up.
     */
    private PopupWindowManager popupManager;

    @BindView(R2.id.video_pb_video_player_battery)
    ProgressBar pb_video_player_battery;

    /**
     * 专辑简介
     **/
    private IPopupWindow albumIntroPopup;
    /**
     * Popup listeners are created once, on the first show of their popup, and reused afterwards.
     */
    private IPopupWindow.PopupListener albumIntroListener;

    @BindView(R2.id.video_rl_player_layout)
    RelativeLayout rl_player_layout;
    @BindView(R2.id.video_rl_video_list)
    RelativeLayout rl_video_list;
    @BindView(R2.id.video_rl_video_player)
    RelativeLayout rl_video_player;
    @BindView(R2.id.video_rl_video_player_bg)
    VideoRelativeLayout rl_video_player_bg;
    @BindView(R2.id.video_rl_video_player_bottom)
    RelativeLayout rl_video_player_bottom;
    //长按解锁
    @BindView(R2.id.video_rl_video_player_extra)
    RelativeLayout rl_video_player_extra;
    /** 视频播放页面顶部的控制面板 **/
    @BindView(R2.id.video_rl_video_player_top)
    RelativeLayout rl_video_player_top;
    @BindView(R2.id.video_rv_video_list)
    RecyclerView rv_video_list;

    /**
     * 视频下载
     **/
    private IPopupWindow downloadPopup;

    /**
     * Its max is the duration in milliseconds, so progress values are playback positions in
     * milliseconds.
     */
    @BindView(R2.id.video_seekBar)
    SeekBar seekBar;

    private IPopupWindow.PopupListener downloadListener;

    @BindView(R2.id.video_tv_length_time)
    TextView tv_length_time;
    @BindView(R2.id.video_tv_show_time)
    TextView tv_show_time;
    @BindView(R2.id.video_tv_video_cast_screen)
    TextView tv_video_cast_screen;
    @BindView(R2.id.video_tv_video_player_album)
    TextView tv_video_player_album;
    @BindView(R2.id.video_tv_video_player_battery)
    TextView tv_video_player_battery;
    @BindView(R2.id.video_tv_video_player_download)
    TextView tv_video_player_download;
    @BindView(R2.id.video_tv_video_player_failed)
    TextView tv_video_player_failed;
    @BindView(R2.id.video_tv_video_player_lock)
    TextView tv_video_player_lock;
    @BindView(R2.id.video_tv_video_player_name)
    TextView tv_video_player_name;
    @BindView(R2.id.video_tv_video_player_net)
    TextView tv_video_player_net;
    @BindView(R2.id.video_tv_show_net_bad)
    TextView tv_video_player_net_bad;
    @BindView(R2.id.video_tv_video_player_screen)
    TextView tv_video_player_screen;
    @BindView(R2.id.video_tv_video_player_time)
    TextView tv_video_player_time;
    @BindView(R2.id.video_tv_show_change_video)
    TextView tv_video_show_change_video;

    /**
     * Listen-mode popup; isListenMode is true exactly while popupManager reports it showing.
     */
    private IPopupWindow screenPopup;
    private IPopupWindow.PopupListener screenListener;

    @BindView(R2.id.video_iv_distance_eye)
    ImageView video_iv_distance_eye;
    @BindView(R2.id.video_iv_video_player_mask)
    View video_iv_video_player_mask;
    @BindView(R2.id.video_layout_cast_screen)
    FrameLayout video_layout_cast_screen;
    @BindView(R2.id.video_view_video_player_more)
    LinearLayout video_view_video_player_more;
    /**
     * 整个播放页面的背景
     **/
    @BindView(R2.id.video_view_player_layout_bg)
    View view_player_layout_bg;

    private IPopupWindow remindRestPopup;
    private IPopupWindow.PopupListener remindRestListener;
    private IPopupWindow sleepPopup;
    private IPopupWindow.PopupListener sleepListener;
    /**
     * When true, each play path writes its policy, definition and source into mShowPolicyTv.
     */
    private boolean showPolicyText = false;
    /**
     * Set by resolveDownloadId when the finished download carries a Youku id, which sends
     * playFromDownload to the Youku path.
     */
    private boolean isYoukuDownload = false;
    /**
     * Set by resolveCacheSource when the cache entry is a Youku one, which sends playFromCache to
     * the Youku path.
     */
    private boolean playingYoukuCache = false;
    /**
     * Whether playback or loading was under way when a popup or distance check paused it;
     * onPopupDismiss and resumeForDistance restart only if it was.
     */
    private boolean wasPlaying = false;
    //播放mode下标
    private int playModeIndex = 0;
    /**
     * playModeNames and playModeIcons run in parallel and are both indexed by playModeIndex, which
     * doChangePlayMode keeps at 0 or 1.
     */
    private String[] playModeNames = {"列表循环", "单曲循环"};
    private int[] playModeIcons = {R.drawable.video_player_recycle_play_selector,
            R.drawable.video_player_single_play_selector};
    //当前专辑视频列表
    private List<VideoDetailBean> videoList = new ArrayList<>();
    //图标原始缩放比例
    private float baseScaleX = 1.0F;
    //图标最终缩放比例
    private float smallScaleX = 0.71F;
    //图标原始缩放比例
    private float baseScaleY = 1.0F;
    //图标最终缩放比例
    private float smallScaleY = 0.71F;
    //缩放中心点X坐标比例
    private float pivotXRatio = 0.5F;
    //缩放中心点Y坐标比例
    private float pivotYRatio = 0.75F;
    //暂停时播放位置
    private int savedPosition = -1;
    //播放总时长
    private int playTotalTime = -1;
    //播放秒数
    private long playedSeconds = 0L;
    //0-全屏播放状态，1-小屏播放状态，-1-其他状态
    private int layoutMode = 1;
    //全屏或小屏状态下图标缩放比例
    private float currentScale = 1.0F;
    //弹出框类型 : 0：没有弹出框弹出  1：夜间睡眠弹出框  2：白天睡眠弹出框
    private int popupType = 0;
    // 是否处于长按锁屏状态
    private boolean longLocked = false;
    //是否已下载到本地
    private boolean isDownloaded = false;
    //是否已缓存到本地
    private boolean isCached = false;
    // 是否在后台
    private boolean inBackground = false;
    /**
     * Whether onResume should restart playback; onPause sets it from playing-or-loading, so a page
     * left paused stays paused on return.
     */
    private boolean resumeOnPlay = true;
    /**
     * True once downTimer has ticked and false after onFinish; startDownTimer uses it so the
     * ticker is not started a second time.
     */
    private boolean countdownActive = false;
    /**
     * Source kind stored in play counts: 1 by default, 2 when the policy callback plays a cache
     * file, 3 when it plays a download. It is not reset per episode.
     */
    private int playSourceType = 1;
    /**
     * Formats net speed with two decimals for the log only.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Set from the current time in playVideoAt, so all count records of one episode play share one
     * session id.
     */
    private String playSessionId = "";
    /**
     * Seconds counted by the full-screen and small-screen Rx timers; onPause reports both and
     * resets them to zero.
     */
    private int fullScreenSeconds = 0;
    private int smallScreenSeconds = 0;
    // 音频播放开始时间
    private long audioStartTime = 0L;
    /**
     * Handles popup results (dismiss, unlock, exit) posted from popup listeners.
     */
    private Handler playStateHandler = new ActionHandler(this);
    /**
     * True between onResume and onPause; showPlaySourceHint shows its toast only while it is set.
     */
    private boolean activityResumed = false;
    /**
     * Set when a Youku local file could not start in the background with the listen popup;
     * resumePlayback then skips the album restart, and onResume clears it.
     */
    private boolean youkuBackground = false;
    /**
     * Set by onSeekPositionChanged; the next ready state seeks to pendingSeekValue and clears it.
     */
    private boolean pendingSeekFlag = false;
    /**
     * First DNS server read by getDnsServer; cached after the first non-empty read and stored with
     * each play-count record.
     */
    private String dnsServer = "";
    //是否播放本地视频
    private boolean playLocalVideo = false;
    // 优酷Id与视频ID的对应关系
    private HashMap<String, Integer> definitionMap = new HashMap<>();

    /**
     * Bridge handed to PolicyController: it lets the controller read the current episode and
     * network state and start the chosen kind of playback here. releasePolicy sets it to null.
     */
    PlayPolicyCallback policyCallback = new PlayPolicyCallback() {
        @Override
        public VideoDetailBean getCurrentVideo() {
            return VideoPlayActivity.this.getCurrentVideo();
        }

        @Override
        public boolean isPlayLocalVideo() {
            return playLocalVideo;
        }

        @Override
        public void playByDownload(VideoDetailBean videoInfo) {
            // resolveDownloadId also sets isDownloaded, isYoukuDownload and the episode's
            // definition, which playFromDownload and later checks depend on.
            String videoSource = resolveDownloadId(videoInfo.getID());
            hasPlaySource = true;
            playSourceType = 3;
            markListenStart();
            playFromDownload(videoInfo, videoSource);
            // Writes an incomplete record (isComplete 0) at the start of playback; the end state
            // writes a complete one.
            saveVideoPlayCount(0);
            startPlayback();
        }

        @Override
        public void playByCache(VideoDetailBean videoInfo) {
            LogUtils.d("test", "playVideoByCache");
            // resolveCacheSource sets isCached and playingYoukuCache before playFromCache reads
            // them.
            String videoSource = resolveCacheSource(videoInfo.getID());
            hasPlaySource = true;
            playSourceType = 2;
            markListenStart();
            playFromCache(videoInfo, videoSource);
            saveVideoPlayCount(0);
            startPlayback();
        }

        @Override
        public void playBySource(VideoSourceBean videoSource, VideoDetailBean videoInfo) {
            // Nothing is played once the controller has been released.
            if (null != policyController) {
                if (policyController.isYoukuPolicy()) {
                    // While the listen popup is up, a Youku source is replaced by the second
                    // policy instead of being played.
                    if (isScreenPopupShowing()) {
                        LogUtils.d("test", " youku change to native, listen mode");
                        switchToSecondPolicy();
                    } else {
                        playYoukuSource(videoSource, videoInfo);
                    }
                } else {
                    playNativeSource(videoSource);
                }
                startPlayback();
                Log.i("CompareDefinition", " 4. isCanPlayLocal is false, get definition from net is no same, so play net");
                saveVideoPlayCount(0);
            }
        }

        @Override
        public void onPlayUrlError(Throwable throwable) {
            LogUtils.d("zzzz", "playPrepare 源1取地址错误 onError " + throwable.getMessage());
            // Label string only; showPlaySourceHint reacts to two cache/download messages and
            // ignores this one.
            showPlaySourceHint("取策略2地址也失败，提示用户看其他视频");
            // A new source is about to be tried, so the slow-speed count starts over.
            slowNetCount = 0;
            // handleNetworkState may already show the parent-check dialog or a no-network failure;
            // when it returns false the no-network failure is shown.
            if (!handleNetworkState()) {
                showFailed(0);
            } else if (NetworkUtil2.isConnected(mActivity)) {
                showFailed(1);
            } else {
                showFailed(0);
            }
        }

        @Override
        public void playAudioByPolicy(OwnAudioUrlRetryBean bean) {
            LogUtils.i("test", "playAudioByPolicy audioUrl = " + bean.getUrl());
            // Kept so saveAudioPlayCount can report which policy and rate served the audio.
            policyId = String.valueOf(bean.getPolicyID());
            rateKey = String.valueOf(bean.getRate());
            videoCore.switchToAudio();
            videoCore.play(bean.getUrl());
            // Starts the clock that saveAudioPlayCount measures listening time against.
            logAudioStartTime();
            startPlayback();
        }

        @Override
        public void onAudioUrlError(Throwable throwable) {
            LogUtils.i("playAudioByPolicy", "onError = " + throwable.getMessage());
            if (!handleNetworkState()) {
                showFailed(0);
            } else if (NetworkUtil2.isConnected(mActivity)) {
                showFailed(1);
            } else {
                showFailed(0);
            }
            // Clearing the start time makes saveAudioPlayCount skip this failed audio attempt.
            audioStartTime = 0L;
        }

        @Override
        public boolean canPlayAudio(VideoDetailBean videoInfo) {
            return canPlayAudioByPolicy(videoInfo);
        }

        @Override
        public boolean checkNetwork() {
            return handleNetworkState();
        }

        @Override
        public boolean isFromAutoCachePage() {
            return "自动缓存页".equals(pageFrom);
        }

        @Override
        public boolean isFromLocalDownloadPage() {
            return "本地下载页".equals(pageFrom);
        }
    };

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Shows the cached-video toast only for the two local-source messages, on network types "2",
     * "3" or "4", outside the cache and download pages and while resumed; every other message
     * string has no effect.
     */
    private void showPlaySourceHint(String resultSource) {
        if ("播放下载好的视频".equals(resultSource) || "播放缓存好的视频".equals(resultSource)) {
            String netType = NetworkUtil2.getNetType(mActivity);
            //缓存本地页、自动缓存页面不显示toast
            if (("2".equals(netType) || "3".equals(netType) || "4".equals(netType)) && !isCacheOrLocalPage()
                    && activityResumed) {
                ToastUtil.showCustomToast(this, getString(R.string.video_cached));
            }
        }
    }

    /**
     * True when the page was opened from the automatic-cache page or the local-download page, both
     * matched by their exact page labels.
     */
    private boolean isCacheOrLocalPage() {
        return "自动缓存页".equals(pageFrom) || "本地下载页".equals(pageFrom);
    }

    protected VideoContract.Presenter createPresenter() {
        return new VideoPresenter();
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Asks for audio focus before the layout exists, so other audio players are told before
        // playback begins.
        AudioFocusHelper.requestAudioFocus(this);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Starts with the small-screen navigation bar colour, matching the default small layout
        // set at the end of initWidget.
        setNavBarStyle("small");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Putting null under the support library's fragment key drops saved fragment state, so a
        // re-created page does not restore an old cast fragment.
        outState.putParcelable("android:support:fragments", null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_activity_video_player;
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // System display metrics give the full physical size, which the layout maths treats as the
        // landscape screen.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDensity = displayMetrics.density;
        //屏幕横屏时，宽高与实际要反过来
        if (screenWidth < screenHeight) {
            screenWidth = displayMetrics.heightPixels;
            screenHeight = displayMetrics.widthPixels;
        }
        updateLayoutSize();
        // Pivots depend on the small scales just computed by updateLayoutSize, so they must be
        // calculated after it.
        pivotXRatio = calcPivotX();
        pivotYRatio = calcPivotY();

        LogUtils.d("test", "onCreate: " + screenWidth + "-" + screenHeight);
        //初始化Loading帧动画
        loadingAnimation = (AnimationDrawable) iv_video_player_loading.getDrawable();
        bufferingAnimation = (AnimationDrawable) iv_video_player_buffering.getDrawable();

        //播放策略控制器
        policyController = new PolicyController();
        policyController.setCallback(policyCallback);

        // Order matters: initServices creates uiHandler, settingService and popupManager used
        // later; parseIntentExtras fills videoList and creates playLogger before initPlayList and
        // initPlayerCore read them.
        initCastScreenEntry();
        initBatteryView();
        initServices();
        initAdManager();
        parseIntentExtras();
        initPlayList();
        initPlayerCore();
        initDownTimer();
        initPlayerPlugins();
        initLockPopup();
        initDistanceManager();
        // The native surface is added after videoCore exists; onResume binds it to videoCore when
        // no player view is set yet.
        playerView = (SimpleExoPlayerView) View.inflate(this, R.layout.video_player_native_layout, null);
        rl_player_layout.addView(playerView);
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayerSize();
            }
        });
        rl_video_player_bg.setSizeChangedListener(new VideoRelativeLayout.SizeChangedListener() {
            @Override
            public void onSizeChanged2(int w, int h, int oldw, int oldh) {
                // Only a landscape size that differs from the stored width triggers the
                // recalculation, so repeated callbacks with the same size do nothing.
                if (w >= h && screenWidth != w) {
                    screenWidth = w;
                    screenHeight = h;
                    updateLayoutSize();
                    pivotXRatio = calcPivotX();
                    pivotYRatio = calcPivotY();

                    // A 1 ms animation of translationX from 0 to 0 only serves to run
                    // onAnimationEnd after the current layout pass, where the player layout is
                    // re-sized.
                    objectAnimator = ObjectAnimator.ofFloat(rl_player_layout, "translationX", new float[]{0, 0});
                    objectAnimator.setInterpolator(new DecelerateInterpolator());
                    objectAnimator.setDuration(1);
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // currentScale is at most 1 only in small mode (smallScaleX below 1);
                            // full mode stores 1/smallScaleX, above 1.
                            if (1 >= currentScale) {
                                adjustPlayerLayout(rl_player_layout, 1);
                            } else {
                                adjustPlayerLayout(rl_player_layout, 0);
                            }
                        }
                    });
                    objectAnimator.start();
                }
            }
        });
        //设置播放器布局（默认小屏）
        applyPlayerMode(rl_player_layout, 1, true, true);
        // Starts the ticker that refreshes the clock and, once playing, the seek bar.
        startDownTimer();
    }

    /**
     * Shows the cast entry only when the config's screen-casting flag equals 1; a missing part of
     * the config chain throws and is treated as hidden.
     */
    private void initCastScreenEntry() {
        boolean showEntry = true;
        try {
            AppConfigBean appConfigBean = AppConfigManager.getInstance().getAppConfig();
            if (appConfigBean.getOtherConfig().getThrowingScreenConfig().getIsThrowingScreen() != 1) {
                showEntry = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showEntry = false;
        }

        if (showEntry) {
            tv_video_cast_screen.setVisibility(View.VISIBLE);
        } else {
            tv_video_cast_screen.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化各种尺寸，各个播放器窗口自适应
     **/
    private void updateLayoutSize() {
        // Works in dp so the fixed margins (143 and 20 across, 73 and 20 down) are
        // density-independent. For 2160x1080 px at density 2 this gives 1080x540 dp, smallScaleX =
        // 917/1080 ≈ 0.849 and smallScaleY = 447/540 ≈ 0.828.
        float screenWidth2 = screenWidth / screenDensity;
        float screenHeight2 = screenHeight / screenDensity;

        smallScaleX = (screenWidth2 - 143 - 20) / screenWidth2;
        smallScaleY = (screenHeight2 - 73 - 20) / screenHeight2;

        videoWidth = screenWidth;
        videoHeight = screenHeight;
        float ratio = screenWidth * 1.0f / screenHeight;
        // On screens that are not 16:9 both scales are set to the smaller one so the small window
        // keeps its aspect. In the example (ratio 2.0) X becomes 0.828 and videoWidth = 1080*16/9
        // = 1920 px.
        if (16F / 9 != ratio) {
            if (smallScaleX < smallScaleY) {
                smallScaleY = smallScaleX;
                videoHeight = screenWidth * 9 / 16;
            } else if (smallScaleX > smallScaleY) {
                smallScaleX = smallScaleY;
                videoWidth = screenHeight * 16 / 9;
            }
        }
        if (null != seekBar) {
            // Aspect ratios up to 1.4 use the pad progress drawable, wider screens the regular
            // one.
            if (1.4 >= ratio) {
                seekBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.video_player_progress_pad));
                seekBar.setThumb(ContextCompat.getDrawable(mActivity, R.drawable.video_player_seekbar_shape));
            } else {
                seekBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.video_player_progress));
                seekBar.setThumb(ContextCompat.getDrawable(mActivity, R.drawable.video_player_seekbar_shape));
            }
        }
        // The ad manager needs the same geometry; it is null on the first call from initWidget and
        // updated later on size changes.
        if (null != adManager) {
            adManager.setLayoutInfo(new AdLayoutInfo(screenWidth, screenHeight, videoWidth, videoHeight, smallScaleX, smallScaleY));
        }
    }

    /**
     * Pivot chosen so that scaling the full-size view about it leaves a left gap of 10 dp plus
     * half the spare width. Example 1080 dp wide, density 2, scale 0.8278: gap (10 + 21.5) dp = 63
     * px; 63 / 0.1722 / 2160 ≈ 0.169. adjustPlayerLayout then gives leftMargin 2160*0.1722*0.169 ≈
     * 63 px.
     */
    private float calcPivotX() {
        float screenWidth2 = screenWidth / screenDensity;
        return ((10 + ((screenWidth2 - 143 - smallScaleX * screenWidth2) / 2)) * screenDensity) / (baseScaleX - smallScaleX) / screenWidth;
    }

    /**
     * Same idea measured from the bottom with an 8 dp base gap. Example 540 dp high, scale 0.8278:
     * gap (8 + 10) dp = 36 px; 1 - 36 / 0.1722 / 1080 ≈ 0.806, and adjustPlayerLayout's
     * bottomMargin comes out at 36 px.
     */
    private float calcPivotY() {
        float screenHeight2 = screenHeight / screenDensity;
        return 1 - ((8 + ((screenHeight2 - 73 - smallScaleY * screenHeight2) / 2)) * screenDensity) / (baseScaleY - smallScaleY) / screenHeight;
    }

    @Override
    public void loadData() {
        // Topic 57 triggers TopicHelper's special-topic hook when the page loads.
        if (topicId == 57) {
            TopicHelper.onSpecialTopicOpen();
        }
    }

    private void initAdManager() {
        adManager = new VideoAdManager(this, rl_video_player_bg);
        // Registered as a lifecycle observer so it follows this activity's lifecycle events.
        getLifecycle().addObserver(adManager);
        adManager.setLayoutInfo(new AdLayoutInfo(screenWidth, screenHeight, videoWidth, videoHeight, smallScaleX, smallScaleY));
        adManager.initAds();
    }

    private void initServices() {
        uiHandler = new ControlHandler(this);
        // Registered here and unregistered in releasePlayer; download events reach
        // onEventMainThread in between.
        EventBus.getDefault().register(this);
        settingService = SettingManager.getInstance();
        settingService.refreshSettings();

        // Fully qualified because a different VideoCacheManager class is imported for cache
        // records.
        cacheManager = com.ralbetec.babybus.android.videoplay.cache.VideoCacheManager.getInstance().getProxyCache();
        popupManager = new PopupWindowManager(this);

        AppConfigBean config = AppConfigManager.getInstance().getAppConfig();
        if (null != config && AppConfigManager.getInstance().hasOtherConfig()) {
            fullScreenConfig = config.getOtherConfig().getFullScreenConfig();
        }
        // Marks the video page as active while it exists; onDestroy sets it back to false.
        AudioFlagSetting.getInstance().setVideoPageActive(true);
    }

    private void parseIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            // Without an intent the page closes; the remaining init steps still run in initWidget.
            finish();
        } else {
            // Missing string extras become empty strings so later equals checks and logging never
            // meet null.
            pageFrom = intent.getStringExtra("page") == null ? "" : intent.getStringExtra("page");
            offLinePage = intent.getBooleanExtra("is_off_line_page", false);
            tag = intent.getStringExtra("tag") == null ? "" : intent.getStringExtra("tag");
            columnId = intent.getIntExtra("column_id", 0);
            topicId = intent.getIntExtra("topic_id", 0);
            albumName = intent.getStringExtra("album_name") == null ? "" : intent.getStringExtra("album_name");
            currentIndex = intent.getIntExtra("pos", 0);
            canPlayNext = intent.getBooleanExtra("can_play_next", false);
            pushId = intent.getLongExtra("push_id", 0L);
            // Episode number selects how showAlbumDetail picks the start: negative by videoId,
            // zero by the last watch record, positive by episode number.
            episodeNo = intent.getIntExtra("no", 0);
            videoId = intent.getIntExtra("video_id", 0);
            // A list passed in replaces the current one; otherwise videoList stays as it is and is
            // requested from the server later.
            if (intent.getSerializableExtra("play_list") != null) {
                videoList.clear();
                videoList.addAll((List<VideoDetailBean>) intent.getSerializableExtra("play_list"));
            }
            playLocalVideo = getIntent().getBooleanExtra("is_play_local_video", false);
            blueFilter = intent.getBooleanExtra("blue_filter", false);
            if (blueFilter && !settingService.isBlueFilterOpen()) {
                openFilter();
            }
            fromCastScreen = getIntent().getBooleanExtra("cast_screen", false);
            // Re-created for each intent so analytics carry the new page, tag, topic and album.
            playLogger = new PlayStatsTracker(mActivity, pageFrom, tag, topicId, albumName);
            LogUtils.d("test", "initIntentExtra: " + pageFrom + "_" + tag + "_" + columnId + "_" + topicId + "_" + albumName + "_" + currentIndex + "_" + canPlayNext);
            LogUtils.d("test", "videoPlayList.size: " + videoList.size());
        }
    }

    /* 处理播放列表 */

    private void initPlayList() {
        playListAdapter = new VideoPlayAdapter(videoList, VideoPlayUtils.isAlbum(albumName), topicId);
        listLayoutManager = new LinearLayoutManager(this);
        rv_video_list.setLayoutManager(listLayoutManager);
        rv_video_list.setAdapter(playListAdapter);
        rv_video_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        playListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeat taps are ignored.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // While casting, a tap replays or switches the episode on the cast target and only
                // updates the local selection.
                if (isCastShowing()) {
                    Log.i("HpPlayCastFragment_TAG", "position = " + position);
                    // Tapping the episode that is already current restarts it from zero, or
                    // resumes it from savedPosition when paused; this needs a local copy or a
                    // connection.
                    if (currentIndex == position) {
                        castFragment.replay(currentIndex);
                    } else {
                        currentIndex = position;
                        refreshCurrentItem();
                        castFragment.setPlayPosition(0L);
                        castFragment.playAt(currentIndex);
                    }
                } else if (currentIndex == position) {
                    if (isDownloaded || isCached || NetworkUtil2.isConnected(VideoPlayActivity.this)) {
                        if (videoCore.isPlaying()) {
                            seekBar.setProgress(0);
                            videoCore.seekTo(0L);
                        } else if (videoCore.isPaused()) {
                            videoCore.seekTo((long) savedPosition);
                            startPlayback();
                        }
                    }
                } else {
                    playLogger.trackEvent("play_page", "手动切换单集");
                    currentIndex = position;
                    // currentIndex is set before playVideoAt because playVideoAt reads the field
                    // and checks only the passed index.
                    playVideoAt(position);
                }
            }
        });
    }

    /**
     * 初始化播放器引擎
     */
    private void initPlayerCore() {
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());

        playerListener = new PlayerListener() {
            @Override
            public void onPlayingChanged(boolean isPlaying) {
            }

            @Override
            public void onPlaybackError(int totalPlayCount, PlayerError playerError) {
                // All error handling is skipped after the controller has been released.
                if (policyController != null) {
                    VideoPolicyBean bean = policyController.getCurrentPolicy();
                    if (null != bean && null != bean.getPolicyId()) {
                        PlayErrorReporter.report(mActivity, playerError, bean.getPolicyId());
                    }
                    // A Youku failure in the background without listen mode shows a generic
                    // failure, so no policy switch is tried without the page visible.
                    if (null != videoCore && videoCore.isYoukuPlayer() && inBackground && !isScreenPopupShowing()) {
                        LogUtils.i("test", " youku is failed in background play ");
                        showFailed(3);
                    } else if (null == videoCore || !videoCore.isNativePlayer() || !videoCore.isPlaying()
                            || !playerError.getMessage().contains("1006")) {
                        LogUtils.i("test", "onPlayFailed = " + playerError.getMessage());
                        showPlaySourceHint("播放失败 " + playerError.getErrorCode());
                        // The first failure under policy type 0 (when not already on the slow-net
                        // policy) switches once to the second policy; any other case shows the
                        // refresh error.
                        if (bean != null && bean.getPolicyType() == 0 && !networkSlow) {
                            AnalysisManager.getInstance().recordEvent(mActivity, "p014", "play_error", "第一次请求失败");
                            showPlaySourceHint("自动刷新--切换备选策略1");
                            //切换到备用策略
                            pausePlayback();
                            resetPlayState();
                            switchToSecondPolicy();
                        } else {
                            showPlaySourceHint("出现默认策略取地址失败过，播放失败，提示用户刷新");
                            showFailed(1);
                        }
                    }
                }
            }

            @Override
            public void onNetSpeed(double speedKB) {
                // Speed samples count only in album mode or when the listen popup is closed, and
                // only once a policy is chosen.
                if ((VideoPlayUtils.isAlbum(albumName) || !isScreenPopupShowing()) && policyController != null
                        && policyController.getCurrentPolicy() != null) {
                    LogUtils.d("test", "#### onNext " + decimalFormat.format(speedKB) + "kB/s");
                    // Each sample below the bitrate for definition "360" counts as slow; the count
                    // resets on buffering or a source error, so six slow samples must arrive
                    // without those events.
                    if (speedKB < BitrateResolver.getBitrateForDefinition("360")) {
                        slowNetCount++;
                    }
                    // Slow speed switches to the slow-net policy only in video mode for network
                    // sources, never for local video, downloads or cache files.
                    if (videoCore.isVideoMode() && slowNetCount > 5 && !playLocalVideo && !isDownloaded && !isCached) {
                        showPlaySourceHint("监测到网速慢");
                        LogUtils.d("test", "#### onNext 网速慢");
                        networkSlow = true;
                        switchToSlowNetPolicy();
                    }
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                LogUtils.d("test", "onPlayStateChanged: playbackState = " + playbackState + " playWhenReady = " + playWhenReady + " isFinish = " + isFinishing());
                // Late events after finishing are dropped so no UI or counts are touched on a
                // closing page.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Cases follow the player state numbers 1 to 4 as marked in the case comments.
                switch (playbackState) {
                    // 空闲
                    case 1:
                        endReached = false;
                        // The ad manager is told the state; popups or listen mode are passed along
                        // so it can hold back its ad.
                        adManager.handlePlayEvent(playbackState, isOtherPopupShowing() || isListenMode());
                        stopDownTimer();
                        break;
                    // 缓冲
                    case 2:
                        slowNetCount = 0;
                        // A buffer event while the loading overlay is up keeps the loading view
                        // instead of showing buffering.
                        if (!isLoading()) {
                            showBuffering();
                            scheduleNetBadHint();
                            // On the Youku player, buffering at the very end is taken as the end
                            // of the episode.
                            checkPlayFinished();
                        }
                        stopDownTimer();
                        break;
                    // 准备就绪
                    case 3:
                        // Playback goes on only if the ad manager did not take the ready state, no
                        // popup or dialog is up, and the page is in front or in listen mode;
                        // otherwise it falls through to pause.
                        if (!adManager.handlePlayEvent(playbackState, false) && !isOtherPopupShowing()
                                && !isLockDialogShowing() && (!inBackground || isListenMode())) {
                            endReached = false;
                            networkSlow = false;
                            // A native start stops a Youku player that may still be playing
                            // alongside.
                            stopYoukuSecondary();
                            hideSourceHintIfNeeded();
                            //视频长度
                            durationSeconds = videoCore.getDuration() / 1000L;
                            showChangeVideoHint();
                            hideLoading();
                            hideBuffering();
                            startDownTimer();
                            if (getCurrentVideo() != null) {
                                VideoTagManager.addTag(getCurrentVideo().getFlag(), getCurrentVideo().getID(), topicId);
                            }
                            // The one Youku definition switch happens only for network sources,
                            // when caching is allowed and on Wi-Fi.
                            if (youkuPendingSwitch && !isDownloaded && !isCached) {
                                youkuPendingSwitch = false;
                                if (isDefinitionAllowedNow() && NetworkUtil2.isWifi(mActivity)) {
                                    switchYoukuDefinition(youkuPlayUrl, definitionValue);
                                }
                            }
                            // A seek from the cast side waits for ready because seeking before the
                            // source is prepared would be lost.
                            if (pendingSeekFlag) {
                                Log.i("HpPlayCastFragment_TAG", "onPlayStateChanged = " + pendingSeekValue);
                                videoCore.seekTo((long) pendingSeekValue);
                                pendingSeekFlag = false;
                            }
                            // Seeks only once the native player is playing, so the position from
                            // the Youku stream is applied to the new stream.
                            if (pendingNativeChange && videoCore.isPlaying()) {
                                videoCore.seekTo(pendingChangePosition);
                                pendingNativeChange = false;
                                Log.i("test", "showScreenPopupWindow change native video STATE_READY " + pendingChangePosition);
                            }
                            Log.i("showScreenPopupWindow", "onPlayStateChanged = " + videoCore.isPlaying());
                            if (null != iv_video_player_play_state) {
                                iv_video_player_play_state.setImageResource(R.drawable.video_player_pause_selector);
                            }
                            break;
                        }
                        // Reached only when the ready state must not play; the Youku case also
                        // gets a delayed pause.
                        pausePlayback();
                        stopYoukuPlayback();
                        break;
                    // 播放结束
                    case 4:
                        // Ignores a repeated end state until idle or ready has cleared the flag.
                        if (endReached) {
                            LogUtils.i("test", " play last state is end and no idle, now is still end. so return");
                            break;
                        }
                        endReached = true;
                        //播放完成上报数据
                        if (videoCore.isVideoMode()) {
                            saveVideoPlayCount(1);
                            VideoDetailBean videoDetailBean = getCurrentVideo();
                            if (null != videoDetailBean) {
                                playLogger.trackPlayComplete(videoDetailBean);
                            }
                        } else {
                            saveAudioPlayCount();
                        }
                        // Advances according to the play mode; single-loop mode replays the same
                        // index.
                        playNextVideo();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPlaybackComplete() {
                LogUtils.d("test", "onTracksChanged: " + videoCore.isPlaying() + "_" + videoCore.getPlaybackState());
                playLogger.trackEnterPlaying();
                // Acts only while the player reports state 2; it sets up the time labels and the
                // seek bar for the new track.
                if (!isFinishing() && null != tv_show_time && videoCore.getPlaybackState() == 2) {
                    VideoDetailBean videoDetailBean = getCurrentVideo();
                    if (null != videoDetailBean) {
                        LogUtils.d("test", "videoTimeShowLong=" + playedSeconds);
                        playLogger.trackSinglePlay(videoDetailBean);
                    }
                    durationMillis = videoCore.getDuration();
                    lengthTimeText = TimeFormatter.formatTime(durationMillis);
                    tv_show_time.setText("00:00");
                    playedSeconds = 0L;
                    tv_length_time.setText(lengthTimeText);
                    // The seek bar max is the duration in milliseconds, so progress and seek
                    // values share one unit.
                    seekBar.setMax((int) durationMillis);
                    seekBar.setProgress(0);
                    seekBar.setSecondaryProgress(0);
                    // Local sources are fully available, so the secondary (cached) progress is
                    // filled at once.
                    if (isDownloaded || isCached) {
                        seekBar.setSecondaryProgress((int) durationMillis);
                    }
                    // Restores a saved position, e.g. after the parent-check dialog confirms with
                    // savedPosition 42000 the track resumes at 42 s.
                    if (savedPosition > 0) {
                        seekBar.setProgress(savedPosition);
                        videoCore.seekTo((long) savedPosition);
                    }
                }
            }
        };
        videoCore = new VideoCore(this, playerListener);
        videoCore.setOnConnectStateChangedListener(new ConnectStateListener() {
            @Override
            public void onConnectStateChanged() {
                // Refreshes the network label whenever the player reports a connection change.
                updateNetText();
            }
        });
    }

    private void checkPlayFinished() {
        // A position within 1 ms of the duration counts as finished, e.g. 299999 of 300000 ms.
        if (videoCore.isYoukuPlayer() && videoCore.getCurrentPosition() >= durationMillis - 1L) {
            playNextVideo();
        }
    }

    private void stopYoukuPlayback() {
        if (videoCore.isYoukuPlayer()) {
            // The pause runs 100 ms later and only if the Youku player is still current and the
            // loading overlay still shows; the position is kept for resume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null == videoCore) {
                        Log.i("test", "stop youku videoCoreControl is null");
                    } else {
                        Log.i("test", "stop youku run isPlaying = " + wasPlaying);
                        if (videoCore.isYoukuPlayer() && isLoading()) {
                            savedPosition = (int) videoCore.getCurrentPosition();
                            videoCore.pause();
                            // The delayed runnable runs on a Handler created here, which binds it
                            // to the current thread's looper; the icon update is posted to the UI
                            // thread explicitly.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != iv_video_player_play_state) {
                                        iv_video_player_play_state.setImageResource(R.drawable.video_player_play_selector);
                                    }
                                }
                            });
                        }
                    }
                }
            }, 100L);
            // Counting stops at once, before the delayed pause runs.
            stopDownTimer();
        }
    }

    private void stopYoukuSecondary() {
        if (videoCore.isNativePlayer()) {
            PlaybackPolicy youkuPlayer = videoCore.getPlayer(2);
            if (youkuPlayer != null && youkuPlayer.isPlaying()) {
                youkuPlayer.stopPlayback();
            }
        }
    }

    private void switchYoukuDefinition(String url, String definition) {
        // Download service 3 is cast to the Youku service; the definition change is sent only when
        // such a service is registered.
        DownVideoServiceYouku youkuService = (DownVideoServiceYouku) DownloadManager.getInstance().getDownloadService(3);
        if (youkuService != null) {
            youkuService.changeDefinition(url, definition);
        }
    }

    private void prepareNetworkPlay() {
    }

    private void hideSourceHintIfNeeded() {
        // Runs once per local source: type 2 shows the cached-video toast, type 3 the
        // downloaded-video toast, and the flag is then cleared.
        if (hasPlaySource) {
            if (playSourceType == 2) {
                showPlaySourceHint("播放缓存好的视频");
            } else if (playSourceType == 3) {
                showPlaySourceHint("播放下载好的视频");
            }
            hasPlaySource = false;
        }
    }

    /**
     * 切换到备选策略
     */
    private void switchToSecondPolicy() {
        LogUtils.i("test", "switch2SecondPolicy");
        VideoDetailBean videoDetailBean = getCurrentVideo();
        if (null != videoDetailBean && null != policyController) {
            // Asks the controller to play the current episode with arguments 1, 1, false, false;
            // the chosen source arrives through policyCallback.
            policyController.playWithPolicy(videoDetailBean, 1, 1, false, false);
            startPlayback();
        }
    }

    private void initDownTimer() {
        // A countdown of Long.MAX_VALUE ms never finishes on its own, so it acts as an endless
        // one-second ticker until cancelDownTimer.
        downTimer = new CountDownTimer(Long.MAX_VALUE, UPDATE_TIME) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownActive = true;
                if (timerActive) {
                    // playTotalTime starts at -1, so the first counted tick brings it to 0; onStop
                    // reports it only when above zero and resets it to -1.
                    playTotalTime++;
                    // 播放时长达到配置时间，自动切换成大屏
                    if (fullScreenConfig != null && 1 == fullScreenConfig.getIsAutoFullScreen()
                            && playTotalTime == fullScreenConfig.getFullScreenIntervalTime()
                            && !isFailedShowing() && !isLockDialogShowing() && !isLoading() && !isOtherPopupShowing()
                            && rl_video_list.getVisibility() == View.VISIBLE && !isCastShowing()) {
                        animateLayoutScale(0, 400);
                    }
                    if (null != videoCore) {
                        // Seek-bar progress follows the player in milliseconds; its change
                        // listener then updates the time labels and playedSeconds.
                        seekBar.setProgress((int) videoCore.getCurrentPosition());
                    }
                }
                // The clock updates on every tick, whether or not playback is counted.
                updateClockText();
            }

            @Override
            public void onFinish() {
                countdownActive = false;
            }
        };
    }

    private void initPlayerPlugins() {
        // Each policy is built with this page as its PositionListener, so they report their events
        // back through onPositionChanged.
        WatchTimePolicy watchTimePolicy = new WatchTimePolicy(this);
        NightSleepPolicy nightSleepPolicy = new NightSleepPolicy(this);
        DaySleepPolicy daySleepPolicy = new DaySleepPolicy(this);
        NetworkInterruptPolicy networkInterruptPolicy = new NetworkInterruptPolicy(this);
        videoCore.addPlugins(new PlayerPlugin[]{watchTimePolicy});
        videoCore.addPlugins(new PlayerPlugin[]{nightSleepPolicy});
        videoCore.addPlugins(new PlayerPlugin[]{daySleepPolicy});
        // The network policy is registered as an interrupt plugin, separate from the three regular
        // plugins.
        videoCore.addInterruptPlugin(networkInterruptPolicy);
    }

    @Override
    public void onPositionChanged(int type) {
        switch (type) {
            case 0:
                try {
                    // The break inside try leaves the switch. Within 10 minutes of a sleep start
                    // canInterrupt moves the watched time on and playback resumes, since the sleep
                    // interrupt follows. Otherwise the counter resets and today's date is stamped
                    // before the rest popup.
                    if (WatchTimePolicy.canInterrupt()) {
                        settingService.setWatchTime(0);
                        settingService.setWatchDate(DateUtils.getCurrentDate(new SimpleDateFormat("yyyy-MM-dd")));
                        pausePlayback();
                        showRestPopup();
                        break;
                    }
                    startPlayback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // Sleep popups are skipped while casting is shown or connected, so casting is not
                // stopped by them.
                if (!isCastShowing() && !isCastConnected()) {
                    pausePlayback();
                    popupType = 1;
                    showSleepPopup(popupType);
                }
                break;
            case 2:
                if (!isCastShowing() && !isCastConnected()) {
                    pausePlayback();
                    popupType = 2;
                    showSleepPopup(popupType);
                }
                break;
            case 3:
                if (isCastShowing()) {
                    LogUtils.d("test", " cast is show, so return");
                    break;
                }
                // Casting handles its own network, so the check applies only to local playback.
                checkNetBeforePlay();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化非wifi提示框
     */
    private void initLockPopup() {
        // Confirming the parent check records that mobile data is allowed and continues in the
        // mode the user was in.
        lockDialog = new ParentCheckDialog(this, new MobileDataDialogListener() {
            @Override
            public void onConfirm() {
                // Episode numbers are 1-based, so the current index 0 becomes episode 1.
                episodeNo = currentIndex + 1;
                settingService.setMobileNetConfirmed(true);
                if (isListenMode()) {
                    VideoDetailBean videoInfo = getCurrentVideo();
                    if (videoInfo != null && policyController != null) {
                        // Listen mode re-requests the source with arguments 0, 1, true, true
                        // instead of resuming the video position.
                        policyController.playWithPolicy(videoInfo, 0, 1, true, true);
                        startPlayback();
                    }
                } else {
                    LogUtils.d("test", "isPlaying=" + videoCore.isPlaying());
                    // A saved position resumes at that point; without one the current episode
                    // starts over.
                    if (savedPosition > 0) {
                        resumePlayback();
                    } else {
                        playVideoAt(currentIndex);
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onExit() {
                // Exit opens the main screen if it is not running, then closes this page.
                navigateHome();
                finish();
            }
        }, false, "输入答案，继续播放", "<font color = '#ff6d78'>非wifi</font>环境播放/缓存将产生<font color = '#ff6d78'>流量费用</font>");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.d("test", "onNewIntent");
        // The new intent must be stored before parseIntentExtras reads getIntent().
        setIntent(intent);
        // Cleared first so a new intent without its own list forces a fresh list request.
        videoList.clear();
        parseIntentExtras();
        if (null != lockDialog && lockDialog.isShowing()) {
            lockDialog.dismiss();
        }
        // All popups of the previous content are closed before the new content plays.
        popupManager.dismissPopup(albumIntroPopup);
        popupManager.dismissPopup(downloadPopup);
        popupManager.dismissPopup(screenPopup);
        popupManager.dismissPopup(remindRestPopup);
        popupManager.dismissPopup(sleepPopup);
        savedPosition = -1;
        // With the list empty (no list in the new intent) and savedPosition -1, the next onResume
        // takes resumePlayback's path that requests the list again when topicId is non-zero.
        resumeOnPlay = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityResumed = true;
        LogUtils.d("test", "onResume: playTotalTime=" + playTotalTime);
        AnalysisManager.getInstance().onPageStart("视频播放页");
        try {
            // The keep-alive service runs only while the page is paused.
            stopService(new Intent(this, KeepLiveService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        inBackground = false;
        // layoutMode holds 0 or 1 only during a layout change and -1 otherwise; then the list's
        // visibility tells small from full mode for the screen-time timers.
        switch (layoutMode) {
            case 0:
                startProgressTimer();
                stopSecondTimer();
                break;
            case 1:
                stopProgressTimer();
                startSecondTimer();
                break;
            default:
                if (rl_video_list.getVisibility() == View.VISIBLE) {
                    stopProgressTimer();
                    startSecondTimer();
                    break;
                }
                startProgressTimer();
                stopSecondTimer();
                break;
        }
        if (isCastShowing() && CastServiceHolder.getInstance().getService() != null) {
            CastServiceHolder.getInstance().getService().setInBackground(false);
        }
        // Binds the native surface if the player has none; with certificate checking on, an empty
        // certificate stream array is passed.
        if (!videoCore.isPlayerViewSet() && videoCore.isNativePlayer()) {
            if (VideoDownloadHelper.isCertificateCheckEnabled()) {
                videoCore.setPlayerView(playerView, new InputStream[0]);
            } else {
                videoCore.setPlayerView(playerView);
            }
        }
        settingService = SettingManager.getInstance();
        updateNetText();
        // Evaluates as (no unlock dialog and canRestore) or cast connected, so a connected cast
        // restores even while the unlock dialog shows.
        if (!isUnlockDialogShowing() && videoCore.canRestore() || isCastConnected()) {
            videoCore.restore();
            if (VideoPlayUtils.isAlbum(albumName)) {
                Log.i("test", "playResume 111 isOnPlaying = " + resumeOnPlay);
                // Both branches resume only when no other popup shows and the page was playing or
                // loading when it was paused.
                if (!isOtherPopupShowing() && resumeOnPlay) {
                    resumePlayback();
                }
            } else {
                Log.i("test", "playResume 222 isOnPlaying = " + resumeOnPlay);
                if (!isOtherPopupShowing() && resumeOnPlay) {
                    resumePlayback();
                }
            }
        }
        youkuBackground = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityResumed = false;
        AnalysisManager.getInstance().onPageEnd("视频播放页");
        try {
            // Keeps a service running while the page is in the background.
            startService(new Intent(this, KeepLiveService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        inBackground = true;
        LogUtils.d("test", "onPause: " + fullScreenSeconds + "-" + smallScreenSeconds);
        // 取消提示语显示
        cancelNetBadHint();
        stopProgressTimer();
        stopSecondTimer();
        // Reports the seconds spent in each screen size since the last resume, then starts both
        // counts over.
        AnalysisManager.getInstance().recordEvent(this, "p028", "full_screen", "", fullScreenSeconds);
        AnalysisManager.getInstance().recordEvent(this, "p027", "small_screen", "", smallScreenSeconds);
        fullScreenSeconds = 0;
        smallScreenSeconds = 0;
        if (isCastShowing() && CastServiceHolder.getInstance().getService() != null) {
            CastServiceHolder.getInstance().getService().setInBackground(true);
        }
        // In listen mode playback goes on in the background; only a Youku player in video mode is
        // paused and the listen popup closed.
        if (isListenMode()) {
            AnalysisManager.getInstance().recordEvent(this, "c022", "video-Backstage playback", "听视频");
            if (videoCore.isPlaying() && videoCore.isVideoMode()) {
                // A video still playing in listen mode drops its saved position, so a later resume
                // does not jump back.
                savedPosition = -1;
            }
            if (videoCore.isYoukuPlayer() && videoCore.isVideoMode()) {
                resumeOnPlay = videoCore.isPlaying() || isLoading();
                popupManager.dismissPopup(screenPopup);
                pausePlayback();
            }
        } else {
            // Outside idle, remembers whether playback was running so onResume only restarts what
            // was playing.
            if (videoCore.getPlaybackState() != 1) {
                resumeOnPlay = videoCore.isPlaying() || isLoading();
            }
            pausePlayback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d("test", "onStop: playTotalTime=" + playTotalTime);
        // Listen mode keeps playing in the background, so counts and the rest audio are left alone
        // then.
        if (!isListenMode()) {
            saveVideoPlayCount(0);
            // 应用退到后台时上报播放记录和下载记录
            if (!AppUtils.isAppForeground(this)) {
                PlayCountUploader.uploadPlayCounts();
                PlayCountUploader.uploadDownloadRecords();
            }
            // 整体时间
            if (playTotalTime > 0) {
                AnalysisManager.getInstance().recordEvent(this, "p006", "play_time", "", playTotalTime);
            }
            playTotalTime = -1;
            RestAudioPlayer.stop();
        }
    }

    /**
     * Builds a play-count record for the current episode and stores it on an IO thread after
     * reading the DNS server. isComplete is 1 at the natural end and 0 at start or stop.
     */
    private void saveVideoPlayCount(final int isComplete) {
        final VideoDetailBean videoDetailBean = getCurrentVideo();
        if (videoDetailBean != null) {
            int videoId = videoDetailBean.getID();
            String policyId = "";
            VideoPolicyBean videoPolicyBean = null;
            if (policyController != null) {
                videoPolicyBean = policyController.getCurrentPolicy();
            }
            if (videoPolicyBean != null) {
                policyId = videoPolicyBean.getPolicyId();
            }
            // A cache file stores the episode id as the interrupt video, otherwise 0.
            int interruptVideo = isCached ? videoId : 0;
            long videoSeconds = durationMillis / 1000L;
            int oneOfThree = videoId;
            int twoOfThree;
            // Thirds by watched seconds. Example duration 300 s: under 100 s both are 0; 100 to
            // 199 s gives oneOfThree = id and twoOfThree 0; 200 s or more gives both the id.
            if (playedSeconds < videoSeconds / 3L) {
                twoOfThree = 0;
                oneOfThree = 0;
            } else if (playedSeconds >= videoSeconds / 3L && playedSeconds < videoSeconds / 3L * 2L) {
                twoOfThree = 0;
            } else {
                twoOfThree = videoId;
            }
            if (policyController != null) {
                // Values are copied into finals because the anonymous observer captures them;
                // playedSeconds and definitionValue are read later, when onNext runs.
                final String url = policyController.getPlayUrl();
                final String finalPolicyId = policyId;
                final int finalInterruptVideo = interruptVideo;
                final int finalOneOfThree = oneOfThree;
                final int finalTwoOfThree = twoOfThree;
                Observable.just(url)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                // The mapped value is not used; the record reads the dnsServer
                                // field that getDnsServer fills.
                                return getDnsServer();
                            }
                        })
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                saveCountDisposable = d;
                            }

                            @Override
                            public void onNext(String s) {
                                // Saved with saveOrReplace, so a later save for the same record
                                // key replaces an earlier one.
                                VideoPlayCountRepository.saveOrReplace(new VideoPlayCountBean(topicId, videoDetailBean.getID(), isComplete,
                                        (int) playedSeconds, playSessionId, definitionValue, finalPolicyId,
                                        finalInterruptVideo, finalOneOfThree, finalTwoOfThree, playSourceType, url,
                                        dnsServer, videoDetailBean.getMediaType()));
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Log.i("test", "saveVideoPlayCount throwable = " + throwable.getMessage());
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        }
    }

    /**
     * Returns the cached DNS server, or runs the getprop command once and caches its first output
     * line; on an IO error it returns null and the next call tries again.
     */
    private String getDnsServer() {
        String props = null;
        if (!TextUtils.isEmpty(dnsServer)) {
            props = dnsServer;
        } else {
            BufferedReader bufferedReader = null;
            Process process = null;
            try {
                process = Runtime.getRuntime().exec("getprop net.dns1");
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                dnsServer = bufferedReader.readLine();
                props = dnsServer;
            } catch (IOException e1) {
                // 读取失败时返回空
            } finally {
                // The reader is closed and the process destroyed whether or not the read
                // succeeded.
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (process != null) {
                        process.destroy();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return props;
    }

    @Override
    protected void onDestroy() {
        // Stops a pending play-count save so it does not run after the page is gone.
        if (null != saveCountDisposable && !saveCountDisposable.isDisposed()) {
            saveCountDisposable.dispose();
        }
        if (null != objectAnimator) {
            objectAnimator.cancel();
        }
        try {
            stopService(new Intent(this, KeepLiveService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the play duration while playLogger still holds this page's data.
        playLogger.trackPlayDuration();
        // The policy is released before the player, so callbacks arriving during teardown see a
        // null controller and do nothing.
        releasePolicy();
        releasePlayer();
        VideoTagManager.flushPendingTags();
        ToastUtil.cancel();
        AudioFlagSetting.getInstance().setVideoPageActive(false);
        DistanceManager.getInstance().release();
        releaseNetSpeedMonitor();
        super.onDestroy();
    }

    /**
     * Tells the cast service the page is gone; auto release stays off while the cast fragment is
     * visible, so an active cast keeps running.
     */
    private void releaseNetSpeedMonitor() {
        if (CastServiceHolder.getInstance().getService() != null) {
            if (isCastShowing()) {
                CastServiceHolder.getInstance().getService().setInBackground(true);
                CastServiceHolder.getInstance().getService().setAutoRelease(false);
            } else {
                CastServiceHolder.getInstance().getService().setInBackground(true);
                CastServiceHolder.getInstance().getService().setAutoRelease(true);
            }
        }
    }

    /**
     * Resumes the paused episode or starts the right one. Casting shown: nothing. Listen mode:
     * seek and start only with a saved position. Otherwise a saved position wins; without one, an
     * album with a list starts, an album without a list requests it, a single video replays, and a
     * cast source reopens the cast fragment.
     */
    private void resumePlayback() {
        LogUtils.d("test", "playResume: " + savedPosition);
        if (isCastShowing()) {
            Log.i("test", " cast screen is show, so return");
        } else if (isListenMode()) {
            Log.i("PlayPosition", "playResume " + savedPosition);
            if (savedPosition > 0) {
                videoCore.seekTo((long) savedPosition);
                startPlayback();
            }
        } else if (savedPosition > 0) {
            videoCore.seekTo((long) savedPosition);
            startPlayback();
        } else {
            Log.i("test", "playResume isYoukuBackgroundPlay = " + youkuBackground);
            // topicId 0 means there is no album to load, so the single episode is replayed
            // instead.
            if (topicId != 0 && !youkuBackground) {
                if (null != videoList && !videoList.isEmpty()) {
                    // A visible failure is left for the user to refresh instead of starting
                    // silently.
                    if (!isFailedShowing()) {
                        startPlayback();
                    }
                } else {
                    requestVideoList();
                }
            } else if (!fromCastScreen && !isCastConnected()) {
                playVideoAt(currentIndex);
            } else {
                castDismissingFlag = true;
                hideLoading();
                disableControls();
                showCastFragment(false);
                refreshCurrentItem();
            }
        }
    }

    /**
     * Starts an episode from scratch: stops both players, clears local flags and the saved
     * position, shows loading, selects the row and asks the controller for a source; an empty list
     * requests the album instead, and its result calls this again.
     */
    public void playVideoAt(int index) {
        LogUtils.d("test", "playVideo: " + index);
        stopCurrentPlayer();
        stopPlayer();
        resetPlayState();
        prepareNetworkPlay();
        savedPosition = -1;
        hideFailed();
        hideBuffering();
        showLoading();
        // An out-of-range index restarts from the first episode; e.g. index 7 with 5 episodes
        // plays index 0.
        if (index < 0 || index > videoList.size() - 1) {
            currentIndex = 0;
        }
        listLayoutManager.scrollToPositionWithOffset(currentIndex, 0);
        playListAdapter.setSelectedPosition(currentIndex);
        playListAdapter.notifyDataSetChanged();
        VideoDetailBean videoDetailBean = getCurrentVideo();
        if (videoDetailBean == null) {
            requestVideoList();
        } else {
            if (VideoPlayUtils.isAlbum(albumName)) {
                // The album title format gets the 1-based number, e.g. index 2 shows episode 3
                // followed by the name.
                String videoNum = String.format(getString(R.string.video_album_num) + "  " + videoDetailBean.getName(), currentIndex + 1);
                tv_video_player_name.setText(videoNum);
            } else {
                tv_video_player_album.setVisibility(View.GONE);
                tv_video_player_name.setText(videoDetailBean.getName());
            }
            if (isListenMode()) {
                updatePopupVideoName(videoDetailBean);
            }
            playSessionId = String.valueOf(System.currentTimeMillis());
            // Storage is checked once per episode; low space turns off proxy caching for this
            // episode.
            isLoadingDelayed = StorageUtils.isExternalSpaceBelow(200L);
            if (null != policyController) {
                policyController.requestPlay();
            }
            // The watch record lets findPlayIndexByRecord pick this episode when the album is
            // opened again without a chosen episode.
            saveVideoRecord();
        }
    }

    private void stopCurrentPlayer() {
        if (videoCore.isYoukuPlayer()) {
            videoCore.releaseYoukuPlayer();
        }
    }

    /**
     * 重置本地播放状态
     **/
    private void resetPlayState() {
        // Both flags must be re-derived per source, since network checks, error paths and buttons
        // branch on them; the cache listener is detached so progress for the old episode stops.
        isDownloaded = false;
        isCached = false;
        if (null != cacheManager) {
            cacheManager.unregisterCacheListener(this);
        }
    }

    /**
     * 校验下载信息
     **/
    private String resolveDownloadId(int videoIdNetwork) {
        // Only a finished download counts; a Youku download returns its Youku id as source, other
        // downloads return the file path, and anything else returns an empty string.
        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo("" + videoIdNetwork);
        String videoSource;
        if (downloadInfo != null && downloadInfo.getState() == DownloadState.FINISHED) {
            LogUtils.d("test", "getVideoDownloadInfo=" + downloadInfo.getFileSavePath());
            applyDefinition(downloadInfo.getVideoDefinition());
            isDownloaded = true;
            if (downloadInfo.getYoukuId() != null) {
                isYoukuDownload = true;
                videoSource = downloadInfo.getYoukuId();
            } else {
                isYoukuDownload = false;
                videoSource = downloadInfo.getFileSavePath();
            }
        } else {
            isDownloaded = false;
            isYoukuDownload = false;
            videoSource = "";
        }
        return videoSource;
    }

    /**
     * 校验缓存信息
     **/
    private String resolveCacheSource(int videoIdCache) {
        // Returns the cache path or Youku id of a usable cache entry and sets isCached when one is
        // found; an entry whose file is missing or empty is deleted.
        String videoSource = "";
        isCached = false;
        VideoCacheBean videoCacheBean = VideoCacheManager.findCacheByVideoId(videoIdCache);
        if (null != videoCacheBean) {
            File cacheFile = new File(videoCacheBean.getVideoCachePath());
            if (cacheFile.exists() && videoCacheBean.getVideoFileLength() > 0L) {
                LogUtils.d("test", "playVideoByCache=" + videoCacheBean.getVideoCachePath() + " definition = " + videoCacheBean.getVideoDefinition());
                applyDefinition(videoCacheBean.getVideoDefinition());
                if (videoCacheBean.isYouku()) {
                    VideoCacheManager.updateCacheDate(videoCacheBean);
                    videoSource = videoCacheBean.getYoukuId();
                    playingYoukuCache = true;
                } else {
                    if (cacheManager != null) {
                        // Touching the file and updating the cache date marks the entry as
                        // recently used.
                        cacheManager.touchFileSafely(cacheFile);
                        VideoCacheManager.updateCacheDate(videoCacheBean);
                    }
                    videoSource = videoCacheBean.getVideoCachePath();
                    playingYoukuCache = false;
                }
            } else {
                FileUtils.deleteFile(cacheFile);
            }
        }
        if (!TextUtils.isEmpty(videoSource)) {
            isCached = true;
        }
        return videoSource;
    }

    /**
     * 播放本地缓存视频
     **/
    private void playFromCache(VideoDetailBean videoDetailBean, String videoPathCache) {
        if (playingYoukuCache) {
            try {
                // A Youku file cannot start while the page is in the background with the listen
                // popup open; the popup is closed and youkuBackground set so resumePlayback skips
                // the album restart.
                if (isInBackground() && isScreenPopupShowing()) {
                    LogUtils.i("test", " background: play youku cache failed ");
                    popupManager.dismissPopup(screenPopup);
                    youkuBackground = true;
                } else {
                    LogUtils.i("test", " play youku cache ");
                    playYoukuUrl(videoPathCache, videoDetailBean.getVideoDefinition());
                }
            } catch (Exception e) {
                LogUtils.d("test", " play youku cache fail");
                showFailed(1);
            }
            if (showPolicyText) {
                StringBuffer policyBuffer = new StringBuffer();
                policyBuffer.append("播放策略：优酷").append("\n")
                        .append("分辨率：" + videoDetailBean.getVideoDefinition()).append("\n")
                        .append("优酷Id：" + videoPathCache);
                mShowPolicyTv.setText(policyBuffer.toString());
            }
        } else {
            LogUtils.d("test", " play native cache ");
            playNativeUrl(videoPathCache);
            if (showPolicyText) {
                StringBuffer policyBuffer = new StringBuffer();
                policyBuffer.append("播放策略：自有").append("\n")
                        .append("分辨率：" + videoDetailBean.getVideoDefinition()).append("\n")
                        .append("播放地址：" + videoPathCache);
                mShowPolicyTv.setText(policyBuffer.toString());
            }
        }
    }

    private void showYoukuView() {
        if (null == youkuView) {
        }
        // Swaps the Youku view into the player frame; removeAllViews keeps only one surface
        // attached.
        if (null != playerView) {
            playerView.setVisibility(View.GONE);
        }
        if (null != youkuView) {
            youkuView.setVisibility(View.VISIBLE);
        }
        if (null != rl_player_layout) {
            rl_player_layout.removeAllViews();
            rl_player_layout.addView(youkuView);
        }
    }

    private void showNativeView() {
        // The native surface is bound before it is shown, with certificate streams when the check
        // is enabled.
        if (!videoCore.isPlayerViewSet()) {
            if (VideoDownloadHelper.isCertificateCheckEnabled()) {
                videoCore.setPlayerView(playerView, new InputStream[0]);
            } else {
                videoCore.setPlayerView(playerView);
            }
        }
        if (null != youkuView) {
            youkuView.setVisibility(View.GONE);
        }
        if (null != playerView) {
            playerView.setVisibility(View.VISIBLE);
        }
        if (null != rl_player_layout) {
            rl_player_layout.removeAllViews();
            rl_player_layout.addView(playerView);
        }
    }

    private void playNativeUrl(String videoPathCache) {
        // Player type 1 is selected before the view swap so showNativeView binds the native
        // player.
        videoCore.setPlayerType(1);
        showNativeView();
        videoCore.play(videoPathCache);
    }

    private void playYoukuUrl(String url, String definition) {
    }

    private void showUpdateToast() {
        ToastUtil.showToast(mActivity, "请更新至最新版本");
    }

    /**
     * Saves a Youku cache file as a cache record when its Youku id maps to the current episode in
     * definitionMap; otherwise, unless the user downloaded it, the Youku download is deleted.
     * Errors are printed and ignored.
     */
    protected void saveYoukuCacheRecord(File fileVideo, String youkuId) {
        if (fileVideo.exists()) {
            VideoDetailBean videoDetailBean = getCurrentVideo();
            if (null != videoDetailBean) {
                try {
                    Integer mappedVideoId = definitionMap != null ? definitionMap.get(youkuId) : null;
                    if (mappedVideoId != null && mappedVideoId.intValue() == videoDetailBean.getID()) {
                        String defValue = videoDetailBean.getVideoDefinition();
                        // Album playback takes the definition key from the current policy, single
                        // videos take the episode's own definition.
                        String definitionKey = VideoPlayUtils.isAlbum(albumName) && policyController != null
                                ? policyController.getCurrentPolicy().getDefinitionKey() : defValue;
                        VideoCacheBean videoCacheBean = new VideoCacheBean(
                                videoDetailBean.getID(),
                                youkuId,
                                true,
                                videoDetailBean.getName(),
                                videoDetailBean.getImg(),
                                videoDetailBean.getMediaType(),
                                definitionKey,
                                fileVideo.getAbsolutePath(),
                                FileUtils.getFileSize(fileVideo),
                                System.currentTimeMillis());
                        LogUtils.d("YoukuCache", "saveYoukuVideoCacheRecord: " + fileVideo.getAbsolutePath() + "_" + FileUtils.getFileSize(fileVideo));
                        VideoCacheManager.saveCache(videoCacheBean);
                    } else if (DownloadManager.getInstance().getDownloadInfoByYoukuId(youkuId) == null) {
                        LogUtils.d("YoukuCache", "deleteDownLoad because youkuId is no equal videoId ");
                        YoukuDownloadManager.getInstance().deleteDownload(youkuId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Proxy caching and the Youku definition switch need auto cache and video cache enabled, a
     * proxy server and enough free storage.
     */
    private boolean isDefinitionAllowedNow() {
        return settingService.isAutoCacheOpen() && settingService.isVideoCacheEnabled() && cacheManager != null && !isLoadingDelayed;
    }

    private void startPlayback() {
        LogUtils.d("test", "playStart isPlaying = " + videoCore.isPlaying());
        // Starting is skipped when already playing, so repeated calls do not restart or flicker
        // the icon.
        if (!videoCore.isPlaying()) {
            hideFailed();
            videoCore.start();
            if (iv_video_player_back != null) {
                iv_video_player_play_state.setImageResource(R.drawable.video_player_pause_selector);
            }
        }
    }

    private void pausePlayback() {
        LogUtils.d("test", "playPause=" + videoCore.getPlaybackState() + "_" + savedPosition);
        // Stores the position before pausing so resume can seek back, e.g. pausing at 61.5 s keeps
        // 61500.
        if (videoCore.isPlaying()) {
            savedPosition = (int) videoCore.getCurrentPosition();
            Log.i("PlayPosition", "playPause = playPosition " + savedPosition);
            videoCore.pause();
            iv_video_player_play_state.setImageResource(R.drawable.video_player_play_selector);
            stopDownTimer();
        }
        // In state 1 nothing is loaded, so the saved position is dropped and the next resume
        // starts the episode over.
        if (videoCore.getPlaybackState() == 1) {
            savedPosition = -1;
        }
    }

    private void stopPlayer() {
        LogUtils.d("test", "playStop");
        videoCore.stop();
    }

    /**
     * 通知其他音乐播放器暂停
     **/
    private void sendPauseBroadcast() {
        // Standard music-service command broadcast asking other players to pause.
        Intent intentMusic = new Intent("com.android.music.musicservicecommand");
        intentMusic.putExtra(CMDNAME, "pause");
        sendBroadcast(intentMusic);
    }

    /**
     * Full teardown: stops and releases the player, clears both handlers, cancels the ticker,
     * unregisters from EventBus and finishes the page.
     */
    private void releasePlayer() {
        LogUtils.d("test", "playDestroy: " + albumName);
        stopPlayer();
        resetPlayState();
        videoCore.release();
        releaseYoukuView();
        uiHandler.removeCallbacksAndMessages(null);
        playStateHandler.removeCallbacksAndMessages(null);
        savedPosition = -1;
        currentIndex = 0;
        cancelDownTimer();
        if (null != lockDialog && lockDialog.isShowing()) {
            lockDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        sendPauseBroadcast();
        finish();
    }

    private void releasePolicy() {
        if (policyController != null) {
            policyController.release();
            // The callback field is dropped with the controller, so later policy events cannot
            // reach this page.
            policyCallback = null;
            policyController = null;
        }
    }

    private void releaseYoukuView() {
        youkuView = null;
    }

    /**
     * Mode 0 wraps around the list, e.g. index 4 of 5 goes to 0; mode 1 keeps the index and
     * replays the same episode.
     */
    public void playNextVideo() {
        LogUtils.d("test", "playNextByMode currentListPosition=" + currentIndex);
        savedPosition = -1;
        int size = videoList.size();
        switch (playModeIndex) {
            case 0:
                currentIndex++;
                currentIndex %= size;
                break;
            case 1:
                break;
            default:
                currentIndex++;
                currentIndex %= size;
                break;
        }
        playVideoAt(currentIndex);
    }

    //缓存进度更新
    @Override
    public void onCacheAvailable(File fileVideo, String url, String urlMd5, int percent) {
        // Updates buffered progress and, at 100 % of a finished file, stores the cache record or
        // deletes an empty file.
        LogUtils.d("test", "onCacheAvailable: " + percent);
        VideoDetailBean videoDetailBean = getCurrentVideo();
        if (null != videoDetailBean) {
            videoDetailBean.setVideoCachePath(fileVideo.getAbsolutePath());
            if (0 != durationMillis && null != seekBar) {
                // Secondary progress in milliseconds, e.g. 40 % of a 300000 ms episode gives
                // 120000.
                seekBar.setSecondaryProgress((int) (percent * durationMillis / 100L));
            }
            //缓存完成
            if (percent == 100 && !fileVideo.getAbsolutePath().endsWith(".download")) {
                if (fileVideo.exists() && fileVideo.length() > 0L) {
                    isCached = true;
                    saveCacheRecord(fileVideo);
                } else {
                    isCached = false;
                    FileUtils.deleteFile(fileVideo);
                    showFailed(3);
                }
                // Once the file is complete no more progress is needed for this episode.
                if (null != cacheManager) {
                    cacheManager.unregisterCacheListener(this);
                }
            }
        }
    }

    /**
     * 请求专辑视频列表
     **/
    private void requestVideoList() {
        ((VideoContract.Presenter) mPresenter).loadBriefTopicDetail(columnId, topicId, screenHeight, screenWidth, tag, pushId);
    }

    /**
     * Presenter result for the album: replaces the list, chooses the start index and either plays
     * locally or opens the cast fragment. An empty or null list shows the error failure.
     */
    @Override
    public void showAlbumDetail(VideoAlbumDetailBean result) {
        LogUtils.d("test", "showVideoList");
        if (result != null && result.getList() != null && result.getList().size() > 0) {
            albumDetail = result;
            showPlaySourceHint("专辑数据加载成功");
            if (result.getAlbumName() != null) {
                albumName = result.getAlbumName();
                playLogger.setAlbumId(albumName);
            }
            tv_video_player_album.setText(albumName);
            videoList.clear();
            videoList.addAll(result.getList());
            playListAdapter.notifyDataSetChanged();
            if (!fromCastScreen) {
                // The start index comes from the intent's episode number: negative means by
                // videoId, zero by the stored watch record, positive by episode number. If nothing
                // matches, the intent's index stays.
                if (episodeNo < 0) {
                    findPlayIndexById();
                } else if (episodeNo == 0) {
                    findPlayIndexByRecord();
                } else {
                    findPlayIndexByNo();
                }
            }
            if (!fromCastScreen && !isCastConnected()) {
                playVideoAt(currentIndex);
            } else {
                castDismissingFlag = true;
                hideLoading();
                disableControls();
                showCastFragment(false);
                refreshCurrentItem();
            }
        } else {
            showFailed(3);
        }
    }

    @Override
    public void showLoadError() {
        // A connected device with a failed load shows the generic error; otherwise the no-network
        // failure.
        if (NetworkUtil2.isConnected(mActivity)) {
            showFailed(3);
        } else {
            showFailed(0);
        }
    }

    /**
     * 获取视频列表成功后，查找选中的视频（点击了指定视频）
     **/
    private void findPlayIndexById() {
        for (int i = 0; i < videoList.size(); i++) {
            if (videoId == videoList.get(i).getID()) {
                currentIndex = i;
                break;
            }
        }
    }

    /**
     * 获取视频列表成功后，根据记录查找选中的视频（没有点选指定视频）
     **/
    private void findPlayIndexByRecord() {
        VideoRecordBean videoRecord;
        int recordVideoId;
        if (topicId != 0 && (videoRecord = VideoRecordManager.getRecord(topicId)) != null) {
            recordVideoId = videoRecord.getVideoId();
        } else {
            recordVideoId = 0;
        }
        for (int i = 0; i < videoList.size(); i++) {
            if (recordVideoId == videoList.get(i).getID()) {
                if (canPlayNext) {
                    if (i == videoList.size() - 1) {
                        currentIndex = 0;
                    } else {
                        currentIndex = i + 1;
                    }
                } else {
                    currentIndex = i;
                }
                break;
            }
        }
    }

    /**
     * 根据集数查找选中的视频
     **/
    private void findPlayIndexByNo() {
        for (int i = 0; i < videoList.size(); i++) {
            if (episodeNo == videoList.get(i).getNo()) {
                currentIndex = i;
                break;
            }
        }
    }

    /**
     * Guards every list access; an empty list or an index outside 0..size-1 means there is no
     * current episode.
     */
    private boolean isPlayIndexInvalid() {
        return videoList.isEmpty() || currentIndex < 0 || currentIndex > videoList.size() - 1;
    }

    private void updateClockText() {
        CharSequence clockText = DateFormat.format("HH:mm", System.currentTimeMillis());
        tv_video_player_time.setText(clockText);
    }

    private void updateNetText() {
        String netText = NetworkUtils.getNetworkType(mActivity);
        tv_video_player_net.setText(netText);
    }

    /**
     * 检查网络状态，非wifi下未允许流量播放时弹出提示框
     **/
    private boolean handleNetworkState() {
        boolean result = true;
        switch (NetworkUtil2.getNetType(mActivity)) {
            case "1":
            case "0":
                break;
            case "2":
            case "3":
            case "4":
                if (!settingService.isMobilePlayAllowed() && !settingService.isMobileCacheAllowed() && !isDownloaded && !isCached) {
                    try {
                        if (!isLockDialogShowing()) {
                            lockDialog.show();
                        }
                        // The child lock is lifted so the dialog can be answered.
                        if (longLocked) {
                            doLongUnLock();
                        }
                        // Listen mode's popup is released so the dialog is not hidden under it.
                        if (isListenMode()) {
                            screenPopup.release();
                        }
                        result = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = false;
                    }
                }
                break;
            default:
                showFailed(0);
                result = false;
                break;
        }
        return result;
    }

    /**
     * Network level for refresh: 0 lets it play, 1 needs the parent check (types "2"–"4" without
     * mobile permission), 2 cannot play (type "0" or an unknown type, which also shows the
     * no-network failure). Local copies are not considered here.
     */
    private int getNetworkLevel() {
        int level = 0;
        switch (NetworkUtil2.getNetType(mActivity)) {
            case "1":
                break;
            case "2":
            case "3":
            case "4":
                if (!settingService.isMobilePlayAllowed() && !settingService.isMobileCacheAllowed()) {
                    level = 1;
                }
                break;
            case "0":
                level = 2;
                break;
            default:
                showFailed(0);
                level = 2;
                break;
        }
        return level;
    }

    private void startDownTimer() {
        LogUtils.d("test", "startDownTimer");
        // The ticker is started only once; afterwards only timerActive is switched.
        if (!countdownActive) {
            downTimer.start();
        }
        timerActive = true;
    }

    private void stopDownTimer() {
        LogUtils.i("test", "stopDownTimer");
        timerActive = false;
    }

    private void cancelDownTimer() {
        // CountDownTimer.cancel does not call onFinish, so it is called by hand to clear
        // countdownActive.
        if (null != downTimer) {
            downTimer.cancel();
            downTimer.onFinish();
        }
    }

    private void showLoading() {
        Log.i("test", " showLoading ");
        loadingAnimation.start();
        ll_video_player_loading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        LogUtils.i("test", "hideLoading");
        loadingAnimation.stop();
        ll_video_player_loading.setVisibility(View.GONE);
    }

    private void showBuffering() {
        LogUtils.i("test", "showBuffering");
        bufferingAnimation.start();
        ll_video_player_buffering.setVisibility(View.VISIBLE);
    }

    private void hideBuffering() {
        LogUtils.i("test", "hideBuffering");
        bufferingAnimation.stop();
        ll_video_player_buffering.setVisibility(View.GONE);
    }

    /**
     * Deletes the stale cache file of the current episode before a new proxy cache is registered
     * for it.
     */
    private void deleteCachedFile() {
        VideoDetailBean videoInfo = getCurrentVideo();
        if (videoInfo != null) {
            String cachedPath = videoInfo.getVideoCachePath();
            if (cachedPath != null && !TextUtils.isEmpty(cachedPath)) {
                FileUtils.deleteFile(new File(cachedPath));
            }
        }
    }

    /**
     * 播放错误（错误、警告）
     **/
    private void showFailed(int failedType) {
        if (!ActivityStateHelper.isFinished(this)) {
            hideLoading();
            hideBuffering();
            pausePlayback();
            String errorTip = "";
            switch (failedType) {
                case 0:
                    errorTip = getString(R.string.video_failed_on_no_net);
                    RestAudioPlayer.play(this, RestAudioPlayer.RestAudioType.NO_NET);
                    break;
                case 1:
                    errorTip = getString(R.string.video_failed_on_video_url);
                    RestAudioPlayer.play(this, RestAudioPlayer.RestAudioType.ERROR);
                    break;
                case 2:
                    errorTip = getString(R.string.video_failed_on_server);
                    break;
                case 3:
                    errorTip = getString(R.string.video_failed_on_error);
                    break;
                default:
                    break;
            }
            LogUtils.d("test", "showFailed: " + savedPosition + "-" + errorTip);
            // Only the first failure of a series is tracked and displayed; later calls still pause
            // but keep the panel as it is.
            if (!isFailedShowing()) {
                if (policyController != null) {
                    VideoPolicyBean bean = policyController.getCurrentPolicy();
                    if (null != bean) {
                        playLogger.trackPlayError(bean.getPolicyType());
                    }
                }
                if (null != ll_video_player_failed) {
                    ll_video_player_failed.setVisibility(View.VISIBLE);
                    tv_video_player_failed.setText(errorTip);
                }
                if (failedType == 2) {
                    // Type 2 colours characters 11 to 17 of its message.
                    StringUtils.setPartColor(tv_video_player_failed, errorTip, 11, 17);
                }
                // In full screen the child lock is lifted and the player returns to small mode so
                // the panel and list are reachable.
                if (View.GONE == rl_video_list.getVisibility()) {
                    longLocked = false;
                    uiHandler.sendEmptyMessage(MSG_CHECK_NETBAD_HINT);
                    if (videoCore.isYoukuPlayer()) {
                        switchPlayerLayout(1);
                    } else {
                        animateLayoutScale(1, 1);
                    }
                }
                if (isListenMode()) {
                    popupManager.dismissPopup(screenPopup);
                    LogUtils.d("ListenBeforeSleepMode", " show play Failed ");
                }
            }
        }
    }

    private void hideFailed() {
        if (isFailedShowing()) {
            ll_video_player_failed.setVisibility(View.GONE);
        }
    }

    /**
     * 动画切换窗口大小
     **/
    private void animateLayoutScale(final int mode, int duration) {
        // Scales the player view and switches layout when the animation ends: mode 1 shrinks to
        // the small scale, mode 0 grows by 1/smallScale, e.g. 1/0.828 ≈ 1.208, because the small
        // view is laid out at its reduced size.
        final View view = rl_player_layout;
        ScaleAnimation animation;
        if (1 == mode) {
            animation = new ScaleAnimation(baseScaleX, smallScaleX, baseScaleY, smallScaleY, Animation.RELATIVE_TO_SELF, pivotXRatio, Animation.RELATIVE_TO_SELF, pivotYRatio);
            currentScale = smallScaleX;
        } else {
            animation = new ScaleAnimation(baseScaleX, baseScaleX / smallScaleX, baseScaleY, baseScaleY / smallScaleY, Animation.RELATIVE_TO_SELF, pivotXRatio, Animation.RELATIVE_TO_SELF, pivotYRatio);
            currentScale = baseScaleX / smallScaleX;
        }
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            @RequiresApi(api = 16)
            public void onAnimationStart(Animation animation) {
                // Marks the change in layoutMode and updates the loading overlay, banner and panel
                // as the animation starts.
                beginLayoutAnimation(mode);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation is cleared before the new layout params apply, so the view is not
                // scaled twice.
                view.clearAnimation();
                applyPlayerMode(view, mode, false, true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The distance-eye icon moves along over the same duration.
        translateDistanceEye(mode, duration);
        view.startAnimation(animation);
    }

    /**
     * 无动画切换窗口大小
     **/
    private void switchPlayerLayout(int mode) {
        // Same end state as animateLayoutScale without the scale animation; callers use it for the
        // Youku player.
        RelativeLayout rlPlayerLayout = rl_player_layout;
        if (1 == mode) {
            currentScale = smallScaleX;
        } else {
            currentScale = baseScaleX / smallScaleX;
        }
        translateDistanceEye(mode, 1);
        applyPlayerMode(rlPlayerLayout, mode, true, true);
    }

    private void translateDistanceEye(int mode, int duration) {
        // Moves the visible eye icon: entering full mode shifts it 110 dp right and 41 dp up and
        // keeps it there; mode 1 moves it back to its origin.
        if (null != video_iv_distance_eye && View.VISIBLE == video_iv_distance_eye.getVisibility()) {
            TranslateAnimation translateAnimation;
            if (1 == mode) {
                translateAnimation = new TranslateAnimation(DensityUtil.dp2px(110), 0, -DensityUtil.dp2px(41), 0);
            } else {
                translateAnimation = new TranslateAnimation(0, DensityUtil.dp2px(110), 0, -DensityUtil.dp2px(41));
            }
            translateAnimation.setDuration(duration);
            translateAnimation.setFillAfter(true);
            video_iv_distance_eye.startAnimation(translateAnimation);
        }
    }

    /**
     * Sizes the loading overlay to the full screen, with 10 dp margins in small mode and none in
     * full mode, and aligns it to the player panel on every side.
     */
    private void applyPlayerLayout(View view, int mode) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        int startMargin;
        if (mode == 0) {
            startMargin = 0;
        } else {
            startMargin = DensityUtil.dp2px(10);
        }
        if (null != video_iv_video_player_mask) {
            if (mode == 0) {
                video_iv_video_player_mask.setVisibility(View.GONE);
            } else {
                video_iv_video_player_mask.setVisibility(View.VISIBLE);
            }
        }
        layoutParams.setMargins(startMargin, startMargin, startMargin, startMargin);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.video_rl_video_player);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.video_rl_video_player);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.video_rl_video_player);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.video_rl_video_player);
        view.setLayoutParams(layoutParams);
        if (mode == 0) {
            view.setBackgroundResource(R.color.common_black);
        } else {
            view.setBackgroundResource(R.drawable.video_player_loading_bg_shape);
        }
    }

    private void beginLayoutAnimation(int mode) {
        // The more-button is disabled during the change and enabled again by applyPlayerMode.
        video_view_video_player_more.setEnabled(false);
        // layoutMode holds the target mode while the change runs; togglePlayerSize ignores taps
        // until applyPlayerMode sets -1 again.
        layoutMode = mode;
        applyPlayerLayout(ll_video_player_loading, mode);
        if (1 == mode) {
            adManager.setBannerVisibility(1);
            rl_video_player_bg.setBackgroundResource(R.drawable.replaceable_drawable_video_player_bg);
        } else {
            adManager.setBannerVisibility(0);
            uiHandler.sendEmptyMessage(MSG_HIDE_PLAY_CONTROL);
        }
    }

    /**
     * Finishes a layout change: starts the matching screen-time timer, resizes the view when the
     * last argument is true and shows the panel (mode 1) or hides controls (mode 0). With the
     * third argument true the start step runs too, for changes without animation.
     */
    private void applyPlayerMode(View view, int mode, boolean isAnim, boolean isResetLayout) {
        video_view_video_player_more.setEnabled(true);
        if (isAnim) {
            beginLayoutAnimation(mode);
        }
        // Back to -1 so togglePlayerSize accepts taps and onResume uses list visibility.
        layoutMode = -1;
        if (1 == mode) {
            stopProgressTimer();
            startSecondTimer();
            if (isResetLayout) {
                adjustPlayerLayout(view, mode);
            }
            rl_video_player.setBackgroundResource(R.drawable.replaceable_drawable_video_player_panel_bg);
            // Showing the control panel and list is what makes isFullScreenMode false again.
            uiHandler.sendEmptyMessage(MSG_SHOW_PLAY_CONTROL);
            setNavBarStyle("small");
        } else {
            startProgressTimer();
            stopSecondTimer();
            if (isResetLayout) {
                adjustPlayerLayout(view, mode);
            }
            rl_video_player_bg.setBackgroundResource(R.color.common_black);
            // In full mode this message toggles the long-lock unlock button when locked, and hides
            // it otherwise.
            uiHandler.sendEmptyMessage(MSG_CHECK_NETBAD_HINT);
            setNavBarStyle("full");
        }
    }

    /**
     * 调整播放器窗口布局适应父视图变化
     **/
    private void adjustPlayerLayout(View view, int mode) {
        if (null != view) {
            if (1 == mode) {
                int leftMargin = (int) (screenWidth * (1 - smallScaleX) * pivotXRatio);
                int bottomMargin = (int) (screenHeight * (1 - smallScaleY) * (1 - pivotYRatio));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = (int) (screenWidth * smallScaleX);
                layoutParams.height = (int) (screenHeight * smallScaleY);
                layoutParams.leftMargin = leftMargin;
                layoutParams.bottomMargin = bottomMargin;
                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                view.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = screenHeight;
                layoutParams.leftMargin = 0;
                layoutParams.bottomMargin = 0;
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                view.setLayoutParams(layoutParams);
            }
        }
    }

    private boolean isBuffering() {
        return null != ll_video_player_buffering && View.VISIBLE == ll_video_player_buffering.getVisibility();
    }

    private boolean isLoading() {
        return null != ll_video_player_loading && View.VISIBLE == ll_video_player_loading.getVisibility();
    }

    /**
     * Listen mode is defined solely by the listen popup being shown.
     */
    private boolean isListenMode() {
        return popupManager.isPopupShowing(screenPopup);
    }

    private boolean isLockDialogShowing() {
        return null != lockDialog && lockDialog.isShowing();
    }

    /**
     * 动态展示视频下载状态
     **/
    @Subscribe
    public void onEventMainThread(final DownloadEvent downloadEvent) {
        // The subscriber can be called on the poster's thread, so the UI work is posted to the
        // main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Files under a "video_cache" path are treated as Youku cache files and saved as
                // cache records; other video download events go to the open download popup.
                if (downloadEvent.downloadInfo.getFileSavePath() != null && downloadEvent.downloadInfo.getFileSavePath().contains("video_cache")) {
                    Log.i("YoukuCache", "onEventMainThread = " + downloadEvent.downloadInfo.getFileSavePath());
                    saveYoukuCacheRecord(FileUtils.getFile(downloadEvent.downloadInfo.getFileSavePath()), downloadEvent.downloadInfo.getYoukuId());
                } else if (null != downloadPopup && null != downloadEvent.downloadInfo
                        && downloadEvent.downloadInfo.getType() == DownloadInfo.DownloadType.VIDEO) {
                    ((AlbumDownloadPopupWindow) downloadPopup).onDownloadEvent(downloadEvent);
                }
            }
        });
    }

    /**
     * Returns null instead of throwing when the list is empty or the index is out of range;
     * callers must check.
     */
    private VideoDetailBean getCurrentVideo() {
        return !isPlayIndexInvalid() ? videoList.get(currentIndex) : null;
    }

    /**
     * Stores the definition of the local copy on the current episode so the play-count and cache
     * records carry it.
     */
    private void applyDefinition(String definition) {
        VideoDetailBean videoInfo = getCurrentVideo();
        if (videoInfo != null) {
            videoInfo.setVideoDefinition(definition);
        }
    }

    private void saveVideoRecord() {
        VideoDetailBean videoDetailBean = getCurrentVideo();
        if (videoDetailBean != null) {
            VideoRecordBean videoRecordBean = new VideoRecordBean();
            videoRecordBean.setTopicId(topicId);
            videoRecordBean.setAlbumName(albumName);
            videoRecordBean.setVideoId(videoDetailBean.getID());
            videoRecordBean.setVideoName(videoDetailBean.getName());
            videoRecordBean.setVideoToken("");
            videoRecordBean.setVideoType(videoDetailBean.getMediaType());
            videoRecordBean.setVideoImg(videoDetailBean.getImg());
            videoRecordBean.setDate(System.currentTimeMillis());
            VideoRecordManager.saveRecord(videoRecordBean);
        }
    }

    private void saveCacheRecord(File fileVideo) {
        if (fileVideo.exists()) {
            VideoDetailBean videoDetailBean = getCurrentVideo();
            if (null != videoDetailBean) {
                String defValue = videoDetailBean.getVideoDefinition();
                String definitionKey = VideoPlayUtils.isAlbum(albumName) && policyController != null
                        ? policyController.getCurrentPolicy().getDefinitionKey() : defValue;
                VideoCacheBean videoCacheBean = new VideoCacheBean(
                        videoDetailBean.getID(),
                        videoDetailBean.getName(),
                        videoDetailBean.getImg(),
                        videoDetailBean.getMediaType(),
                        definitionKey,
                        fileVideo.getAbsolutePath(),
                        fileVideo.length(),
                        System.currentTimeMillis());
                LogUtils.d("test", "saveVideoCacheRecord: " + fileVideo.getAbsolutePath() + "_" + fileVideo.length());
                VideoCacheManager.saveCache(videoCacheBean);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; it leaves the page only when neither the child lock nor listen
        // mode is active.
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!longLocked && !isListenMode()) {
                LogUtils.d("test", "doBack: ");
                playLogger.trackEvent("play_page", "返回");
                navigateHome();
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 传递Activity参数对象
     **/
    public VideoIntentBean buildIntentBean() {
        // Bundles the page's launch parameters so the cast fragment can reopen an equivalent page.
        return new VideoIntentBean().setPage(pageFrom).setOffLinePage(offLinePage).setTag(tag).setColumnId(columnId).setTopicId(topicId)
                .setAlbumName(albumName).setCurrentListPosition(currentIndex).setCanPlayNext(canPlayNext).setPushId(pushId).setNo(episodeNo).setVideoId(videoId)
                .setPlaLyLocalVideo(playLocalVideo).setBlueFilterByIntent(blueFilter).setFromCastScreen(fromCastScreen);
    }

    /**
     * Connected means a cast service exists and is not stopped, whether or not its fragment is
     * visible.
     */
    public boolean isCastConnected() {
        return null != CastServiceHolder.getInstance().getService()
                && !CastServiceHolder.getInstance().getService().isStopped();
    }

    /**
     * 退出
     */
    @OnClick(R2.id.video_iv_video_player_back)
    void doBack() {
        AudioStateUtil.playBackSound();
        if (!ClickGuard.isFastClick()) {
            playLogger.trackEvent("play_page", "点击返回");
            navigateHome();
            finish();
        }
    }

    /**
     * 大小屏切换
     **/
    void togglePlayerSize() {
        // Toggles only when idle: no cast, loading, failure or layout change under way. Full to
        // small needs the lock off; small to full needs playback running, and a paused player gets
        // a hint instead.
        if (!ClickGuard.isFastClick() && null != rl_video_list && !isCastShowing() && !isLoading() && -1 == layoutMode && !isFailedShowing()) {
            if (View.GONE == rl_video_list.getVisibility()) {
                if (!longLocked) {
                    playLogger.trackEvent("play_page", "大屏-小屏切换");
                    if (videoCore.isYoukuPlayer()) {
                        switchPlayerLayout(1);
                    } else {
                        animateLayoutScale(1, 400);
                    }
                } else {
                    uiHandler.sendEmptyMessage(MSG_CHECK_NETBAD_HINT);
                }
            } else if (videoCore.isPlaying()) {
                playLogger.trackEvent("play_page", "小屏-大屏切换");
                if (videoCore.isYoukuPlayer()) {
                    switchPlayerLayout(0);
                } else {
                    animateLayoutScale(0, 400);
                }
            } else if (videoCore.isPaused()) {
                ToastUtil.showToast(mActivity, getString(R.string.video_please_open_play));
            }
        }
    }

    /**
     * Creates and adds the cast fragment on first use, otherwise refreshes and shows the existing
     * one; both paths hand over the list, the launch parameters, index, position and auto start.
     * Commits allowing state loss so a transaction after onSaveInstanceState does not throw.
     */
    private void showCastFragment(boolean autoStart) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (castFragment == null) {
            castFragment = new HpPlayCastFragment();
            castFragment.setVideoList(buildCastVideoList());
            castFragment.setIntentBean(buildIntentBean());
            castFragment.setCurrentIndex(currentIndex);
            castFragment.setCastStateListener(this);
            castFragment.setAutoStart(autoStart);
            castFragment.setPlayPosition(videoCore.getCurrentPosition());
            transaction.add(R.id.video_layout_cast_screen, castFragment, "hp_play_cast");
            transaction.commitAllowingStateLoss();
        } else {
            castFragment.setVideoList(buildCastVideoList());
            castFragment.setIntentBean(buildIntentBean());
            castFragment.setCurrentIndex(currentIndex);
            castFragment.setPlayPosition(videoCore.getCurrentPosition());
            castFragment.setAutoStart(autoStart);
            castFragment.refresh();
            transaction.show(castFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 投屏
     **/
    @OnClick(R2.id.video_tv_video_cast_screen)
    void clickCastScreen() {
        if (isCastShowing()) {
            ToastUtil.showToast(this, getString(R.string.video_cast_screening));
        } else if (!NetworkUtil2.isConnected(getApplicationContext())) {
            ToastUtil.showToast(this, getString(R.string.video_failed_on_no_net));
        } else {
            // An interstitial ad is closed first, and casting goes on without the loading and
            // failure checks.
            if (null != adManager && adManager.isInterstitialShowing()) {
                castDismissingFlag = true;
                adManager.closeAd();
            } else {
                if (isLoading() || isBuffering()) {
                    ToastUtil.showToast(this, getString(R.string.video_cast_screen_loading));
                    return;
                }
                if (isFailedShowing()) {
                    ToastUtil.showToast(this, tv_video_player_failed.getText().toString());
                    return;
                }
            }
            playLogger.trackEvent("play_page", getString(R.string.video_cast_screen_analyse));
            AnalysisManager.getInstance().recordEvent(mActivity, "c032", "projection_click", "播放页投屏入口");
            // Remembered so onCastDismiss can tell whether the user changed episode while casting.
            castIndex = currentIndex;
            showCastFragment(true);
            refreshCurrentItem();
            pausePlayback();
            disableControls();
        }
    }

    /**
     * Syncs the list selection, title and watch record with currentIndex without starting
     * playback.
     */
    private void refreshCurrentItem() {
        if (!isPlayIndexInvalid()) {
            listLayoutManager.scrollToPositionWithOffset(currentIndex, 0);
            playListAdapter.setSelectedPosition(currentIndex);
            playListAdapter.notifyDataSetChanged();
            if (VideoPlayUtils.isAlbum(albumName)) {
                String videoNum = String.format(getString(R.string.video_album_num) + "  " + videoList.get(currentIndex).getName(), currentIndex + 1);
                tv_video_player_name.setText(videoNum);
            } else {
                tv_video_player_album.setVisibility(View.GONE);
                tv_video_player_name.setText(videoList.get(currentIndex).getName());
            }
            saveVideoRecord();
        }
    }

    @Override
    public void onCastDismiss(boolean disconnect) {
        castDismissingFlag = false;
        if (disconnect) {
            if (castIndex == currentIndex && videoCore.isPaused()) {
                startPlayback();
            } else {
                playVideoAt(currentIndex);
            }
            checkNetBeforePlay();
            enableControls();
        }
    }

    /**
     * Skips a native player that is not playing and local copies; for network play it pauses and
     * shows the parent check on types "2"–"4" without mobile permission, and shows the no-network
     * failure on unknown types.
     */
    private void checkNetBeforePlay() {
        if (videoCore.isNativePlayer() && !videoCore.isPlaying()) {
            LogUtils.i("test", "videoPolicyInterrupt = " + videoCore.isPlaying());
        } else if (!isDownloaded && !isCached) {
            String netType = NetworkUtil2.getNetType(mActivity);
            LogUtils.d("test", "net=" + netType);
            switch (netType) {
                case "1":
                    break;
                case "2":
                case "3":
                case "4":
                    if (!settingService.isMobilePlayAllowed() && !settingService.isMobileCacheAllowed()) {
                        pausePlayback();
                        if (!isLockDialogShowing()) {
                            lockDialog.show();
                        }
                    }
                    try {
                        prepareNetworkPlay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "0":
                    try {
                        prepareNetworkPlay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    showFailed(0);
                    break;
            }
        } else {
            LogUtils.i("test", "videoPolicyInterrupt isDownloaded = " + isDownloaded + " isCached = " + isCached);
        }
    }

    @Override
    public void onPlayIndexChanged(int position) {
        // The cast side's index is clamped; anything out of range selects the first episode.
        if (position >= 0 && position <= videoList.size() - 1) {
            this.currentIndex = position;
        } else {
            this.currentIndex = 0;
        }
        Log.i("ClingUpnpService", "refreshPlayIndex = " + this.currentIndex);
        listLayoutManager.scrollToPositionWithOffset(this.currentIndex, 0);
        playListAdapter.setSelectedPosition(this.currentIndex);
        playListAdapter.notifyDataSetChanged();
        if (VideoPlayUtils.isAlbum(albumName)) {
            String videoNum = String.format(getString(R.string.video_album_num) + "  " + videoList.get(this.currentIndex).getName(), this.currentIndex + 1);
            tv_video_player_name.setText(videoNum);
        } else {
            tv_video_player_album.setVisibility(View.GONE);
            tv_video_player_name.setText(videoList.get(this.currentIndex).getName());
        }
        saveVideoRecord();
    }

    @Override
    public void onSeekPositionChanged(int position) {
        // Stored only; applied at the next ready state.
        pendingSeekFlag = true;
        pendingSeekValue = position;
    }

    /**
     * Restores the four panel buttons and their white icons after casting.
     */
    private void enableControls() {
        tv_video_player_screen.setEnabled(true);
        tv_video_player_download.setEnabled(true);
        tv_video_player_lock.setEnabled(true);
        tv_video_cast_screen.setEnabled(true);

        Drawable screenDrawable = getResources().getDrawable(R.drawable.replaceable_drawable_layer_video_player_screen);
        screenDrawable.setBounds(0, 0, screenDrawable.getMinimumWidth(), screenDrawable.getMinimumHeight());
        tv_video_player_screen.setCompoundDrawables(null, screenDrawable, null, null);
        tv_video_player_screen.setTextColor(Color.WHITE);

        Drawable downloadDrawable = getResources().getDrawable(R.drawable.replaceable_drawable_layer_video_player_download);
        downloadDrawable.setBounds(0, 0, downloadDrawable.getMinimumWidth(), downloadDrawable.getMinimumHeight());
        tv_video_player_download.setCompoundDrawables(null, downloadDrawable, null, null);
        tv_video_player_download.setTextColor(Color.WHITE);

        Drawable lockDrawable = getResources().getDrawable(R.drawable.replaceable_drawable_layer_video_player_lock);
        lockDrawable.setBounds(0, 0, lockDrawable.getMinimumWidth(), lockDrawable.getMinimumHeight());
        tv_video_player_lock.setCompoundDrawables(null, lockDrawable, null, null);
        tv_video_player_lock.setTextColor(Color.WHITE);

        Drawable castDrawable = getResources().getDrawable(R.drawable.replaceable_drawable_layer_video_player_cast);
        castDrawable.setBounds(0, 0, castDrawable.getMinimumWidth(), castDrawable.getMinimumHeight());
        tv_video_cast_screen.setCompoundDrawables(null, castDrawable, null, null);
        tv_video_cast_screen.setTextColor(Color.WHITE);
    }

    /**
     * Greys out the four panel buttons while casting so they cannot start local actions.
     */
    private void disableControls() {
        tv_video_player_screen.setEnabled(false);
        tv_video_player_download.setEnabled(false);
        tv_video_player_lock.setEnabled(false);
        tv_video_cast_screen.setEnabled(false);

        Drawable screenDrawable = getResources().getDrawable(R.drawable.replaceable_drawable_layer_video_player_screen_disable);
        screenDrawable.setBounds(0, 0, screenDrawable.getMinimumWidth(), screenDrawable.getMinimumHeight());
        tv_video_player_screen.setCompoundDrawables(null, screenDrawable, null, null);
        tv_video_player_screen.setTextColor(Color.GRAY);

        Drawable downloadDrawable = getResources().getDrawable(R.drawable.replaceable_drawable_layer_video_player_download_disable);
        downloadDrawable.setBounds(0, 0, downloadDrawable.getMinimumWidth(), downloadDrawable.getMinimumHeight());
        tv_video_player_download.setCompoundDrawables(null, downloadDrawable, null, null);
        tv_video_player_download.setTextColor(Color.GRAY);

        Drawable lockDrawable = getResources().getDrawable(R.drawable.replaceable_drawable_layer_video_player_lock_disable);
        lockDrawable.setBounds(0, 0, lockDrawable.getMinimumWidth(), lockDrawable.getMinimumHeight());
        tv_video_player_lock.setCompoundDrawables(null, lockDrawable, null, null);
        tv_video_player_lock.setTextColor(Color.GRAY);

        Drawable castDrawable = getResources().getDrawable(R.drawable.replaceable_drawable_layer_video_player_cast_disable);
        castDrawable.setBounds(0, 0, castDrawable.getMinimumWidth(), castDrawable.getMinimumHeight());
        tv_video_cast_screen.setCompoundDrawables(null, castDrawable, null, null);
        tv_video_cast_screen.setTextColor(Color.GRAY);
    }

    public boolean isCastShowing() {
        return null != castFragment && castFragment.isVisible();
    }

    /**
     * Counted by isOtherPopupShowing, so ready states pause while the cast fragment opens or
     * closes.
     */
    public boolean isCastDismissing() {
        return castDismissingFlag;
    }

    /**
     * The cast list keeps only id and name per episode, in list order, so cast indexes match
     * currentIndex.
     */
    private List<CastVideoBean> buildCastVideoList() {
        List<CastVideoBean> castVideoList = new ArrayList<>();
        if (videoList != null) {
            for (VideoDetailBean videoDetailBean : videoList) {
                castVideoList.add(new CastVideoBean().setVideoId(videoDetailBean.getID()).setVideoName(videoDetailBean.getName()));
            }
        }
        return castVideoList;
    }

    /**
     * 睡前听
     **/
    @OnClick(R2.id.video_tv_video_player_screen)
    void showScreenPop() {
        playLogger.trackEvent("play_page", "睡前听");
        if (!isDownloaded && !isCached && !NetworkUtil2.isConnected(mActivity)) {
            ToastUtil.showToast(this, getString(R.string.video_failed_on_no_net));
        } else if (!isPlayIndexInvalid()) {
            if (videoCore.isYoukuPlayer() && (isDownloaded || isCached)) {
                ToastUtil.showToast(this, getString(R.string.video_sleep_hint_youku));
            } else {
                // Recorded before any popup opens so a later dismissal restores the same state.
                wasPlaying = videoCore.isPlaying() || isLoading();
                if (adManager.isInterstitialShowing()) {
                    adManager.closeAd();
                    showScreenPopup();
                } else if (!isLoading() && !isBuffering()) {
                    if (offLinePage) {
                        if (videoCore.isPlaying()) {
                            showScreenPopup();
                        } else if (videoCore.isPaused()) {
                            ToastUtil.showToast(mActivity, getString(R.string.video_please_open_play));
                        }
                    } else if (isFailedShowing()) {
                        ToastUtil.showToast(this, tv_video_player_failed.getText().toString());
                    } else if (videoCore.isPlaying()) {
                        showScreenPopup();
                    } else if (videoCore.isPaused()) {
                        ToastUtil.showToast(mActivity, getString(R.string.video_please_open_play));
                    }
                } else {
                    ToastUtil.showToast(this, getString(R.string.video_loading));
                }
            }
        }
    }

    /**
     * 下载
     **/
    @OnClick(R2.id.video_tv_video_player_download)
    void showAlbumDownloadPop() {
        if (!ClickGuard.isFastClick()) {
            playLogger.trackEvent("play_page", "下载");
            if (!isOtherPopupShowing()) {
                if (!NetworkUtil2.isConnected(mActivity)) {
                    ToastUtil.showToast(this, getString(R.string.video_failed_on_no_net));
                } else {
                    AudioStateUtil.playClickSound();
                    if (!isPlayIndexInvalid()) {
                        wasPlaying = videoCore.isPlaying() || isLoading();
                        pausePlayback();
                        showDownloadPopup();
                    }
                }
            }
        }
    }

    /**
     * 锁屏
     **/
    @OnClick(R2.id.video_tv_video_player_lock)
    void doLock() {
        playLogger.trackEvent("play_page", "宝宝锁");
        if (!isDownloaded && !isCached && !NetworkUtil2.isConnected(mActivity)) {
            ToastUtil.showToast(this, getString(R.string.video_failed_on_no_net));
        } else if (adManager.isInterstitialShowing()) {
            adManager.closeAd();
            lockScreen();
        } else if (!isLoading() && !isBuffering()) {
            if (videoCore.isPaused()) {
                ToastUtil.showToast(mActivity, getString(R.string.video_please_open_play));
            } else if (offLinePage) {
                lockScreen();
            } else if (!handleNetworkState()) {
                ToastUtil.showToast(this, getString(R.string.video_failed_on_no_net));
            } else if (isFailedShowing()) {
                ToastUtil.showToast(this, tv_video_player_failed.getText().toString());
            } else {
                lockScreen();
            }
        } else {
            ToastUtil.showToast(this, getString(R.string.video_loading));
        }
    }

    /**
     * Lock always goes to full screen; the Youku player switches without animation.
     */
    private void lockScreen() {
        playLogger.trackEvent("baby_lock", "成功进入锁屏播放页次数");
        longLocked = true;
        if (videoCore.isYoukuPlayer()) {
            switchPlayerLayout(0);
        } else {
            animateLayoutScale(0, 400);
        }
        ToastUtil.showCenterToast(mActivity, getString(R.string.video_screen_locked));
    }

    /**
     * 专辑简介
     **/
    @OnClick(R2.id.video_tv_video_player_album)
    void showAlbumIntroductionPop() {
        if (!ClickGuard.isFastClick()) {
            AudioStateUtil.playClickSound();
            playLogger.trackEvent("play_page", "专辑详情");
            if (!isPlayIndexInvalid()) {
                wasPlaying = videoCore.isPlaying() || isLoading();
                if (adManager.isInterstitialShowing()) {
                    pausePlayback();
                    showIntroPopup();
                } else if (!isLoading() && !isBuffering()) {
                    if (isFailedShowing()) {
                        ToastUtil.showToast(this, tv_video_player_failed.getText().toString());
                    } else {
                        pausePlayback();
                        showIntroPopup();
                    }
                } else {
                    ToastUtil.showToast(this, getString(R.string.video_loading));
                }
            }
        }
    }

    @OnClick(R2.id.video_ll_video_player_loading)
    void onClickLoading() {
        // Tapping the loading overlay in full screen returns to small mode at once (1 ms), or
        // toggles the unlock button when locked.
        if (!adManager.isInterstitialShowing() && View.GONE == rl_video_list.getVisibility()) {
            if (longLocked) {
                uiHandler.sendEmptyMessage(MSG_CHECK_NETBAD_HINT);
            } else if (videoCore.isYoukuPlayer()) {
                switchPlayerLayout(1);
            } else {
                animateLayoutScale(1, 1);
            }
        }
    }

    /**
     * 拦截底部控制面板的点击
     **/
    @OnClick(R2.id.video_rl_video_player_bottom)
    void toBlockOnClickBottom() {
    }

    /**
     * 暂停/继续 按钮
     **/
    @OnClick(R2.id.video_iv_video_player_play_state)
    void doStartOrPause() {
        // Pause keeps the position; resume seeks back to it first. A negative saved position means
        // there is nothing to resume.
        if (videoCore.isPlayerViewSet() && !isOtherPopupShowing()) {
            if (videoCore.isPlaying()) {
                playLogger.trackEvent("play_page", "暂停播放");
                savedPosition = (int) videoCore.getCurrentPosition();
                pausePlayback();
            } else if (videoCore.isPaused() && savedPosition >= 0) {
                playLogger.trackEvent("play_page", "继续播放");
                videoCore.seekTo((long) savedPosition);
                startPlayback();
            }
        }
    }

    /**
     * 切换播放顺序
     **/
    @OnClick(R2.id.video_iv_video_player_play_mode)
    void doChangePlayMode() {
        // Cycles 0 → 1 → 0; the toast is placed relative to the current player size.
        playModeIndex++;
        playModeIndex %= 2;
        iv_video_player_play_mode.setImageResource(playModeIcons[playModeIndex]);
        ToastUtil.showToast(this, playModeNames[playModeIndex], 0, -1879012609, 83,
                (int) (screenWidth * 0.31F * 0.14F) + rl_player_layout.getWidth() / 2 - DensityUtil.dp2px(41),
                (int) (screenHeight * 0.31000000000000005 * 0.25) + rl_player_layout.getHeight() / 2 - DensityUtil.dp2px(19));
        playLogger.trackEvent("play_page", "切换到" + playModeNames[playModeIndex]);
    }

    /**
     * 重试
     */
    @OnClick({R2.id.video_ll_video_player_failed, R2.id.video_iv_video_player_failed_refresh})
    void doRefresh() {
        // Local copies just restart; network play follows getNetworkLevel to replay, ask for the
        // parent check or show the failure text.
        playLogger.trackEvent("play_page", "刷新");
        if (!isDownloaded && !isCached) {
            int networkLevel = getNetworkLevel();
            if (networkLevel == 0) {
                iv_video_player_play_state.setImageResource(R.drawable.video_player_pause_selector);
                playVideoAt(currentIndex);
            } else if (networkLevel == 1) {
                if (!isLockDialogShowing()) {
                    lockDialog.show();
                }
            } else {
                ToastUtil.showToast(this, tv_video_player_failed.getText().toString());
            }
        } else {
            startPlayback();
        }
    }

    @OnClick(R2.id.video_iv_video_player_long_lock)
    void doUnLock() {
        playLogger.trackEvent("baby_lock", "点击长按解锁按钮");
    }

    @OnLongClick(R2.id.video_iv_video_player_long_lock)
    boolean doLongUnLock() {
        playLogger.trackEvent("baby_lock", "长按解锁成功");
        longLocked = false;
        uiHandler.sendEmptyMessage(MSG_CHECK_NETBAD_HINT);
        if (videoCore.isYoukuPlayer()) {
            switchPlayerLayout(1);
        } else {
            animateLayoutScale(1, 400);
        }
        return false;
    }

    private void initDistanceManager() {
        DistanceManager.getInstance().bindActivity(this);
    }

    /**
     * 距离提醒时暂停播放，返回播放列表是否无效
     **/
    public boolean pauseForDistance() {
        boolean invalid = true;
        if (!isPlayIndexInvalid()) {
            wasPlaying = videoCore.isPlaying() || isLoading();
            pausePlayback();
            invalid = false;
        }
        return invalid;
    }

    /**
     * Restarts only if playback was running before the distance pause and no interstitial ad is
     * up.
     */
    public void resumeForDistance() {
        if (!adManager.isInterstitialShowing() && wasPlaying) {
            startPlayback();
        }
    }

    /**
     * A local file found while in listen mode is played as video, so the player is switched back
     * from audio.
     */
    private void markListenStart() {
        if (isListenMode()) {
            LogUtils.d("ListenBeforeSleepMode", " play has downloaded or cached video  ");
            videoCore.switchToVideo();
        }
    }

    private void updatePopupVideoName(VideoDetailBean videoDetailBean) {
        TextView videoNameView = (TextView) screenPopup.getContentView()
                .findViewById(R.id.video_tv_video_player_screen_video_name);
        if (videoNameView != null) {
            // The episode number is shown as a Chinese numeral, e.g. index 2 shows 3.
            String episodeText = StringUtils.toChineseNumber(currentIndex + 1);
            videoNameView.setText(getString(R.string.video_playing) + episodeText + " " + videoDetailBean.getName());
        }
    }

    /**
     * Shows the listen popup for the current episode. A Youku network stream is restarted on the
     * native player via the policy, and its position is kept for the next ready state.
     */
    private void showScreenPopup() {
        if (screenPopup == null) {
            screenListener = new SimplePopupListener() {
                @Override
                public void onDismiss(PopupWindow window) {
                    screenPopupShowing = false;
                    if (View.GONE == rl_video_list.getVisibility()) {
                        if (videoCore.isYoukuPlayer()) {
                            switchPlayerLayout(1);
                        } else {
                            animateLayoutScale(1, 400);
                        }
                    }
                    Log.i("ListenBeforeSleep", " onDismissCastScreen = " + videoCore.isAudioMode());
                    // When the popup closes on a different network episode while in audio mode,
                    // the audio count is saved and video playback restarts at that episode.
                    if (!isDownloaded && !isCached && lastScreenIndex != currentIndex && videoCore.isAudioMode()) {
                        LogUtils.i("ListenBeforeSleep", " dismissScreenPopupWindow ");
                        saveAudioPlayCount();
                        pendingChangeHint = true;
                        videoCore.stop();
                        videoCore.switchToVideo();
                        playVideoAt(currentIndex);
                    }
                }
            };
        }
        VideoDetailBean videoDetailBean = getCurrentVideo();
        if (videoDetailBean != null) {
            screenPopupShowing = true;
            ToastUtil.cancel();
            screenPopup = popupManager.showGeneralPopup(screenListener);
            if (screenPopup != null) {
                getLifecycle().addObserver(screenPopup);
            }
            updatePopupVideoName(videoDetailBean);
            lastScreenIndex = currentIndex;
            if (videoCore.isYoukuPlayer() && !isDownloaded && !isCached) {
                Log.i("test", "showScreenPopupWindow change native video");
                pendingNativeChange = true;
                pendingChangePosition = videoCore.getCurrentPosition();
                videoCore.stop();
                if (policyController != null) {
                    policyController.playWithPolicy(videoDetailBean, 1, 1, false, false);
                }
                if (!videoCore.isPlaying()) {
                    videoCore.start();
                }
                Log.i("test", "showScreenPopupWindow change native video " + pendingChangePosition);
            }
        }
    }

    /**
     * Rest reminder; passing the check posts MSG_REMIND_REST_UNLOCK, exit closes the page, and any
     * interstitial ad is closed.
     */
    private void showRestPopup() {
        if (remindRestPopup == null) {
            remindRestListener = new SimplePopupListener() {
                @Override
                public void onDismiss(PopupWindow window) {
                    AnalysisManager.getInstance().recordEvent(mActivity, "c012", "unlock_fail", "解锁失败");
                }

                @Override
                public void onExit() {
                    playStateHandler.sendEmptyMessage(MSG_EXIT_PAGE);
                }

                @Override
                public void onCheckPass() {
                    Log.i("ShowWatchTime ", " onCheckPass ");
                    AnalysisManager.getInstance().recordEvent(mActivity, "c012", "unlock_ success", "点击解锁成功继续播放");
                    playStateHandler.sendEmptyMessage(MSG_REMIND_REST_UNLOCK);
                }
            };
        }
        remindRestPopup = popupManager.showQualityPopup(remindRestListener);
        AnalysisManager.getInstance().recordEvent(mActivity, "c012", "remindrest", "提醒次数");
        if (remindRestPopup != null) {
            getLifecycle().addObserver(remindRestPopup);
        }
        adManager.closeAd();
    }

    /**
     * Sleep reminder of the given type; passing the check marks sleep as unlocked and resumes
     * through playStateHandler.
     */
    private void showSleepPopup(int type) {
        if (sleepPopup == null) {
            sleepListener = new SimplePopupListener() {
                @Override
                public void onDismiss(PopupWindow window) {
                    AnalysisManager.getInstance().recordEvent(mActivity, "c014", "unlock_fail", "解锁失败");
                }

                @Override
                public void onExit() {
                    playStateHandler.sendEmptyMessage(MSG_EXIT_PAGE);
                }

                @Override
                public void onCheckPass() {
                    AnalysisManager.getInstance().recordEvent(mActivity, "c014", "unlock_success", "解锁成功,继续播放");
                    playStateHandler.sendEmptyMessage(MSG_SLEEP_UNLOCK);
                }
            };
        }
        sleepPopup = popupManager.showSleepTimePopup(type, sleepListener);
        AnalysisManager.getInstance().recordEvent(mActivity, "c014", "remindsleep_whenplay", "提醒次数");
        if (sleepPopup != null) {
            getLifecycle().addObserver(sleepPopup);
        }
        adManager.closeAd();
    }

    private void showIntroPopup() {
        if (albumIntroPopup == null) {
            albumIntroListener = new SimplePopupListener() {
                @Override
                public void onDismiss(PopupWindow window) {
                    playStateHandler.sendEmptyMessage(MSG_DISMISS_POPUP);
                }
            };
        }
        albumIntroPopup = popupManager.showAlbumPopup(albumDetail, albumIntroListener);
        if (albumIntroPopup != null) {
            getLifecycle().addObserver(albumIntroPopup);
        }
    }

    private void showDownloadPopup() {
        if (downloadPopup == null) {
            downloadListener = new SimplePopupListener() {
                @Override
                public void onDismiss(PopupWindow window) {
                    playStateHandler.sendEmptyMessage(MSG_DISMISS_POPUP);
                }
            };
        }
        // Without a loaded album the download popup gets a bean around the current list.
        if (albumDetail == null) {
            albumDetail = new VideoAlbumDetailBean();
            albumDetail.setList(videoList);
        }
        downloadPopup = popupManager.showEpisodePopup(albumDetail, downloadListener);
        if (downloadPopup != null) {
            getLifecycle().addObserver(downloadPopup);
        }
    }

    /**
     * Shared dismissal handler for the intro and download popups.
     */
    private void onPopupDismiss() {
        AudioStateUtil.playClickSound();
        if (!adManager.isInterstitialShowing() && wasPlaying) {
            startPlayback();
        }
    }

    private void exitPage() {
        finish();
    }

    private void onSleepUnlock() {
        settingService.setSleepUnlocked(true);
        resumePlayback();
    }

    private void onRemindRestUnlock() {
        // Rest time starts over, then the unlock dialog decides when playback resumes.
        settingService.setRestTime(0);
        showUnlockDialog();
    }

    private void showUnlockDialog() {
        // Playback resumes both when the dialog manager skips the dialog and when the dialog is
        // dismissed.
        commonDialog = DialogManager.getInstance().showDialog(mActivity, getSupportFragmentManager(), "Index2",
                new DialogManager.OnNoShowListener() {
                    @Override
                    public void onNoShow() {
                        Log.i("ShowWatchTime ", " onNoShowDialog ");
                        resumePlayback();
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Log.i("ShowWatchTime ", " onNoShowDialog ");
                        resumePlayback();
                    }
                });
    }

    private boolean isUnlockDialogShowing() {
        return null != commonDialog && null != commonDialog.getView() && View.VISIBLE == commonDialog.getView().getVisibility();
    }

    /**
     * 设置导航栏颜色
     */
    private void setNavBarStyle(String style) {
        switch (style) {
            case "small":
                NavigationBarColorHelper.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.replaceable_color_video_small_screen_navigation_bar_bg));
                break;
            case "full":
                NavigationBarColorHelper.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.common_black));
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * 全屏播放计时
     **/
    private void startProgressTimer() {
        // Counts full-screen seconds. onSubscribe adds one at once, so 3.5 s gives 1 + 3 = 4. A
        // running timer is not started twice.
        if (null == loadingTimerDisposable || loadingTimerDisposable.isDisposed()) {
            Observable.interval(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .unsubscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            loadingTimerDisposable = d;
                            fullScreenSeconds++;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            fullScreenSeconds++;
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private void stopProgressTimer() {
        if (null != loadingTimerDisposable) {
            loadingTimerDisposable.dispose();
        }
    }

    /**
     * 小屏播放计时
     **/
    private void startSecondTimer() {
        // Same counting for small-screen seconds; only one of the two timers runs at a time.
        if (null == secondTimerDisposable || secondTimerDisposable.isDisposed()) {
            Observable.interval(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .unsubscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            secondTimerDisposable = d;
                            smallScreenSeconds++;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            smallScreenSeconds++;
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private void stopSecondTimer() {
        if (null != secondTimerDisposable) {
            secondTimerDisposable.dispose();
        }
    }

    public boolean isScreenPopupShowing() {
        return screenPopupShowing;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    /**
     * Audio is played by policy only in listen mode and when the episode has an audio id other
     * than 0.
     */
    private boolean canPlayAudioByPolicy(VideoDetailBean videoInfo) {
        return videoInfo.getAudioV2_ID() != 0 && isListenMode();
    }

    /**
     * 长按锁屏时切换解锁按钮的显示
     **/
    private void checkNetBadHintIfNeeded() {
        if (!ActivityStateHelper.isFinished(this)) {
            if (longLocked) {
                if (iv_video_player_long_lock.getVisibility() == View.VISIBLE) {
                    rl_video_player_extra.setVisibility(View.GONE);
                    iv_video_player_long_lock.setVisibility(View.GONE);
                } else {
                    rl_video_player_extra.setVisibility(View.VISIBLE);
                    iv_video_player_long_lock.setVisibility(View.VISIBLE);
                    uiHandler.sendEmptyMessageDelayed(MSG_CHECK_NETBAD_HINT, 2000L);
                }
            } else {
                iv_video_player_long_lock.setVisibility(View.GONE);
            }
        }
    }

    private void showControls() {
        rl_video_player_extra.setVisibility(View.VISIBLE);
        rl_video_player_top.setVisibility(View.VISIBLE);
        view_player_layout_bg.setVisibility(View.VISIBLE);
        rl_video_player.setVisibility(View.VISIBLE);
        rl_video_list.setVisibility(View.VISIBLE);
    }

    private void hideControls() {
        rl_video_player_extra.setVisibility(View.GONE);
        rl_video_player_top.setVisibility(View.GONE);
        view_player_layout_bg.setVisibility(View.GONE);
        rl_video_player.setVisibility(View.GONE);
        rl_video_list.setVisibility(View.GONE);
    }

    /**
     * Shows a hidden view and hides it after the delay; a view already visible is left alone, so
     * repeated calls do not stack timers.
     */
    private void showViewTemporarily(@NonNull final View view, long delayedMillis) {
        if (View.VISIBLE != view.getVisibility()) {
            view.setVisibility(View.VISIBLE);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != view) {
                        view.setVisibility(View.GONE);
                    }
                }
            }, delayedMillis);
        }
    }

    private void showChangeVideoHint() {
        if (pendingChangeHint) {
            showViewTemporarily(tv_video_show_change_video, 2000L);
            pendingChangeHint = false;
        }
    }

    /**
     * 缓冲2秒后仍在缓冲则提示网络不好
     **/
    private void scheduleNetBadHint() {
        // Buffering that still shows after 2 s flashes the bad-network hint for 2 s; local copies
        // and seeking do not schedule it.
        if (!seeking && !isDownloaded && !isCached && (null == netBadDisposable || netBadDisposable.isDisposed())) {
            Observable.timer(2L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            netBadDisposable = d;
                        }

                        @Override
                        public void onNext(Long aLong) {
                            LogUtils.i("showNetBadHint", "onNext");
                            if (null != ll_video_player_buffering && View.VISIBLE == ll_video_player_buffering.getVisibility()) {
                                showViewTemporarily(tv_video_player_net_bad, 2000L);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i("showNetBadHint", "onError");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    // 取消提示语显示
    private void cancelNetBadHint() {
        if (null != netBadDisposable) {
            netBadDisposable.dispose();
        }
    }

    private void logAudioStartTime() {
        LogUtils.i("ListenBeforeSleep", " logPlayStartTime ");
        audioStartTime = System.currentTimeMillis();
    }

    /**
     * Reports audio listening since logAudioStartTime once, then clears the start time. Between 1
     * s and 8 h the time is compared with durationSeconds: e.g. 130 s of 180 s is incomplete but
     * past two thirds, so both third fields get the audio id.
     */
    private void saveAudioPlayCount() {
        LogUtils.i("ListenBeforeSleep", " saveAudioPlayCount ");
        VideoDetailBean videoDetailBean = getCurrentVideo();
        if (audioStartTime != 0L && videoDetailBean != null) {
            int isComplete = 0;
            long playTime = System.currentTimeMillis() - audioStartTime;
            int playSeconds = (int) (playTime / 1000L);
            int oneOfThree;
            int twoOfThree;
            if (playSeconds > 0 && playSeconds < 28800) {
                AnalysisManager.getInstance().recordEvent(this, "p021", "audio_time", "", playSeconds);
                playTime /= 1000L;
                long duration = this.durationSeconds;
                if (playTime >= duration) {
                    isComplete = 1;
                } else {
                    isComplete = 0;
                }
                if (playTime < duration / 3L) {
                    oneOfThree = 0;
                    twoOfThree = 0;
                } else if (playTime >= duration / 3L && playTime < duration / 3L * 2L) {
                    oneOfThree = videoDetailBean.getAudioV2_ID();
                    twoOfThree = 0;
                } else {
                    oneOfThree = videoDetailBean.getAudioV2_ID();
                    twoOfThree = videoDetailBean.getAudioV2_ID();
                }
            } else {
                twoOfThree = 0;
                oneOfThree = 0;
            }
            AudioPlayCountBean audioPlayCountBean = new AudioPlayCountBean();
            audioPlayCountBean.setAudioId(videoDetailBean.getAudioV2_ID()).setIscomplete(isComplete).setPlaytime((int) playTime).setAlbumId(topicId)
                    .setCreatetime("" + audioStartTime).setRateKey(rateKey).setPolicyID(policyId).setOneOfThree(oneOfThree).setTwoOfThree(twoOfThree)
                    .setNetUsage(1).setSoundmode(1);
            LogUtils.i("ListenBeforeSleep", " audioPlayCountBean = " + audioPlayCountBean.toString());
            PlayCountReporter.submitPlayCount(audioPlayCountBean);
            audioStartTime = 0L;
        }
    }

    /**
     * Switches to the Youku player when needed, plays the source at the current rate's definition
     * and maps the URL to the episode id for saveYoukuCacheRecord.
     */
    private void playYoukuSource(VideoSourceBean videoSource, VideoDetailBean videoDetailBean) {
        LogUtils.d("test", "playVideoYouku");
        if (!videoCore.isYoukuPlayer()) {
            showUpdateToast();
            videoCore.setPlayerType(2);
        }
        showYoukuView();
        if (policyController != null) {
            definitionValue = String.valueOf(policyController.getCurrentRate().getBitType());
            youkuPlayUrl = videoSource.getSourceUrl();
            definitionMap.put(youkuPlayUrl, videoDetailBean.getID());
            LogUtils.i("test", "onNext url = " + videoSource.getSourceUrl() + " definition = " + definitionValue);
            videoCore.playYouku(videoSource.getSourceUrl(), definitionValue);
            youkuPendingSwitch = true;
        }
        if (showPolicyText) {
            StringBuffer policyBuffer = new StringBuffer();
            policyBuffer.append("播放策略：优酷").append("\n")
                    .append("分辨率：" + definitionValue).append("\n").append("优酷Id：" + youkuPlayUrl);
            mShowPolicyTv.setText(policyBuffer.toString());
        }
    }

    /**
     * Plays a network source natively: with caching allowed through the proxy cache with this page
     * as listener, otherwise straight from the source URL.
     */
    private void playNativeSource(VideoSourceBean videoSource) {
        LogUtils.d("test", "playVideoNative");
        videoCore.setPlayerType(1);
        Log.i("test", " 111 player type = " + videoCore.getPlayerType());
        showNativeView();
        if (policyController != null) {
            definitionValue = String.valueOf(policyController.getCurrentRate().getBitType());
            youkuPendingSwitch = false;
            if (isDefinitionAllowedNow()) {
                deleteCachedFile();
                // The key is string concatenation of the current episode's id and the definition,
                // e.g. id 123 with definition "2" gives "1232".
                String cacheKey = getCurrentVideo().getID() + definitionValue;
                cacheManager.registerCacheListener(this, cacheKey, videoSource.getSourceUrl());
                String proxyUrl = cacheManager.getProxyUrl(cacheKey, videoSource.getSourceUrl());
                videoCore.play(proxyUrl);
            } else {
                videoCore.play(videoSource.getSourceUrl());
            }
        }
        if (showPolicyText && mShowPolicyTv != null) {
            StringBuffer policyBuffer = new StringBuffer();
            policyBuffer.append("播放策略：自有").append("\n")
                    .append("分辨率：" + definitionValue).append("\n")
                    .append("视频地址：" + videoSource.getSourceUrl());
            mShowPolicyTv.setText(policyBuffer.toString());
        }
    }

    /**
     * 播放本地下载视频
     **/
    private void playFromDownload(VideoDetailBean videoDetailBean, String videoPathDownload) {
        if (isYoukuDownload) {
            try {
                if (isInBackground() && isScreenPopupShowing()) {
                    LogUtils.i("test", " background: play youku cache failed ");
                    popupManager.dismissPopup(screenPopup);
                    youkuBackground = true;
                } else {
                    LogUtils.i("test", " play youku download ");
                    playYoukuUrl(videoPathDownload, videoDetailBean.getVideoDefinition());
                }
            } catch (Exception e) {
                LogUtils.i("test", " play youku download fail");
                showFailed(1);
            }
            if (showPolicyText) {
                StringBuffer policyBuffer = new StringBuffer();
                policyBuffer.append("播放策略：优酷").append("\n")
                        .append("分辨率：" + videoDetailBean.getVideoDefinition()).append("\n")
                        .append("优酷Id：" + videoPathDownload);
                mShowPolicyTv.setText(policyBuffer.toString());
            }
        } else {
            LogUtils.i("test", " play native download ");
            playNativeUrl(videoPathDownload);
            if (showPolicyText) {
                StringBuffer policyBuffer = new StringBuffer();
                policyBuffer.append("播放策略：自有").append("\n")
                        .append("分辨率：" + videoDetailBean.getVideoDefinition()).append("\n")
                        .append("播放地址：" + videoPathDownload);
                mShowPolicyTv.setText(policyBuffer.toString());
            }
        }
    }

    /**
     * 网速慢时切换策略
     **/
    private void switchToSlowNetPolicy() {
        VideoDetailBean videoDetailBean = getCurrentVideo();
        if (videoDetailBean != null && policyController != null) {
            // Slow-net request uses arguments 1, 2, false, false for the current episode.
            policyController.playWithPolicy(videoDetailBean, 1, 2, false, false);
            startPlayback();
        }
    }

    private void initBatteryView() {
        int battery = 10;
        try {
            // Registering a null receiver returns the sticky battery intent; if that fails the
            // display shows 10 %.
            battery = mActivity.getApplicationContext()
                    .registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"))
                    .getIntExtra("level", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_video_player_battery.setText(battery + "%");
        pb_video_player_battery.setProgress(battery);
    }

    /**
     * The main screen is opened only when it is not already running, so leaving this page always
     * lands somewhere.
     */
    private void navigateHome() {
        if (AppContext.getMainActivity() == null) {
            // 首页未打开时跳转到首页
            ARouterManager.getInstance().build("/main/main").navigation();
        }
    }

    @Override
    public float getCurrentScale() {
        return currentScale;
    }

    @Override
    public boolean isOtherPopupShowing() {
        // Counts the intro and download popups, the distance dialog and a cast open or close as
        // blocking; listen, rest and sleep popups are checked separately.
        return popupManager.isPopupShowing(albumIntroPopup) || popupManager.isPopupShowing(downloadPopup)
                || DistanceManager.getInstance().isDialogShowing() || isCastDismissing();
    }

    @Override
    public boolean isRestPopupShowing() {
        return popupManager.isPopupShowing(remindRestPopup) || popupManager.isPopupShowing(sleepPopup);
    }

    @Override
    public boolean isFailedShowing() {
        return null != ll_video_player_failed && View.VISIBLE == ll_video_player_failed.getVisibility();
    }

    @Override
    public boolean isFullScreenMode() {
        return View.GONE == rl_video_list.getVisibility();
    }

    @Override
    public boolean isPlaying() {
        return videoCore.isPlaying();
    }

    @Override
    public void startPlay() {
        startPlayback();
    }

    @Override
    public void pausePlay() {
        pausePlayback();
    }

    /**
     * Holds the activity weakly so queued control messages do not keep a finished page alive; a
     * cleared reference drops the message.
     */
    private static class ControlHandler extends Handler {
        private WeakReference<VideoPlayActivity> activityReference;

        public ControlHandler(VideoPlayActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            VideoPlayActivity activity = activityReference.get();
            if (activity != null) {
                switch (message.what) {
                    case MSG_HIDE_PLAY_CONTROL:
                        activity.hideControls();
                        break;
                    case MSG_SHOW_PLAY_CONTROL:
                        activity.showControls();
                        break;
                    case MSG_CHECK_NETBAD_HINT:
                        activity.checkNetBadHintIfNeeded();
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(message);
        }
    }

    /**
     * Same weak-reference pattern for popup results posted from popup listeners.
     */
    private static class ActionHandler extends Handler {
        private final WeakReference<VideoPlayActivity> activityReference;

        private ActionHandler(VideoPlayActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            VideoPlayActivity activity = activityReference.get();
            if (activity != null) {
                switch (message.what) {
                    case MSG_DISMISS_POPUP:
                        activity.onPopupDismiss();
                        break;
                    case MSG_SLEEP_UNLOCK:
                        activity.onSleepUnlock();
                        break;
                    case MSG_REMIND_REST_UNLOCK:
                        activity.onRemindRestUnlock();
                        break;
                    case MSG_EXIT_PAGE:
                        activity.exitPage();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
            // Progress is in milliseconds. A user drag sets savedPosition and seeks; the native
            // player is also started, and queued control-panel messages are cleared.
            if (progress >= 0) {
                if (isFromUser) {
                    savedPosition = progress;
                    videoCore.seekTo((long) progress);
                    if (videoCore.isNativePlayer()) {
                        startPlayback();
                    }
                    uiHandler.removeCallbacksAndMessages(null);
                }
                tv_show_time.setText(TimeFormatter.formatTime(progress));
                // playedSeconds only grows, e.g. progress 65500 gives 65 s; seeking back does not
                // lower it, so the thirds in the play count use the furthest point reached.
                if (playedSeconds < progress / 1000) {
                    playedSeconds = progress / 1000;
                }
                tv_length_time.setText(lengthTimeText);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seeking = false;
            playLogger.trackEvent("play_page", "拖动滑轨");
        }
    }
}
