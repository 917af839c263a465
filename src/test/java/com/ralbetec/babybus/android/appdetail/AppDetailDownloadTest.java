package com.ralbetec.babybus.android.appdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.core.service.apk.AppDownloadHelper;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;
import com.ralbetec.babybus.core.service.util.activity.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** The download button of an app's detail page fetches the stand-in's APK to the end, then offers to install it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class AppDetailDownloadTest {

    private static final String KEY = "com.example.kids.puzzle";

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadRunsToFinishedAndOffersInstall() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the download settings the splash writes; Wi-Fi and free storage as on a phone
        app.getSharedPreferences("video", Context.MODE_PRIVATE).edit()
                .putString("DB_CONFIG_DB_NAME", "video.db").putInt("DB_CONFIG_DB_VERSION", 20)
                .putString("DB_CONFIG_APK_PATH", AppDownloadHelper.getDownloadPath()).commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 200000, 200000);

        AppDetailParam param = new AppDetailParam();
        param.setAppKey(KEY);
        AppNavigator.openAppDetail(param);
        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView name = activity.findViewById(R.id.appdetail_tv_name);
        waitFor(() -> name.getText().length() > 0);
        TextView button = activity.findViewById(R.id.appdetail_btn_download);
        assertEquals("Download", button.getText().toString());

        button.performClick();
        waitFor(() -> DownloadManager.getInstance().getDownloadInfo(KEY) != null
                && DownloadManager.getInstance().getDownloadInfo(KEY).getState() == DownloadState.FINISHED);
        DownloadInfo task = DownloadManager.getInstance().getDownloadInfo(KEY);
        assertEquals(DownloadState.FINISHED, task.getState());
        assertEquals("Install", button.getText().toString());

        // the system's archive parser reads the package of the file downloaded
        PackageInfo archive = new PackageInfo();
        archive.packageName = KEY;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(task.getFileSavePath(), archive);
        button.performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(KEY + ".apk", install.getData().getLastPathSegment());
    }
}
