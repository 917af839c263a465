/*
 * Builds the watch-time lock screen and long-presses its unlock label. The test checks that the
 * main activity is started and the lock screen finishes.
 */
package com.ralbetec.babybus.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The watch-time lock: a long press on unlock returns to the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class WatchTimeVerticalActivityTest {

    @Test
    public void longPressUnlocksAndOpensTheMainScreen() {
        WatchTimeVerticalActivity activity = Robolectric.buildActivity(WatchTimeVerticalActivity.class).setup().get();

        // performLongClick runs the view's long-click listener synchronously, so the started
        // intent is recorded before the assertion.
        activity.findViewById(R.id.main_tv_video_player_watch_time_unlock).performLongClick();

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // isFinishing is true once finish has been called, even though Robolectric does not
        // destroy the activity.
        assertTrue(activity.isFinishing());
    }
}
