/*
 * Opens the app-choice screen through its router path and waits for the age tabs to load. It then
 * reads the names shown in the list for the first and second age groups. shown lays the list out
 * at a fixed size so RecyclerView creates child views. It reads each child as either a header
 * title or an app name.
 */
package com.ralbetec.babybus.android.study.choice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.study.R;
import com.ralbetec.babybus.core.service.ARouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The age-grouped app choice (/study/choice) lists the stand-in's albums and apps of the chosen age group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class AppMainActivityTest {

    @Test
    public void switchingAgeGroupChangesTheAppList() throws Exception {
        // Goes through the router, as the app does, so the route and its target class are covered;
        // the start is then taken from the application shadow.
        ARouterManager.getInstance().build("/study/choice").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AppMainActivity activity = Robolectric.buildActivity(AppMainActivity.class, started).setup().get();
        TabLayout ages = activity.findViewById(R.id.study_tl_age);
        RecyclerView list = activity.findViewById(R.id.study_rv_app_main);
        // Polls for up to 200 × 50 ms = 10 s, running the main looper each time, until the age
        // tabs arrive from work done off the main thread.
        for (int i = 0; i < 200 && ages.getTabCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first tab is expected to be the youngest group, selected by default.
        assertEquals("2-3", ages.getTabAt(0).getText().toString());
        assertEquals("[First games, Zoo Walk, Puzzle Farm]", shown(list));

        ((ViewGroup) ages.getChildAt(0)).getChildAt(1).performClick();
        // Runs the tab selection's posted work so the list holds the second group before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Make and count, Little Painter, Count Along]", shown(list));
    }

    private static String shown(RecyclerView list) {
        // A RecyclerView makes no children until it is measured and laid out; the 1080 × 4000 size
        // is tall enough to hold every row of these short lists.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.study_tv_type_title);
            // Rows with a type title are headers, such as albums; other rows are apps and show
            // their name instead.
            View name = title != null ? title : list.getChildAt(i).findViewById(R.id.study_tv_app_name);
            names.add(((TextView) name).getText().toString());
        }
        return names.toString();
    }
}
