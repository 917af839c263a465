/*
 * Each test seeds its data before the screen opens: finished downloads through the DownloadManager
 * facade, or audio files with AudioCacheStore records. It then enables the offline column, starts
 * MainActivity and idles the looper until the tab's inner page exists and has rows. Edit mode
 * comes from the toolbar's right view. After select all and delete, nothing is removed until
 * answerParentCheck solves the dialog's product on its keypad; then both the page and the backing
 * store must be empty.
 */
package com.ralbetec.babybus.android.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheStore;
import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The offline tab: "my downloads" lists the finished video downloads, and deleting more than two of them asks
 * the parent check first; "auto cache" lists the cached audio, and the toolbar's manage button with the tab's
 * "select all" and "delete" removes them once the page has loaded its list. downloads, myDownloads, layout,
 * name and answerParentCheck serve the tests of the download lists and of the player's download popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class MainFragmentTest {

    /** The download facade as the splash builds it (one scenario a class: the facade is a singleton). */
    public static File downloads() {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "video_download");
        // Uses the same database name, version and folder that DownloadServicePresenterTest writes
        // into its preferences.
        DownloadManager.DownloadBuilder.with(app).dbName("video.db").dbVersion(20).videoPath(dir.getPath()).build();
        // Created before any file is written into it; an existing folder is left as it is.
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes a 1024-byte file named by the id and registers it as finished with that path and the
     * file's real length, so the record matches what is on disk.
     */
    private static void finished(File dir, String id, String name) throws Exception {
        File video = new File(dir, id + ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        DownloadManager.getInstance().addFinishedTask(id, name, "", "", 1, "360",
                video.getPath(), video.length(), DownloadState.FINISHED);
    }

    /** Opens the main screen on the offline tab and its "my downloads" page; the list laid out. */
    public static VideoDownloadVideoFragment myDownloads() {
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"ColumnConfig\":[{\"ColumnName\":\"Offline\",\"ColumnActionCode\":\"OffLine\"}]}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment offline = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("OffLine");
        // Pager position 1 holds the downloads page; idling lets the pager create it.
        offline.vp_video_download_cache.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        VideoDownloadVideoFragment page = null;
        // The inner fragments appear over several looper turns, so up to 100 idles run until a
        // VideoDownloadFragment holds a child, taken as the VideoDownloadVideoFragment; if none
        // appears, page stays null and the layout call throws.
        for (int i = 0; i < 100 && page == null; i++) {
            for (android.support.v4.app.Fragment f : offline.getChildFragmentManager().getFragments()) {
                if (f instanceof VideoDownloadFragment && !f.getChildFragmentManager().getFragments().isEmpty()) {
                    page = (VideoDownloadVideoFragment) f.getChildFragmentManager().getFragments().get(0);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        layout(page.rv_video_action);
        return page;
    }

    /**
     * A 1080×4000 box is tall enough for every row these tests add, so each row has a view and
     * child index equals list position.
     */
    public static void layout(View list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * Row 0 is the top row; in the delete test it holds the last download added, so the list is
     * newest first.
     */
    public static String name(VideoDownloadVideoFragment page, int row) {
        return ((TextView) page.rv_video_action.getChildAt(row).findViewById(R.id.download_tv_video_name)).getText().toString();
    }

    /** The parent answers the parent check's question on its keypad. */
    public static void answerParentCheck() {
        // Takes the latest dialog, so it must be called right after the action that opened the
        // check.
        Dialog check = ShadowDialog.getLatestDialog();
        String[] question = ((TextView) check.findViewById(com.ralbetec.babybus.core.service.R.id.common_tv_check_num))
                .getText().toString().replace("=", "").split("×");
        // For that question the product is 56, pressed below as the 5 key and then the 6 key.
        String product = String.valueOf(Integer.parseInt(question[0].trim()) * Integer.parseInt(question[1].trim()));
        // keys[d] is the button for digit d, so digit - '0' picks it directly.
        int[] keys = {com.ralbetec.babybus.core.service.R.id.common_tv_0, com.ralbetec.babybus.core.service.R.id.common_tv_1,
                com.ralbetec.babybus.core.service.R.id.common_tv_2, com.ralbetec.babybus.core.service.R.id.common_tv_3,
                com.ralbetec.babybus.core.service.R.id.common_tv_4, com.ralbetec.babybus.core.service.R.id.common_tv_5,
                com.ralbetec.babybus.core.service.R.id.common_tv_6, com.ralbetec.babybus.core.service.R.id.common_tv_7,
                com.ralbetec.babybus.core.service.R.id.common_tv_8, com.ralbetec.babybus.core.service.R.id.common_tv_9};
        for (char digit : product.toCharArray()) {
            check.findViewById(keys[digit - '0']).performClick();
        }
        // 400 ms of looper time lets the dialog act on the full answer before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void myDownloadsDeletesMoreThanTwoAfterTheParentCheck() throws Exception {
        File dir = downloads();
        finished(dir, "2001", "Wake up song");
        finished(dir, "2002", "Bath song");
        finished(dir, "2003", "Sleep song");
        VideoDownloadVideoFragment page = myDownloads();
        assertEquals("Sleep song", name(page, 0));

        // edit mode from the tab's manage button on the toolbar, then "select all" and "delete" of the page
        MainActivity main = (MainActivity) page.getActivity();
        assertEquals(View.VISIBLE, main.getToolbar().getVisibility());
        // The right view is the tab's manage button; clicking it enters edit mode.
        main.getToolbarRightView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.tv_selete_all.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.tv_delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deletion is held: all three stay listed while the parent check is open, since more than
        // two are selected.
        assertEquals(3, page.getVideoCount());

        answerParentCheck();

        // Afterwards both the page and the facade are empty: 2001's record is gone and no video
        // download remains.
        assertEquals(0, page.getVideoCount());
        assertNull(DownloadManager.getInstance().getDownloadInfo("2001"));
        assertEquals(0, DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.VIDEO).size());
    }

    @Test
    public void autoCacheIsManagedFromTheTabToolbar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "audio_cache");
        dir.mkdirs();
        String[] names = {"Morning Walk", "Night Train", "Rainy Day"};
        // Ids 501 to 503 get dates 1000 × (600 − id), which is 99 000, 98 000 and 97 000, so 501,
        // Morning Walk, is the newest and is expected in row 0.
        for (int id = 501; id <= 503; id++) {
            File audio = new File(dir, id + ".mp3");
            try (FileOutputStream out = new FileOutputStream(audio)) {
                out.write(new byte[2048]);
            }
            // what the audio player's cache stores for a played audio
            AudioCacheStore.saveCache(new AudioCacheBean().setAudioId(id).setAudioName(names[id - 501])
                    .setAudioImage("").setAudioPlayLen("125").setAudioAlbumId(301).setAudioAlbumName("Bedtime Stories")
                    .setAudioCachePath(audio.getPath()).setAudioFileLength(audio.length()).setDate(1000L * (600 - id)));
        }

        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"ColumnConfig\":[{\"ColumnName\":\"Offline\",\"ColumnActionCode\":\"OffLine\"}]}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment offline = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("OffLine");
        shadowOf(Looper.getMainLooper()).idle();

        VideoCacheAudioFragment page = null;
        for (int i = 0; i < 100 && page == null; i++) {
            for (android.support.v4.app.Fragment f : offline.getChildFragmentManager().getFragments()) {
                if (f instanceof VideoCacheFragment && !f.getChildFragmentManager().getFragments().isEmpty()) {
                    page = (VideoCacheAudioFragment) f.getChildFragmentManager().getFragments().get(0);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The cached list fills after the page exists, so real 50 ms sleeps between idles give it
        // time, up to 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && page.getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        layout(page.rv_video_action);
        TextView name = page.rv_video_action.getChildAt(0).findViewById(R.id.download_tv_audio_name);
        assertEquals("Morning Walk", name.getText().toString());

        // the toolbar's manage button, then the tab's "select all" and "delete"
        TextView manage = (TextView) main.getToolbarRightView();
        // The manage button is told apart by its text, the common_manager_clear string.
        assertEquals(app.getString(R.string.common_manager_clear), manage.getText().toString());
        manage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Here select all and delete sit on the tab itself, not on the page as in the downloads
        // test.
        offline.tv_select.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        offline.tv_delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three are still listed: the delete waits on the parent check.
        assertEquals(3, page.getItemCount());
        answerParentCheck();

        assertEquals(0, page.getItemCount());
        // The store must be emptied too, not only the list.
        assertEquals(0, AudioCacheStore.loadAllCache().size());
    }

}
