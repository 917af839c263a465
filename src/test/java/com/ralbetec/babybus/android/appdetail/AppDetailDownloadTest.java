/*
 * Walks one app through its whole download lifecycle as the UI shows it: study tab, topic, app
 * card, detail page, download to FINISHED, install intent, simulated package install and launch.
 * The download preferences and a Wi-Fi network are seeded before any screen starts. The card and
 * the detail page both read state from the DownloadManager singleton, and the button text is
 * checked at each step: Download, Install, Open. The helpers waitFor and layOut are public and are
 * reused by InstalledAppsTest.
 */
package com.ralbetec.babybus.android.appdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.study.normaldetail.NormalTopicDetailActivity;
import com.ralbetec.babybus.core.service.apk.AppDownloadHelper;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

/**
 * From the study tab's topic, an app card opens the app's detail page, whose button downloads the stand-in's
 * APK to the end and installs it; once the system has installed the package, the page and the card offer to
 * open the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class AppDetailDownloadTest {

    /**
     * The package name is the task's key in DownloadManager and also the saved file's name, the
     * package installed and the one launched.
     */
    private static final String KEY = "com.ralbetec.babybus.puzzle";

    /**
     * Polls the condition up to 200 times with 50 ms sleeps, about 10 seconds, idling the main
     * looper each round so callbacks from background work run, then idles once more so work queued
     * with the last change lands too; it returns quietly on timeout, so callers must assert
     * afterwards.
     */
    public static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadInstallsAndThenOpensTheApp() throws Exception {
        // The application context owns the shared preferences, the connectivity service and the
        // package manager changed below; the preferences are written with commit, synchronously,
        // before MainActivity is built.
        Context app = RuntimeEnvironment.getApplication();
        // the download settings the splash writes; Wi-Fi as on a phone
        app.getSharedPreferences("video", Context.MODE_PRIVATE).edit()
                .putString("DB_CONFIG_DB_NAME", "video.db").putInt("DB_CONFIG_DB_VERSION", 20)
                .putString("DB_CONFIG_APK_PATH", AppDownloadHelper.getDownloadPath()).commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // study tab -> first topic -> the card of "Puzzle Farm" -> its detail page
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"ColumnConfig\":[{\"ColumnName\":\"Study\",\"ColumnActionCode\":\"BabyStudy\"}]}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView topics = main.findViewById(com.ralbetec.babybus.android.study.R.id.study_recyclerView);
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() > 0);
        // A built RecyclerView has no children until it is measured and laid out, so layOut comes
        // before getChildAt; child 0 is the first topic.
        layOut(topics).getChildAt(0).findViewById(com.ralbetec.babybus.android.study.R.id.study_iv_topic).performClick();
        NormalTopicDetailActivity topic = Robolectric.buildActivity(NormalTopicDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView cards = topic.findViewById(com.ralbetec.babybus.android.study.R.id.study_rv_detail);
        // More than one item is awaited because the card under test sits at position 1.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 1);
        TextView cardButton = layOut(cards).getChildAt(1).findViewById(com.ralbetec.babybus.android.study.R.id.study_btn_app_uninstall);
        assertEquals("Download", cardButton.getText().toString());
        // cardButton is kept for later, since the same card must switch to Open after the install
        // broadcast.
        cards.getChildAt(1).findViewById(com.ralbetec.babybus.android.study.R.id.study_rl_app_root).performClick();
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView name = activity.findViewById(R.id.appdetail_tv_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Puzzle Farm", name.getText().toString());
        TextView button = activity.findViewById(R.id.appdetail_btn_download);
        assertEquals("Download", button.getText().toString());

        button.performClick();
        // The null check comes first so getState is never called before the task has been created.
        waitFor(() -> DownloadManager.getInstance().getDownloadInfo(KEY) != null
                && DownloadManager.getInstance().getDownloadInfo(KEY).getState() == DownloadState.FINISHED);
        DownloadInfo task = DownloadManager.getInstance().getDownloadInfo(KEY);
        assertEquals(DownloadState.FINISHED, task.getState());
        assertEquals("Install", button.getText().toString());

        // The second click on the same button, now labelled Install, starts a view intent for the
        // saved APK instead of downloading again.
        button.performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(KEY + ".apk", install.getData().getLastPathSegment());

        // the system installs the APK, then tells the apps
        shadowOf(app.getPackageManager()).addPackageInternal(new PackageParser().parsePackage(new File(task.getFileSavePath()), 0));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + KEY)));
        shadowOf(Looper.getMainLooper()).idle();
        // Both the detail button and the card button show Open, so the install state reaches both
        // screens.
        assertEquals("Open", button.getText().toString());
        assertEquals("Open", cardButton.getText().toString());

        button.performClick();
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KEY, launch.getComponent().getPackageName());
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
    }

    /**
     * Measures with spec 0 (UNSPECIFIED) and lays out in a 1080 by 4000 box, tall enough for the
     * rows these tests touch, so getChildAt returns bound views; it returns the same list for
     * chaining.
     */
    public static RecyclerView layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }
}
