/*
 * Turns on the developer screen's analytics logging, makes SleepActivity send an event by pressing
 * back, then reads the log file under the cache directory and looks for the event id and one
 * parameter. The toggle click must come before the event, or nothing would be written to the file.
 */
package com.ralbetec.babybus.android.analysis;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.ralbetec.babybus.android.developer.DeveloperActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.setting.SleepActivity;
import com.ralbetec.babybus.chants.R;
import com.ralbetec.babybus.core.util.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The analytics provider (/analysis/submit) behind AnalysisManager: with the developer's analytics log on, a page's event lands in the log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class AnalysisServiceImplTest {

    @Test
    public void pageEventReachesTheAnalyticsLog() throws Exception {
        // The developer activity is built only to reach its toggle, and clicking it is the one
        // state change the test needs from that screen.
        Robolectric.buildActivity(DeveloperActivity.class).setup().get().findViewById(R.id.developer_sv_umeng_log).performClick();

        SleepActivity sleepPage = Robolectric.buildActivity(SleepActivity.class).setup().get();
        sleepPage.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        String log = new String(Files.readAllBytes(new File(StorageUtils.getCacheDirPath(), "umeng_log/log.txt").toPath()),
                StandardCharsets.UTF_8);
        // The whole file text is the assertion message, so a failure prints what was logged; both
        // the event id c006 and the sleep_control entry must appear.
        assertTrue(log, log.contains("\"eventId\":\"c006\"") && log.contains("\"sleep_control\":\"\u8fd4\u56de\""));
    }
}
