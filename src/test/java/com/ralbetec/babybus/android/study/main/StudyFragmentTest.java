/*
 * Builds the main screen with only the study column and checks that its one tab is labelled
 * "Study". It then waits for the study fragment's list to fill from the backend and reads the
 * topic names from the laid-out rows, expecting three topics in order.
 */
package com.ralbetec.babybus.android.study.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.study.R;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The study tab of the main screen lists the topics of App/IndexV250 (backend stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class StudyFragmentTest {

    @Test
    public void studyTabListsTheTopicsOfTheBackend() throws Exception {
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"ColumnConfig\":[{\"ColumnName\":\"Study\",\"ColumnActionCode\":\"BabyStudy\"}]}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout tabs = main.findViewById(com.ralbetec.babybus.android.main.R.id.main_ll_tab);
        assertEquals("Study", ((TextView) tabs.getChildAt(0)).getText().toString());

        // The fragment is looked up by its column's action code, which the main screen uses as the
        // fragment tag.
        StudyFragment study = (StudyFragment) main.getSupportFragmentManager().findFragmentByTag("BabyStudy");
        RecyclerView list = study.recyclerView;
        // Waits up to 10 s, 200 polls of 50 ms, until the adapter exists and has items, since the
        // topics load off the main thread.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Lays the list out at a fixed tall size so every topic row is created as a child.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads the topic name from each child in adapter order.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.study_tv_topic_name)).getText().toString());
        }
        assertEquals("[Numbers, Drawing, Animals]", names.toString());
    }
}
