/*
 * Stores audio settings as key-value preferences in a file named "setting". Raw getters and
 * setters each map one key to a value, with false or 0 as the default. The timing methods at the
 * end are other names for those same setters.
 */
package com.ralbetec.babybus.core.service.audio;

import android.content.Context;

import com.ralbetec.babybus.core.util.PrefsHelper;

public class AudioSettingStore {

    /**
     * Built from the application context in the constructor, so the store does not keep the
     * passed-in Context alive.
     */
    private PrefsHelper prefs;

    public AudioSettingStore(Context context) {
        prefs = new PrefsHelper(
                context.getApplicationContext(),
                "setting");
    }

    public void setItem1(boolean item1) {
        prefs.put("item_1", item1);
    }

    public boolean isItem1() {
        return prefs.get("item_1", false);
    }

    public void setItemPosition(int position) {
        prefs.put("item_position", position);
    }

    public int getItemPosition() {
        return prefs.get("item_position", 0);
    }

    public int getAudioWatchTime() {
        return prefs.get("audio_watch_time", 0);
    }

    public void setAudioWatchTime(int audioWatchTime) {
        prefs.put("audio_watch_time", audioWatchTime);
    }

    public int getAudioWatchTimer() {
        return prefs.get("audio_watch_timer", 0);
    }

    public void setAudioWatchTimer(int audioWatchTimer) {
        prefs.put("audio_watch_timer", audioWatchTimer);
    }

    public int getAudioPlayMode() {
        return prefs.get("audio_play_mode", 0);
    }

    public void setAudioPlayMode(int audioPlayMode) {
        prefs.put("audio_play_mode", audioPlayMode);
    }

    public void setAudioWatchTimeFinish(boolean flag) {
        prefs.put("audio_watch_time_finish", flag);
    }

    public boolean isAudioWatchTimeFinish() {
        return prefs.get("audio_watch_time_finish", false);
    }

    public void setAudioWatchJumpNext(boolean flag) {
        prefs.put("audio_watch_jump_next", flag);
    }

    public boolean isAudioWatchJumpNext() {
        return prefs.get("audio_watch_jump_next", false);
    }

    public void setAudioWatchJumpNextInNotify(boolean flag) {
        prefs.put("audio_watch_jump_next_in_notify", flag);
    }

    public boolean isAudioWatchJumpNextInNotify() {
        return prefs.get("audio_watch_jump_next_in_notify", false);
    }

    /**
     * 播放服务的定时（睡眠定时）读写，与定时弹窗（WatchTimePopup）用同一组 key：
     * 播完当前（item_1）、定时时长（audio_watch_time）、已走时间（audio_watch_timer）、选中项（item_position）
     */
    public boolean isTimingEnabled() {
        return isItem1();
    }

    public void setTimingEnabled(boolean enabled) {
        setItem1(enabled);
    }

    /**
     * Writes the timer length to audio_watch_time. It is read back through getAudioWatchTime.
     */
    public void setRestTime(int restTime) {
        setAudioWatchTime(restTime);
    }

    /**
     * Writes to audio_watch_timer. It is read back through getAudioWatchTimer.
     */
    public void setElapsedTime(int elapsedTime) {
        setAudioWatchTimer(elapsedTime);
    }

    public void setTimingType(int type) {
        setItemPosition(type);
    }

    /**
     * Stored as audio_watch_time_finish and read through isAudioWatchTimeFinish.
     */
    public void setRestState(boolean rest) {
        setAudioWatchTimeFinish(rest);
    }

    /**
     * Stored as audio_watch_jump_next and read through isAudioWatchJumpNext, since no matching
     * timing getter exists.
     */
    public void setTimingFinished(boolean finished) {
        setAudioWatchJumpNext(finished);
    }

    /**
     * Stored as audio_watch_jump_next_in_notify and read through isAudioWatchJumpNextInNotify.
     */
    public void setAutoStopped(boolean stopped) {
        setAudioWatchJumpNextInNotify(stopped);
    }
}
