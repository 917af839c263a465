package com.ralbetec.babybus.android.main.softupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.main.R;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.base.dialog.update.UpdateActionHandler;
import com.ralbetec.babybus.core.service.appconfig.ActionButtonBean;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The update dialog's soft-update action opens the update screen, which asks the server for the update
 * and downloads its APK (needs the backend stand-in). The install that follows the finished download
 * ends the process (AppContext.exit), so the test stops observing once the download has started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class SoftUpdateActivityTest {

    @Test
    public void softUpdateActionOpensTheUpdateScreenWhichDownloadsTheApkOfTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActionButtonBean button = JsonUtil.fromJson("{\"ActionCode\":\"softUpdate\","
                + "\"Arg1\":\"https://api-base.example/Update/GetUpdateInfo\"}", ActionButtonBean.class);
        new UpdateActionHandler().handleAction(app, null, button);

        Intent update = shadowOf(app).getNextStartedActivity();
        assertEquals(SoftUpdateActivity.class.getName(), update.getComponent().getClassName());
        SoftUpdateActivity activity = Robolectric.buildActivity(SoftUpdateActivity.class, update).setup().get();
        EventBus.getDefault().unregister(activity);
        activity.findViewById(R.id.main_soft_update_point_download).performClick();

        DownloadInfo download = null;
        for (int i = 0; i < 100 && download == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            download = DownloadManager.getInstance().getDownloadInfo(app.getPackageName());
        }
        assertNotNull(download);
        assertEquals("https://api-media.example/apk/update.apk", download.getDownloadUrl());
    }
}
