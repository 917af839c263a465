/*
 * Resumes a pending audio download. Before each test the "video" preferences get a database name,
 * version 20 and a video folder under the app's files directory. The test reports a connected
 * Wi-Fi network and adds a waiting download that has no URL. It then runs
 * DownloadAutoStarter.startPendingDownloads and polls the DownloadManager until the record has a
 * URL. Finally it checks that URL and the save path.
 */
package com.ralbetec.babybus.android.main.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.main.TestMainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Resuming downloads at the main screen's start: an audio download saved without its URL asks the
 * audio URL again (backend stand-in) and starts with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class DownloadAutoStarterTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // apply() writes to disk in the background, but the values are visible at once to later
        // reads of the same preferences.
        app.getSharedPreferences("video", Context.MODE_PRIVATE).edit()
                .putString("DB_CONFIG_DB_NAME", "video.db")
                .putInt("DB_CONFIG_DB_VERSION", 20)
                .putString("DB_CONFIG_VIDEO_PATH", app.getFilesDir() + "/video_download")
                .apply();
    }

    /**
     * Sets the active network. CONNECTED maps to detailed state CONNECTED and available; any other
     * state maps to DISCONNECTED and unavailable. The subtype is always 0. For example,
     * network(TYPE_WIFI, CONNECTED) gives an available Wi-Fi network.
     */
    private void network(int type, NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, state == NetworkInfo.State.CONNECTED, state));
    }

    /**
     * Re-reads the record from the DownloadManager every round instead of keeping the first
     * object. After at most 200 rounds of 50 ms it returns the last read even if done never held,
     * so the caller's assertion reports the failure.
     */
    private DownloadInfo waitFor(String id, java.util.function.Predicate<DownloadInfo> done) throws Exception {
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(id);
        for (int i = 0; i < 200 && !done.test(info); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            info = DownloadManager.getInstance().getDownloadInfo(id);
        }
        return info;
    }

    @Test
    public void audioWithoutUrlGetsItsUrlAgainAndStarts() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        // The record starts WAITING with no download URL, which is the case the starter must fill
        // in before downloading.
        DownloadManager.getInstance().addDownload("5011", "Morning song", null, 1, null, "60", "sub",
                501L, "Songs", "", 0L, DownloadState.WAITING);

        DownloadAutoStarter.startPendingDownloads();

        DownloadInfo info = waitFor("5011", i -> i.getDownloadUrl() != null);
        // The first argument is the failure message, so a mismatch prints the URL it actually got.
        assertTrue(info.getDownloadUrl(), info.getDownloadUrl().endsWith("/media/audio_5011.mp3"));
        // Audio lands in an audio_download folder, although the preferences name only a video
        // folder.
        assertTrue(info.getFileSavePath().endsWith("/audio_download/5011.mp3"));
    }
}
