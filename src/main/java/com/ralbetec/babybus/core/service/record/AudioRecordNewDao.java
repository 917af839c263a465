/*
 * Static queries and writes over the AudioRecordNewBean table. Lookups filter by audio id, album
 * id and source type, and findAllRecords returns every row, newest first. saveOrUpdate calls
 * findRecord to choose between refreshing an existing row and inserting the given bean with the
 * current time. Every method prints and swallows exceptions; queries then return null.
 */
package com.ralbetec.babybus.core.service.record;

import android.content.ContentValues;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 声音-记忆的存储
 */
public class AudioRecordNewDao {

    public static AudioRecordNewBean findRecord(int audioId, long albumId, String audioSourceType) {
        AudioRecordNewBean bean = null;
        try {
            // Arguments become text by concatenation, so a null source type matches only the text
            // "null"; findLast picks the newest matching row.
            bean = DataSupport.where("audioId = ? and albumId = ?  and audioSourceType = ?", "" + audioId, "" + albumId, "" + audioSourceType).findLast(AudioRecordNewBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static AudioRecordNewBean findRecordByAudioSourceType(int audioId, String audioSourceType) {
        AudioRecordNewBean bean = null;
        try {
            bean = DataSupport.where("audioId = ? and audioSourceType = ?", "" + audioId, "" + audioSourceType).findLast(AudioRecordNewBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Returns null when the query throws, so callers must check for null as well as for an empty
     * list.
     */
    public static List<AudioRecordNewBean> findRecordsByAlbum(long albumId, String audioSourceType) {
        List<AudioRecordNewBean> beans = null;
        try {
            beans = DataSupport.where("albumId = ? and audioSourceType = ?", "" + albumId, "" + audioSourceType).find(AudioRecordNewBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    public static List<AudioRecordNewBean> findAllRecords() {
        List<AudioRecordNewBean> beans = null;
        try {
            // Sorted on date descending, so the most recently played or refreshed record comes
            // first.
            beans = DataSupport.order("date desc").find(AudioRecordNewBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    /**
     * A null bean throws inside the try block; the exception is caught and printed, and nothing is
     * written.
     */
    public static void saveOrUpdate(AudioRecordNewBean bean) {
        try {
            AudioRecordNewBean raBean = findRecord(bean.getAudioId(), bean.getAlbumId(), bean.getAudioSourceType());
            if (raBean != null) {
                // Only date, page, queue text and token are changed; name, image, play length and
                // the other stored fields keep their old values.
                ContentValues values = new ContentValues();
                values.put("date", System.currentTimeMillis());
                values.put("audioBelongPage", bean.getAudioBelongPage());
                values.put("audioBelongPlayQueueBeanString", bean.getAudioBelongPlayQueueBeanString());
                values.put("audioToken", bean.getAudioToken());
                // updateAll changes every row matching the three keys, not just the one findRecord
                // returned.
                DataSupport.updateAll(AudioRecordNewBean.class, values,//如果存在audioId的记录，则update
                        "audioId = ? and albumId = ?  and audioSourceType =?", "" + bean.getAudioId(), "" + bean.getAlbumId(), bean.getAudioSourceType());
            } else {
                // The current time replaces any date the caller set, so new and refreshed records
                // are stamped the same way.
                bean.setDate(System.currentTimeMillis());
                bean.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
