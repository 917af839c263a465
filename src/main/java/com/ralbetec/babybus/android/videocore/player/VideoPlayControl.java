package com.ralbetec.babybus.android.videocore.player;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.ralbetec.babybus.android.videocore.R;
import com.ralbetec.babybus.android.videocore.VideoLog;
import com.ralbetec.babybus.android.videocore.contract.PlayerControl;
import com.ralbetec.babybus.android.videocore.contract.PlayerListener;
import com.ralbetec.babybus.android.videocore.error.PlayerError;
import com.ralbetec.babybus.android.videocore.okhttp.OkHttpSourceFactory;
import com.ralbetec.babybus.android.videocore.widget.SimpleExoPlayerView;
import com.ralbetec.babybus.core.network.OkHttpManager;
import com.ralbetec.babybus.core.network.interceptor.HttpLogInterceptor;
import com.ralbetec.babybus.core.util.SslUtils;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Wraps one player. Every playback method is a no-op, or returns 0 or false, until setDisplayView
 * or setSubtitles has created the player, and again after releasePlayer.
 */
public class VideoPlayControl implements Player.EventListener, PlayerControl {


    private static final String TAG = VideoPlayControl.class.getSimpleName();
    protected final Context context;
    private SimpleExoPlayer player;//播放器
    /**
     * The listener about playing callback data.
     */
    protected PlayerListener listener;
    private com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    /**
     * Static, so one meter is shared by every instance, including the audio controls.
     */
    protected static final DefaultBandwidthMeter DEFAULT_BANDWIDTH_METER = new DefaultBandwidthMeter();
    private ExtractorsFactory trackSelector;

    /**
     * Instantiates a PlayControl Object
     */
    public VideoPlayControl(Context context, PlayerListener callback) {
        this.context = context;
        listener = callback;
    }


