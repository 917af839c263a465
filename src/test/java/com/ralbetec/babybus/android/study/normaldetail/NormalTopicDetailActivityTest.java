/*
 * Opens the topic-detail screen and reads its nested lists. The first row of the detail list is a
 * video card holding its own chapter RecyclerView; the rows after it are app cards. One test opens
 * the screen straight through the router and rebinds the card. The other reaches it from the study
 * tab's first topic and checks that a chapter tap starts the player with the topic's details. The
 * helpers share the same flow: wait for adapter items, then lay out at 1080 × 4000 before reading
 * children.
 */
package com.ralbetec.babybus.android.study.normaldetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.study.R;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Topic detail (/study/normaldetail, App/NormalTopicDetailV250) opened as the study tab opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class NormalTopicDetailActivityTest {

    /** The "more" row is added to a copy of the chapters, so a rebind of the video card shows it once. */
    @Test
    public void rebindKeepsOneMoreRow() throws Exception {
        // The bundle keys are the ones the detail screen reads for the topic id and name.
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_study_topic_id", 501);
        bundle.putString("bundle_key_study_topic_name", "Numbers");
        ARouterManager.getInstance().build("/study/normaldetail").with(bundle).navigation();
        // The start recorded by the router call is checked to be the detail screen and then built.
        RecyclerView detail = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Two rebinds of the video card: if "More" were appended to the shared chapter list, the
        // second bind would show it two or three times.
        detail.getAdapter().notifyItemChanged(0);
        detail.getAdapter().notifyItemChanged(0);
        // Two chapters plus exactly one "More" row means the rebinds did not grow the list.
        assertEquals("[Chapter 1, Chapter 2, More]", chapters(detail).toString());
    }

    /** The study tab's first topic opens its detail: chapters and app cards; a chapter opens the player. */
    @Test
    public void topicOpenedFromTheStudyTabPlaysItsChapter() throws Exception {
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"ColumnConfig\":[{\"ColumnName\":\"Study\",\"ColumnActionCode\":\"BabyStudy\"}]}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The study tab is found from the main activity, since with only the study column it is
        // the shown tab.
        RecyclerView topics = main.findViewById(R.id.study_recyclerView);
        waitForItems(topics);
        // Tapping the topic image, not the whole row, is what opens the detail screen.
        topics.getChildAt(0).findViewById(R.id.study_iv_topic).performClick();
        RecyclerView detail = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The chapter list shows two chapters and then a single "More" row.
        assertEquals("[Chapter 1, Chapter 2, More]", chapters(detail).toString());
        List<String> apps = new ArrayList<>();
        // Starts at 1 because child 0 is the video card; every later child is an app card with a
        // name.
        for (int i = 1; i < detail.getChildCount(); i++) {
            apps.add(((TextView) detail.getChildAt(i).findViewById(R.id.study_tv_name)).getText().toString());
        }
        assertEquals("[Puzzle Farm, Count Along]", apps.toString());

        // Child 1 is "Chapter 2", so the player is expected to get chapter number 2.
        chapterList(detail).getChildAt(1).findViewById(R.id.study_tv_video_name).performClick();
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The player gets the chapter's own topic id (101), not the topic id given to the detail
        // screen (501 in the other test).
        assertEquals(101, player.getIntExtra("topic_id", 0));
        assertEquals(2, player.getIntExtra("no", 0));
        assertEquals("Numbers", player.getStringExtra("album_name"));
    }

    /**
     * Checks that the intent targets the detail screen, builds it, and waits until its list has
     * items and is laid out.
     */
    private static RecyclerView open(Intent started) throws Exception {
        assertEquals(NormalTopicDetailActivity.class.getName(), started.getComponent().getClassName());
        NormalTopicDetailActivity activity = Robolectric.buildActivity(NormalTopicDetailActivity.class, started).setup().get();
        RecyclerView detail = activity.findViewById(R.id.study_rv_detail);
        waitForItems(detail);
        return detail;
    }

    /**
     * Polls 200 × 50 ms, up to 10 s, running the main looper, then lays the list out so its
     * children exist; it does not fail on timeout, and the caller's asserts catch an empty list.
     */
    private static void waitForItems(RecyclerView list) throws Exception {
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * The outer list is laid out first so child 0, the video card, exists before its inner chapter
     * list is taken.
     */
    private static RecyclerView chapterList(RecyclerView detail) {
        detail.measure(0, 0);
        detail.layout(0, 0, 1080, 4000);
        return detail.getChildAt(0).findViewById(R.id.study_rv_video);
    }

    /**
     * Reads the names of the chapter rows in order, including the trailing "More" row.
     */
    private static List<String> chapters(RecyclerView detail) {
        RecyclerView list = chapterList(detail);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.study_tv_video_name)).getText().toString());
        }
        return names;
    }
}
