/*
 * Keeps the last played audio item and how far it had played in a named preference store, so both
 * can be read back later. A single shared instance writes the progress as a long and the item as
 * JSON text. Readers get 0 or null when nothing has been saved yet.
 */
package com.ralbetec.babybus.core.service.record;

import android.text.TextUtils;

import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.PrefsHelper;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;

/**
 * 声音-最后播放的记忆的存储
 */
public class AudioLastRecordStore {
    /**
     * Every read and write of the two keys below goes through this one named preference file.
     */
    private PrefsHelper prefs = new PrefsHelper(AppContext.getContext(), "sp_name_audio_last_record");

    /**
     * The holder class is only initialised on the first call here, so the instance is created once
     * and on demand, with thread safety from the JVM's class initialisation.
     */
    public static AudioLastRecordStore getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AudioLastRecordStore instance = new AudioLastRecordStore();
    }


    /**
     * 对于保存Audio进度
     */
    public void saveProgress(long progress) {
        prefs.putLong("sp_key_audio_last_record_progress", progress);
    }

    public long getProgress() {
        return prefs.getLong("sp_key_audio_last_record_progress", 0L);
    }

    /**
     * 对于保存Audio对象
     */
    public void saveLastObject(AudioDetailBean bean) {
        // A null bean is ignored, so the previously stored item stays in place rather than being
        // cleared.
        if (bean != null) {
            prefs.putString("sp_key_audio_last_record_object", JsonUtil.toJson(bean));
        }
    }

    public AudioDetailBean getLastObject() {
        String json = prefs.getString("sp_key_audio_last_record_object", "");
        AudioDetailBean bean = null;
        // Missing or empty stored text gives null without calling the JSON parser.
        if (!TextUtils.isEmpty(json)) {
            bean = JsonUtil.fromJson(json, AudioDetailBean.class);
        }
        return bean;
    }
}
