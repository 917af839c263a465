/*
 * Runs a landscape video player screen. It builds a play list from intent extras or an
 * album-detail request, resolves each item to a finished download, a proxy cache file, a URL
 * fetched through OpenApiClient on a worker thread, or a URL from the presenter, and plays it in a
 * MediaPlayer drawn onto a TextureView. Before each start, checkPlayAllowed checks a stored
 * watch-time budget, day and night sleep windows, and a password dialog for mobile data; when a
 * check fails it pauses and shows a popup. Two 10-second CountDownTimers catch a stalled URL
 * request or cache start, and a one-hour timer advances the watch budget and the seek bar. A
 * background thread posts a message every second so these checks run again on the main thread. The
 * Handler, videoList, currentIndex and resumePosition are shared by all of these paths, and
 * playback expects onResume to have set setting and cacheManager first.
 */
package com.ralbetec.babybus.android.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lidroid.xutils.http.HttpHandler;
import com.ralbetec.babybus.android.video.adapter.VideoDownloadAdapter;
import com.ralbetec.babybus.android.video.adapter.VideoPlayAdapter;
import com.ralbetec.babybus.android.video.bean.PlayCountRecorder;
import com.ralbetec.babybus.android.video.bean.PlaySource;
import com.ralbetec.babybus.android.video.bean.VideoAlbumDetailBean;
import com.ralbetec.babybus.android.video.cache.VideoCacheProxy;
import com.ralbetec.babybus.android.video.presenter.VideoPlayContract;
import com.ralbetec.babybus.android.video.presenter.VideoPlayPresenter;
import com.ralbetec.babybus.android.video.util.PlayCountUploader;
import com.ralbetec.babybus.android.video.util.TimeUtil;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.download.DownloadEvent;
import com.ralbetec.babybus.core.service.download.DownloadInfo;
import com.ralbetec.babybus.core.service.download.DownloadManager;
import com.ralbetec.babybus.core.service.setting.Sharedpreferences_video;
import com.ralbetec.babybus.core.service.setting.VideoSettingBean;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheManager;
import com.ralbetec.babybus.core.service.video.VideoDetailBean;
import com.ralbetec.babybus.core.service.video.VideoPlayCountBean;
import com.ralbetec.babybus.core.service.video.VideoRecordBean;
import com.ralbetec.babybus.core.service.video.VideoRecordManager;
import com.ralbetec.babybus.core.service.widget.dialog.PasswordDialog;
import com.ralbetec.babybus.core.service.widget.dialog.PasswordDialogListener;
import com.ralbetec.babybus.core.util.ActivityStateHelper;
import com.ralbetec.babybus.core.util.AppUtils;
import com.ralbetec.babybus.core.util.ClickGuard;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.StorageUtils;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.video.cache.VideoCacheListener;
import com.video.cache.VideoCacheServer;
import com.video.openapi.sdk.client.core.OpenApiClient;
import com.video.openapi.sdk.client.core.ReturnCode;
import com.video.openapi.sdk.client.core.VideoQuality;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用于展示视频播放,提供视频播放相关的基本功能
 */