    /**
     * 初始化Player并绑定到SimpleExoPlayerView
     *
     * @param simpleExoPlayerView
     */
    private void initPlayer(SimpleExoPlayerView simpleExoPlayerView) {
        // A new player is built on each call and replaces the reference. The previous player is
        // not released here.
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelectionFactory = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(videoTrackSelectionFactory);
        trackSelector = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelectionFactory).build();
        player.addListener(this);
        simpleExoPlayerView.setPlayer(player);
    }

    /**
     * 创建默认数据源并初始化播放器
     */
    @Override
    public void setDisplayView(View displayView) {
        // The data source factory must be set before initPlayer, since sources built later read
        // it. The view must be a SimpleExoPlayerView: another type throws ClassCastException, and
        // null fails inside initPlayer.
        VideoLog.i(TAG, "----initPlayer----");
        com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceF =
                new DefaultDataSourceFactory(context, com.google.android.exoplayer2.util.Util.getUserAgent(context, context.getString(R.string.videocore_application_name)),
                        DEFAULT_BANDWIDTH_METER);
        dataSourceFactory = dataSourceF;
        initPlayer((SimpleExoPlayerView) displayView);
    }

    @Override
    public void setSubtitles(View displayView, InputStream... inputStream) {
        OkHttpClient okClient;
        // A null or empty array reuses the shared OkHttpManager client. Otherwise a new client is
        // built with SSL settings from these streams and body-level logging.
        if (inputStream == null || inputStream.length == 0) {
            okClient = OkHttpManager.getInstance().getClient();
        } else {
            HttpLogInterceptor logInterceptor = new HttpLogInterceptor("http");
            //打印日志最全面的级别,body
            logInterceptor.setLevel(HttpLogInterceptor.Level.BODY);
            SslUtils.SslConfig sslConfig = SslUtils.createConfig(inputStream);
            OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(logInterceptor).
                    sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);
            okClient = builder.build();
        }
        com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceF = new OkHttpSourceFactory(okClient,
                com.google.android.exoplayer2.util.Util.getUserAgent(context, context.getString(R.string.videocore_application_name)),
                DEFAULT_BANDWIDTH_METER);
        dataSourceFactory = dataSourceF;
        initPlayer((SimpleExoPlayerView) displayView);
    }

    /**
     * Is playing boolean.
     * 判断是否初始化
     *
     * @return true 已经初始化 ；否则未初始化
     */
    @Override
    public boolean isPlaying() {
        // Every other method uses this as its guard against a missing player.
        return player != null;
    }

    @Override
    public int getBufferedPercent() {
        VideoLog.i(TAG, "----getPlaybackState----");
        // A value of 2, 3 or 4 from player.getPlaybackState() is returned unchanged. Any other value, or no
        // player, gives 1.
        int state = 1;
        if (isPlaying()) {
            switch (player.getPlaybackState()) {
                case 2:
                    state = 2;
                    break;
                case 3:
                    state = 3;
                    break;
                case 4:
                    state = 4;
                    break;
            }
        }
        return state;
    }


    /**
     * Prepare.
     */
    @Override
    public void prepare() {
    }

    /**
     * Play video url play control.
     * <p>
     * Prepare the player with the url.
     *
     * @param videoUrl the video url
     */
    @Override
    public void playUrl(String videoUrl) {
        VideoLog.i(TAG, "----playPrepare videoUrl=" + videoUrl);
        playSource(new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(dataSourceFactory, trackSelector).createMediaSource(Uri.parse(videoUrl)));
    }

    /**
     * Prepare the player with the video url merged with a srt subtitle source.
     */
    @Override
    public void playUrlWithCover(String videoUrl, String coverUrl) {
        VideoLog.i(TAG, "----playPrepare videoUrl= " + videoUrl);
        com.google.android.exoplayer2.source.MediaSource source = new com.google.android.exoplayer2.source.ProgressiveMediaSource.Factory(
                dataSourceFactory, trackSelector).createMediaSource(Uri.parse(videoUrl));
        Format textFormat = Format.createTextSampleFormat(null, "application/x-subrip", 1, null);
        SingleSampleMediaSource textSource = new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(coverUrl),
                textFormat, -9223372036854775807L);
        playSource(new com.google.android.exoplayer2.source.MergingMediaSource(source, textSource));
    }


    /**
     * Without a player the source is dropped silently and nothing is queued. setDisplayView or
     * setSubtitles must come first.
     */
    private void playSource(com.google.android.exoplayer2.source.MediaSource source) {
        if (isPlaying()) {
            //重新播放
            player.prepare(source);
        }
    }

    @Override
    public void playUrlWithSubtitle(String videoUrl, String subtitleUrl) {
    }


    /**
     * Play start.
     * <p>
     */
    @Override
    public void startPlayback() {
        if (isPlaying()) {
            VideoLog.i(TAG, "----playStart----");
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Play pause.
     * <p>
     */
    @Override
    public void pausePlayback() {
        if (isPlaying()) {
            VideoLog.i(TAG, "----playPause----");
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Play stop.
     * <p>
     */
    @Override
    public void stopPlayback() {
        if (isPlaying()) {
            VideoLog.i(TAG, "----playStop----");
            player.stop();
        }
    }

    /**
     * 播放器已就绪但未设置为就绪后播放
     *
     * @return the boolean
     */
    @Override
    public boolean isCompleted() {
        // isCompleted and isPaused both require player.getPlaybackState() to be 3 and differ only in player.getPlayWhenReady().
        // They are never true together.
        return isPlaying() && !player.getPlayWhenReady() && player.getPlaybackState() == 3;
    }

    @Override
    public boolean isPaused() {
        return isPlaying() && player.getPlayWhenReady() && player.getPlaybackState() == 3;
    }

    /**
     * Seek the player to a specified position.
     * 快进到某个时间点
     *
     * @param position
     */
    @Override
    public void seekTo(long position) {
        if (isPlaying()) {
            player.seekTo(position);
        }
    }

    /**
     * Gets current position.
     * 获取当前播放时间
     *
     * @return the current position
     */
    @Override
    public long getCurrentPosition() {
        // Returns 0 while there is no player, for both the position and the duration.
        return isPlaying() ? player.getCurrentPosition() : 0;
    }

    /**
     * Gets duration.
     * 获取总时长
     *
     * @return the duration
     */
    @Override
    public long getDuration() {
        return isPlaying() ? player.getDuration() : 0;
    }

    /**
     * Release.
     */
    @Override
    public void releasePlayer() {
        // Safe to call repeatedly. After it runs, playback needs setDisplayView or setSubtitles
        // again. The data source factory and track selector are kept.
        if (player == null) {
            return;
        }
        VideoLog.i(TAG, "releasePlayer");
        player.release();
        player = null;
    }

    @Override
    public void releaseAll() {

    }

    /**
     * Called when the source starts loading data.
     *
     * @param isLoading Whether data is being loaded.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        VideoLog.i(TAG, "onLoadingChanged: isLoading=" + isLoading);
        // true 表示正在缓冲    false表示缓冲完成
        if (listener != null) {
            listener.onPlayingChanged(isLoading);
        }
    }

    /**
     * Called when the value of Player.getPlayWhenReady() changes.
     *
     * @param playWhenReady Whether playback will proceed when ready.
     * @param playbackState One of the {@code STATE} constants.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        VideoLog.i(TAG, "onPlayerStateChanged: playWhenReady= "
                + playWhenReady + " , playbackState= " + playbackState);
        if (listener != null) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    /**
     * Called when the value of Player.getRepeatMode() changes.
     *
     * @param repeatMode The Player.RepeatMode used for playback.
     */
    @Override
    public void onRepeatModeChanged(int repeatMode) {
        VideoLog.i(TAG, "onRepeatModeChanged: repeatMode= " + repeatMode);
    }

    /**
     * Called when a position discontinuity occurs without a change to the timeline. A position
     * discontinuity occurs when the current window or position changes.
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        VideoLog.i(TAG, "onPositionDiscontinuity: ");
        //位置不连续变化 移动
    }

    /**
     * Called when the playback parameters changed.
     *
     * @param playbackParameters The playback parameters.
     */
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        VideoLog.i(TAG, "onPlaybackParametersChanged: ");
    }

    /**
     * Called when the timeline and/or manifest has been refreshed.
     *
     * @param timeline The latest timeline.
     * @param manifest The latest manifest. May be null.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        VideoLog.i(TAG, "onTimelineChanged: ");
    }

    /**
     * Called when an error occurs.
     *
     * @param error The error.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Error type 0 maps to code 2001, type 1 to 2002 and any other type to 2009. The count
        // passed on is always 0, and PlayControlSwitcher substitutes its own count.
        VideoLog.i(TAG, "onPlayerError: " + error.getMessage() + "_" + error.type);
        if (listener != null) {
            PlayerError playerError;
            switch (error.type) {
                case 0:
                    playerError = new PlayerError("播放资源出现问题：地址视频文件源错误");
                    playerError.setErrorCode(2001);
                    break;
                case 1:
                    playerError = new PlayerError("播放资源出现问题：视频渲染失败");
                    playerError.setErrorCode(2002);
                    break;
                default:
                    playerError = new PlayerError("播放资源出现问题：视频未知播放错误-" + error.getUnexpectedException().getMessage());
                    playerError.setErrorCode(2009);
                    break;
            }
            if (listener != null) {
                listener.onPlaybackError(0, playerError);
            }

        }
    }

    /**
     * Called when the available or selected tracks change.
     *
     * @param trackGroups     The available tracks. Never null, but may be of length zero.
     * @param trackSelections The current selections for the available tracks.
     */
    @Override
    public void onTracksChanged(com.google.android.exoplayer2.source.TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
        VideoLog.i(TAG, "onTracksChanged: " + trackGroups.length + "_" + trackSelections.length);
        if (listener != null) {
            listener.onPlaybackComplete();
        }
    }

    /**
     * These setters let a subclass install objects into the private fields that the guarded
     * methods read.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void setDataSourceFactory(com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    public void setTrackSelector(ExtractorsFactory trackSelector) {
        this.trackSelector = trackSelector;
    }

}
