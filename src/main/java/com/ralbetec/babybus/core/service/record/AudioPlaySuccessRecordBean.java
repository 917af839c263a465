/*
 * LitePal row describing one successful play by audio id, album id and page. Its fields are
 * exposed through getters only and are set when LitePal loads rows.
 */
package com.ralbetec.babybus.core.service.record;

import org.litepal.crud.DataSupport;

/**
 * 音频播放成功记录（LitePal）：同一音频、专辑、页面只记一条
 */
public class AudioPlaySuccessRecordBean extends DataSupport {
    private int audioId;
    private long albumId;
    private String audioBelongPage;

    public int getAudioId() {
        return audioId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAudioBelongPage() {
        return audioBelongPage;
    }
}