@Route(path = "/video/main")
public class VideoPlayActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, TextureView.SurfaceTextureListener, VideoCacheListener,
        VideoPlayContract.View {


    /**
     * Value of the "page" extra; it is sent once, with the enter_into_playing event in playUrl,
     * together with the album event.
     */
    private String pageSource;
    private int columnId;
    /**
     * A topicId of 0 makes resumePlayback play the passed list directly instead of asking the
     * presenter for album detail. Otherwise it keys the stored play record and every play-count
     * record.
     */
    private int topicId;
    /**
     * Never null after initView, which replaces a missing extra with an empty string. isAlbumNamed
     * switches on it, so it must stay non-null.
     */
    private String albumName;
    private int initialVideoId;

    @BindView(R.id.video_rl_video_player)
    RelativeLayout rl_video_player;
    @BindView(R.id.video_rl_video_player_top)
    RelativeLayout rl_video_player_top;
    @BindView(R.id.video_rl_video_player_bottom)
    RelativeLayout rl_video_player_bottom;
    @BindView(R.id.video_textureView)
    TextureView textureView;
    @BindView(R.id.video_tv_show_time)
    TextView tv_show_time;
    @BindView(R.id.video_iv_lock)
    ImageView iv_video_player_lock;
    @BindView(R.id.video_iv_video_player_play_mode)
    ImageView iv_video_player_play_mode;
    @BindView(R.id.video_iv_play_state)
    ImageView iv_video_player_play_state;
    @BindView(R.id.video_tv_length_time)
    TextView tv_length_time;
    @BindView(R.id.video_sb_video_player)
    SeekBar seekBar;
    @BindView(R.id.video_ll_video_player_loading)
    LinearLayout ll_video_player_loading;
    @BindView(R.id.video_iv_video_player_loading)
    ImageView iv_video_player_loading;
    @BindView(R.id.video_ll_video_player_failed)
    LinearLayout ll_video_player_failed;
    @BindView(R.id.video_iv_video_player_failed_refresh)
    ImageView iv_video_player_failed_refresh;
    @BindView(R.id.video_tv_video_player_failed)
    TextView tv_video_player_failed;
    @BindView(R.id.video_tv_video_player_net)
    TextView tv_video_player_net;
    @BindView(R.id.video_tv_video_player_time)
    TextView tv_video_player_time;
    @BindView(R.id.video_tv_video_player_album)
    TextView tv_video_player_album;
    @BindView(R.id.video_rl_video_player_list)
    RelativeLayout rl_video_list;
    @BindView(R.id.video_rv_video_player_list)
    RecyclerView rv_video_list;
    @BindView(R.id.video_tv_video_player_name)
    TextView tv_video_player_name;
    @BindView(R.id.video_iv_video_player_download)
    ImageView iv_video_player_download;
    @BindView(R.id.video_iv_video_player_back)
    ImageView iv_video_player_back;
    @BindView(R.id.video_iv_video_player_long_lock)
    ImageView iv_video_player_long_lock;

    /**
     * Shared mobile-data gate. Confirming sets can4GForPlay and replays the current item;
     * cancelling closes the screen.
     */
    private PasswordDialog passwordDialog;
    /**
     * Each popup and its view below are built lazily on first need and then shown again with
     * showAtLocation instead of being rebuilt.
     */
    private PopupWindow watchTimePopup;
    private View watchTimeView;
    private View sleepView;
    private RelativeLayout rlSleepTime;
    private PopupWindow sleepPopup;
    private View albumView;
    private PopupWindow albumPopup;
    private View downloadView;
    private PopupWindow downloadPopup;
    /**
     * One-hour, one-second countdown that runs while an item plays. It is restarted in onPrepared
     * and stopped on completion, on a manual switch and in destroyPlayback.
     */
    private CountDownTimer playTimer;
    /**
     * After initView, screenWidth is always the longer side of the display. Every popup size,
     * scaled layout and toast offset is derived from these two values.
     */
    private int screenWidth;
    private int screenHeight;

    //播放异常提示
    private final String playErrorHint = "出错啦，请点击重新播放";
    /**
     * These hints also drive behaviour. showFailed marks the item as switched only when the text
     * lacks the network word, and passing videoErrorRefreshHint makes it delete the cache and
     * retry.
     */
    private final String refreshErrorHint = "出错啦，请刷新一下吧";
    private final String serverErrorHint = "服务器出错啦，请耐心等待修复";
    private final String serverErrorHintLong = "服务器出错啦，请耐心等待修复哦";
    private final String videoErrorHint = "视频出错啦，请耐心等待修复";
    private final String videoErrorHintLong = "视频出错啦，请耐心等待修复哦";
    private final String changeVideoHint = "视频出错啦，换一个观看吧";
    private final String networkDisconnectedHint = "网络未连接，请检查网络设置";
    private final String networkBlockedHint = "网络被拦截，请检查网络设置";
    private final String videoLostChangeHint = "视频走丢了，换一个试试看吧";
    private final String videoLostWatchHint = "视频走丢了，换一个观看吧";
    private final String videoLostPlayHint = "视频走丢了，请点击重新播放";
    private final String videoLostRefreshHint = "视频走丢了，请刷新一下吧";
    private final String videoErrorRefreshHint = "视频出错啦，请刷新一下吧";
    private final String videoErrorTryHint = "视频出错啦，换一个试试吧";


    /**
     * Indexed by playMode. Index 0 loops through the list in playNext; index 1 replays the same
     * item.
     */
    private int[] playModeIcons = new int[]{R.drawable.video_player_recycle_play_selector, R.drawable.video_player_single_play_selector};
    private String[] playModeNames = new String[]{"列表循环", "单曲循环"};
    /**
     * Only ever 0 or 1, because doChangePlayMode takes the value modulo 2.
     */
    private int playMode = 0;
    /**
     * Set before each deliberate finish() so that onWindowFocusChanged does not start a new player
     * while the screen closes.
     */
    private boolean finishing;

    //播放列表
    private List<VideoDetailBean> videoList = new ArrayList<>();

    /**
     * Started when a stream is being cached and restarted at each buffering end. If it runs out
     * while loading is still shown, it either restarts from a fresh cache file or shows an error.
     */
    private CountDownTimer cachePrepareTimer;
    /**
     * Started before a network URL is resolved and cancelled in playUrl once a URL arrives. If 10
     * seconds pass with loading still shown, it reports a timeout.
     */
    private CountDownTimer requestTimer;

    /**
     * 0 means no sleep; 1 selects the night background and 2 the day background in
     * updateSleepBackground.
     */
    private int sleepMode;

    private VideoPlayAdapter playListAdapter;
    private LinearLayoutManager layoutManager;

    private com.ralbetec.babybus.android.video.bean.VideoAlbumDetailBean albumDetail;

    /**
     * True while a scale animation runs; doScale ignores taps until onAnimationEnd clears it.
     */
    private boolean animating;

    /**
     * Re-read from preferences on every onResume. Many methods dereference it without a null
     * check, so they assume onResume has already run.
     */
    private VideoSettingBean setting;

    /**
     * Stays 0 until the first onPrepared; onCacheAvailable skips the secondary-progress update
     * while it is 0.
     */
    private long durationMs;
    private String durationText;
    private TextView memoryAllText;
    private TextView memoryUsedText;
    private ProgressBar memoryProgress;
    private Toast toast;
    private OpenApiClient iqiyiClient;
    /**
     * Reset to false at each playVideo and set when the item plays from a finished download. While
     * true, showFailed shows nothing and no-network checks let playback continue.
     */
    private boolean downloadedPlaying;
    private VideoCacheServer cacheManager;
    /**
     * Set when the item plays from a complete cache file. Like downloadedPlaying, it lets the
     * no-network path and doRefresh resume locally.
     */
    private boolean cachedPlaying;
    private boolean locked;

    /**
     * Counts cache callbacks that report 100% while the file still ends in .download. The third
     * one gives up and shows an error.
     */
    private int cacheFailCount;
    /**
     * Counts retries after an unknown media error. The check errorRetryCount <= 1 allows two
     * delayed retries (at 0 and 1); after that the hint is shown at once.
     */
    private int errorRetryCount;
    /**
     * Written by checkWatchTimeLimit and isWatchDialogShowing. While true, playTimer ticks stop
     * adding watch time and stop moving the seek bar.
     */
    private boolean watchLimitReached;
    /**
     * A value of -1 means start the item from the beginning. A value of 0 or more is a millisecond
     * position that onPrepared, resumePlayback or doStartOrPause seeks to.
     */
    private int resumePosition = -1;
    /**
     * Ensures the album-level events in playUrl are recorded only once per screen instance,
     * however many items are played.
     */
    private boolean albumReported;
    /**
     * Whole seconds of the seek-bar position, set in the seek listener. It is sent with every
     * play-count record when an item is left or completes.
     */
    private long playedSeconds;
    /**
     * Index into videoList of the playing item. playVideo sets it to 0 when asked for an index
     * outside the list.
     */
    private int currentIndex;
    private AnimationDrawable loadingAnim;

    /**
     * These constants serve both as Handler message codes and as the target state passed to
     * animateTextureView.
     */
    private final int stateInitial = 0;
    private final int stateFullscreen = 1;
    private final int stateSmall = 2;
    private final int stateSleep = 3;
    private final int stateLock = 4;
    private final int statePlaying = 5;
    /**
     * Counts seconds while PlayTimeThread runs, starting from -1. The first loop makes it 0, so
     * about 3.5 s of running yields 3. onStop reports it when positive, then resets it.
     */
    private int playSeconds = -1;
    private PlayTimeThread playTimeThread;

    /**
     * Created from the TextureView's SurfaceTexture and attached to every new MediaPlayer. It is
     * released in destroyPlayback.
     */
    Surface surface;

    MediaPlayer mediaPlayer;
    /**
     * Created without a Looper on the main thread, so every message and postDelayed runnable runs
     * on the UI thread. This includes the per-second stateSleep messages from PlayTimeThread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Hides the controls, the lock icon and the play list for the enlarged video
                // layout, but only once a player exists.
                case stateInitial:
                    if (mediaPlayer != null) {
                        rl_video_player_top.setVisibility(View.GONE);
                        rl_video_player.setVisibility(View.GONE);
                        iv_video_player_lock.setVisibility(View.GONE);
                        rl_video_list.setVisibility(View.GONE);
                    }
                    break;
                // Shows the controls and the list. The lock icon appears only while playing,
                // because locking is meant for active playback.
                case stateFullscreen:

                    rl_video_player_top.setVisibility(View.VISIBLE);
                    rl_video_player.setVisibility(View.VISIBLE);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        iv_video_player_lock.setVisibility(View.VISIBLE);
                    }
                    rl_video_list.setVisibility(View.VISIBLE);

                    break;
                case stateSmall:

                    // While locked, each tap toggles the long-press unlock icon. Showing it also
                    // queues another stateSmall 3000 ms later, which hides it again. When not
                    // locked, the icon is forced hidden.
                    if (!ActivityStateHelper.isFinished(VideoPlayActivity.this)) {
                        if (locked) {
                            if (iv_video_player_long_lock.getVisibility() == View.VISIBLE) {
                                iv_video_player_long_lock.setVisibility(View.GONE);
                            } else {
                                iv_video_player_long_lock.setVisibility(View.VISIBLE);
                                this.sendEmptyMessageDelayed(stateSmall, 3000);
                            }
                        } else {
                            iv_video_player_long_lock.setVisibility(View.GONE);
                        }
                    }

                    break;
                case stateSleep:
                    // Arrives about once a second from PlayTimeThread. Running checkPlayAllowed
                    // here lets watch-time and sleep limits pause playback even with no user
                    // action.
                    LogUtils.d("test", "handler");
                    checkPlayAllowed();
                    break;

                case stateLock:

                    // Sent by pausePlayback, so the lock icon disappears whenever playback is
                    // paused.
                    iv_video_player_lock.setVisibility(View.GONE);

                    break;

                case statePlaying:

                    // Sent by startPlayback. The lock icon returns only if the control frame is
                    // currently visible.
                    if (rl_video_player.getVisibility() == View.VISIBLE) {
                        iv_video_player_lock.setVisibility(View.VISIBLE);
                    }

                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Delegates to createVideoPresenter so a subclass can supply another presenter. Other methods
     * cast the stored presenter to VideoPlayContract.Presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createVideoPresenter();
    }

    protected VideoPlayContract.Presenter createVideoPresenter() {
        return new VideoPlayPresenter();
    }

    /**
     * The window flags are set here because this runs before the layout is inflated. They keep the
     * screen on and hide the status bar for the whole screen.
     */
    @Override
    protected int getLayoutId() {
        //防止锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A translucent pixel format is requested for the window that hosts the TextureView.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        return R.layout.video_activity_video_player;
    }

    /**
     * The order in initView matters. Screen size is needed by every layout calculation, the extras
     * fill videoList before the adapter wraps it, and the timers and dialog must exist before any
     * playback path can start them.
     */
    @Override
    protected void initView(Bundle bundle) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        //保证横屏时宽大于高
        if (screenWidth < screenHeight) {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
        }

        LogUtils.d("test", "onCreate: " + screenWidth + "-" + screenHeight);

        pageSource = getIntent().getStringExtra("page");

        //专辑/主题Id
        columnId = getIntent().getIntExtra("column_id", 0);
        topicId = getIntent().getIntExtra("topic_id", 0);
        //专辑名
        albumName = getIntent().getStringExtra("album_name") == null ? "" : getIntent().getStringExtra("album_name");
        //指定播放视屏Id
        initialVideoId = getIntent().getIntExtra("video_id", 0);
        //指定播放视频位置
        currentIndex = getIntent().getIntExtra("pos", 0);
        //传递同一个专辑下的视屏列表
        if (getIntent().getSerializableExtra("play_list") != null) {
            // The serialized list replaces the default empty list. The adapter below receives this
            // same instance, so later clear and addAll calls show up in the list view.
            videoList = (List<VideoDetailBean>) getIntent().getSerializableExtra("play_list");
        }
        LogUtils.d("test", "playList.size(): " + videoList.size());
        //注册EventBus
        registerEventBus();
        //初始化播放进度计时器
        initPlayTimer();
        //初始化视频缓存准备监听器
        initCachePrepareTimer();
        //初始化视频请求监听器
        initRequestTimer();
        //初始化输入密码对话框
        initPasswordDialog();
        // Assumes the loading ImageView's drawable is an AnimationDrawable; the loading overlay is
        // shown from the start until a player starts.
        loadingAnim = (AnimationDrawable) iv_video_player_loading.getDrawable();
        ll_video_player_loading.setVisibility(View.VISIBLE);
        loadingAnim.start();
        updateNetworkText();
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
        // The adapter holds videoList itself; isAlbumNamed decides whether items are shown as
        // numbered episodes.
        playListAdapter = new VideoPlayAdapter(R.layout.video_item_video_play_list, videoList, isAlbumNamed());
        layoutManager = new LinearLayoutManager(this);
        rv_video_list.setLayoutManager(layoutManager);
        rv_video_list.setAdapter(playListAdapter);
        // On a manual pick, the item being left is recorded with its played seconds. The timers
        // are stopped, and resumePosition is cleared so the new item starts at 0 instead of the
        // old position.
        playListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickGuard.isFastClick()) {
                    AnalysisManager.getInstance().recordEvent(VideoPlayActivity.this, "c004", "play_page", "手动切换单集");
                    LogUtils.i("txt=4-" + playedSeconds);
                    PlayCountRecorder.record(new VideoPlayCountBean(topicId, videoList.get(currentIndex).getVideoId(), 0, (int) playedSeconds));
                    if (requestTimer != null) {
                        requestTimer.cancel();
                    }
                    if (cachePrepareTimer != null) {
                        cachePrepareTimer.cancel();
                    }
                    if (playTimer != null) {
                        // playTimer's onFinish is empty, so cancel is the call that actually stops
                        // its ticks.
                        playTimer.onFinish();
                        playTimer.cancel();
                    }

                    resumePosition = -1;
                    seekBar.setSecondaryProgress(0);
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(0);
                    }
                    // playVideo releases the old player and resets all per-item state before
                    // resolving the picked item.
                    playVideo(position);
                }
            }
        });
        // A 1 ms animation puts the video straight into the shrunk layout with controls and list
        // showing; see onAnimationEnd for the resulting sizes.
        animateTextureView(1.0f, 0.69f, 1.0f, 0.69f, 0.13f, 0.74f, 1, textureView, stateFullscreen);
        // Once this listener is set, the Surface is created when the TextureView becomes
        // available, and the player can attach to it.
        textureView.setSurfaceTextureListener(this);
    }

    /**
     * EventBus注册
     */
    private void registerEventBus() {
        // Lets onEventMainThread receive DownloadEvent posts; destroyPlayback unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化播放进度计时器
     */
    private void initPlayTimer() {
        // Each tick while playing runs the play checks, then adds 1000 ms to the stored watchTimer
        // and copies the player position into the seek bar. For example, 30 played seconds add
        // 30000 to watchTimer.
        playTimer = new CountDownTimer(3600000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    LogUtils.d("test", "initPlayTimeDownTimer");
                    // This may pause playback and set watchLimitReached, which the next line reads
                    // in the same tick.
                    checkPlayAllowed();

                    if (!watchLimitReached) {

                        //记录播放时间
                        if (setting != null) {
                            setting.setWatchTimer(setting.getWatchTimer() + 1000);
                            Sharedpreferences_video.save("watchTimer", Integer.valueOf(setting.getWatchTimer()));
                        }
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
    }

    /**
     * 初始化视频缓存准备监听器
     */
    private void initCachePrepareTimer() {
        // This timer fires 10 seconds after caching starts unless buffering start cancels it. It
        // does nothing while another panel or the failure view owns the screen.
        cachePrepareTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (!isFailedShowing() && !isDownloadPopupShowing() && !isAlbumPopupShowing() && !isPlayIndexInvalid()) {
                    LogUtils.d("test", "cachePrepareDownTimer: " + isLoading() + "_" + seekBar.getProgress());
                    // A URL without "http" is a local path, so no refetch can help, and the user
                    // is told to pick another item.
                    if (videoList.get(currentIndex).getVideoUrl() != null && !videoList.get(currentIndex).getVideoUrl().contains("http")) {
                        showFailed(changeVideoHint);
                    } else {
                        // If the seek bar never moved and caching is on, the partial cache file is
                        // deleted and the item is replayed from scratch. The return skips the
                        // failure hint. If there is no file or the delete fails, it falls through
                        // to the loading check.
                        if (seekBar.getProgress() == 0 && setting.isCanCacheForSDAvailSize()) {
                            String path = videoList.get(currentIndex).getVideoCachePath();
                            if (path != null && !TextUtils.isEmpty(path)) {
                                LogUtils.d("test", "cachePrepareDownTimer2: " + path);
                                File file = new File(path);
                                if (file.exists()) {
                                    if (file.delete()) {
                                        playVideo(currentIndex);
                                        return;
                                    }
                                }
                            }
                        }
                        if (isLoading()) {
                            //视频播放取消
                            AnalysisManager.getInstance().recordEvent(VideoPlayActivity.this, "p008", "play_failed", "播放地址请求超时_等待缓存");
                            pausePlayback();
                            showFailed(refreshErrorHint);
                        }
                    }
                }
            }
        };
    }

    /**
     * 初始化视频请求监听器
     */
    private void initRequestTimer() {
        // Catches URL resolution that never calls back; only a still-visible loading overlay
        // counts as a timeout.
        requestTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (!isFailedShowing()) {
                    LogUtils.d("test", "requestPlayUrlDownTimer: " + isLoading());
                    if (isLoading()) {
                        AnalysisManager.getInstance().recordEvent(VideoPlayActivity.this, "p008", "play_failed", "播放地址请求超时_网络原因");
                        pausePlayback();
                        showFailed(playErrorHint);
                    }
                }
            }
        };
    }

    /**
     * 初始化输入密码对话框
     */
    private void initPasswordDialog() {
        // Confirming restarts the cache watch, records permission for mobile data, restarts the
        // seconds counter and replays the current item. The permission lasts until
        // updateNetworkText sees WiFi again.
        passwordDialog = new PasswordDialog(this, new PasswordDialogListener() {
            @Override
            public void onConfirm() {
                if (cachePrepareTimer != null) {
                    cachePrepareTimer.start();
                }
                if (setting != null) {
                    setting.setCan4GForPlay(true);
                    Sharedpreferences_video.save("can4GForPlay", Boolean.valueOf(true));
                }
                startPlayTimeThread();
                playVideo(currentIndex);
            }

            @Override
            public void onCancel() {
                finishing = true;
                finish();
            }
        }, false, "输入答案，继续播放",
                "<font color = '#ff6d78'>非wifi</font>环境播放/缓存将产生<font color = '#ff6d78'>流量费用</font>", "");
    }

    /**
     * 观看时间达到后
     */
    private void initWatchTimePopup() {
        // Full-screen, non-focusable and not dismissed by outside touches, so only the back button
        // or a successful unlock clears it.
        watchTimeView = LayoutInflater.from(this).inflate(R.layout.video_view_video_player_watch_time, null);
        ImageView iv_video_player_watch_time_back = (ImageView) watchTimeView.findViewById(R.id.video_iv_video_player_watch_time_back);
        RelativeLayout rl_video_player_watch_time_lock = (RelativeLayout) watchTimeView.findViewById(R.id.video_rl_video_player_watch_time_lock);
        watchTimePopup = createPopup(watchTimeView, screenWidth, screenHeight, false, false);

        iv_video_player_watch_time_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickGuard.isFastClick()) {
                    finishing = true;
                    watchTimePopup.dismiss();
                    finish();
                }
            }
        });

        rl_video_player_watch_time_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A correct answer resets the stored watchTimer, so the limit no longer applies on
                // the next check.
                showWatchTimeUnlock();
            }
        });
    }

    /**
     * 睡眠界面
     */
    private void initSleepPopup() {
        // Like the watch popup, it covers the screen and can only be left by going back or
        // answering the password dialog for unlock or edit.
        sleepView = LayoutInflater.from(this).inflate(R.layout.video_view_video_player_sleep_time, null);
        rlSleepTime = (RelativeLayout) sleepView.findViewById(R.id.video_rl_video_player_sleep_time);
        ImageView iv_video_player_sleep_time_back = (ImageView) sleepView.findViewById(R.id.video_iv_video_player_sleep_time_back);
        TextView tv_video_player_sleep_time_unlock = (TextView) sleepView.findViewById(R.id.video_tv_video_player_sleep_time_unlock);
        TextView tv_video_player_sleep_time_edit = (TextView) sleepView.findViewById(R.id.video_tv_video_player_sleep_time_edit);
        // This runs before createPopup shows the view, so the first display already has the right
        // day or night background.
        updateSleepBackground();
        sleepPopup = createPopup(sleepView, screenWidth, screenHeight, false, false);

        iv_video_player_sleep_time_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickGuard.isFastClick()) {
                    finishing = true;
                    sleepPopup.dismiss();
                    finish();
                }
            }
        });
        tv_video_player_sleep_time_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPasswordDialog("unlock");
            }
        });
        tv_video_player_sleep_time_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPasswordDialog("edit");
            }
        });
    }

    /**
     * 根据不同的睡眠模式显示不同的背景布局
     */
    private void updateSleepBackground() {
        // A mode of 0 leaves whatever background the view already has, because the popup is only
        // shown for modes 1 and 2.
        switch (sleepMode) {
            case 1:
                rlSleepTime.setBackgroundResource(R.drawable.video_sleep_night_landscape);
                break;
            case 2:
                rlSleepTime.setBackgroundResource(R.drawable.video_sleep_day_landscape);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化专辑内容
     */
    private void initAlbumPopup() {
        // The panel takes three quarters of the width and the full height; on a 1920 by 1080
        // screen that is 1440 by 1080, anchored bottom-right.
        albumView = LayoutInflater.from(this).inflate(R.layout.video_view_video_player_album_introduction, null);
        LinearLayout ll_video_album_introduction = (LinearLayout) albumView.findViewById(R.id.video_ll_video_album_introduction);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_video_album_introduction.getLayoutParams();
        layoutParams.width = 3 * screenWidth / 4;
        layoutParams.height = screenHeight;
        ll_video_album_introduction.setLayoutParams(layoutParams);
        ImageView iv_video_album_introduction_close = (ImageView) albumView.findViewById(R.id.video_iv_video_album_introduction_close);
        TextView tv_video_album_name = (TextView) albumView.findViewById(R.id.video_tv_video_album_name);
        TextView tv_video_album_introduction = (TextView) albumView.findViewById(R.id.video_tv_video_album_introduction);
        if (isAlbumNamed()) {
            tv_video_album_name.setText(albumName);
        } else {
            tv_video_album_name.setText("");
        }
        // The summary is shown only after showAlbumDetail has stored an album; a directly passed
        // play list leaves the layout's default text.
        if (albumDetail != null && albumDetail.getSummary() != null && !TextUtils.isEmpty(albumDetail.getSummary())) {
            tv_video_album_introduction.setText(albumDetail.getSummary());
        }
        albumPopup = createPopup(albumView, layoutParams.width, layoutParams.height, true, true);
        // The window dims while the panel is open; the dismiss listener restores full alpha and
        // resumes the paused player.
        setWindowAlpha(0.6f);

        iv_video_album_introduction_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                albumPopup.dismiss();
            }
        });
        albumPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
                startPlayback();
            }
        });
    }

    /**
     * 下载内容弹窗
     */
    private void initDownloadPopup() {
        downloadView = LayoutInflater.from(this).inflate(R.layout.video_view_video_player_album_download, null);
        RelativeLayout rl_video_album_download = (RelativeLayout) downloadView.findViewById(R.id.video_rl_video_album_download);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_video_album_download.getLayoutParams();
        layoutParams.width = 3 * screenWidth / 4;
        layoutParams.height = screenHeight;
        rl_video_album_download.setLayoutParams(layoutParams);
        ImageView iv_video_album_download_close = (ImageView) downloadView.findViewById(R.id.video_iv_video_album_download_close);
        RecyclerView recyclerView = (RecyclerView) downloadView.findViewById(R.id.video_rv_video_album_download);
        memoryAllText = (TextView) downloadView.findViewById(R.id.video_tv_video_album_memory_all);
        memoryUsedText = (TextView) downloadView.findViewById(R.id.video_tv_video_album_memory_used);
        memoryProgress = (ProgressBar) downloadView.findViewById(R.id.video_pb_video_album_memory);
        // The download grid works on the same videoList as the play list, and its messages use
        // showToast so they sit over this panel.
        VideoDownloadAdapter videoDownloadAdapter = new VideoDownloadAdapter(R.layout.video_item_video_download, videoList, new MessagePresenter() {
            @Override
            public void showMessage(String msg) {
                showToast(msg);
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(videoDownloadAdapter);
        // The memory fields are assigned just above, so they are set before the first update and
        // before onEventMainThread starts refreshing them.
        updateMemoryInfo();
        downloadPopup = createPopup(downloadView, layoutParams.width, layoutParams.height, true, true);
        setWindowAlpha(0.6f);

        iv_video_album_download_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadPopup.dismiss();
            }
        });
        downloadPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancels any download toast still on screen so it does not linger over the video
                // after the panel closes.
                if (toast != null) {
                    toast.cancel();
                }
                setWindowAlpha(1.0f);
                startPlayback();
            }
        });
    }

    /**
     * 创建popupWindow共通方法
     *
     * @param view
     * @param width
     * @param height
     * @param focusable
     * @param outside
     * @return
     */
    private PopupWindow createPopup(View view, int width, int height, boolean focusable, boolean outside) {
        // Every popup is shown at once anchored bottom-right. A background drawable, even an empty
        // one, is set because older platform versions need one for outside touches to dismiss a
        // popup.
        PopupWindow popupWindow = new PopupWindow(view, width, height, focusable);
        popupWindow.setAnimationStyle(R.style.video_pop_landscape_anim);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(outside);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        return popupWindow;
    }

    /**
     * The settings and cache server are fetched before anything uses them. startPlayback only
     * resumes an existing paused player; the first start on launch happens in
     * onWindowFocusChanged.
     */
    @Override
    protected void onResume() {
        super.onResume();

        LogUtils.d("test", "onResume: ");

        //每次都重新查询设置信息
        setting = Sharedpreferences_video.getVideoSetting();
        cacheManager = VideoCacheProxy.getInstance().getCacheServer();
        //开始视频播放时长计时
        startPlayTimeThread();
        //开始播放
        startPlayback();
    }

    /**
     * Focus gain with no player, as on first launch or after the player was released, starts
     * playback once the play checks pass. The finishing flag blocks this while the screen is
     * closing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (null == mediaPlayer && !finishing) {
            LogUtils.d("test", "onWindowFocusChanged");
            if (checkPlayAllowed()) {
                resumePlayback();
            }
        }
    }

    /**
     * Pausing here stores the current position in resumePosition, so returning resumes from the
     * same point.
     */
    @Override
    protected void onPause() {
        super.onPause();

        LogUtils.d("test", "onPause: ");

        pausePlayback();
    }

    /**
     * Only when the whole app has gone to the background are the play count for the current item
     * recorded and the pending counts uploaded. The seconds counter is always stopped and
     * reported.
     */
    @Override
    protected void onStop() {
        super.onStop();

        LogUtils.d("test", "onStop: " + playSeconds);

        if (!AppUtils.isAppForeground(this) && !isPlayIndexInvalid()) {
            LogUtils.i("txt=1-" + playedSeconds);
            AnalysisManager.getInstance().recordEvent(this, "c004", "play_page", "菜单键");
            PlayCountRecorder.record(new VideoPlayCountBean(topicId, videoList.get(currentIndex).getVideoId(), 0, (int) playedSeconds));
            PlayCountUploader.upload();
        }

        //停止视频播放时长计时
        stopPlayTimeThread();

        if (playSeconds > 0) {
            AnalysisManager.getInstance().recordEventWithValue(this, "p006", "play_time", "", playSeconds);
        }
        playSeconds = -1;
    }

    /**
     * All players, timers, listeners and the Surface are torn down before the base class finishes
     * destruction.
     */
    @Override
    protected void onDestroy() {
        //销毁播放器
        destroyPlayback();
        super.onDestroy();
    }

    /**
     * Three paths. A saved position with a live player seeks and resumes. A saved position without
     * a player rebuilds it through playVideo, and onPrepared seeks. With no saved position, it
     * either plays the passed list (topicId 0) or requests album detail, whose callback calls
     * playVideo.
     */
    private void resumePlayback() {
        LogUtils.d("test", "playResume: " + resumePosition);

        if (resumePosition >= 0) {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(resumePosition);
                startPlayback();
            } else {
                playVideo(currentIndex);
            }
        } else {
            if (topicId == 0) {
                tv_video_player_album.setVisibility(View.INVISIBLE);

                playVideo(currentIndex);
            } else {
                requestAlbumDetail();
            }
        }
    }

    /**
     * 播放某一集
     */
    public void playVideo(int index) {

        // The player is torn down only after the play checks pass and the list is non-empty. An
        // index outside the list falls back to 0; for example, index 7 on a 5-item list plays item
        // 0.
        LogUtils.d("test", "playVideo");

        if (checkPlayAllowed() && videoList.size() > 0) {

            LogUtils.d("test", "position: " + index);

            if (index >= 0 && index <= videoList.size() - 1) {
                currentIndex = index;
            } else {
                currentIndex = 0;
            }
            cacheFailCount = 0;
            // The old player is released and the old cache listener removed first, so callbacks
            // for the previous item cannot act on the new one.
            releasePlayer();
            if (cacheManager != null) {
                cacheManager.unregisterCacheListener(this);
            }
            // Posted to the UI thread because callers include the delayed error retry and
            // presenter callbacks, and the body touches views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layoutManager.scrollToPositionWithOffset(currentIndex, 0);
                    if (playListAdapter != null) {
                        playListAdapter.setSelectedPosition(currentIndex);
                        playListAdapter.notifyDataSetChanged();
                    }
                    //设置当前播放视频的信息
                    if (isAlbumNamed()) {
                        tv_video_player_name.setText("第" + (currentIndex + 1) + "集  " + videoList.get(currentIndex).getVideoName());
                    } else {
                        tv_video_player_name.setText(videoList.get(currentIndex).getVideoName());
                    }

                    // Per-item source flags are cleared here, so the checks below decide afresh
                    // where this item comes from.
                    downloadedPlaying = false;
                    cachedPlaying = false;
                    ll_video_player_failed.setVisibility(View.GONE);
                    ll_video_player_loading.setVisibility(View.VISIBLE);
                    loadingAnim.start();

                    // The order is a finished download, then a complete cache file, then the
                    // network. isNetworkAllowed may pause and show the mobile-data dialog, and
                    // then nothing is fetched.
                    if (!playDownloadedIfAvailable() && !playCachedIfAvailable() && isNetworkAllowed()) {

                        // The request timeout only guards network sources; local sources skip it.
                        if (requestTimer != null) {
                            requestTimer.start();
                        }
                        // Source type 1 and unknown types use the OpenApiClient path and type 2
                        // the presenter. Type 3 uses the presenter only after the item was marked
                        // switched, and type 4 the reverse. showFailed sets switched on the first
                        // non-network failure, so a retry tries the other source.
                        switch (PlaySource.getType()) {

                            case 1:

                                playIqiyi();

                                break;

                            case 2:

                                playDetailSource();

                                break;

                            case 3:

                                if (videoList.get(currentIndex).isSwitched()) {
                                    playDetailSource();
                                } else {
                                    playIqiyi();
                                }

                                break;

                            case 4:

                                if (videoList.get(currentIndex).isSwitched()) {
                                    playIqiyi();
                                } else {
                                    playDetailSource();
                                }

                                break;

                            default:

                                playIqiyi();

                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the flag that playVideo has just reset, so the result is false unless this item has
     * a finished download.
     */
    private boolean playDownloadedIfAvailable() {
        //判断是否下载
        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo("" + videoList.get(currentIndex).getVideoId());
        if (downloadInfo != null && downloadInfo.getState() == HttpHandler.State.SUCCESS) {
            LogUtils.d("test", "isDownload: " + downloadInfo.getFileSavePath());
            downloadedPlaying = true;
            playUrl(downloadInfo.getFileSavePath(), "download");
        }
        return downloadedPlaying;
    }

    private boolean playCachedIfAvailable() {
        //判断是否缓存
        String cacheId = "" + videoList.get(currentIndex).getVideoId();
        // An empty URL is passed because only the id is known here; the network path later asks
        // again with the real URL.
        boolean isCached = cacheManager.isCached(cacheId, "");
        LogUtils.d("test", "isCache: " + isCached);

        if (isCached) {
            String cacheUrl = cacheManager.getProxyUrl(cacheId, "").replace("file://", "");
            LogUtils.d("test", "isCache2: " + cacheUrl);
            cachedPlaying = true;
            saveCacheRecord(new File(cacheUrl));
            playUrl(cacheUrl, "cache");
        }
        return cachedPlaying;
    }

    private void playIqiyi() {
        if (!ActivityStateHelper.isFinished(this)) {

            if (videoList.get(currentIndex).getUrl() != null && !TextUtils.isEmpty(videoList.get(currentIndex).getUrl())) {
                LogUtils.d("test", "playIqiyi: " + videoList.get(currentIndex).getUrl());

                final String[] parts = videoList.get(currentIndex).getUrl().split("://");
                if (parts.length > 1) {
                    switch (parts[0]) {
                        case "VideoDetail":

                            final VideoDetailBean item = videoList.get(currentIndex);
                            // OpenApiClient calls block on the network, so token resolution runs
                            // on a new thread. The item is captured so the result can be matched
                            // later.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    item.setVideoToken(parts[1]);
                                    fetchIqiyiUrl(item);
                                }
                            }).start();


                            break;

                        case "Recommend":

                            playUrl(parts[1] + "://" + parts[2], "Iqiyi");
                            break;

                        default:
                            break;
                    }
                } else {
                    showFailed(videoLostWatchHint);
                }
            } else {
                showFailed(videoLostChangeHint);
            }
        }
    }

    /**
     * Resolves the current item; the worker path passes its captured item instead.
     */
    private void fetchIqiyiUrl() {
        fetchIqiyiUrl(videoList.get(currentIndex));
    }

    /**
     * Runs on a worker thread. It authorizes the client, asks for video URLs for the item's token,
     * takes the mp4 entry under key "2" and falls back to "1". getPlayUrl then turns that into the
     * playable address.
     */
    private void fetchIqiyiUrl(final VideoDetailBean item) {
        if (iqiyiClient == null) {
            iqiyiClient = new OpenApiClient("YOUR_APP_KEY", "YOUR_APP_SECRET", null);
        }
        try {
            if (iqiyiClient.authorize().isSuccess()) {
                Map<String, Object> resultMap = iqiyiClient.getVideoUrls(item.getVideoToken(), VideoQuality.MOBILE_MP4_SMOOTH);
                final ReturnCode returnCode = (ReturnCode) resultMap.get("return_code");

                if (returnCode != null && returnCode.isSuccess()) {
                    Map urlMap = (Map) resultMap.get("url");
                    Map mp4Map = (Map) urlMap.get("mp4");
                    String url = (String) mp4Map.get("2");

                    if (TextUtils.isEmpty(url)) {
                        url = (String) mp4Map.get("1");
                    }
                    final String realUrl = iqiyiClient.getPlayUrl(url);
                    LogUtils.d("test", "getIqiyiUrl: " + realUrl);

                    if (realUrl != null && !TextUtils.isEmpty(realUrl)) {
                        // The URL is stored on the captured item. The UI-thread check then drops
                        // the result if the list changed or the user moved to another item while
                        // the request ran.
                        item.setVideoUrl(realUrl);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isPlayIndexInvalid() && videoList.get(currentIndex) == item) {
                                    playUrl(realUrl, "Iqiyi");
                                }
                            }
                        });
                    } else {
                        // showFailed posts its view changes to the UI thread itself, so it can be
                        // called directly from this worker thread.
                        AnalysisManager.getInstance().recordEvent(this, "p008", "play_failed", "网络拦截");
                        showFailed(networkBlockedHint);
                    }
                } else {
                    LogUtils.d("test", "run: " + returnCode.getCode() + returnCode.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (returnCode != null) {
                                // Return codes are grouped only into analytics categories; every
                                // non-success ends with the same replay hint.
                                switch (returnCode.getCode()) {
                                    case "A00003":
                                    case "C00002":
                                    case "C000010":
                                        AnalysisManager.getInstance().recordEvent(VideoPlayActivity.this, "p008", "play_failed", videoList.get(currentIndex).getVideoId() + "_" + videoList
                                                .get(currentIndex).getVideoName());
                                        break;
                                    case "Q00001":
                                    case "C00003":
                                    case "C00005":
                                    case "C00006":
                                    case "C00007":
                                    case "C00008":
                                        AnalysisManager.getInstance().recordEvent(VideoPlayActivity.this, "p008", "play_failed", "token错误");
                                        break;
                                    case "C00001":
                                    case "C00009":
                                        AnalysisManager.getInstance().recordEvent(VideoPlayActivity.this, "p008", "play_failed", "网络原因");
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                AnalysisManager.getInstance().recordEvent(VideoPlayActivity.this, "p008", "play_failed", "token错误");
                            }
                            showFailed(videoLostPlayHint);
                        }
                    });
                }
            } else {
                AnalysisManager.getInstance().recordEvent(this, "p008", "play_failed", "授权失败");
                LogUtils.d("test", "run2: ");
                showFailed(videoLostPlayHint);
            }
        } catch (Exception e) {
            AnalysisManager.getInstance().recordEvent(this, "p008", "play_failed", "授权异常");
            LogUtils.d("test", "run3: " + e.getMessage());
            showFailed(videoLostRefreshHint);
        }
    }

    /**
     * The presenter answers through showVideoUrl or showVideoUrlError, both of which funnel into
     * playUrl or showFailed.
     */
    private void playDetailSource() {

        ((VideoPlayContract.Presenter) presenter).getVideoUrl(videoList.get(currentIndex).getVideoId(), 0, 2);

    }

    /**
     * 判断是否联网以及设置是否允许播放视频
     *
     * @return
     */
    private boolean isNetworkAllowed() {

        //判断网络连接
        String currentNetWorkCategory = NetworkUtil2.getNetworkType();

        // Network type "0" is no connection and "1" is WiFi, the same values updateNetworkText
        // labels. Any other type needs can4G or can4GForPlay. When the dialog cannot be shown
        // because another popup is up, the method pauses but still returns true. Without a network
        // it returns false unless a local source is playing.
        if (!currentNetWorkCategory.equals("0")) {

            //判断是否允许3G/4G播放
            if (!currentNetWorkCategory.equals("0") && !currentNetWorkCategory.equals("1") && !setting.isCan4G() && !setting.isCan4GForPlay()) {
                pausePlayback();

                if (!ActivityStateHelper.isFinished(this) && !isWatchDialogShowing() && !isSleepPopupShowing() && !isPasswordDialogShowing()) {

                    LogUtils.d("test", "playBeforeJudge");
                    //弹出输入密码对话界面
                    passwordDialog.show();
                    //停止视频播放时长计时
                    stopPlayTimeThread();
                    //停止视频缓存准备监听
                    if (cachePrepareTimer != null) {
                        cachePrepareTimer.cancel();
                    }
                    return false;
                }
            }

        } else {
            //网络未连接
            if (!downloadedPlaying && !cachedPlaying) {
                showFailed(networkDisconnectedHint);
                return false;
            }
        }
        return true;
    }

    /**
     * 播放指定地址的视频
     *
     * @param url
     * @param source
     */
    private void playUrl(String url, String source) {

        // Does nothing once the screen is finishing or the index is invalid. The URL is stored on
        // the item so later timers and cache callbacks can compare against it.
        if (!ActivityStateHelper.isFinished(this) && !isPlayIndexInvalid()) {
            videoList.get(currentIndex).setVideoUrl(url);
            if (!albumReported) {
                AnalysisManager.getInstance().recordEvent(this, "p001", "album_play", topicId + "_" + albumName);
                AnalysisManager.getInstance().recordEvent(this, "c004", "enter_into_playing", pageSource);

                albumReported = true;
            }
            // Every start writes analytics and, for named albums, the resume record that
            // locateCurrentVideo reads next time.
            recordPlayStart();
            String cacheId = "" + videoList.get(currentIndex).getVideoId();
            LogUtils.d("test", "playPrepare: " + cacheId + "-" + videoList.get(currentIndex).getVideoName() + "-" + url + "-" + setting.isCanCacheForSDAvailSize());

            if (requestTimer != null) {
                // A URL has arrived, so the request-timeout timer must not fire for this item.
                requestTimer.cancel();
            }
            switch (source) {
                case "download":
                    AnalysisManager.getInstance().recordEvent(this, "p007", "video_source", "播放已下载的视频");
                    break;
                case "cache":
                    AnalysisManager.getInstance().recordEvent(this, "p007", "video_source", "播放已缓存的视频");
                    break;
                case "Iqiyi":
                    switch (NetworkUtil2.getNetworkType()) {
                        case "0":
                            break;
                        case "1":
                            AnalysisManager.getInstance().recordEvent(this, "p007", "video_source", "使用WIFI播放的视频");
                            break;
                        default:
                            AnalysisManager.getInstance().recordEvent(this, "p007", "video_source", "使用流量播放的视频");
                            break;
                    }
                    // With caching on, a network URL is replaced by the cache server's local proxy
                    // path, and the cache listener reports progress. A cache that is already
                    // complete marks the item as cached; otherwise the 10-second cache watch
                    // starts.
                    if (setting.isCanCacheForSDAvailSize()) {
                        cacheManager.registerCacheListener(this, cacheId, url);
                        final String cacheUrl = cacheManager.getProxyUrl(cacheId, url).replace("file://", "");
                        boolean isCacheExisted = cacheManager.isCached(cacheId, url);
                        LogUtils.d("test", "checkCachedState: " + isCacheExisted);
                        if (isCacheExisted) {
                            cachedPlaying = true;
                            saveCacheRecord(new File(cacheUrl));
                        } else {
                            if (cachePrepareTimer != null) {
                                cachePrepareTimer.start();
                            }
                        }
                        LogUtils.d("test", "cache_url: " + cacheUrl);
                        url = cacheUrl;
                    }
                    break;
                default:
                    break;
            }
            LogUtils.d("test", "realUrl: " + url);
            // Cache hits, downloads and proxied streams all reach the player through this single
            // call.
            preparePlayer(url);
        }
    }

    /**
     * Preparation is asynchronous; onPrepared continues the start. Any exception here is only
     * printed, so the loading overlay stays until a timer reports a failure.
     */
    private void preparePlayer(String url) {
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // The info listener is attached only from API 17, so buffering start and end are
                // not shown on older versions.
                mediaPlayer.setOnInfoListener(this);
            }
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setDataSource(url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始播放或者继续播放
     */
    private void startPlayback() {
        // Only a paused, existing player is started, so repeated calls are harmless. Overlays are
        // hidden first and the lock icon shown; exceptions from an unprepared player are ignored.
        try {
            if (null != mediaPlayer && !mediaPlayer.isPlaying()) {
                ll_video_player_loading.setVisibility(View.GONE);
                ll_video_player_failed.setVisibility(View.GONE);
                mediaPlayer.start();
                iv_video_player_play_state.setImageResource(R.drawable.video_player_pause_selector);
                handler.sendEmptyMessage(statePlaying);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        // The position is saved before pausing so resumePlayback and doStartOrPause can seek back.
        // stateLock hides the lock icon.
        try {
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                resumePosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
                iv_video_player_play_state.setImageResource(R.drawable.video_player_play_selector);
                handler.sendEmptyMessage(stateLock);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        // A pause command is broadcast to music players before each new item. The old player is
        // reset, released and nulled so isPlaying checks elsewhere see no player. Audio focus is
        // then abandoned.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                mAudioManager.abandonAudioFocus(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁播放器
     */
    private void destroyPlayback() {

        // The current item's play count is recorded before the list index is reset. The cache
        // listener, seconds thread, timers, dialog and Surface are then stopped, and the Handler
        // is cleared so no queued message runs on the dead screen.
        LogUtils.d("test", "playDestroy: " + albumName);

        if (!isPlayIndexInvalid()) {
            LogUtils.i("txt=2-" + playedSeconds + "_" + videoList.get(currentIndex).getVideoId());
            PlayCountRecorder.record(new VideoPlayCountBean(topicId, videoList.get(currentIndex).getVideoId(), 0, (int) playedSeconds));
        }
        if (cacheManager != null) {
            cacheManager.unregisterCacheListener(this);
        }
        //停止视频播放时长计时
        stopPlayTimeThread();
        if (requestTimer != null) {
            requestTimer.cancel();
            requestTimer = null;
        }
        if (cachePrepareTimer != null) {
            cachePrepareTimer.cancel();
            cachePrepareTimer = null;
        }
        if (playTimer != null) {
            playTimer.onFinish();
            playTimer.cancel();
            playTimer = null;
        }
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }

        resumePosition = -1;
        currentIndex = 0;
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        // finish() is also called here, since destroyPlayback is the only teardown path and
        // onDestroy reaches it when the screen is already finishing.
        finish();
    }

    /**
     * 播放下一集
     */
    public void playNext() {
        // Mode 0 advances and wraps; on a 5-item list, index 4 becomes 5 % 5 = 0. Mode 1 keeps the
        // index, so the same item replays. A cleared resumePosition makes the next item start at
        // 0.
        if (videoList.size() > 0) {
            resumePosition = -1;
            int currentPlayListSize = videoList.size();
            switch (playMode) {
                case 0:
                    currentIndex++;
                    currentIndex %= currentPlayListSize;
                    break;
                case 1:
                    break;
                default:
                    currentIndex++;
                    currentIndex %= currentPlayListSize;
                    break;
            }
            playVideo(currentIndex);
        }
    }

    /**
     * If the Surface is not ready yet, setting the listener again lets onSurfaceTextureAvailable
     * attach it later. Playback starts before the seek to any saved position, and resumePosition
     * then becomes 0 rather than -1.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        LogUtils.d("test", "onPrepared-----------");

        if (surface == null) {
            textureView.setSurfaceTextureListener(this);
        } else {
            mediaPlayer.setSurface(surface);
        }
        startPlayback();
        if (resumePosition >= 0) {
            mediaPlayer.seekTo(resumePosition);
            resumePosition = 0;
        }
        // The seek bar works in milliseconds, with its maximum set to the duration. The playTimer
        // tick and the seek listener convert to seconds.
        durationMs = mediaPlayer.getDuration();
        durationText = TimeUtil.formatTime(durationMs);

        tv_show_time.setText("00:00");
        playedSeconds = 0;
        tv_length_time.setText(durationText);
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setProgress(0);
        // A local file is fully available, so the secondary bar fills at once instead of following
        // buffering.
        if (downloadedPlaying || cachedPlaying) {
            seekBar.setSecondaryProgress(mediaPlayer.getDuration());
        }

        //开始视频播放时长计时
        if (playTimer != null) {
            playTimer.start();
        }
    }

    /**
     * Only used when caching is off; with caching on, onCacheAvailable drives the secondary bar.
     * The percentage is scaled to milliseconds; for example, a duration of 200000 at 25% gives
     * 50000.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        if (!setting.isCanCacheForSDAvailSize()) {
            LogUtils.d("test", "onBufferingUpdate: " + i);
            if (mediaPlayer.isPlaying()) {
                seekBar.setSecondaryProgress(mediaPlayer.getDuration() * i / 100);
            }
        }
    }

    /**
     * 视频缓存监听回调
     *
     * @param file
     * @param videoId
     * @param url
     * @param percentsAvailable
     */
    @Override
    public void onCacheAvailable(File file, String videoId, String url, int percentsAvailable) {
        // A callback counts as belonging to the current item when the id matches, when the item
        // has no URL yet, or when the URL matches. Any other callback cancels the cache watch and
        // restarts the current item.
        if (!isPlayIndexInvalid()) {
            LogUtils.d("test", "onCacheAvailable: " + videoId + "-" + videoList.get(currentIndex).getVideoId() + "-" + file.getAbsolutePath() + "-" + percentsAvailable);
            if (videoId.equals("" + videoList.get(currentIndex).getVideoId()) || videoList.get(currentIndex).getVideoUrl() == null || TextUtils.isEmpty(videoList.get(currentIndex).getVideoUrl()) || url.equals
                    (videoList.get(currentIndex).getVideoUrl())) {
                videoList.get(currentIndex).setVideoCachePath(file.getAbsolutePath());
                if (durationMs != 0) {
                    // The cached percentage becomes a seek-bar position; for example, 180000 ms at
                    // 40% gives 72000.
                    seekBar.setSecondaryProgress((int) (durationMs * percentsAvailable / 100));
                }

                // A file that no longer ends in .download is complete. It is saved as a cache
                // record, and the listener is removed so no further callbacks arrive for it.
                if (percentsAvailable == 100 && !file.getAbsolutePath().endsWith(".download")) {
                    cachedPlaying = true;
                    saveCacheRecord(file);
                    if (cacheManager != null) {
                        cacheManager.unregisterCacheListener(this);
                    }
                }

                // Reaching 100% while the file still ends in .download counts as a failed cache
                // write. The third such callback pauses and, if nothing is cached, deletes the
                // partial file. It then resets the counter and shows the refresh hint, which
                // showFailed also acts on.
                if (percentsAvailable >= 100 && file.getAbsolutePath().endsWith(".download")) {
                    if (cacheFailCount < 3) {
                        cacheFailCount++;
                        if (cacheFailCount >= 3) {
                            pausePlayback();
                            String cacheId = "" + videoList.get(currentIndex).getVideoId();
                            if (!cacheManager.isCached(cacheId, "")) {
                                LogUtils.d("test", "onCacheAvailable2: " + videoList.get(currentIndex).getVideoUrl());

                                if (cacheManager != null) {
                                    cacheManager.unregisterCacheListener(this);
                                }
                                FileUtils.deleteFile(file.getAbsolutePath());
                            }

                            cacheFailCount = 0;
                            showFailed(videoErrorRefreshHint);
                        }
                    }
                }
            } else {
                //缓存回调与当前视频不符时重新播放当前视频
                if (cachePrepareTimer != null) {
                    cachePrepareTimer.cancel();
                }
                playVideo(currentIndex);
            }
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                LogUtils.d("test", "MEDIA_INFO_BUFFERING_START: ");
                ll_video_player_loading.setVisibility(View.VISIBLE);
                loadingAnim.start();
                if (cachePrepareTimer != null) {
                    cachePrepareTimer.cancel();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                LogUtils.d("test", "MEDIA_INFO_BUFFERING_END: ");
                ll_video_player_loading.setVisibility(View.GONE);
                if (cachePrepareTimer != null) {
                    cachePrepareTimer.start();
                }
                break;
        }
        return true;
    }

    /**
     * Cancelling the cache watch first keeps the timer from reporting an error on an item that has
     * already ended.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.d("test", "onCompletion: " + mp.getCurrentPosition());

        //停止视频缓存准备监听
        if (cachePrepareTimer != null) {
            cachePrepareTimer.cancel();
        }
        if (!isPlayIndexInvalid()) {
            LogUtils.i("txt=3-" + playedSeconds);
            // Completion is recorded with flag 1 and the played seconds, even when the player
            // stopped at position 0.
            PlayCountRecorder.record(new VideoPlayCountBean(topicId, videoList.get(currentIndex).getVideoId(), 1, (int) playedSeconds));

            // Completion at position 0 means nothing played. A local path cannot be refetched, so
            // the user is told to pick another item; otherwise the cache file is deleted and the
            // item retried.
            if (mp.getCurrentPosition() == 0) {
                if (videoList.get(currentIndex).getVideoUrl() != null && !videoList.get(currentIndex).getVideoUrl().contains("http")) {
                    showFailed(changeVideoHint);
                } else {
                    deleteCacheAndRetry();
                }
            } else {
                //播放结束
                int videoType = videoList.get(currentIndex).getVideoType();
                int videoId = videoList.get(currentIndex).getVideoId();
                String videoName = videoList.get(currentIndex).getVideoName();
                switch (videoType) {
                    case 1:
                        AnalysisManager.getInstance().recordEvent(this, "p003", "single_play_complete", videoId + "_" + videoName);
                        break;
                    case 2:
                        AnalysisManager.getInstance().recordEvent(this, "p005", "single_play_complete", videoId + "_" + videoName);
                        break;
                }
                // The hour countdown is stopped before playNext, which restarts it through
                // onPrepared on the next item.
                if (playTimer != null) {
                    playTimer.onFinish();
                    playTimer.cancel();
                }

                seekBar.setSecondaryProgress(0);
                playNext();
            }
        }
    }

    /**
     * The method returns false, so the platform will also call onCompletion for the failed player.
     * The 260 and -38 branches clear the completion listener first, so that follow-up call cannot
     * record a completion and advance to the next item.
     */
    @Override
    public boolean onError(MediaPlayer media, int what, int extra) {

        LogUtils.d("test", "error-" + what + "--" + extra);

        switch (what) {
            case 1:    //MEDIA_ERROR_UNKNOWN
                // Retries run 1 second later, only with caching on and only while the same item
                // is current (onCompletion may have moved on): the cache file is deleted and the
                // item replayed; with no cache file, nothing is replayed.
                if (errorRetryCount <= 1) {
                    errorRetryCount++;
                    final int errorIndex = currentIndex;

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (setting.isCanCacheForSDAvailSize()) {
                                        if (cacheManager != null) {
                                            cacheManager.unregisterCacheListener(VideoPlayActivity.this);
                                        }
                                        if (isPlayIndexInvalid()) {
                                            showFailed(videoErrorTryHint);
                                        } else if (currentIndex == errorIndex) {
                                            String path = videoList.get(currentIndex).getVideoCachePath();
                                            if (path != null && !TextUtils.isEmpty(path)) {
                                                LogUtils.d("test", "onError: " + path);
                                                File file = new File(path);
                                                if (file.exists()) {
                                                    if (file.delete()) {
                                                        playVideo(currentIndex);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }, 1000);
                } else {
                    showFailed(videoErrorTryHint);
                }

                break;
            case 100:   //MEDIA_ERROR_SERVER_DIED
                deleteCacheAndRetry();
                break;
            case 261:
                showFailed(changeVideoHint);
                break;
            case 260:
                if (media != null) {
                    // The failed player's position is kept, and playVideo rebuilds the item;
                    // onPrepared then seeks back to the saved position.
                    resumePosition = media.getCurrentPosition();
                    media.setOnCompletionListener(null);
                }
                playVideo(currentIndex);
                break;
            case 262:
                deleteCacheAndRetry();
                break;
            case -38:
                if (media != null) {
                    resumePosition = media.getCurrentPosition();
                    media.setOnCompletionListener(null);
                }
                playVideo(currentIndex);
                break;
        }
        return false;
    }

    /**
     * 请求专辑详情
     */
    private void requestAlbumDetail() {
        ((VideoPlayContract.Presenter) presenter).getAlbumDetail(columnId, topicId, 2);
    }

    @Override
    protected void loadData() {
    }

    /**
     * A usable album replaces videoList in place, which the adapter shares. locateCurrentVideo
     * picks the last watched item, and playback starts. An empty or missing list closes the screen
     * with a toast.
     */
    @Override
    public void showAlbumDetail(com.ralbetec.babybus.android.video.bean.VideoAlbumDetailBean albumDetail) {
        if (albumDetail != null && albumDetail.getList() != null && albumDetail.getList().size() > 0) {
            this.albumDetail = albumDetail;
            if (albumDetail.getAlbumName() != null) {
                albumName = albumDetail.getAlbumName();
            }
            if (isAlbumNamed()) {
                tv_video_player_album.setText(albumName);
            } else {
                tv_video_player_album.setText("");
            }
            videoList.clear();
            videoList.addAll(albumDetail.getList());
            playListAdapter.notifyDataSetChanged();
            locateCurrentVideo();
            playVideo(currentIndex);
        } else {
            finishing = true;
            ToastUtil.show(this, videoErrorHint);
            finish();
        }
    }

    @Override
    public void showAlbumDetailError() {
        showFailed(serverErrorHint);
    }

    /**
     * A presenter-supplied URL goes through the same path as a network URL, including cache
     * proxying.
     */
    @Override
    public void showVideoUrl(String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            playUrl(url, "Iqiyi");
        } else {
            showFailed(videoErrorHintLong);
        }
    }

    @Override
    public void showVideoUrlError() {
        showFailed(serverErrorHintLong);
    }

    /**
     * Only runs when no index was passed, that is while currentIndex is 0. It uses the stored
     * record for this topic; with no record, the search id is 0, so the index stays 0 unless an
     * item has id 0.
     */
    private void locateCurrentVideo() {
        if (currentIndex == 0) {
            int videoId = 0;
            //从播放记录中查找该专辑上次播放的视频
            if (topicId != 0) {
                VideoRecordBean recordBean = VideoRecordManager.getRecord(topicId);
                if (recordBean != null) {
                    videoId = recordBean.getVideoId();
                }
            }
            for (int i = 0; i < videoList.size(); i++) {
                if (videoId == videoList.get(i).getVideoId()) {
                    currentIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * 判断播放索引是否有效
     *
     * @return
     */
    private boolean isPlayIndexInvalid() {
        // True for an empty list or an out-of-range index; every method that reads
        // videoList.get(currentIndex) from a callback checks this first.
        if (videoList.size() <= 0 || currentIndex < 0 || currentIndex > videoList.size() - 1) {
            return true;
        }
        return false;
    }

    /**
     * Nothing is shown while a downloaded file plays or a failure is already visible, so only the
     * first message of a burst appears. The view changes are posted to the UI thread so worker
     * threads can call this.
     */
    private void showFailed(final String message) {
        LogUtils.d("test", "showFailed: " + resumePosition + "-" + message);
        if (!ActivityStateHelper.isFinished(this) && !downloadedPlaying && !isFailedShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ll_video_player_failed.setVisibility(View.VISIBLE);
                    tv_video_player_failed.setText(message);
                    // When the play list is hidden, the enlarged layout is shrunk back so the
                    // failure view and its refresh button show with the controls.
                    if (View.GONE == rl_video_list.getVisibility()) {
                        animateTextureView(1.0f, 0.69f, 1.0f, 0.69f, 0.13f, 0.74f, 1, textureView, stateFullscreen);
                    }
                }
            });
            if (!isPlayIndexInvalid()) {
                // Network failures leave the item's source alone. Others flip it to switched once,
                // which makes playVideo try the other source; later failures of a switched item
                // are only counted.
                if (!message.contains("网络")) {
                    if (!videoList.get(currentIndex).isSwitched()) {
                        videoList.get(currentIndex).setSwitched(true);
                    } else {
                        AnalysisManager.getInstance().recordEvent(this, "p009", "play_failed", "播放请求失败次数统计");
                    }
                }
                switch (message) {
                    // The refresh hint also triggers cache deletion and a replay;
                    // deleteCacheAndRetry replays only items not yet switched.
                    case videoErrorRefreshHint:
                        deleteCacheAndRetry();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns false only for the two offline album names, which turns off episode numbering and
     * play records. Switching on a null string throws, so albumName must never be set to null.
     */
    private boolean isAlbumNamed() {
        boolean flag = true;
        switch (albumName) {
            case "离线观看_本地下载":
            case "离线观看_自动缓存":
                flag = false;
                break;
            default:
                break;
        }
        return flag;
    }

    /**
     * Besides labelling the network, seeing WiFi clears can4GForPlay, so the mobile-data password
     * is asked again after the next switch to mobile.
     */
    private void updateNetworkText() {
        String currentNetWorkCategory = NetworkUtil2.getNetworkType();
        String net = "无网络";
        switch (currentNetWorkCategory) {
            case "0":
                net = "无网络";
                break;
            case "1":
                net = "WiFi";
                if (setting != null) {
                    setting.setCan4GForPlay(false);
                    Sharedpreferences_video.save("can4GForPlay", Boolean.valueOf(false));
                }
                break;
            case "2":
                net = "2G";
                break;
            case "3":
                net = "3G";
                break;
            case "4":
                net = "4G";
                break;
        }
        tv_video_player_net.setText(net);
    }

    /**
     * Pivot type 1 is Animation.RELATIVE_TO_SELF, so offsetX and offsetY are fractions of the
     * view's own size. The animation is only visual; onAnimationEnd applies the real layout. A
     * duration of 1 makes the change effectively instant.
     */
    private void animateTextureView(float fBegin, float fEnd, float sBegin, float sEnd, float offsetX, float offsetY,
                                    int duration, final View v, final int state) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(fBegin, fEnd, sBegin, sEnd, 1, offsetX, 1, offsetY);
        scaleAnimation.setDuration(duration);

        if (v != null) {
            v.startAnimation(scaleAnimation);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onAnimationStart(Animation animation) {

                    animating = true;
                    // The loading overlay is resized to cover the video frame before the scale
                    // runs, and the initial state hides the controls right away.
                    layoutTextureView(ll_video_player_loading, state);

                    if (state == stateInitial) {
                        handler.sendEmptyMessage(stateInitial);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;

                    // The visual scale is cleared before new layout params are set, so the two
                    // sizes are not combined.
                    v.clearAnimation();

                    if (state == stateFullscreen) {
                        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                        // The fullscreen target shrinks the view and places it by the same
                        // fractions. On 1920 by 1080: width 1324, height 745, left margin
                        // 1920*0.31*0.13 = 77, bottom margin 1080*0.31*0.26 = 87.
                        linearParams.height = (int) (screenHeight * sEnd);
                        linearParams.width = (int) (screenWidth * fEnd);
                        linearParams.leftMargin = (int) (screenWidth * (1 - fEnd) * offsetX);
                        linearParams.bottomMargin = (int) (screenHeight * (1 - sEnd) * (1 - offsetY));
                        linearParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        v.setLayoutParams(linearParams);

                        RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) rl_video_player.getLayoutParams();
                        // The control frame is a few percent larger than the video so it surrounds
                        // it; with 1080 height and sEnd 0.69, its height is 1080*0.74 = 799.
                        textLayoutParams.height = (int) (screenHeight * (sEnd + 0.05));
                        textLayoutParams.width = (int) (screenWidth * (fEnd + 0.03));
                        textLayoutParams.leftMargin = (int) (screenWidth * (1 - fEnd - 0.045) * (offsetX - 0.045));
                        textLayoutParams.bottomMargin = (int) (screenHeight * (1 - sEnd - 0.04) * (1 - offsetY - 0.04));
                        textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        rl_video_player.setLayoutParams(textLayoutParams);
                        rl_video_player.setBackgroundResource(R.drawable.video_player_bg_shape);
                        handler.sendEmptyMessage(stateFullscreen);
                    } else {
                        // Any other target returns the view to the whole screen with no margins.
                        // stateSmall then updates the long-lock icon.
                        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                        linearParams.height = screenHeight;
                        linearParams.width = screenWidth;
                        linearParams.leftMargin = 0;
                        linearParams.bottomMargin = 0;
                        v.setLayoutParams(linearParams);
                        handler.sendEmptyMessage(stateSmall);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Despite the name, this lays out the view it is given, here the loading overlay. It aligns it
     * to the control frame, with a 10 dp margin except in the initial state.
     */
    private void layoutTextureView(final View view, final int state) {
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        containerLayoutParams.width = screenWidth;
        containerLayoutParams.height = screenHeight;
        int margin = state == stateInitial ? 0 : DensityUtil.dp2px(10);
        containerLayoutParams.setMargins(margin, margin, margin, margin);
        containerLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.video_rl_video_player);
        containerLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.video_rl_video_player);
        containerLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.video_rl_video_player);
        containerLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.video_rl_video_player);
        view.setLayoutParams(containerLayoutParams);
        if (state == stateInitial) {
            view.setBackgroundResource(R.color.common_black);
        } else {
            view.setBackgroundResource(R.drawable.video_player_loading_bg_shape);
        }
    }

    /**
     * Visibility of the loading overlay is the only signal of loading; both timeout timers and
     * several click handlers depend on it.
     */
    private boolean isLoading() {
        if (null != ll_video_player_loading && ll_video_player_loading.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Visibility of the failure view blocks repeated failure messages, timer reports and scale
     * taps.
     */
    private boolean isFailedShowing() {
        if (ll_video_player_failed != null && ll_video_player_failed.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * 判断播放
     *
     * @return
     */
    private boolean checkPlayAllowed() {
        // The checks run in order: watch-time limit, then sleep window, then network and open
        // panels. Each failure pauses, stops the seconds thread and shows its popup unless a
        // higher-priority popup is already up. Any failure, or a finishing screen, returns false.
        if (!ActivityStateHelper.isFinished(this)) {
            checkWatchTimeLimit();
            refreshSleepMode();
            if (watchLimitReached) {
                if (!isSleepPopupShowing() && !isPasswordDialogShowing()) {
                    AnalysisManager.getInstance().recordEvent(this, "c012", "remindsleep_whenplay", "提醒次数");
                    pausePlayback();
                    stopPlayTimeThread();
                    if (watchTimePopup == null) {
                        initWatchTimePopup();
                    } else {
                        watchTimePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                    }
                }
                return false;
            } else if (sleepMode != 0) {
                if (!isPasswordDialogShowing()) {
                    AnalysisManager.getInstance().recordEvent(this, "c014", "remindrest", "提醒次数");
                    pausePlayback();
                    stopPlayTimeThread();
                    if (sleepPopup == null) {
                        initSleepPopup();
                    } else {
                        updateSleepBackground();
                        sleepPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                    }
                }
                return false;
            } else {
                if (!checkNetworkAllowed() || isAlbumPopupShowing() || isDownloadPopupShowing()) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 计算观看时长是否达到限制条件
     *
     * @return
     */
    private boolean checkWatchTimeLimit() {
        // A limit of 0 disables the check. Otherwise the limit is compared directly with the
        // millisecond watchTimer; with a limit of 1800000, a watchTimer of 1800000 counts as
        // reached. Being under the limit also dismisses an open watch popup.
        if (0 == setting.getWatchTime() || setting.getWatchTimer() < setting.getWatchTime()) {
            watchLimitReached = false;

            if (watchTimePopup != null) {
                watchTimePopup.dismiss();
            }
        } else {
            watchLimitReached = true;
        }
        return watchLimitReached;
    }

    /**
     * 刷新睡眠状态
     *
     * @return 切换睡眠状态
     */
    private int refreshSleepMode() {
        // Updates the on-screen clock every call. Sleep windows apply only when one is enabled and
        // the single unlock flag is not set, and a result of 0 closes an open sleep popup.
        CharSequence timeText = DateFormat.format("HH:mm", System.currentTimeMillis());
        tv_video_player_time.setText(timeText);

        if ((setting.isCanSleepNight() || setting.isCanSleepDay()) && !setting.isCanSleepOnSingleUnLock()) {
            sleepMode = getSleepMode(timeText.toString());
        } else {
            sleepMode = 0;
        }

        if (sleepMode == 0 && sleepPopup != null) {
            sleepPopup.dismiss();
        }

        return sleepMode;
    }

    /**
     * 获取睡眠状态
     *
     * @param time
     * @return 切换睡眠状态
     */
    private int getSleepMode(String time) {
        // The times are zero-padded "HH:mm" strings, so string order matches clock order. With
        // night sleep at "21:00" and rise at "07:00", "22:30" gives 1 and "12:00" gives 0. The day
        // window applies only when the night check gives 0; with "13:00" to "15:00", "14:10" gives
        // 2.
        if (setting.isCanSleepNight()) {
            if (time.compareTo(setting.getSleepNightSleepTime()) < 0 && time.compareTo(setting.getSleepNightRiseTime()) >= 0) {
                sleepMode = 0;
            } else {
                sleepMode = 1;
            }
        } else {
            sleepMode = 0;
        }

        if (sleepMode == 0 && setting.isCanSleepDay()) {
            if (time.compareTo(setting.getSleepDaySleepTime()) >= 0 && time.compareTo(setting.getSleepDayRiseTime()) < 0) {
                sleepMode = 2;
            } else {
                sleepMode = 0;
            }
        }
        return sleepMode;
    }

    /**
     * Unlike isNetworkAllowed, mobile data is also allowed when the current item is downloaded or
     * cached. The method returns false whenever the password dialog is already open, so playback
     * never auto-starts under it.
     */
    private boolean checkNetworkAllowed() {
        //播放过程如果有网络切换需要重新刷新网络提示信息
        updateNetworkText();

        boolean allowed = false;
        if (isPasswordDialogShowing()) {
            //弹出框弹出过程中视频不应自动播放
            pausePlayback();
        } else {
            //判断网络连接
            String networkCategory = NetworkUtil2.getNetworkType();

            if (!networkCategory.equals("0")) {
                LogUtils.d("test", networkCategory + "-" + setting.isCan4G() + "-" + setting.isCan4GForPlay() + "-" + isDownloadedInfo() + "-" + isCachedInfo());
                //判断是否允许3G/4G播放
                if (!networkCategory.equals("0") && !networkCategory.equals("1") && !setting.isCan4G() && !setting.isCan4GForPlay() && !isDownloadedInfo() &&
                        !isCachedInfo()) {
                    pausePlayback();
                    if (!isWatchDialogShowing() && !isSleepPopupShowing() && !isPasswordDialogShowing()) {
                        LogUtils.d("test", "toJudgeNetWorkCategory");
                        //弹出输入密码对话界面
                        passwordDialog.show();
                        //停止视频播放时长计时
                        stopPlayTimeThread();
                        //停止视频缓存准备监听
                        if (cachePrepareTimer != null) {
                            cachePrepareTimer.cancel();
                        }
                        return false;
                    }
                }
            } else if (!isDownloadedInfo() && !isCachedInfo()) {
                //无网络且没有下载或缓存时提示网络
                pausePlayback();
                showFailed(networkDisconnectedHint);
                return false;
            }
            allowed = true;
        }
        return allowed;
    }

    /**
     * Has a side effect: it rewrites downloadedPlaying from the download manager, which also
     * changes how showFailed and doRefresh behave.
     */
    private boolean isDownloadedInfo() {
        if (isPlayIndexInvalid()) {
            downloadedPlaying = false;
        } else {
            //判断是否下载
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo("" + videoList.get(currentIndex).getVideoId());
            if (downloadInfo != null && downloadInfo.getState() == HttpHandler.State.SUCCESS) {
                downloadedPlaying = true;
            } else {
                downloadedPlaying = false;
            }
        }
        return downloadedPlaying;
    }

    /**
     * Has a side effect: it rewrites cachedPlaying. It needs cacheManager, so it assumes onResume
     * has run.
     */
    private boolean isCachedInfo() {
        if (isPlayIndexInvalid()) {
            cachedPlaying = false;
        } else {
            //判断是否缓存
            String cacheId = "" + videoList.get(currentIndex).getVideoId();
            boolean isCacheExisted = cacheManager.isCached(cacheId, "");
            if (isCacheExisted) {
                cachedPlaying = true;
            } else {
                cachedPlaying = false;
            }
        }
        return cachedPlaying;
    }

    /**
     * Has a side effect: it overwrites watchLimitReached from the popup's visibility. Checks made
     * while the popup is closed therefore clear the flag until checkWatchTimeLimit sets it again.
     */
    private boolean isWatchDialogShowing() {
        if (watchTimePopup != null && watchTimePopup.isShowing()) {
            watchLimitReached = true;
        } else {
            watchLimitReached = false;
        }
        return watchLimitReached;
    }

    /**
     * Has a side effect: a closed or never-built popup resets sleepMode to 0.
     */
    private boolean isSleepPopupShowing() {
        if (sleepPopup != null && sleepPopup.isShowing()) {
            return true;
        }
        sleepMode = 0;
        return false;
    }

    private boolean isPasswordDialogShowing() {

        if (passwordDialog != null && passwordDialog.isShowing()) {
            return true;
        }
        return false;
    }

    private boolean isAlbumPopupShowing() {
        if (albumPopup != null && albumPopup.isShowing()) {
            return true;
        }
        return false;
    }

    private boolean isDownloadPopupShowing() {
        if (downloadPopup != null && downloadPopup.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * A new dialog is built on each tap. Confirming zeroes the stored watch timer, so the
     * following checkPlayAllowed closes the watch popup and playback can resume.
     */
    private void showWatchTimeUnlock() {
        PasswordDialog dialog = new PasswordDialog(this, new PasswordDialogListener() {
            @Override
            public void onConfirm() {
                if (setting != null) {
                    setting.setWatchTimer(0);
                    Sharedpreferences_video.save("watchTimer", Integer.valueOf(0));
                }
                if (mediaPlayer != null && checkPlayAllowed()) {
                    resumePlayback();
                }
            }

            @Override
            public void onCancel() {

            }
        }, true, "输入答案，继续播放", "", "");
        dialog.show();
    }

    /**
     * Unlock sets the single-unlock flag, so refreshSleepMode returns 0 and the sleep window stops
     * applying. It then restarts the seconds thread and resumes before closing the sleep popup.
     * Edit only opens the sleep settings route.
     */
    private void showPasswordDialog(final String action) {
        String gateText = "";
        switch (action) {
            case "unlock":
                gateText = "输入答案，继续播放";
                break;
            case "edit":
                gateText = "输入答案，进入家长设置";
                break;
        }
        PasswordDialog passwordDialog = new PasswordDialog(this,
                new PasswordDialogListener() {
                    @Override
                    public void onConfirm() {
                        switch (action) {
                            case "unlock":
                                setting.setCanSleepOnSingleUnLock(true);
                                Sharedpreferences_video.save("canSleepOnSingleUnLock", Boolean.valueOf(true));
                                startPlayTimeThread();
                                sleepMode = 0;
                                if (mediaPlayer != null && checkPlayAllowed()) {
                                    resumePlayback();
                                }
                                sleepPopup.dismiss();
                                break;
                            case "edit":
                                ARouterManager.getInstance().build("/setting/sleep").navigation();
                                break;
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }, true, gateText, "", "");
        passwordDialog.show();
    }

    /**
     * Alpha below 1 dims the whole window behind the album and download panels.
     */
    public void setWindowAlpha(float value) {
        WindowManager.LayoutParams windowManagerLayoutParams = getWindow().getAttributes();
        windowManagerLayoutParams.alpha = value;
        getWindow().setAttributes(windowManagerLayoutParams);
    }

    /**
     * Memory fields exist only after the download panel has been built, so events before that are
     * ignored. A toast is shown only for type-1 downloads that succeed while the panel is open.
     */
    @Subscribe
    public void onEventMainThread(DownloadEvent event) {
        if (memoryProgress != null && memoryUsedText != null && memoryAllText != null) {
            updateMemoryInfo();
            //如果专辑下载弹窗还在显示
            if (isDownloadPopupShowing()) {
                if (event.downloadInfo.getType() == 1 && event.downloadInfo.getState() == HttpHandler.State.SUCCESS) {
                    showToast("下载完成");
                }
            }
        }
    }

    /**
     * Offsets the toast left from the right edge by half the download panel's width minus 65 dp,
     * so it sits roughly over the panel.
     */
    private void showToast(String message) {
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT, downloadView.getWidth() / 2 - DensityUtil.dp2px(65), 0);
        toast.show();
    }

    /**
     * The bar shows the used share: with 64 GB total and 16 GB free, progress is 25 and the bar is
     * set to 75. A total of 0 leaves progress 0, so the bar shows 100.
     */
    private void updateMemoryInfo() {
        long availableMemory = StorageUtils.getExternalAvailableBytes();
        long allMemory = StorageUtils.getExternalTotalBytes();
        long usedMemory = allMemory - availableMemory;
        int progress = 0;
        if (allMemory > 0) {
            progress = (int) (100 * availableMemory / allMemory);
        }
        memoryProgress.setProgress(100 - progress);
        memoryUsedText.setText("已用" + Formatter.formatFileSize(this, usedMemory) + "/");
        memoryAllText.setText("剩余" + Formatter.formatFileSize(this, availableMemory));
    }

    /**
     * Logs a type-specific start event. For named albums it also saves the resume record with
     * topic, item, token and album image.
     */
    private void recordPlayStart() {
        int videoType = videoList.get(currentIndex).getVideoType();
        int videoId = videoList.get(currentIndex).getVideoId();
        String videoName = videoList.get(currentIndex).getVideoName();
        switch (videoType) {
            case 1:
                AnalysisManager.getInstance().recordEvent(this, "p002", "single_play", videoId + "_" + videoName);
                break;
            case 2:
                AnalysisManager.getInstance().recordEvent(this, "p004", "single_play", videoId + "_" + videoName);
                break;
        }
        if (isAlbumNamed()) {
            VideoRecordBean record = new VideoRecordBean();
            record.setTopicId(topicId);
            if (isAlbumNamed()) {
                record.setAlbumName(albumName);
            } else {
                record.setAlbumName("");
            }
            record.setVideoId(videoId);
            record.setVideoName(videoName);
            record.setVideoToken(videoList.get(currentIndex).getVideoToken());
            if (albumDetail != null) {
                record.setVideoImg(albumDetail.getAlbumImg());
            }
            record.setDate(System.currentTimeMillis());
            VideoRecordManager.saveRecord(record);
        }
    }

    /**
     * A record is written only when the file exists; the current item's details describe it.
     */
    private void saveCacheRecord(File file) {
        if (file.exists()) {
            VideoCacheBean cacheBean = new VideoCacheBean(videoList.get(currentIndex).getVideoId(), videoList.get(currentIndex).getVideoName(), videoList.get(currentIndex).getVideoImg(), videoList
                    .get(currentIndex).getVideoType(), file.getAbsolutePath(), file.length(), System.currentTimeMillis());
            LogUtils.d("test", "saveCacheRecord: " + file.getAbsolutePath());
            VideoCacheManager.save(cacheBean);
        }
    }

    /**
     * Replays only when a cache file existed and was deleted, and only for items not yet switched.
     * This stops a switched item from looping through repeated delete-and-replay cycles.
     */
    private void deleteCacheAndRetry() {
        if (!isPlayIndexInvalid()) {
            String path = videoList.get(currentIndex).getVideoCachePath();
            if (path != null && !TextUtils.isEmpty(path)) {
                LogUtils.d("test", "removeCacheFile: " + path);
                File file = new File(path);
                if (file.exists()) {
                    if (file.delete()) {
                        if (cachePrepareTimer != null) {
                            cachePrepareTimer.cancel();
                        }
                        if (!videoList.get(currentIndex).isSwitched()) {
                            playVideo(currentIndex);
                        }
                    }
                }
            }
        }
    }

    /**
     * At most one counting thread runs; a second start is ignored while one exists.
     */
    private void startPlayTimeThread() {
        if (playTimeThread == null) {
            playTimeThread = new PlayTimeThread();
            playTimeThread.start();
        }
    }

    /**
     * Interrupting wakes the thread from its sleep with an exception, which ends its loop; the
     * field is cleared so it can be started again.
     */
    private void stopPlayTimeThread() {
        if (playTimeThread != null) {
            playTimeThread.interrupt();
            playTimeThread = null;
        }
    }

    /**
     * Back is always consumed; while the baby lock is on it does nothing at all.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!locked) {
                Log.e("test", "doBack: ");
                finishing = true;
                AnalysisManager.getInstance().recordEvent(this, "c004", "play_page", "返回");
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps the current position, so a rebuilt player resumes from it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mediaPlayer != null) {
            resumePosition = mediaPlayer.getCurrentPosition();
        }
    }

    /**
     * The Surface is created once per SurfaceTexture and attached to any existing player; later
     * players get it in onPrepared.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    /**
     * Returning false means the view does not release the SurfaceTexture itself; the Surface built
     * on it is released in destroyPlayback.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Tapping the video toggles between the shrunk layout with list and the enlarged one. While
     * locked, a tap only shows or hides the unlock icon. It is ignored while loading, animating or
     * showing a failure.
     */
    @OnClick(R.id.video_textureView)
    void doScale() {
        if (!ClickGuard.isFastClick() && !isLoading() && !animating && !isFailedShowing()) {
            if (View.GONE == rl_video_list.getVisibility()) {
                if (!locked) {
                    animateTextureView(1.0f, 0.69f, 1.0f, 0.69f, 0.13f, 0.74f, 400, textureView, stateFullscreen);
                } else {
                    handler.sendEmptyMessage(stateSmall);
                }
            } else {
                // Scaling by 1/0.69, about 1.449, grows the shrunk view back to full size before
                // stateInitial hides the controls.
                animateTextureView(1.0f, 1 / 0.69f, 1.0f, 1 / 0.69f, 0.13f, 0.74f, 400, textureView, stateInitial);
            }
        }
    }

    @OnClick(R.id.video_iv_video_player_back)
    void doBack() {
        if (!ClickGuard.isFastClick()) {
            finishing = true;
            AnalysisManager.getInstance().recordEvent(this, "c004", "play_page", "点击返回");
            finish();
        }
    }

    /**
     * Opening the panel pauses playback; its dismiss listener resumes it. While loading, it only
     * tells the user why the panel will not open.
     */
    @OnClick(R.id.video_iv_video_player_download)
    void showDownloadPop() {
        if (!isPlayIndexInvalid()) {
            AnalysisManager.getInstance().recordEvent(this, "c004", "play_page", "下载");
            if (!isLoading()) {
                pausePlayback();
                if (downloadPopup == null) {
                    initDownloadPopup();
                } else {
                    setWindowAlpha(0.6f);
                    downloadPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                }
            } else {
                if (NetworkUtil2.getNetworkType().equals("0")) {
                    ToastUtil.show(this, "当前网络不可用");
                } else {
                    ToastUtil.show(this, "加载中...");
                }
            }
        }
    }

    /**
     * Same gating as the download panel; dismissing the album panel resumes playback.
     */
    @OnClick(R.id.video_tv_video_player_album)
    void showAlbumPop() {
        if (!isPlayIndexInvalid()) {
            AnalysisManager.getInstance().recordEvent(this, "c004", "play_page", "专辑详情");
            if (!isLoading()) {
                pausePlayback();
                if (albumPopup == null) {
                    initAlbumPopup();
                } else {
                    setWindowAlpha(0.6f);
                    albumPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                }
            } else {
                ToastUtil.show(this, "加载中...");
            }
        }
    }

    /**
     * Sets the lock and enlarges the video. Afterward taps only toggle the unlock icon, and back
     * does nothing until a long press unlocks.
     */
    @OnClick(R.id.video_iv_lock)
    void doLock() {
        AnalysisManager.getInstance().recordEvent(this, "c004", "play_page", "宝宝锁");
        AnalysisManager.getInstance().recordEvent(this, "c004", "baby_lock", "成功进入锁屏播放页次数");
        locked = true;
        animateTextureView(1.0f, 1 / 0.69f, 1.0f, 1 / 0.69f, 0.14f, 0.75f, 400, textureView, stateInitial);
    }

    /**
     * The empty handler makes the bottom bar clickable, so taps on it are consumed instead of
     * reaching the views beneath.
     */
    @OnClick(R.id.video_rl_video_player_bottom)
    void toBlockOnClickButtom() {

    }

    /**
     * Resuming requires a saved position, which pausing always provides.
     */
    @OnClick(R.id.video_iv_play_state)
    void doStartOrPause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                AnalysisManager.getInstance().recordEvent(this, "c004", "play_page", "暂停播放");
                resumePosition = mediaPlayer.getCurrentPosition();
                pausePlayback();
            } else {
                if (resumePosition >= 0) {
                    AnalysisManager.getInstance().recordEvent(this, "c004", "play_page", "继续播放");
                    mediaPlayer.seekTo(resumePosition);
                    startPlayback();
                }
            }
        }
    }

    /**
     * The toast is placed near the centre of the video frame using the same 0.69 and 0.14
     * fractions as the shrunk layout, minus fixed dp half-sizes.
     */
    @OnClick(R.id.video_iv_video_player_play_mode)
    void doChangePlayMode() {
        playMode++;
        playMode %= 2;
        iv_video_player_play_mode.setImageResource(playModeIcons[playMode]);
        final Toast toast = Toast.makeText(this, playModeNames[playMode], Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, (int) (screenWidth * 0.31f * 0.14f) + textureView.getWidth() / 2 - DensityUtil.dp2px(41), (int) (screenHeight * (1 - 0.69) * 0.25) + textureView
                .getHeight() / 2 - DensityUtil.dp2px(19));
        toast.show();
        AnalysisManager.getInstance().recordEvent(this, "c004", "play_page", "切换到" + playModeNames[playMode]);
    }

    @OnClick(R.id.video_ll_video_player_failed)
    void toBlockOnClickFailed() {
    }

    /**
     * Local sources just resume. Otherwise a refresh without network shows a toast, and with
     * network the current item is resolved again from scratch.
     */
    @OnClick(R.id.video_iv_video_player_failed_refresh)
    void doRefresh() {
        AnalysisManager.getInstance().recordEvent(this, "c004", "play_page", "刷新");
        if (downloadedPlaying || cachedPlaying) {
            startPlayback();
        } else {
            if (NetworkUtil2.getNetworkType().equals("0")) {
                ToastUtil.show(this, "当前网络不可用");
            } else {
                playVideo(currentIndex);
            }
        }
    }

    @OnClick(R.id.video_iv_video_player_long_lock)
    void doUnLock() {
        AnalysisManager.getInstance().recordEvent(this, "c004", "baby_lock", "点击长按解锁按钮");
    }

    /**
     * Clears the lock and restores the shrunk layout. Returning false lets a click event follow
     * the long press, so doUnLock may also record its event.
     */
    @OnLongClick(R.id.video_iv_video_player_long_lock)
    boolean doLongUnLock() {
        AnalysisManager.getInstance().recordEvent(this, "c004", "baby_lock", "长按解锁成功");
        locked = false;
        handler.sendEmptyMessage(stateSmall);
        animateTextureView(1.0f, 0.69f, 1.0f, 0.69f, 0.14f, 0.75f, 400, textureView, stateFullscreen);
        return false;
    }

    /**
     * Ticks once a second until interrupted, incrementing playSeconds and posting stateSleep. The
     * play checks therefore run on the UI thread even while the player is paused.
     */
    private class PlayTimeThread extends Thread {
        @Override
        public void run() {
            while (true) {
                try {
                    playSeconds++;

                    Thread.sleep(1000);

                    handler.sendEmptyMessage(stateSleep);

                    // The flag check catches an interrupt that arrives between sleeps; one that
                    // arrives during sleep throws and also ends the loop.
                    if (isInterrupted()) {
                        break;
                    }
                } catch (Exception e) {
                    break;
                }
            }
        }
    }

    /**
     * The position label and playedSeconds follow every progress change, including the per-second
     * updates from playTimer, not only drags.
     */
    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress >= 0) {
                // A drag seeks at once and stores the position for a later resume. It also clears
                // every pending Handler message, including a queued hide of the unlock icon.
                if (fromUser) {
                    resumePosition = progress;
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(progress);
                    }
                    handler.removeCallbacksAndMessages(null);
                }
                tv_show_time.setText(TimeUtil.formatTime(progress));

                //记录播放时间
                playedSeconds = progress / 1000;

                tv_length_time.setText(durationText);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            AnalysisManager.getInstance().recordEvent(VideoPlayActivity.this, "c004", "play_page", "拖动滑轨");
        }
    }
}
