/*
 * Stores app settings, from parental controls to network and cache switches, in one private
 * SharedPreferences file opened by a lazily created, process-wide singleton. Typed private helpers
 * read each key with a default and write it with apply. Most public methods get or set a single
 * key, and alias methods forward to them. The mobile-network confirmation and the sleep unlock are
 * plain fields instead, so they last only as long as the instance. Listeners receive a mode number
 * when they register and on each refreshSettings, which first restarts the watched-time counter
 * when the stored day is not today.
 */
package com.ralbetec.babybus.core.service.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.babybus.core.CoreApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 设置管理：家长控制（观看时长、午休/夜间休眠、护眼模式）、移动流量与缓存开关。
 * Values live in the shared preferences "setting". Several callers name one setting in
 * different words; each such group reads and writes one key.
 */
public class SettingManager {
    /**
     * Every key below lives in this single private preferences file, so all callers share the same
     * stored values.
     */
    private static final String PREFS_NAME = "setting";

    private static final String KEY_BLUE_FILTER = "blue_filter";
    private static final String KEY_PLAY_TIME = "play_time";
    private static final String KEY_WATCHED_TIME = "watched_time";
    /**
     * Holds the day of the last counter reset as yyyy-MM-dd, which refreshSettings compares with
     * today().
     */
    private static final String KEY_WATCH_DATE = "watch_date";
    private static final String KEY_LOCK_STATE = "lock_state";
    private static final String KEY_REST_TIME = "rest_time";
    private static final String KEY_DELAY_TIME = "delay_time";
    /**
     * Holds 0 or 1 as written by applyDefaultMode and applyAlternateMode, and it is the value
     * handed to listeners; unset reads as 0.
     */
    private static final String KEY_MODE = "mode";
    private static final String KEY_NIGHT_SLEEP_OPEN = "night_sleep_open";
    private static final String KEY_NIGHT_SLEEP_TIME = "night_sleep_time";
    private static final String KEY_NIGHT_RISE_TIME = "night_rise_time";
    private static final String KEY_DAY_SLEEP_OPEN = "day_sleep_open";
    private static final String KEY_DAY_SLEEP_TIME = "day_sleep_time";
    private static final String KEY_DAY_RISE_TIME = "day_rise_time";
    private static final String KEY_SLEEP_CUE_TONE = "sleep_cue_tone";
    private static final String KEY_FLOW_HINT = "flow_hint";
    private static final String KEY_FLOW_DOWNLOAD_ALLOWED = "flow_download_allowed";
    private static final String KEY_MOBILE_DATA_ALLOWED = "mobile_data_allowed";
    private static final String KEY_MOBILE_PLAY_ALLOWED = "mobile_play_allowed";
    private static final String KEY_MOBILE_CACHE_ALLOWED = "mobile_cache_allowed";
    private static final String KEY_FREE_TRAFFIC = "free_traffic";
    private static final String KEY_FREE_TRAFFIC_TRIAL = "free_traffic_trial";
    private static final String KEY_AUTO_CACHE = "auto_cache";
    private static final String KEY_VIDEO_CACHE = "video_cache";
    private static final String KEY_AUDIO_CACHE = "audio_cache";
    private static final String KEY_SD_CARD = "sd_card";
    private static final String KEY_STATUS_BAR_TINT = "status_bar_tint";
    private static final String KEY_SOUND = "sound";
    private static final String KEY_FIRST_LAUNCH = "first_launch";

    /** 资源加载时间，默认10分钟 */
    private static final int DEFAULT_DELAY_TIME = 10 * 60 * 1000;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile SettingManager instance;

    private final SharedPreferences prefs;
    /**
     * The list is guarded by its own monitor; addListener and notifyListeners hold that lock only
     * while changing or copying the list.
     */
    private final List<SettingListener> listeners = new ArrayList<>();
    /** 本次运行内确认过使用移动网络播放 */
    private boolean mobileNetConfirmed;
    /** 本次运行内已解除休眠锁 */
    private boolean sleepUnlocked;

