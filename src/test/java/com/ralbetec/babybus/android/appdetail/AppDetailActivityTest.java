/*
 * Opens the detail page through AppNavigator, checks that the started intent targets
 * AppDetailActivity, then builds that activity from the same intent so the app key arrives as in
 * real use. The name is filled in asynchronously, so the test polls before asserting the name, the
 * size and the screenshot count.
 */
package com.ralbetec.babybus.android.appdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;
import com.ralbetec.babybus.core.service.util.activity.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An app's detail page, opened the way the lists open it, shows the stand-in's name, size and screenshots. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class AppDetailActivityTest {

    @Test
    public void detailPageShowsNameAndScreenshots() throws Exception {
        AppDetailParam param = new AppDetailParam();
        param.setAppKey("com.ralbetec.babybus.puzzle");
        AppNavigator.openAppDetail(param);
        // getNextStartedActivity removes the recorded intent from the queue; reusing it below
        // keeps the extras openAppDetail put in.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), started.getComponent().getClassName());

        AppDetailActivity activity = Robolectric.buildActivity(AppDetailActivity.class, started).setup().get();
        TextView name = activity.findViewById(R.id.appdetail_tv_name);
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds, idling the main looper each
        // round so results posted from background loading reach the views; it stops as soon as the
        // name has text.
        for (int i = 0; i < 200 && name.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle after the name appears, so work posted with it, such as the size text and
        // the screenshot adapter, has also run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Puzzle Farm", name.getText().toString());
        assertEquals("12.5MB", ((TextView) activity.findViewById(R.id.appdetail_tv_size)).getText().toString());
        RecyclerView shots = activity.findViewById(R.id.appdetail_rv_app_advertising);
        assertEquals(3, shots.getAdapter().getItemCount());
    }
}
