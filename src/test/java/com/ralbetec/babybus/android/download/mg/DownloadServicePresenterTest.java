/*
 * Seeds the video preferences with the database name, version and download path before init. It
 * then adds a started video task, pauses it by id and checks the stopped state both in the
 * presenter and in the database row.
 */
package com.ralbetec.babybus.android.download.mg;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadServicePresenterTest {

    private DownloadServicePresenter presenter;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // apply writes to disk later but updates the in-memory preferences at once, so init
        // already sees these keys.
        app.getSharedPreferences("video", Context.MODE_PRIVATE).edit()
                .putString("DB_CONFIG_DB_NAME", "video.db")
                .putInt("DB_CONFIG_DB_VERSION", 20)
                .putString("DB_CONFIG_VIDEO_PATH", app.getFilesDir() + "/video_download")
                .apply();
        presenter = new DownloadServicePresenter();
        presenter.init(app);
    }

    /**
     * "暂停"按视频 id 暂停视频任务（不只 apk），并存入数据库
     */
    @Test
    public void pauseTaskByVideoIdStopsTheVideo() throws Exception {
        presenter.addNativeDownloadTask("7", "song", "img", "", 1, "360", "", 0L, DownloadState.STARTED);

        presenter.pauseTask("7");

        assertEquals(DownloadState.STOPPED, presenter.findVideoTask("7").getState());
        // Reading the row back catches a state changed only in memory and never written.
        DownloadInfo stored = presenter.getDatabase().selector(DownloadInfo.class).where("sourceId", "=", "7").findFirst();
        assertEquals(DownloadState.STOPPED, stored.getState());
    }
}
