/*
 * Picks a watch time in the parental-control popup. It then checks that WatchTimePolicy, the
 * player's watch-time interrupt, takes that pick as its limit. The popup is found through the
 * application shadow, and a position is set on its LoopView before OK is pressed. The later
 * asserts create new policy objects, so the limit and elapsed time must be stored outside any
 * single instance.
 */
package com.ralbetec.babybus.android.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.ralbetec.babybus.android.videoplay.interrupt.WatchTimePolicy;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.weigan.loopview.LoopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Parental control: the watch time chosen here is the limit the player's watch-time interrupt uses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class ParentControlActivityTest {

    @Test
    public void watchTimeSetHereIsThePlayersLimit() {
        ParentControlActivity activity = Robolectric.buildActivity(ParentControlActivity.class).setup().get();
        // Runs pending main-looper work so the row's click is handled after any setup that was
        // posted.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.rl_watch_time).performClick();
        // The picker is a PopupWindow, not a view in the activity, so it is reached through the
        // application shadow's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        ((LoopView) content.findViewById(R.id.setting_wv)).setCurrentPosition(2);
        // The setting is expected to be saved only on OK; setting the wheel position alone is not
        // enough.
        content.findViewById(R.id.setting_tv_ok).performClick();

        // index 2 of the list is 20 minutes; the player's interrupt counts down from it
        assertEquals(20 * 60 * 1000, new WatchTimePolicy(null).getRemainingTime());
        // Sets elapsed time on one instance, then reads the remaining time from another. The 0
        // assert therefore only holds if elapsed time is shared state; 20 min limit minus 20 min
        // elapsed gives 0.
        new WatchTimePolicy(null).setElapsedTime(20 * 60 * 1000);
        assertEquals(0, new WatchTimePolicy(null).getRemainingTime());
    }
}
