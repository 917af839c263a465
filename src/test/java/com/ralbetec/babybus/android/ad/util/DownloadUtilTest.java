/*
 * Runs DownloadUtil's APK download under Robolectric, with a shadowed DownloadManager. The first
 * test saves an app config whose table-screen dialog has one DownLoad button, starts MainActivity,
 * presses that button and then the confirm dialog's confirm button. It then checks that exactly
 * one system download was queued, for the button's URL and name. The second test calls
 * startDownload directly with two same-named apps and checks that their stored records point to
 * different files.
 */
package com.ralbetec.babybus.android.ad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

import com.ralbetec.babybus.android.ad.bean.SystemDownloadBean;
import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivityTest;
import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The APK download through the system download manager, from the download button of the app config's
 * table-screen dialog (ActionNavigator.downloadApk): after the confirm dialog the stand-in's APK is
 * queued, and its download id is stored under its URL for the download button's state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class DownloadUtilTest {

    private static final String APK = "https://api-app.example/apk/com.ralbetec.babybus.zoo.apk";

    @Test
    public void confirmedDownloadIsQueuedWithTheSystemDownloadManager() {
        VideoPlayActivityTest.onWifi();
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson("{\"ColumnConfig\":[{\"ColumnName\":\"Watch\","
                + "\"ColumnActionCode\":\"BabySee\"}],\"TableScreenConfig\":{\"TableScreenID\":1,\"VerID\":5,\"ButtonList\":["
                + "{\"ButtonContent\":\"Get\",\"ActionCode\":\"DownLoad\",\"Arg1\":\"" + APK + "\",\"Arg3\":\"Zoo Walk\"}]}}",
                AppConfigBean.class));
        MainActivity.splashFinished = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the posted work, such as showing the dialog fragment, so findFragmentByTag
        // finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment table = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TableScreenDialog");
        table.getView().findViewById(R.id.common_tv_button_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the confirm dialog's buttons: cancel, confirm
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The indexes follow the dialog's layout: the root's second child is the button row, and
        // that row's second child is confirm. A layout change breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) confirm.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        // The confirm click's work, which queues the request, runs only once the looper idles.
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request: a second queueing, such as a repeated click handler, would fail
        // here.
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The id stored under the URL must be the one the DownloadManager returned, or
        // getRequest(id) finds nothing.
        long id = DownloadUtil.queryAdAppDownBean(main, APK).getDownloadId();
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals(APK, shadowOf(request).getUri().toString());
        // The title is Arg3 with ".apk" appended: "Zoo Walk" gives "Zoo Walk.apk".
        assertEquals("Zoo Walk.apk", shadowOf(request).getTitle().toString());
    }

    @Test
    public void twoLinksWithTheSameNameAreSavedToTwoFiles() {
        Context app = RuntimeEnvironment.getApplication();
        for (String game : new String[]{"count", "draw"}) {
            SystemDownloadBean bean = new SystemDownloadBean();
            // Both beans share the name "Game", so a file name built from the name alone would
            // give both downloads the same path.
            bean.setName("Game");
            bean.setUrl("https://api-app.example/apk/com.ralbetec.babybus." + game + ".apk");
            DownloadUtil.startDownload(app, bean, null);
        }
        // Each record is looked up by its own URL, and their paths must differ.
        assertNotEquals(DownloadUtil.queryAdAppDownBean(app, "https://api-app.example/apk/com.ralbetec.babybus.count.apk").getPath(),
                DownloadUtil.queryAdAppDownBean(app, "https://api-app.example/apk/com.ralbetec.babybus.draw.apk").getPath());
    }
}
