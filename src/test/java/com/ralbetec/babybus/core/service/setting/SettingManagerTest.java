/*
 * Drives the SettingManager singleton through its setters and reads the outcome through
 * WatchTimePolicy and NightSleepPolicy, both built with null. Settings change after each policy is
 * built, so the tests rely on the policies reading the current settings on every getRemainingTime
 * call. Integer.MAX_VALUE is the answer the tests expect whenever nothing should interrupt
 * playback.
 */
package com.ralbetec.babybus.core.service.setting;

import static org.junit.Assert.assertEquals;

import com.ralbetec.babybus.android.videoplay.interrupt.NightSleepPolicy;
import com.ralbetec.babybus.android.videoplay.interrupt.WatchTimePolicy;
import com.ralbetec.babybus.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The parental watch-time and sleep settings, as the player's interrupt policies read them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class SettingManagerTest {

    /**
     * Times are handled in milliseconds.
     */
    private static final int MINUTE = 60 * 1000;

    @Test
    public void watchTimeCountsUpToTheLimitAndStartsAgainNextDay() {
        SettingManager settings = SettingManager.getInstance();
        settings.setPlayTime(60 * MINUTE);
        settings.setWatchedTime(50 * MINUTE);
        WatchTimePolicy policy = new WatchTimePolicy(null);
        // 60 min limit minus 50 min watched leaves 10 min.
        assertEquals(10 * MINUTE, policy.getRemainingTime());

        // Time watched in the player adds to the stored total.
        policy.setElapsedTime(5 * MINUTE);
        // 50 stored plus 5 elapsed gives 55 stored, and 60 − 55 leaves 5 remaining.
        assertEquals(55 * MINUTE, settings.getWatchedTime());
        assertEquals(5 * MINUTE, policy.getRemainingTime());

        // A watch date of another day is reset when the settings are read again.
        settings.setWatchDate("2000-01-01");
        // "2000-01-01" is always an earlier day, so the total drops to 0 and the full 60 minutes
        // are left.
        settings.refreshSettings();
        assertEquals(0, settings.getWatchedTime());
        assertEquals(60 * MINUTE, policy.getRemainingTime());

        // No limit: nothing interrupts.
        settings.setPlayTime(0);
        // A play time of 0 means no limit.
        assertEquals(Integer.MAX_VALUE, policy.getRemainingTime());
    }

    @Test
    public void nightSleepStartsAtTheSetTimeUnlessOffOrUnlocked() {
        // The policy compares clock times of one day: before the rise time it counts from the start,
        // after it up to the start. Half an hour either way, whichever stays within today.
        long now = System.currentTimeMillis();
        // Zero-padded HH:mm strings sort in clock order, which the comparison below relies on.
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // true when 31 minutes ahead already falls in the next day: at 23:40, now+31 gives 00:11,
        // which sorts before 23:40. Late, the sleep time becomes 23:10 with rise 23:59, counting
        // 30 minutes from the start. Otherwise, at 10:00, sleep is 10:30 with rise 00:00, counting
        // 30 minutes up to it.
        boolean late = hm.format(new Date(now + 31 * MINUTE)).compareTo(hm.format(new Date(now))) < 0;

        SettingManager settings = SettingManager.getInstance();
        settings.setNightSleepTime(hm.format(new Date(late ? now - 30 * MINUTE : now + 30 * MINUTE)));
        settings.setNightRiseTime(late ? "23:59" : "00:00");
        NightSleepPolicy policy = new NightSleepPolicy(null);

        // Sleep is not enabled yet, so the test expects no interruption from a fresh Robolectric
        // environment.
        assertEquals(Integer.MAX_VALUE, policy.getRemainingTime());

        settings.setNightSleepEnabled(true);
        // Rounded to whole minutes because the policy reads the clock a little later than now, so
        // the result is just under 30, e.g. 29.99 min.
        assertEquals(30, Math.round(policy.getRemainingTime() / (float) MINUTE));

        settings.setSleepUnlocked(true);
        // Unlocking overrides the enabled setting.
        assertEquals(Integer.MAX_VALUE, policy.getRemainingTime());
    }
}
