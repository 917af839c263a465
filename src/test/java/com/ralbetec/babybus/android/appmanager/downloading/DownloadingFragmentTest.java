/*
 * Creates two APK downloads that end in ERROR, opens the app manager and toggles the toolbar's
 * right action. The first click moves both tasks to WAITING and the label to Pause all; the second
 * moves both to STOPPED and the label back to Start all. The task states are read straight from
 * DownloadManager's list and joined by states, so one assert covers every task in list order.
 */
package com.ralbetec.babybus.android.appmanager.downloading;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.ralbetec.babybus.android.appmanager.AppManagerActivity;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.core.service.apk.AppDownloadHelper;
import com.ralbetec.babybus.core.service.util.activity.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** My apps, downloading tab: the toolbar's action starts all stopped app downloads and pauses them all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class DownloadingFragmentTest {

    /**
     * Joins each task's state name with spaces and trims the trailing one, so two failed tasks
     * give "ERROR ERROR" and an empty list gives "".
     */
    private static String states(List<DownloadInfo> tasks) {
        StringBuilder s = new StringBuilder();
        for (DownloadInfo task : tasks) {
            s.append(task.getState()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void startsAllAndPausesAll() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Same download preferences and Wi-Fi network as the other download tests, set before
        // startDownload is called.
        app.getSharedPreferences("video", Context.MODE_PRIVATE).edit()
                .putString("DB_CONFIG_DB_NAME", "video.db").putInt("DB_CONFIG_DB_VERSION", 20)
                .putString("DB_CONFIG_APK_PATH", AppDownloadHelper.getDownloadPath()).commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // two app downloads that stopped with an error (the address answered 404)
        DownloadManager.getInstance().startDownload("", "com.ralbetec.babybus.zoo", "https://api-app.example/gone/zoo.apk", "Zoo Walk", "", "");
        DownloadManager.getInstance().startDownload("", "com.ralbetec.babybus.count", "https://api-app.example/gone/count.apk", "Count Along", "", "");
        // The list is fetched once and read again in the loop and after each click, so the asserts
        // see the state changes of the tasks it holds.
        List<DownloadInfo> tasks = DownloadManager.getInstance().getDownloadList(DownloadInfo.DownloadType.APK);
        // Up to 200 rounds of 50 ms, about 10 seconds, until both tasks have failed; the assert
        // that follows reports it if they never do.
        for (int i = 0; i < 200 && !"ERROR ERROR".equals(states(tasks)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ERROR ERROR", states(tasks));

        AppNavigator.openAppManager();
        AppManagerActivity manager = Robolectric.buildActivity(AppManagerActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView action = manager.getToolbarRightView();
        assertEquals("Start all", action.getText().toString());

        action.performClick();
        // Checked straight after the click with no looper idle, so the change to WAITING and the
        // new label are made within the click itself.
        assertEquals("WAITING WAITING", states(tasks));
        assertEquals("Pause all", action.getText().toString());

        Thread.sleep(600); // the click guard's interval
        action.performClick();
        assertEquals("STOPPED STOPPED", states(tasks));
        assertEquals("Start all", action.getText().toString());
    }
}
