/*
 * Tests the watch tab of the main screen and its column pages. Each flow saves an app config whose
 * ColumnConfig holds a BabySee column, builds MainActivity and finds the TopRecommendFragment by
 * that action code as its fragment tag. It then polls the main looper until the tab layout fills.
 * watchTab, list and names are public static so other test classes can reuse them. watchTab
 * returns a loaded main screen, list finds a page's RecyclerView, and names waits for the rows,
 * lays them out and reads their names. The campaign test follows a chain: button, SpringActivity,
 * its WebView, the JS bridge, then VipPayActivity.
 */
package com.ralbetec.babybus.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.ui.vip.VipPayActivity;
import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.recommend.album.AlbumFragment;
import com.ralbetec.babybus.android.recommend.song.SongFragment;
import com.ralbetec.babybus.android.recommend.spring.SpringActivity;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The watch tab of the main screen shows one page per column of Index/GetColumnList (backend stand-in), audio
 * columns dropped; the song column page lists its album and songs, the album column page its albums; the campaign
 * button opens the spring campaign page of the backend. watchTab, list and names serve the column pages' tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class TopRecommendFragmentTest {

    @Test
    public void watchTabShowsTheVideoColumnsOfTheBackend() throws Exception {
        // The config is saved before MainActivity is built; its ColumnActionCode BabySee is the
        // tag looked up below.
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"ColumnConfig\":[{\"ColumnName\":\"Watch\",\"ColumnActionCode\":\"BabySee\"}]}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        TopRecommendFragment watch = (TopRecommendFragment) main.getSupportFragmentManager().findFragmentByTag("BabySee");
        TabLayout tabs = watch.recommendTopTabLayout;
        // Tabs are added from work posted to the main looper. The loop idles it until the first
        // tab appears, for at most 200 × 50 ms.
        for (int i = 0; i < 200 && tabs.getTabCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            // A tab with no custom view falls back to its own text; String.valueOf turns null text
            // into "null".
            TextView title = tab.getCustomView() == null ? null : (TextView) tab.getCustomView().findViewById(R.id.recommend_tv_tab_title);
            titles.add(title != null ? title.getText().toString() : String.valueOf(tab.getText()));
        }
        // Three pages remain, in this order.
        assertEquals("[Recommend, Songs, Albums]", titles.toString());
    }

    @Test
    public void songAndAlbumColumnPagesListTheirItems() throws Exception {
        MainActivity main = watchTab();
        assertEquals("[Wake up song, Brush teeth song]", names(list(main, SongFragment.class)).toString());
        // the album page shows one image row (recommend_item_iv) per album
        RecyclerView albumList = list(main, AlbumFragment.class);
        // Called only for its waiting and layout; album rows carry no name text, so their count
        // comes from the adapter instead.
        names(albumList);
        assertEquals(2, albumList.getAdapter().getItemCount());
    }

    /** The main screen on the watch tab, its column pages loaded. */
    public static MainActivity watchTab() throws Exception {
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"ColumnConfig\":[{\"ColumnName\":\"Watch\",\"ColumnActionCode\":\"BabySee\"}]}", AppConfigBean.class));
        // Same setup as the first test. The main screen is returned only after the tabs exist, so
        // the column pages' fragments can be searched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TopRecommendFragment watch = (TopRecommendFragment) main.getSupportFragmentManager().findFragmentByTag("BabySee");
        for (int i = 0; i < 200 && watch.recommendTopTabLayout.getTabCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    /**
     * Matches the exact class, so subclasses are not found, and returns the first such fragment.
     * It returns null when no fragment of that class exists. The fragment must already have its
     * view.
     */
    public static RecyclerView list(MainActivity main, Class<? extends Fragment> page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == page) return (RecyclerView) f.getView().findViewById(R.id.recommend_recyclerView);
        }
        return null;
    }

    @Test
    public void campaignButtonOpensTheSpringPageOfTheBackendWhoseVipButtonOpensTheVipPage() throws Exception {
        // Besides the watch column, ActiveConfig2019 carries IsOpenActive set to 1.
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson("{\"ColumnConfig\":[{\"ColumnName\":\"Watch\","
                + "\"ColumnActionCode\":\"BabySee\"}],\"ActiveConfig2019\":{\"IsOpenActive\":1}}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        // Drops the intents recorded while the main screen started, so the next popped intent is
        // the one the click causes.
        shadowOf(app).clearNextStartedActivities();
        main.getSupportFragmentManager().findFragmentByTag("BabySee").getView().findViewById(R.id.iv_activity).performClick();

        SpringActivity spring = Robolectric.buildActivity(SpringActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The layout's view is a WebView wrapper; getView() yields the platform WebView that
        // Robolectric shadows.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) spring.findViewById(R.id.webView)).getView();
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded address must begin with the account host plus "Festival?" and carry
        // statusBarHeight=0. The URL is the failure message.
        assertTrue(url, url.startsWith(AccountManager.getInstance().getHost() + "Festival?") && url.contains("statusBarHeight=0"));
        // The \A delimiter matches only at the start of the input, so next() returns the whole
        // page as one token.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("Spring campaign"));

        // the page's VIP button calls the JS bridge
        ((SpringActivity.JsBridge) shadowOf(web).getJavascriptInterface("activity")).payInfo("1002");
        // Calling payInfo with "1002" must start VipPayActivity with that value as
        // processObjectID.
        Intent vip = shadowOf(app).getNextStartedActivity();
        assertEquals(VipPayActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("1002", vip.getStringExtra("processObjectID"));
    }

    /** Waits for the list's rows and lays them out; the names they show. */
    public static List<String> names(RecyclerView list) throws Exception {
        // Waits until an adapter is set and holds rows, for at most about 10 s.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // measure(0, 0) passes an unspecified size both ways. The layout of 1080 × 4000 px makes
        // the RecyclerView bind only the rows that fit, and rows below 4000 px are not read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Song rows show their name in the video name view, album rows in the album name view;
            // rows with neither are skipped.
            TextView name = row.findViewById(R.id.recommend_tv_video_name);
            if (name == null) name = row.findViewById(R.id.recommend_tv_album_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

}