    private SettingManager() {
        // The first getInstance call opens the preferences from CoreApplication's context, so it
        // relies on that context being available by then.
        prefs = CoreApplication.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SettingManager getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (SettingManager.class) {
                if (instance == null) {
                    instance = new SettingManager();
                }
            }
        }
        return instance;
    }

    private boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following read sees the new value but a failed disk write is not reported to the caller.
        prefs.edit().putBoolean(key, value).apply();
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private static String today() {
        // A new formatter is made on each call, so no SimpleDateFormat, which keeps mutable state,
        // is shared between calls; the default locale and time zone decide the date.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * 注册监听，注册时即以当前模式回调一次
     */
    public void addListener(SettingListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            // A listener that is already registered is not added twice, but it still receives the
            // immediate callback below.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        // The callback runs outside the lock, on the caller's thread, with the mode as it is
        // stored now.
        listener.onSettingChanged(getInt(KEY_MODE, 0));
    }

    private void notifyListeners() {
        List<SettingListener> copy;
        synchronized (listeners) {
            // Iterating over a copy lets a listener add or remove listeners during its callback
            // without a ConcurrentModificationException, and keeps the lock out of the callbacks.
            copy = new ArrayList<>(listeners);
        }
        int mode = getInt(KEY_MODE, 0);
        for (SettingListener listener : copy) {
            listener.onSettingChanged(mode);
        }
    }

    /**
     * This only stores the mode; listeners learn of it on the next refreshSettings or addListener,
     * since notifyListeners is called from nowhere else.
     */
    public void applyDefaultMode() {
        putInt(KEY_MODE, 0);
    }

    public void applyAlternateMode() {
        putInt(KEY_MODE, 1);
    }

    /**
     * 重新读取设置：观看日期不是今天时，已观看时长从0开始计，然后通知监听
     */
    public void refreshSettings() {
        String today = today();
        // When no watch date is stored yet, or the stored date is another day, the counter starts
        // again from zero.
        if (!today.equals(getString(KEY_WATCH_DATE, ""))) {
            // The counter and the date go into one editor, so they are written together in one
            // apply.
            prefs.edit().putInt(KEY_WATCHED_TIME, 0).putString(KEY_WATCH_DATE, today).apply();
        }
        notifyListeners();
    }

    // ---------------- 护眼模式 ----------------

    public boolean isBlueFilterOpen() {
        return getBoolean(KEY_BLUE_FILTER, false);
    }

    /**
     * This alias and the next one read the same key as isBlueFilterOpen, so every name sees one
     * value.
     */
    public boolean isBlueFilterEnabled() {
        return isBlueFilterOpen();
    }

    public boolean isBlueLightFilterOn() {
        return isBlueFilterOpen();
    }

    public void setBlueFilterOpen(boolean open) {
        putBoolean(KEY_BLUE_FILTER, open);
    }

    // ---------------- 观看时长 ----------------

    /**
     * @return 单次可观看时长（毫秒），0表示不限制
     */
    public int getPlayTime() {
        // Defaults to 0, the unlimited value, until a limit is stored.
        return getInt(KEY_PLAY_TIME, 0);
    }

    public void setPlayTime(int playTime) {
        putInt(KEY_PLAY_TIME, playTime);
    }

    public int getWatchLimit() {
        return getPlayTime();
    }

    /**
     * @return 已观看时长（毫秒）
     */
    public int getWatchedTime() {
        return getInt(KEY_WATCHED_TIME, 0);
    }

    public void setWatchedTime(int watchedTime) {
        putInt(KEY_WATCHED_TIME, watchedTime);
    }

    public void setWatchTime(int watchTime) {
        setWatchedTime(watchTime);
    }

    public void setWatchDate(String watchDate) {
        putString(KEY_WATCH_DATE, watchDate);
    }

    /**
     * Lock state and rest time are stored as given; this class has no getter for either.
     */
    public void setLockState(int lockState) {
        putInt(KEY_LOCK_STATE, lockState);
    }

    public void setRestTime(int restTime) {
        putInt(KEY_REST_TIME, restTime);
    }

    public int getDelayTime() {
        // Falls back to DEFAULT_DELAY_TIME, 600,000 ms, when nothing has been stored.
        return getInt(KEY_DELAY_TIME, DEFAULT_DELAY_TIME);
    }

    public void setDelayTime(int delayTime) {
        putInt(KEY_DELAY_TIME, delayTime);
    }

    // ---------------- 夜间休眠 ----------------

    public boolean isNightSleepEnabled() {
        // Night sleep is off until enabled, and its start and end times default to 21:00 and 07:00
        // below.
        return getBoolean(KEY_NIGHT_SLEEP_OPEN, false);
    }

    public void setNightSleepEnabled(boolean enabled) {
        putBoolean(KEY_NIGHT_SLEEP_OPEN, enabled);
    }

    public boolean isSleepNightOpen() {
        return isNightSleepEnabled();
    }

    public void setSleepNightOpen(boolean open) {
        setNightSleepEnabled(open);
    }

    /**
     * @return 夜间睡觉时间 "HH:mm"，零点存为 "24:00"
     */
    public String getNightSleepTime() {
        return getString(KEY_NIGHT_SLEEP_TIME, "21:00");
    }

    public void setNightSleepTime(String time) {
        putString(KEY_NIGHT_SLEEP_TIME, time);
    }

    public String getSleepNightSleepTime() {
        return getNightSleepTime();
    }

    public void setSleepNightSleepTime(String time) {
        setNightSleepTime(time);
    }

    public String getNightSleepStart() {
        return getNightSleepTime();
    }

    public String getNightRiseTime() {
        return getString(KEY_NIGHT_RISE_TIME, "07:00");
    }

    public void setNightRiseTime(String time) {
        putString(KEY_NIGHT_RISE_TIME, time);
    }

    public String getSleepNightRiseTime() {
        return getNightRiseTime();
    }

    public void setSleepNightRiseTime(String time) {
        setNightRiseTime(time);
    }

    public String getNightSleepEnd() {
        return getNightRiseTime();
    }

    // ---------------- 午休 ----------------

    public boolean isDaySleepEnabled() {
        // Midday rest is off until enabled, and its times default to 12:30 and 14:00.
        return getBoolean(KEY_DAY_SLEEP_OPEN, false);
    }

    public void setDaySleepEnabled(boolean enabled) {
        putBoolean(KEY_DAY_SLEEP_OPEN, enabled);
    }

    public boolean isSleepDayOpen() {
        return isDaySleepEnabled();
    }

    public void setSleepDayOpen(boolean open) {
        setDaySleepEnabled(open);
    }

    public String getDaySleepTime() {
        return getString(KEY_DAY_SLEEP_TIME, "12:30");
    }

    public void setDaySleepTime(String time) {
        putString(KEY_DAY_SLEEP_TIME, time);
    }

    public String getSleepDaySleepTime() {
        return getDaySleepTime();
    }

    public void setSleepDaySleepTime(String time) {
        setDaySleepTime(time);
    }

    public String getDaySleepStart() {
        return getDaySleepTime();
    }

    public String getDayRiseTime() {
        return getString(KEY_DAY_RISE_TIME, "14:00");
    }

    public void setDayRiseTime(String time) {
        putString(KEY_DAY_RISE_TIME, time);
    }

    public String getSleepDayRiseTime() {
        return getDayRiseTime();
    }

    public void setSleepDayRiseTime(String time) {
        setDayRiseTime(time);
    }

    public String getDaySleepEnd() {
        return getDayRiseTime();
    }

    /**
     * 休眠锁在本次运行内解除后，休眠不再打断播放
     */
    public boolean isSleepDisabled() {
        // Reads the in-memory unlock flag, not a preference, so it is false again in every new
        // process until setSleepUnlocked(true) is called.
        return sleepUnlocked;
    }

    public void setSleepUnlocked(boolean unlocked) {
        sleepUnlocked = unlocked;
    }

    /**
     * 是否已播放休眠提示音
     */
    public void setPlayedSleepCueTone(boolean played) {
        putBoolean(KEY_SLEEP_CUE_TONE, played);
    }

    public void setSleepCueShown(boolean shown) {
        setPlayedSleepCueTone(shown);
    }

    // ---------------- 移动流量 ----------------

    /**
     * 流量提示开关：开启时移动网络下载先弹流量提示，关闭时改由家长验证
     */
    public boolean isFlowHintEnabled() {
        // Defaults to true when the key has never been written.
        return getBoolean(KEY_FLOW_HINT, true);
    }

    public boolean isFlowWarningEnabled() {
        return isFlowHintEnabled();
    }

    public boolean isFlowDownloadHintEnabled() {
        return isFlowHintEnabled();
    }

    /**
     * 流量提示中已选择允许使用移动流量下载
     */
    public boolean isFlowDownloadAllowed() {
        // Six methods with different names share this key: this getter and its setter, plus the
        // isFlowAllowed/setFlowAllowed and
        // isFlowDownloadHintConfirmed/setFlowDownloadHintConfirmed pairs.
        return getBoolean(KEY_FLOW_DOWNLOAD_ALLOWED, false);
    }

    public void setFlowDownloadAllowed(boolean allowed) {
        putBoolean(KEY_FLOW_DOWNLOAD_ALLOWED, allowed);
    }

    public boolean isFlowAllowed() {
        return isFlowDownloadAllowed();
    }

    public void setFlowAllowed(boolean allowed) {
        setFlowDownloadAllowed(allowed);
    }

    public boolean isFlowDownloadHintConfirmed() {
        return isFlowDownloadAllowed();
    }

    public void setFlowDownloadHintConfirmed(boolean confirmed) {
        setFlowDownloadAllowed(confirmed);
    }

    /**
     * 家长验证通过后记住允许使用移动流量下载
     */
    public boolean isMobileDataAllowed() {
        // This key is separate from KEY_FLOW_DOWNLOAD_ALLOWED; it sits behind the
        // MobileDataAllowed, MobileDataRemembered and MobileDownloadAllowed pairs, not the flow
        // ones.
        return getBoolean(KEY_MOBILE_DATA_ALLOWED, false);
    }

    public void setMobileDataAllowed(boolean allowed) {
        putBoolean(KEY_MOBILE_DATA_ALLOWED, allowed);
    }

    public boolean isMobileDataRemembered() {
        return isMobileDataAllowed();
    }

    public void setMobileDataRemembered(boolean remembered) {
        setMobileDataAllowed(remembered);
    }

    public boolean isMobileDownloadAllowed() {
        return isMobileDataAllowed();
    }

    public void setMobileDownloadAllowed(boolean allowed) {
        setMobileDataAllowed(allowed);
    }

    /**
     * 允许使用移动网络播放
     */
    public boolean isMobilePlayAllowed() {
        // The lasting permission to play on mobile networks; isCellularPlayEnabled,
        // isMobileNetworkAllowed and the 2G, 3G and 4G checks all return this one value.
        return getBoolean(KEY_MOBILE_PLAY_ALLOWED, false);
    }

    public void setMobilePlayAllowed(boolean allowed) {
        putBoolean(KEY_MOBILE_PLAY_ALLOWED, allowed);
    }

    public boolean isCellularPlayEnabled() {
        return isMobilePlayAllowed();
    }

    public boolean isMobileNetworkAllowed() {
        return isMobilePlayAllowed();
    }

    /**
     * 本次运行内确认过使用移动网络播放
     */
    public void setMobileNetConfirmed(boolean confirmed) {
        // Held in memory only, so unlike isMobilePlayAllowed it is lost when the process ends and
        // starts false in a new one.
        mobileNetConfirmed = confirmed;
    }

    public boolean isCellularPlayConfirmed() {
        return mobileNetConfirmed;
    }

    public boolean isMobileNetworkAllowedOnce() {
        return mobileNetConfirmed;
    }

    public boolean isMobileCacheAllowed() {
        return getBoolean(KEY_MOBILE_CACHE_ALLOWED, false);
    }

    public boolean isWifiNetworkAllowed() {
        // Wi-Fi is always allowed; nothing is read from preferences.
        return true;
    }

    public boolean isWifiAuthorized() {
        return isWifiNetworkAllowed();
    }

    public boolean is2gAuthorized() {
        return isMobilePlayAllowed();
    }

    public boolean is3gAuthorized() {
        return isMobilePlayAllowed();
    }

    public boolean is4gAuthorized() {
        return isMobilePlayAllowed();
    }

    /**
     * 免流量服务（运营商）是否开通
     */
    public boolean isFreeTrafficEnabled() {
        return getBoolean(KEY_FREE_TRAFFIC, false);
    }

    /**
     * 免流量服务试用是否开通
     */
    public boolean isFreeTrafficTrialEnabled() {
        return getBoolean(KEY_FREE_TRAFFIC_TRIAL, false);
    }

    // ---------------- 缓存与存储 ----------------

    /**
     * 边看边缓存开关
     */
    public boolean isAutoCacheOpen() {
        // Defaults to true when unset, like the flow hint, video cache, status bar tint and sound
        // flags; every other boolean read in this class defaults to false.
        return getBoolean(KEY_AUTO_CACHE, true);
    }

    public void setAutoCacheOpen(boolean open) {
        putBoolean(KEY_AUTO_CACHE, open);
    }

    /**
     * 视频缓存是否可用（由可用空间决定）
     */
    public boolean isVideoCacheEnabled() {
        return getBoolean(KEY_VIDEO_CACHE, true);
    }

    public void setVideoCacheEnabled(boolean enabled) {
        putBoolean(KEY_VIDEO_CACHE, enabled);
    }

    /**
     * Audio cache, sleep cue tone and first launch are only written by this class, never read.
     */
    public void setAudioCacheEnabled(boolean enabled) {
        putBoolean(KEY_AUDIO_CACHE, enabled);
    }

    /**
     * 下载是否存到SD卡
     */
    public boolean isSdCardStorageEnabled() {
        return getBoolean(KEY_SD_CARD, false);
    }

    public void setSdCardStorageEnabled(boolean enabled) {
        putBoolean(KEY_SD_CARD, enabled);
    }

    public boolean isUseExternalStorage() {
        return isSdCardStorageEnabled();
    }

    public boolean useExternalStorage() {
        return isSdCardStorageEnabled();
    }

    public boolean isStatusBarTintEnabled() {
        return getBoolean(KEY_STATUS_BAR_TINT, true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        putBoolean(KEY_FIRST_LAUNCH, firstLaunch);
    }

    /**
     * 点击提示音开关
     */
    public boolean isSoundOpen() {
        // AudioStateUtil.playClickSound reads this on each call, so turning sound off takes effect
        // from the next click.
        return getBoolean(KEY_SOUND, true);
    }

    public void setSoundOpen(boolean open) {
        putBoolean(KEY_SOUND, open);
    }
}
