/*
 * Looks up and inserts play-success records in a LitePal table, keyed by audio id, album id and
 * the page the audio belongs to. Inserting first looks for a matching row, so this path saves at
 * most one row per key.
 */
package com.ralbetec.babybus.core.service.record;

import org.litepal.crud.DataSupport;

public class AudioPlaySuccessRecordUtil {

    /**
     * 查询播放记录，返回某一个
     */
    public static AudioPlaySuccessRecordBean findPlaySuccessRecord(int audioId, long albumId, String audioBelongPage) {
        AudioPlaySuccessRecordBean bean = null;
        try {
            // Each argument is turned into text by concatenation, so a null page becomes the text
            // "null". findLast returns the newest matching row, or null when none matches or the
            // query throws.
            bean = DataSupport.where("audioId = ? and albumId = ? and audioBelongPage = ?", "" + audioId, "" + albumId, "" + audioBelongPage).findLast(AudioPlaySuccessRecordBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * A null bean, or any exception during the lookup or the save, leaves the table unchanged; the
     * exception is only printed.
     */
    public static void saveIfAbsent(AudioPlaySuccessRecordBean bean) {
        try {
            if (bean != null) {
                AudioPlaySuccessRecordBean recordBean = findPlaySuccessRecord(bean.getAudioId(),
                        bean.getAlbumId(), bean.getAudioBelongPage());
                // Only a key with no row yet is saved; an existing match is left as it is, and the
                // new bean's other fields are discarded.
                if (recordBean == null) {
                    bean.save();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
