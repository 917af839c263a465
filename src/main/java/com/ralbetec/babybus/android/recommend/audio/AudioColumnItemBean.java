/*
 * Holds one audio entry of a column list. It combines descriptive fields with two pieces of local
 * UI state, the download state and the playback state. AudioAdapter and AudioFragment update and
 * read these while the list is shown.
 */
package com.ralbetec.babybus.android.recommend.audio;

import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.mvp.BaseBean;
import com.ralbetec.babybus.core.service.audio.bean.AudioPlayPolicyBean;

import java.util.List;

public class AudioColumnItemBean extends BaseBean {

    /**
     * Stored as an int, but AudioAdapter turns it into a decimal string to match download events.
     * AudioFragment compares it as a number with AudioDetailBean ids.
     */
    private int audioId;// 音频id
    private long audioAlbumId;// 音频专辑id
    private String audioAlbumName;// 音频专辑名字
    private String audioName;// 音频名字
    /**
     * AudioAdapter parses this with Long.parseLong as a whole number of seconds, so it must be a
     * decimal integer string.
     */
    private String audioPlayLen;// 音频播放时长
    private String audioDownloadPolicyId;// 音频下载的策略id
    private String audioDownloadRateKey; // 音频清晰度
    private List<AudioPlayPolicyBean> audioPlayPolicyBeanList; // 限制策略的列表
    private String audioToken;// 音频的token标志位(不规则)
    private String audioBelongPlayQueueBeanString; // 当前音频所携带的playQueue bean 的json格式的字符串

    /**
     * Null until a download state is known. AudioAdapter maps null to -1, which selects the
     * default download icon.
     */
    private DownloadState state = null;//下载状态

    /**
     * Holds a PlaybackStateCompat state code, where 0 is STATE_NONE. AudioFragment resets every
     * item to STATE_NONE before marking the current audio.
     */
    private int playbackState=0;


    public int getPlaybackState() {
        return playbackState;
    }

    public void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public long getAudioAlbumId() {
        return audioAlbumId;
    }

    public void setAudioAlbumId(long audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
    }

    public String getAudioAlbumName() {
        return audioAlbumName;
    }

    public void setAudioAlbumName(String audioAlbumName) {
        this.audioAlbumName = audioAlbumName;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioPlayLen() {
        return audioPlayLen;
    }

    public void setAudioPlayLen(String audioPlayLen) {
        this.audioPlayLen = audioPlayLen;
    }

    public String getAudioDownloadPolicyId() {
        return audioDownloadPolicyId;
    }

    public void setAudioDownloadPolicyId(String audioDownloadPolicyId) {
        this.audioDownloadPolicyId = audioDownloadPolicyId;
    }

    public String getAudioDownloadRateKey() {
        return audioDownloadRateKey;
    }

    public void setAudioDownloadRateKey(String audioDownloadRateKey) {
        this.audioDownloadRateKey = audioDownloadRateKey;
    }

    public List<AudioPlayPolicyBean> getAudioPlayPolicyBeanList() {
        return audioPlayPolicyBeanList;
    }

    public void setAudioPlayPolicyBeanList(List<AudioPlayPolicyBean> audioPlayPolicyBeanList) {
        this.audioPlayPolicyBeanList = audioPlayPolicyBeanList;
    }

    public String getAudioToken() {
        return audioToken;
    }

    public void setAudioToken(String audioToken) {
        this.audioToken = audioToken;
    }

    public String getAudioBelongPlayQueueBeanString() {
        return audioBelongPlayQueueBeanString;
    }

    public void setAudioBelongPlayQueueBeanString(String audioBelongPlayQueueBeanString) {
        this.audioBelongPlayQueueBeanString = audioBelongPlayQueueBeanString;
    }
}
