/*
 * Checks that a download left in the started state is stopped when the main screen starts with no
 * network. It also checks that the download runs to the end after a Wi-Fi connectivity broadcast.
 * Task state is read from the DownloadManager singleton. The connectivity shadow changes what the
 * app sees as the active network. runUntil from the player tests waits for each state change, with
 * a time limit.
 */
package com.ralbetec.babybus.android.video.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.downloadmanager.MainFragmentTest;
import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivityTest;
import com.ralbetec.babybus.base.common.DownloadInfoBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A download under way when the app starts offline is paused, and resumed to its end once Wi-Fi connects. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class NetworkChangeReceiverTest {

    @Test
    public void wifiResumesTheDownloadPausedAtAnOfflineStart() throws Exception {
        // Prepares downloads the same way the download-manager tests do, before the task below is
        // added.
        MainFragmentTest.downloads();
        // Adds task 1002 already marked STARTED, the state an interrupted download is left in.
        DownloadManager.getInstance().addTask("1002", "Blue carriage", "", "", 1, "360", "", 0L, DownloadState.STARTED);
        // Gives the task a media url and a start offset of "0", so it has somewhere to download
        // from when it resumes.
        DownloadManager.getInstance().saveDownloadInfo(DownloadInfoBuilder.build("https://api-media.example/media/1002.mp4",
                "0", DownloadManager.getInstance().getDownloadInfo("1002")));
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // A null active network is what makes the app start offline.
        net.setActiveNetworkInfo(null);
        // Marks the splash as done so MainActivity runs its normal startup, which is where the
        // offline check pauses the task.
        MainActivity.splashFinished = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits up to 10 s for the task to be paused; the assert after it gives a clear failure if
        // that never happens.
        VideoPlayActivityTest.runUntil(() -> DownloadManager.getInstance().getDownloadInfo("1002").getState() == DownloadState.STOPPED, 10000);
        assertEquals(DownloadState.STOPPED, DownloadManager.getInstance().getDownloadInfo("1002").getState());

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Wi-Fi is set both as the type-specific info and as the active network, so either lookup
        // the receiver makes sees it connected.
        net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        net.setActiveNetworkInfo(wifi);
        // The connectivity broadcast is what lets the receiver act on the new Wi-Fi network;
        // changing the shadow alone sends nothing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Allows up to 30 s, since the whole file has to be fetched before the state becomes
        // FINISHED.
        VideoPlayActivityTest.runUntil(() -> DownloadManager.getInstance().getDownloadInfo("1002").getState() == DownloadState.FINISHED, 30000);
        assertEquals(DownloadState.FINISHED, DownloadManager.getInstance().getDownloadInfo("1002").getState());
    }
}
