/*
 * Seeds one package key in the app-info cache and the download manager, then sends an added and a
 * removed package broadcast through the application and checks both stores after each one. The
 * AppInfoCache and DownloadManager singletons carry state from step to step. The removal check
 * therefore depends on the install step having kept the cached entry, which the assertion at the
 * install step already needs to be non-null.
 */
package com.ralbetec.babybus.core.service.apk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.core.service.apk.appinfo.AppInfoBean;
import com.ralbetec.babybus.core.service.cache.AppInfoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The system's package broadcasts reach the receiver the app start registers: install drops the download record and marks the app installed, removal drops the app info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class PackageChangeReceiverTest {

    /**
     * Used both as the app key in the cache and as the package in the broadcast URIs, so the
     * receiver's lookup by package has to land on the same entry.
     */
    private static final String KEY = "com.ralbetec.babybus.puzzle";

    @Test
    public void installedPackageLosesItsDownloadRecordAndIsMarkedInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The download database the download service opens (the splash writes this config).
        app.getSharedPreferences("video", Context.MODE_PRIVATE).edit()
                .putString("DB_CONFIG_DB_NAME", "video.db")
                .putInt("DB_CONFIG_DB_VERSION", 20)
                .putString("DB_CONFIG_VIDEO_PATH", app.getFilesDir() + "/video_download")
                .commit();
        AppInfoBean listed = new AppInfoBean();
        listed.setAppKey(KEY);
        // The cache must hold this entry before the install broadcast, or getAppInfo below returns
        // nothing and the install assertion fails with an exception instead of a mismatch.
        AppInfoCache.getInstance().saveList(Collections.singletonList(listed));
        // Creates the download record for KEY that the install broadcast is expected to remove.
        DownloadManager.getInstance().startDownload("", KEY, "https://api-app.example/apk/" + KEY + ".apk", "Puzzle Farm", "宝宝学", "");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + KEY)));
        // Broadcasts are delivered on the main looper, so it is drained before each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", AppInfoCache.getInstance().getAppInfo(KEY).getApp_is_recommend());
        assertNull(DownloadManager.getInstance().getDownloadInfoByPackage(KEY));

        // Works on the entry that the install step left in the cache.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + KEY)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppInfoCache.getInstance().getAppInfo(KEY));
    }
}
