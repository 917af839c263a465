/*
 * Puts one partial ".download" file and one complete file into the audio cache folder, then starts
 * the splash. The test polls for up to about 5 seconds (100 rounds of 50 ms) for the partial file
 * to disappear. Only sleeping is done in the loop, without idling the main looper. The complete
 * file must still exist afterwards.
 */
package com.ralbetec.babybus.android.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralbetec.babybus.android.listen.audio.cache.AudioProxyCacheHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The splash clears what an unfinished audio cache fetch left in the audio cache proxy's folder, and keeps complete files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class SplashAudioTempTest {

    @Test
    public void splashDeletesPartialAudioCacheFiles() throws Exception {
        // The folder comes from AudioProxyCacheHolder, so the test follows wherever the proxy
        // keeps its files.
        File dir = AudioProxyCacheHolder.getCacheDir(RuntimeEnvironment.getApplication());
        dir.mkdirs();
        File partial = new File(dir, "a1.mp3.download");
        File complete = new File(dir, "a2.mp3");
        // createNewFile returns false when the file already exists, so a leftover file from an
        // earlier run fails the test here.
        assertTrue(partial.createNewFile() && complete.createNewFile());

        Robolectric.buildActivity(SplashActivity.class).setup();
        for (int i = 0; i < 100 && partial.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(partial.exists());
        // Checked only after the wait, so a deletion that came later than the partial file's would
        // still be caught.
        assertTrue(complete.exists());
    }
}
