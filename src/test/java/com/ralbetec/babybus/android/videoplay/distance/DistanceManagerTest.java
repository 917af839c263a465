/*
 * Checks the failure path of the eye-distance check on the player. The test switches on the check
 * and the developer distance log, opens the album, and drives the looper until a toast carrying
 * the refusal text appears. The 5 s start delay fits inside the 20 s limit because runUntil also
 * advances the looper's clock. The test then checks that the toast is the developer log line, that
 * the detecting toast never showed, and that the distance dialog stayed closed.
 */
package com.ralbetec.babybus.android.videoplay.distance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivityTest;
import com.ralbetec.babybus.base.DistanceSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The eye-distance check on the player, switched on in the settings: the face SDK starts 5 s after the
 * page resumes, its licence check refuses (the stand-in native library), and the check reports itself
 * unavailable (the developer log shows the SDK's message) instead of opening the camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class DistanceManagerTest {

    @Test
    public void distanceCheckReportsUnavailableWhenTheLicenceRefuses() throws Exception {
        // All three settings are in place before the player opens, since the check is started from
        // the page's resume.
        DistanceSetting.getInstance().setEnabled(true);
        DeveloperHelper.getDefault().setDebug(true);
        DeveloperHelper.getDefault().setDistanceLog(true);

        final VideoPlayActivity activity = VideoPlayActivityTest.openAlbum().get();

        VideoPlayActivityTest.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null
                        && ShadowToast.getTextOfLatestToast().contains("licence refused");
            }
        }, 20000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("盛开："));
        assertFalse(ShadowToast.showedToast("正在检测观看距离"));
        assertFalse(DistanceManager.getInstance().isDialogShowing());
    }
}
