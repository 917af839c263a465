/*
 * Checks that the recently-played screen shows stored audio records. One AudioRecordNewBean is
 * saved through AudioRecordNewDao, and the screen is started from ARouter's route and run through
 * setup. The test then waits for the list to fill, lays it out and collects every row's name,
 * which must be the single saved audio.
 */
package com.ralbetec.babybus.android.videorecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.chants.R;
import com.ralbetec.babybus.core.service.record.AudioRecordNewBean;
import com.ralbetec.babybus.core.service.record.AudioRecordNewDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The recently-played screen (/videorecord/main, the watch tab's history entry) lists the audio the player recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class VideoRecordActivityTest {

    @Test
    public void recentlyPlayedListsWhatWasPlayed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what the player (MusicService.recordAudioPlay) stores for an audio played from the recent page
        AudioRecordNewBean record = new AudioRecordNewBean();
        record.setAudioId(501);
        record.setName("Morning Walk");
        record.setAlbumId(301);
        record.setAlbumName("Bedtime Stories");
        record.setPlayLen(125);
        record.setAudioSourceType("page_recent");
        record.setAudioImage("");
        record.setAudioSecondName("A walk");
        record.setAudioToken("301_501");
        record.setAudioBelongPage("page_recent");
        AudioRecordNewDao.saveOrUpdate(record);

        // the route the watch tab's history entry builds
        ARouter.getInstance().build("/videorecord/main").navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The recorded route intent builds the screen, so any extras the route adds reach the
        // activity.
        VideoRecordActivity screen = Robolectric.buildActivity(VideoRecordActivity.class, started).setup().get();

        RecyclerView list = screen.findViewById(R.id.record_recyclerView);
        // The list fills asynchronously, so the loop idles the looper up to 200 times with 50 ms
        // sleeps, about ten seconds, until the adapter has items. If it never fills, the loop ends
        // quietly and the name assertion fails instead.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Measure specs of 0 are unspecified with size 0; the following 1080 x 4000 layout makes
        // the RecyclerView create child views, without which getChildCount would be 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.record_tv_audio_name)).getText().toString());
        }
        // Comparing the list's string form checks both the name and that exactly one row was
        // bound.
        assertEquals("[Morning Walk]", names.toString());
    }
}
