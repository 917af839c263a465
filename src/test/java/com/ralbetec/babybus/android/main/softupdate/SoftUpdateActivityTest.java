/*
 * Runs the update flow inside Robolectric. open() turns an action code into an ActionButtonBean
 * and passes it to UpdateActionHandler. It checks that the intent the handler started targets
 * SoftUpdateActivity, then builds that activity from the same intent. The download test clicks the
 * download button and polls the main looper until an install intent appears. It then checks the
 * download record, the progress bar and the install intent. The mandatory test only checks that
 * cancel leaves the screen open.
 */
package com.ralbetec.babybus.android.main.softupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import org.robolectric.RuntimeEnvironment;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.main.R;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.base.dialog.update.UpdateActionHandler;
import com.ralbetec.babybus.core.service.apk.AppDownloadHelper;
import com.ralbetec.babybus.core.service.appconfig.ActionButtonBean;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.Permission;

/**
 * The update dialog's actions open the update screen, which asks the server for the update and downloads
 * its APK (needs the backend stand-in): the app's own package at a higher version, signed like the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class SoftUpdateActivityTest {

    /**
     * Shared by both tests. The action code is spliced into the JSON without escaping, so it must
     * not contain a quote. handleAction is called with null as its second argument.
     */
    private static SoftUpdateActivity open(String actionCode) {
        Application app = RuntimeEnvironment.getApplication();
        ActionButtonBean button = JsonUtil.fromJson("{\"ActionCode\":\"" + actionCode + "\","
                + "\"Arg1\":\"https://api-base.example/Update/GetUpdateInfo\"}", ActionButtonBean.class);
        new UpdateActionHandler().handleAction(app, null, button);
        // getNextStartedActivity pops the oldest intent Robolectric recorded for the application,
        // so this is the intent the handler just started.
        Intent update = shadowOf(app).getNextStartedActivity();
        assertEquals(SoftUpdateActivity.class.getName(), update.getComponent().getClassName());
        // setup() runs the whole start of the activity's lifecycle, so its views exist for
        // findViewById afterwards.
        return Robolectric.buildActivity(SoftUpdateActivity.class, update).setup().get();
    }

    @Test
    public void softUpdateDownloadsTheApkOfTheServerToTheEndAndStartsItsInstall() throws Exception {
        // commit() writes synchronously, so the path is stored before open() builds the screen.
        Application app = RuntimeEnvironment.getApplication();
        // the APK folder the splash writes
        app.getSharedPreferences("video", Context.MODE_PRIVATE).edit()
                .putString("DB_CONFIG_APK_PATH", AppDownloadHelper.getDownloadPath()).commit();
        SoftUpdateActivity activity = open("softUpdate");
        // the install ends the process (AppContext.exit): the JVM refuses that exit here
        System.setSecurityManager(new SecurityManager() {
            // Left empty so that every other permission check passes; only process exit is
            // refused.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Makes any exit call throw in the calling thread instead of stopping the JVM, so
                // the loop below keeps polling.
                throw new SecurityException("the test JVM stays");
            }
        });
        // Stays null until an install intent is seen. The loop gives up after 200 rounds of 50 ms,
        // about 10 s.
        Intent install = null;
        try {
            activity.findViewById(R.id.main_soft_update_point_download).performClick();
            for (int i = 0; i < 200 && install == null; i++) {
                Thread.sleep(50);
                // Runs the main-thread messages queued by the download work, such as progress
                // updates and the start of the install.
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            // In finally, so the exit refusal is removed even when the loop throws and does not
            // carry into later tests in the same JVM.
            System.setSecurityManager(null);
        }
        // The download of the update is recorded under the app's own package name.
        DownloadInfo download = DownloadManager.getInstance().getDownloadInfo(app.getPackageName());
        assertEquals("https://api-media.example/apk/update.apk", download.getDownloadUrl());
        // 100 is a full bar, so the download ran to its end.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.main_soft_update_progress)).getProgress());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install opens a file named after the package, e.g. "<package>.apk".
        assertEquals(app.getPackageName() + ".apk", install.getData().getLastPathSegment());
    }

    @Test
    public void mandatoryUpdateKeepsItsScreen() {
        // With this action code, cancel must leave the activity running instead of finishing it.
        SoftUpdateActivity activity = open("MandatoryUpdate");
        activity.findViewById(R.id.main_soft_update_point_cancel).performClick();
        assertFalse(activity.isFinishing());
    }
}
