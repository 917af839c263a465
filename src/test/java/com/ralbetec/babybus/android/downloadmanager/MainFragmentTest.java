package com.ralbetec.babybus.android.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheStore;
import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The offline tab: "my downloads" lists a finished video download, and select all + delete removes it; "auto
 * cache" lists the cached audio.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class MainFragmentTest {

    @Test
    public void myDownloadsListsAFinishedDownloadAndDeletesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "video_download");
        DownloadManager.DownloadBuilder.with(app).dbName("video.db").dbVersion(20).videoPath(dir.getPath()).build();
        dir.mkdirs();
        File video = new File(dir, "2001.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        DownloadManager.getInstance().addFinishedTask("2001", "Wake up song", "", "", 1, "360",
                video.getPath(), video.length(), DownloadState.FINISHED);

        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"ColumnConfig\":[{\"ColumnName\":\"Offline\",\"ColumnActionCode\":\"OffLine\"}]}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment offline = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("OffLine");
        offline.vp_video_download_cache.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        VideoDownloadFragment downloads = null;
        VideoDownloadVideoFragment page = null;
        for (int i = 0; i < 100 && page == null; i++) {
            for (android.support.v4.app.Fragment f : offline.getChildFragmentManager().getFragments()) {
                if (f instanceof VideoDownloadFragment) downloads = (VideoDownloadFragment) f;
            }
            if (downloads != null && !downloads.getChildFragmentManager().getFragments().isEmpty()) {
                page = (VideoDownloadVideoFragment) downloads.getChildFragmentManager().getFragments().get(0);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = page.rv_video_action;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(R.id.download_tv_video_name);
        assertEquals("Wake up song", name.getText().toString());

        // edit mode from the tab's manage action, then "select all" and "delete" of the page
        downloads.setEditMode(true);
        shadowOf(Looper.getMainLooper()).idle();
        page.tv_selete_all.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.tv_delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, page.getVideoCount());
        assertNull(DownloadManager.getInstance().getDownloadInfo("2001"));
    }

    @Test
    public void autoCacheListsTheCachedAudio() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "audio_cache");
        dir.mkdirs();
        File audio = new File(dir, "501.mp3");
        try (FileOutputStream out = new FileOutputStream(audio)) {
            out.write(new byte[2048]);
        }
        // what the audio player's cache stores for a played audio
        AudioCacheStore.saveCache(new AudioCacheBean().setAudioId(501).setAudioName("Morning Walk")
                .setAudioImage("").setAudioPlayLen("125").setAudioAlbumId(301).setAudioAlbumName("Bedtime Stories")
                .setAudioCachePath(audio.getPath()).setAudioFileLength(audio.length()).setDate(System.currentTimeMillis()));

        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"ColumnConfig\":[{\"ColumnName\":\"Offline\",\"ColumnActionCode\":\"OffLine\"}]}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment offline = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("OffLine");
        shadowOf(Looper.getMainLooper()).idle();

        VideoCacheAudioFragment page = null;
        for (int i = 0; i < 100 && page == null; i++) {
            for (android.support.v4.app.Fragment f : offline.getChildFragmentManager().getFragments()) {
                if (f instanceof VideoCacheFragment && !f.getChildFragmentManager().getFragments().isEmpty()) {
                    page = (VideoCacheAudioFragment) f.getChildFragmentManager().getFragments().get(0);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = page.rv_video_action;
        for (int i = 0; i < 100 && page.getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        TextView name = list.getChildAt(0).findViewById(R.id.download_tv_audio_name);
        assertEquals("Morning Walk", name.getText().toString());
    }

}
