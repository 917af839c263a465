/*
 * Checks AppDownloadHelper with a fresh Activity, a SmallAppDownloadProgressBar and an
 * AppDownloadInfoBean for one package key, all rebuilt before each test. refresh calls
 * refreshState, which writes a numeric state into the bean and the matching label onto the button.
 * The first test moves the same bean through three states by changing the shadow package manager
 * and the AppInfoCache between calls. The second test makes storage look nearly full and checks
 * that the click shows a dialog instead.
 */
package com.ralbetec.babybus.core.service.apk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.service.apk.appinfo.AppInfoBean;
import com.ralbetec.babybus.core.service.cache.AppInfoCache;
import com.ralbetec.babybus.core.service.widget.progressbar.SmallAppDownloadProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Collections;

/**
 * The download button's state: not downloaded, installed, installed with a newer version listed; a download
 * on a nearly full storage asks for space instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class AppDownloadHelperTest {

    /**
     * The same key serves as the bean's app key, the installed package name and the listed app
     * key, so the helper can match all three.
     */
    private static final String KEY = "com.ralbetec.babybus.puzzle";

    private Activity activity;
    private SmallAppDownloadProgressBar button;
    private AppDownloadInfoBean app;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The download database the download service opens (the splash writes this config).
        activity.getSharedPreferences("video", Context.MODE_PRIVATE).edit()
                .putString("DB_CONFIG_DB_NAME", "video.db")
                .putInt("DB_CONFIG_DB_VERSION", 20)
                .putString("DB_CONFIG_VIDEO_PATH", activity.getFilesDir() + "/video_download")
                .commit();
        // The button is built on the activity but never attached to a window; the tests only read
        // its text.
        button = new SmallAppDownloadProgressBar(activity);
        app = new AppDownloadInfoBean();
        app.setAppKey(KEY);
        app.setAppName("Puzzle Farm");
    }

    private void refresh() {
        AppDownloadHelper.refreshState(activity, app, button);
    }

    @Test
    public void stateFollowsInstallAndServerVersion() {
        refresh();
        // With nothing installed and nothing listed, the state is 0 and the label reads Download.
        assertEquals(0, app.getAppDownloadState());
        assertEquals("Download", button.getText().toString());

        PackageInfo installed = new PackageInfo();
        installed.packageName = KEY;
        installed.versionCode = 12;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = KEY;
        // After installPackage on the shadow package manager, the package manager finds version 12
        // for the key.
        shadowOf(activity.getPackageManager()).installPackage(installed);
        refresh();
        assertEquals(6, app.getAppDownloadState());
        assertEquals("Open", button.getText().toString());

        AppInfoBean listed = new AppInfoBean();
        listed.setAppKey(KEY);
        listed.setVersionCode("13");
        // The listed version "13" is a string while the installed versionCode is 12; with the
        // listed one higher, the state becomes 7 and the label becomes Update.
        AppInfoCache.getInstance().saveList(Collections.singletonList(listed));
        refresh();
        assertEquals(7, app.getAppDownloadState());
        assertEquals("Update", button.getText().toString());
    }

    /** 200 MB free or less: the click shows the low-space hint instead of downloading. */
    @Test
    public void lowSpaceShowsTheHint() {
        // registerStats takes the total, free and available block counts. At the shadow's
        // 4096-byte block size, 51200 blocks is 209715200 bytes, exactly 200 MB, the edge the
        // test's rule includes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 51200, 51200, 51200);
        // A connected Wi-Fi network is set so that the outcome turns on storage, not on
        // connectivity.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppDownloadHelper.handleAppClick(activity, app, null);
        // The hint is read from the title view of the last dialog shown.
        TextView hint = ShadowDialog.getLatestDialog().findViewById(R.id.hint_tv_title);
        assertEquals("Not enough storage space", hint.getText().toString());
    }
}
