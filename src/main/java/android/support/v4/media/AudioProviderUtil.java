/*
 * Converts AudioDetailBean to MediaMetadataCompat and back, and reads the current item, token and
 * playback state from a MediaControllerCompat. The whole bean is stored as JSON under
 * BUNDLE_KEY_AUDIO_DETAIL, which is how createAudioDetailBean recovers it. Play-queue strings are
 * the JSON of an AudioBelongPlayQueueBean.
 */
package android.support.v4.media;

import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.ralbetec.babybus.core.service.audio.bean.AudioBelongPlayQueueBean;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.util.JsonUtil;

/**
 * AudioDetailBean 与 MediaMetadataCompat / QueueItem 之间的转换，及当前播放音频的读取
 */
public class AudioProviderUtil {

    //元数据 bundle 中 AudioDetailBean 的 JSON
    public static final String BUNDLE_KEY_AUDIO_DETAIL = "bundle_key_audio_detail";

    public static MediaMetadataCompat createMediaMetadataCompat(AudioDetailBean bean) {
        // Stays 0 when the play length is missing or not an integer, because Long.parseLong throws
        // NumberFormatException for null as well.
        long duration = 0;
        try {
            // Play length is read as whole seconds and stored as milliseconds, so "125" becomes
            // 125000.
            duration = Long.parseLong(bean.getAudioPlayLen()) * 1000;
        } catch (NumberFormatException e) {
            //时长未知
        }
        // The media id is the audio token, which getCurrentAudioTaken reads back later; the JSON
        // copy carries the full bean along with the metadata.
        return new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, bean.getAudioToken())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, bean.getAudioName())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, bean.getAudioAlbumName())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, bean.getAudioImage())
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, bean.getAudioContentUrl())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .putString(BUNDLE_KEY_AUDIO_DETAIL, JsonUtil.toJson(bean))
                .build();
    }

    public static AudioDetailBean createAudioDetailBean(Bundle bundle) {
        // With no bundle or no JSON under the key, the result is null rather than an attempt to
        // parse missing data.
        if (bundle == null || bundle.getString(BUNDLE_KEY_AUDIO_DETAIL) == null) {
            return null;
        }
        return JsonUtil.fromJson(bundle.getString(BUNDLE_KEY_AUDIO_DETAIL), AudioDetailBean.class);
    }

    public static AudioDetailBean createAudioDetailBeanFromQueueItem(MediaSessionCompat.QueueItem item) {
        // Reads the JSON from the queue item's description extras, not from a metadata bundle; a
        // null item gives null.
        return item == null ? null : createAudioDetailBean(item.getDescription().getExtras());
    }

    public static AudioDetailBean getCurrentAudioDetailBean(MediaControllerCompat controller) {
        // A missing controller and a controller with no metadata yet both give null.
        if (controller == null || controller.getMetadata() == null) {
            return null;
        }
        return createAudioDetailBean(controller.getMetadata().getBundle());
    }

    /**
     * 当前播放音频的 token（元数据的 media id），无则 null
     */
    public static String getCurrentAudioTaken(MediaControllerCompat controller) {
        if (controller == null || controller.getMetadata() == null) {
            return null;
        }
        return controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
    }

    public static int getCurrentAudioPlayBackState(MediaControllerCompat controller) {
        if (controller == null || controller.getPlaybackState() == null) {
            // A missing controller or state is reported as STATE_NONE, so callers can compare
            // plain ints without null checks.
            return PlaybackStateCompat.STATE_NONE;
        }
        return controller.getPlaybackState().getState();
    }

    public static String createAudioBelongPlayQueueBeanString(String audioBelongPage, String audioSourceType) {
        // Uses id 0 and marks it as not an album id.
        return createAudioBelongPlayQueueBeanString(audioBelongPage, audioSourceType, 0, false);
    }

    public static String createAudioBelongPlayQueueBeanString(String audioBelongPage, String audioSourceType,
                                                              long id, boolean isAlbumID) {
        return JsonUtil.toJson(new AudioBelongPlayQueueBean(audioBelongPage, audioSourceType, id, isAlbumID));
    }
}
