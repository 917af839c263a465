/*
 * Drives the sleep-window page and checks that its picks reach SettingManager, which
 * NightSleepPolicy reads. openFromRow is shared with the feedback test: it clicks a row on a new
 * settings page and builds the activity that row started. pick opens a row's popup time wheel,
 * sets a position and presses OK. Night times are saved as picked. A nap start that is not before
 * its rise is refused, and the popup stays open.
 */
package com.ralbetec.babybus.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.videoplay.interrupt.NightSleepPolicy;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.weigan.loopview.LoopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The sleep windows page, opened from its row of the settings page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class SleepActivityTest {

    /** Clicks a row of the settings page and starts the page its route opened. */
    static <T extends Activity> T openFromRow(int rowId, Class<T> page) {
        // Builds a new SettingActivity on every call, so each caller gets its own settings page.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the start, so the started intent is checked against the
        // expected page and then built by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(page, started).setup().get();
        // Lets the new page finish posted setup before the caller clicks on it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Picks the item at position in the time picker the row opens, then OK. */
    private static void pick(Activity sleepPage, int rowId, int position) {
        sleepPage.findViewById(rowId).performClick();
        // Without this idle, the row's click guard would swallow the OK click or the next row
        // click.
        shadowOf(Looper.getMainLooper()).idle();  // the rows' click guard lets the next click through
        // The newest popup is taken to be the one this row just opened.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((LoopView) content.findViewById(R.id.setting_wv)).setCurrentPosition(position);
        content.findViewById(R.id.setting_tv_ok).performClick();
    }

    @Test
    public void sleepWindowsPickedOnSleepPageAreWhatThePlayerReads() {
        SleepActivity sleepPage = openFromRow(R.id.setting_rl_sleep, SleepActivity.class);

        // Turns the night window on first; the pick results below are read from SettingManager,
        // and the next assert expects the night interrupt to be counting.
        sleepPage.findViewById(R.id.setting_sv_sleep_night).performClick();
        pick(sleepPage, R.id.setting_rl_sleep_night_sleep, 4);  // 22:00
        pick(sleepPage, R.id.setting_rl_sleep_night_rise, 2);   // 06:30

        SettingManager settings = SettingManager.getInstance();
        // The wheel positions map to saved strings: position 4 saves "22:00" and position 2 saves
        // "06:30", stored as HH:mm.
        assertEquals("22:00", settings.getNightSleepStart());
        assertEquals("06:30", settings.getNightSleepEnd());
        // the player's and the audio service's night interrupt is now counting (off it reports MAX_VALUE)
        assertNotEquals(Integer.MAX_VALUE, new NightSleepPolicy(null).getRemainingTime());

        // a nap start not before its rise (14:00 by default) is refused and the picker stays open
        sleepPage.findViewById(R.id.setting_sv_sleep_day).performClick();
        // Position 5 on the nap wheel is 14:00, equal to the default rise, so it is not before the
        // rise and is refused.
        pick(sleepPage, R.id.setting_rl_sleep_day_sleep, 5);   // 14:00
        // The saved start is still its default 12:30, which shows the refused pick was never
        // stored.
        assertEquals("12:30", settings.getDaySleepStart());
        // The popup still showing after OK is the sign that the pick was refused rather than
        // closed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
