package com.ralbetec.babybus.android.recommend.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.recommend.R;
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

/**
 * The recommend column page of the watch tab (IndexV2/GetBriefRecommendPage, backend stand-in) shows its banner
 * row and its album (scene) rows; a tap on an album opens the player route with the album's extras.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class RecommendFragmentTest {

    @Test
    public void recommendPageShowsBannerAndAlbumsAndATapOpensThePlayer() throws Exception {
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"ColumnConfig\":[{\"ColumnName\":\"Watch\",\"ColumnActionCode\":\"BabySee\"}]}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecommendFragment page = null;
        for (int i = 0; i < 200 && page == null; i++) {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof RecommendFragment) page = (RecommendFragment) f;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = page.recyclerView;
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);

        boolean banner = false;
        List<String> albums = new ArrayList<>();
        View firstAlbum = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.recommend_iv_banner_img1) != null) banner = true;
            View album = row.findViewById(R.id.recommend_album_item);
            if (album != null) {
                albums.add(((TextView) row.findViewById(R.id.recommend_tv_album_name)).getText().toString());
                if (firstAlbum == null) firstAlbum = album;
            }
        }
        assertTrue(banner);
        assertEquals("[Colour Train, Little Garden, Morning Songs]", albums.toString());

        firstAlbum.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.ralbetec.babybus.android.videoplay.VideoPlayActivity", player.getComponent().getClassName());
        assertEquals(101, player.getIntExtra("topic_id", 0));
        assertEquals("Colour Train", player.getStringExtra("album_name"));
        assertEquals("Recommend", player.getStringExtra("page"));
        assertEquals(1, player.getIntExtra("column_id", 0));
    }

}
