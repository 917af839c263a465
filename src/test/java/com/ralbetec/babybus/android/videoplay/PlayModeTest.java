/*
 * Checks that in the default list-loop mode the player moves on to the album's next episode when
 * the current one ends. It opens the album through VideoPlayActivityTest.openAlbum and drives the
 * main looper with runUntil until the first episode plays. It then keeps driving the looper until
 * the second episode is both titled and playing.
 */
package com.ralbetec.babybus.android.videoplay;

import static org.junit.Assert.assertEquals;

import com.ralbetec.babybus.android.main.TestMainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * In list-loop mode (the default) the next episode of the album plays when one ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class PlayModeTest {

    @Test
    public void nextEpisodeFollowsAtCompletionInListLoopMode() throws Exception {
        final VideoPlayActivity activity = VideoPlayActivityTest.openAlbum().get();
        VideoPlayActivityTest.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isPlaying();
            }
        }, 30000);
        // The title joins the episode number and the video name with two spaces.
        assertEquals("Episode 1  Red carriage", VideoPlayActivityTest.title(activity));

        VideoPlayActivityTest.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title alone could change while episode 2 is still loading, so playback is
                // required as well before the final check.
                return VideoPlayActivityTest.title(activity).startsWith("Episode 2") && activity.isPlaying();
            }
        }, 30000);
        assertEquals("Episode 2  Blue carriage", VideoPlayActivityTest.title(activity));
    }
}
