/*
 * Navigates with ARouter to the album-detail route for album 501 and builds the activity from the
 * intent that navigation started. It waits for the track list to load, then reads the track names
 * from the laid-out rows and the title from the toolbar.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.android.main.TestMainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** An album opened from its route (/audio/albumdetail, as the listen tab and push open it) lists its tracks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class AlbumDetailActivityTest {

    @Test
    public void albumOpenedShowsItsTracks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric a started activity is only recorded as an intent, so the next line
        // builds the activity by hand from getNextStartedActivity.
        ARouter.getInstance().build("/audio/albumdetail").withInt("album_id", 501).navigation();
        AlbumDetailActivity screen = Robolectric.buildActivity(AlbumDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        RecyclerView list = screen.findViewById(R.id.albumdetail_recyclerView);
        // Loading happens in the background: each pass sleeps 50 ms and idles the main looper to
        // deliver results. It stops after 200 passes, about 10 s, or once the adapter has items.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        // A 4000-pixel height gives every row room to be bound; rows without the name view are
        // skipped below.
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.albumdetail_tv_audio_name);
            if (name != null) names.add(name.getText().toString());
        }
        assertEquals("[The Sleepy Owl, Moon and Stars, The Little Boat]", names.toString());
        assertEquals("Bedtime Stories",
                ((TextView) screen.findViewById(R.id.common_main_toolbar_tv_title)).getText().toString());
    }
}
