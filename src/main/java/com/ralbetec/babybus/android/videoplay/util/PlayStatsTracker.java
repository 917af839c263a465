/*
 * Sends playback analytics for one player screen, using the page origin, source type and album ID
 * it was built with. trackEnterPlaying is the start point: its first call records the start time
 * and sends the album and enter events, and later calls do nothing. trackPlayDuration depends on
 * that state and reports only after trackEnterPlaying has run. The single-play and play-complete
 * methods send events by media type. The baby-study page origin adds the extra a006, a007 and a009
 * events.
 */
package com.ralbetec.babybus.android.videoplay.util;

import android.content.Context;

import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;

/**
 * 播放统计追踪器
 */
public class PlayStatsTracker {
    /**
     * The application context is stored instead of the passed one, so the tracker does not keep an
     * Activity alive.
     */
    private Context context;
    private String albumId;
    /**
     * Cleared by the first trackEnterPlaying call. trackPlayDuration checks it to know that a
     * start time has been recorded.
     */
    private boolean firstPlay = true;
    /**
     * 开始播放的时间
     */
    private long playStartTime;

    private String pageFrom;
    private String seriesTitle;
    private int sourceType;

    /**
     * Leaves pageFrom, seriesTitle and albumId null and sourceType 0. setAlbumId can fill in the
     * album ID later.
     */
    public PlayStatsTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public PlayStatsTracker(Context context, String pageFrom, String seriesTitle, int sourceType, String albumId) {
        this.context = context.getApplicationContext();
        this.pageFrom = pageFrom;
        this.seriesTitle = seriesTitle;
        this.sourceType = sourceType;
        this.albumId = albumId;
    }

    public void setAlbumId(String seriesId) {
        this.albumId = seriesId;
    }

    /**
     * 播放单视频（电影或者单集视频）完毕  p003、p005
     * @param videoDetailBean 视频
     */
    public void trackPlayComplete(VideoDetailBean videoDetailBean) {
        if (videoDetailBean != null) {
            int mediaType = videoDetailBean.getMediaType();
            int id = videoDetailBean.getID();
            String name = videoDetailBean.getName();
            // Media type 1 sends p003 and type 2 sends p005, each labelled id_name, such as
            // 12_Name. Other types skip this event but still get the album event below.
            switch (mediaType) {
                case 1:
                    AnalysisManager.getInstance().onEventLabel(context, "p003", "single_play_complete", id + "_" + name);
                    break;
                case 2:
                    AnalysisManager.getInstance().onEventLabel(context, "p005", "single_play_complete", id + "_" + name);
                    break;
                default:
                    break;
            }
            //专辑播放统计 p011
            if (NetworkUtils.isNotEmpty(albumId)) {
                AnalysisManager.getInstance().onEventLabel(context, "p011", "album_play", sourceType + "_" + albumId);
            } else {
                // Without an album ID, the play is counted under special_play with the page origin
                // as its label.
                AnalysisManager.getInstance().onEventLabel(context, "p011", "special_play", pageFrom);
            }
            if ("page_from_baby_study".equals(pageFrom)) {
                AnalysisManager.getInstance().onEventLabel(context, "a007", "app_video_play_complete", id + "_" + name);
            }
        }

    }

    /**
     * 播放单视频（电影或者单集视频）    p002、p004
     * @param videoDetailBean 视频
     */
    public void trackSinglePlay(VideoDetailBean videoDetailBean) {
        //单独视频
        if (videoDetailBean != null) {
            int mediaType = videoDetailBean.getMediaType();
            int id = videoDetailBean.getID();
            String name = videoDetailBean.getName();
            switch (mediaType) {
                case 1:
                    AnalysisManager.getInstance().onEventLabel(context, "p002", "single_play", id + "_" + name);
                    break;
                case 2:
                    AnalysisManager.getInstance().onEventLabel(context, "p004", "single_play", id + "_" + name);
                    break;
                default:
                    break;
            }
            //播放视频成功埋点
            if ("page_from_baby_study".equals(pageFrom)) {
                AnalysisManager.getInstance().onEventLabel(context, "a006", "app_video_play_success", id + "_" + name);
            }
        }
    }

    /**
     * 防止多次进入开始播放、记录开始播放的时间
     */
    public void trackEnterPlaying() {
        //防止多次进入开始播放
        if (firstPlay) {
            // The start time is taken only on the first entry, so later calls do not reset the
            // measured duration.
            playStartTime = System.currentTimeMillis();
            if (NetworkUtils.isNotEmpty(albumId)) {
                AnalysisManager.getInstance().onEventLabel(context, "p001", "album_play", sourceType + "_" + albumId);
            }
            // Sends c004 with enter_into_playing as the event name and the page origin as the
            // label.
            trackEvent("enter_into_playing", pageFrom);
            firstPlay = false;
        }
    }

    /**
     * 播放错误上报
     */
    public void trackPlayError(int source) {
        // Only sources 1 and 2 are reported. Both send the same p014 label and differ only in the
        // p015 or p016 event.
        switch (source) {
            case 1:
                AnalysisManager.getInstance().onEventLabel(context, "p014", "play_error", "自动刷新失败（第二次请求失败）");
                AnalysisManager.getInstance().onEvent(context, "p015", "play1_error");
                break;
            case 2:
                AnalysisManager.getInstance().onEventLabel(context, "p014", "play_error", "自动刷新失败（第二次请求失败）");
                AnalysisManager.getInstance().onEvent(context, "p016", "play2_error");
                break;
            default:
                break;
        }
    }

    /**
     * 上报c004事件
     */
    public void trackEvent(String observable, String event) {
        AnalysisManager.getInstance().onEventLabel(context, "c004", observable, event);
    }

    /**
     * 统计播放时长
     */
    public void trackPlayDuration() {
        // Requires trackEnterPlaying to have run. The start time is never reset here, so each call
        // reports the total time since that first start.
        if (!firstPlay && playStartTime > 0) {
            long time = System.currentTimeMillis();
            // Whole seconds since the start. For example, 95,400 ms gives 95, while anything under
            // one second gives 0 and sends nothing.
            long playTime = (time - playStartTime) / 1000;
            if (playTime > 0) {
                if ("page_from_baby_study".equals(pageFrom)) {
                    // Only the baby-study page origin reports a009, with the seconds as the event
                    // value.
                    AnalysisManager.getInstance().onEventValue(context, "a009", "app_play_time", "", (int) playTime);
                }
            }

        }
    }

}
