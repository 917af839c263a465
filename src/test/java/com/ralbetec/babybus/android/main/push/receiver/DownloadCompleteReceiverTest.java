/*
 * Stores two DownloadApkBean records through LitePal and sends the receiver a completion broadcast
 * for download id 7. The first record points at a small APK file in the app's external Downloads
 * folder. The test checks that an install view intent is started for that file and that only
 * record 7 is deleted, leaving record 8.
 */
package com.ralbetec.babybus.android.main.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.core.service.common.DownloadApkBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** The system download manager's "download complete" broadcast installs the APK of the matching record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class DownloadCompleteReceiverTest {

    @Test
    public void finishedDownloadInstallsTheApkOfItsRecordAndDropsTheRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // mkdirs ensures the folder exists before the file is written into it.
        dir.mkdirs();
        File apk = new File(dir, "game.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // The content is irrelevant. Only the file's existence and its name are used by the
            // checks.
            out.write(new byte[]{1, 2, 3});
        }
        new DownloadApkBean(7L, apk.getAbsolutePath()).save();
        // Record 8 points at a file that is never created. It must survive, which shows the
        // receiver picks the record by id.
        new DownloadApkBean(8L, new File(dir, "other.apk").getAbsolutePath()).save();

        // The id is put as a long, so the receiver reads it as the value 7 and matches the first
        // record.
        new DownloadCompleteReceiver().onReceive(app,
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The package-archive MIME type. The data URI's last segment is the file's name.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("game.apk", install.getData().getLastPathSegment());
        // findAll reads the table again after the receiver has run.
        assertEquals(1, DataSupport.findAll(DownloadApkBean.class).size());
        assertEquals(8L, DataSupport.findAll(DownloadApkBean.class).get(0).downloadId);
    }
}
