/*
 * Checks that a finished download takes priority over the network stream. downloadEpisodeOne
 * configures DownloadManager as the app start does, writes the one-second WAV built by
 * oneSecondSound into the download folder, and registers it as a finished task at a given
 * definition. Each test then opens the player and waits for playback. The two sources are told
 * apart by the seek bar's maximum: 1000 for the local file against 2000 for the network file.
 */
package com.ralbetec.babybus.android.videoplay.policy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;

import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivityTest;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.service.ARouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * A video that is downloaded plays from its local file, not from the network: opened from the download
 * page, episode 1001 plays the one-second file on the device although the backend stand-in serves a
 * two-second one for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class PolicyControllerTest {

    @Test
    public void localDownloadIsPreferredOverTheNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Wi-Fi is set by hand because this test builds its route directly instead of going
        // through openAlbum.
        VideoPlayActivityTest.onWifi();
        downloadEpisodeOne("360");

        // opened as the download page opens a finished video
        VideoDetailBean video = new VideoDetailBean();
        video.setID(1001);
        video.setNo(1);
        video.setName("Red carriage");
        video.setMediaType(1);
        ArrayList<VideoDetailBean> playList = new ArrayList<>();
        playList.add(video);
        Bundle bundle = new Bundle();
        bundle.putString("page", "本地下载页");
        bundle.putBoolean("is_off_line_page", true);
        bundle.putInt("pos", 0);
        bundle.putBoolean("can_play_next", false);
        // The cast only selects putSerializable for the list; the list is an ArrayList of the
        // single downloaded episode.
        bundle.putSerializable("play_list", (Serializable) playList);
        bundle.putBoolean("is_play_local_video", true);
        ARouterManager.getInstance().build("/videoplay/main").with(bundle).navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The intent recorded by the route is used to build the player, just as openAlbum does.
        final VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, started).setup().get();

        VideoPlayActivityTest.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isPlaying();
            }
        }, 30000);
        SeekBar seekBar = activity.findViewById(R.id.video_seekBar);
        // A maximum of 1000 matches the one second of the file on the device, not the 2000 of the
        // network file.
        assertEquals(1000, seekBar.getMax());
        // a local file is fully available at once
        assertEquals(1000, seekBar.getSecondaryProgress());
    }

    @Test
    public void aDownloadAboveTheScreenThresholdPlaysFromTheDeviceInTheAlbum() throws Exception {
        // episode 1 downloaded at 1080, above the phone's threshold (240); the stand-in's URL is a 360 one
        downloadEpisodeOne("1080");

        // Unlike the first test, this route carries no play list and no local flag, yet the
        // one-second length still shows that the stored file was chosen.
        final VideoPlayActivity activity = VideoPlayActivityTest.openAlbum().get();

        VideoPlayActivityTest.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isPlaying();
            }
        }, 30000);
        // the one-second file on the device, not the two-second one of the network
        assertEquals(1000, ((SeekBar) activity.findViewById(R.id.video_seekBar)).getMax());
    }

    /** Episode 1 as a finished download of one second at the given definition, in the store configured as the app's start does. */
    private static void downloadEpisodeOne(String definition) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The database name, version and video path match the app start's, and the file written
        // below must lie inside the video path.
        DownloadManager.DownloadBuilder.with(app).dbName("video.db").dbVersion(20)
                .videoPath(app.getFilesDir() + "/video_download").audioPath(app.getFilesDir() + "/audio_download")
                .apkPath(app.getFilesDir() + "/apk_download").maxThreads(3, 3, 3).build();
        // The file is named after the video id 1001, the same id given to the finished task.
        File file = new File(app.getFilesDir(), "video_download/1001.mp4");
        // The result of mkdirs is ignored because the folder may already exist from an earlier
        // setup.
        file.getParentFile().mkdirs();
        byte[] media = oneSecondSound();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(media);
        }
        // The size passed is the byte count actually written, 8046 bytes.
        DownloadManager.getInstance().addFinishedTask("1001", "Red carriage", "", "", 1, definition,
                file.getAbsolutePath(), media.length, DownloadState.FINISHED);
    }

    /** One second of silence: RIFF/WAVE, A-law, mono, 8000 Hz. */
    public static byte[] oneSecondSound() {
        // 12 bytes for the RIFF header (tag, size, WAVE), 26 for the fmt chunk (an 8-byte header
        // plus an 18-byte body), 8 for the data header and 8000 sample bytes, 8046 in all.
        // Little-endian order is what RIFF fields use.
        ByteBuffer b = ByteBuffer.allocate(12 + 26 + 8 + 8000).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its first 8 bytes: 4 + 26 + 8 + 8000 = 8038 = 8046
        // - 8.
        b.put("RIFF".getBytes()).putInt(4 + 26 + 8 + 8000).put("WAVE".getBytes());
        // The body follows the standard fmt field order: format code, channels, sample rate, byte
        // rate, block align, bits per sample and extra size. That is 2 + 2 + 4 + 4 + 2 + 2 + 2 =
        // 18 bytes, matching the length written before it.
        b.put("fmt ".getBytes()).putInt(18).putShort((short) 6).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).putShort((short) 0);
        // 8000 data bytes at a byte rate of 8000 per second give the one second that the player
        // reports as a seek-bar maximum of 1000.
        b.put("data".getBytes()).putInt(8000);
        byte[] silence = new byte[8000];
        Arrays.fill(silence, (byte) 0xD5);
        b.put(silence);
        // The buffer was filled exactly to its capacity, so the backing array has no unused
        // trailing bytes.
        return b.array();
    }
}
