/*
 * Tests the recommend page of the watch tab. openRecommendPage builds the main screen with a watch
 * column and polls the fragment manager for the RecommendFragment, then polls its list until rows
 * arrive. adRows counts the adapter's rows of item type 100 or 101. The VIP test logs in and loads
 * the ad places through AdSplashActivity, then waits for ad rows. It pays a VIP order over HTTP,
 * refreshes the user and expects the ad rows gone. After the places disappear, it refreshes the
 * page and opens a player, expecting no banner ad. The other tests check where the native ad sits
 * and what a tap on an album starts.
 */
package com.ralbetec.babybus.android.recommend.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.StandInAccount;
import com.ralbetec.babybus.account.remote.AccountRemote;
import com.ralbetec.babybus.account.req.CreateVipReq;
import com.ralbetec.babybus.android.ad.util.AdDataUtil;
import com.ralbetec.babybus.android.main.AdSplashActivity;
import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.push.PushDataHelper;
import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBean;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivityTest;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The recommend column page of the watch tab (IndexV2/GetBriefRecommendPage, backend stand-in) shows its banner
 * row and its album (scene) rows; a tap on an album (scene or elite row) opens the player route with the album's
 * extras; the type-3 seat gets the second native ad. A change to VIP removes the page's ad rows, and the ad places
 * fetched again for the VIP leave the page refreshed and a new player without ads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class RecommendFragmentTest {

    /** Opens the main screen's watch tab and waits for the recommend page's list. */
    private static RecommendFragment openRecommendPage() throws Exception {
        // Saved before MainActivity is built, so the screen gets the BabySee watch column.
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"ColumnConfig\":[{\"ColumnName\":\"Watch\",\"ColumnActionCode\":\"BabySee\"}]}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecommendFragment page = null;
        // Every round scans all fragments and keeps the last RecommendFragment seen. The sleep and
        // idle run before the check, so at least one round of looper work always happens.
        for (int i = 0; i < 200 && page == null; i++) {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof RecommendFragment) page = (RecommendFragment) f;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = page.recyclerView;
        // The page is returned only once its list has an adapter with rows.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    /** The user pulls the page down and lets go. */
    private static void pullDown(View refresh) {
        // Measured exactly at 1080 × 1920 and laid out, so the refresh layout has a size to judge
        // the drag against.
        refresh.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 1080, 1920);
        // Finger down at y 100, moves to 200 and then 1500, and lifts at 1500: a drag of 1400 px
        // down at x 500. The events are 50 ms apart, all sharing the down time t.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] ys = {100, 200, 1500, 1500};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], 500, ys[i], 0));
        }
    }

    /**
     * Every row must be a RecommendBean. Types 100 and 101 count as ad rows.
     */
    private static int adRows(RecyclerView list) {
        int ads = 0;
        for (Object row : ((RecommendAdapter) list.getAdapter()).getData()) {
            int type = ((RecommendBean) row).getItemType();
            if (type == 100 || type == 101) ads++;
        }
        return ads;
    }

    @Test
    public void vipChangeRemovesTheAdRowsAndARefreshOrANewPlayerShowsNoAd() throws Exception {
        // Waits for a push registration id before logging in, so the login runs with it set.
        StandInAccount.await(() -> !TextUtils.isEmpty(PushDataHelper.getInstance().getPushRegId()));
        StandInAccount.logIn("13800000051");
        // the ad screen of the start loads the ad places
        ActivityController<AdSplashActivity> adScreen = Robolectric.buildActivity(AdSplashActivity.class).setup();
        // Waits until place 195 is stored locally. The splash is then destroyed, and the page
        // reads the stored places.
        StandInAccount.await(() -> AdDataUtil.queryAdPlaceBean(AppContext.getContext(), 195) != null);
        adScreen.destroy();
        RecommendFragment page = openRecommendPage();
        RecyclerView list = page.recyclerView;
        // At least one ad row must exist first, so the later count of 0 shows removal rather than
        // absence.
        StandInAccount.await(() -> adRows(list) > 0);

        // the VIP order, paid at the stand-in (a test's own call), then the user fetched as the VIP page does
        CreateVipReq req = new CreateVipReq();
        req.setPackageID(1);
        req.setChannelID(11);
        // blockingFirst waits for the first response of the order call; its data carries the trade
        // number the payment call needs.
        String tradeNo = new AccountRemote().createVipOrder(req).blockingFirst().getData().getTradeNo();
        // setDoOutput makes the connection send the JSON body as a POST. Reading the input stream
        // completes the request, and the first token of the reply must be "true".
        HttpURLConnection pay = (HttpURLConnection) new URL(AccountManager.getInstance().getHost() + "StandIn/PayVipOrder").openConnection();
        pay.setDoOutput(true);
        pay.setRequestProperty("Content-Type", "application/json");
        pay.getOutputStream().write(("{\"TradeNo\":\"" + tradeNo + "\"}").getBytes("UTF-8"));
        assertEquals("true", new Scanner(pay.getInputStream()).next());
        // Refreshes the user after payment; the await below covers a VIP flag that arrives later.
        AccountManager.getInstance().fetchUser();

        StandInAccount.await(() -> AccountManager.getInstance().isVip());
        // The ad rows are gone from the live list without any refresh.
        assertEquals(0, adRows(list));

        // the places fetched again for the VIP: the stand-in opens none, so the page pulled to refresh and a new
        // player show no ad
        StandInAccount.await(() -> AdDataUtil.queryAdPlaceBean(AppContext.getContext(), 195) == null);
        // The refresh is triggered only after place 195 is gone from the local store.
        pullDown(page.refreshLayout);
        VideoPlayActivity player = VideoPlayActivityTest.openAlbum().get();
        long end = System.currentTimeMillis() + 3000;
        // Runs until the player is playing and at least 3 s have passed, giving a banner ad time
        // to appear. The limit is 30 s.
        VideoPlayActivityTest.runUntil(() -> player.isPlaying() && System.currentTimeMillis() > end, 30000);
        assertEquals(0, adRows(list));
        // Null means the banner container holds no ad image.
        assertNull(player.findViewById(com.ralbetec.babybus.android.videoplay.R.id.video_fl_ad_banner_container)
                .findViewById(com.ralbetec.babybus.android.ad.R.id.ad_banner_iv));
    }

    @Test
    public void typeThreeSeatGetsTheSecondNativeAdAboveItsRow() throws Exception {
        // The splash is built only so that it loads the ad places, including place 127.
        Robolectric.buildActivity(AdSplashActivity.class).setup();
        StandInAccount.await(() -> AdDataUtil.queryAdPlaceBean(AppContext.getContext(), 127) != null);
        RecyclerView list = openRecommendPage().recyclerView;

        // place 127 answers with an own ad of style 501, put at seat 1 (the first elite group's title row)
        List<?> rows = ((RecommendAdapter) list.getAdapter()).getData();
        // rows is the adapter's live list, so the await sees a type 101 row as soon as it is
        // inserted.
        StandInAccount.await(() -> rows.stream().anyMatch(row -> ((RecommendBean) row).getItemType() == 101));
        // Index of the first type 101 row; the await above guarantees one exists. The row right
        // after it must be type 4.
        int ad = 0;
        while (((RecommendBean) rows.get(ad)).getItemType() != 101) ad++;
        assertEquals(4, ((RecommendBean) rows.get(ad + 1)).getItemType());
    }

    @Test
    public void recommendPageShowsBannerAndAlbumsAndATapOpensThePlayer() throws Exception {
        RecyclerView list = openRecommendPage().recyclerView;
        // The layout is tall at 20000 px so that every row becomes a child and can be read.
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
                // Keeps the first album item in list order; its extras are checked below.
                if (firstAlbum == null) firstAlbum = album;
            }
        }
        assertTrue(banner);
        assertEquals("[Colour Train, Little Garden, Morning Songs]", albums.toString());

        firstAlbum.performClick();
        // Runs the work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.ralbetec.babybus.android.videoplay.VideoPlayActivity", player.getComponent().getClassName());
        // Extras for the first album: topic 101, its name, the "Recommend" page and column 1.
        assertEquals(101, player.getIntExtra("topic_id", 0));
        assertEquals("Colour Train", player.getStringExtra("album_name"));
        assertEquals("Recommend", player.getStringExtra("page"));
        assertEquals(1, player.getIntExtra("column_id", 0));

        // an elite (type 5) row opens its album: its ID is the album's topic id (rows laid out again: an ad row
        // may have come in meanwhile)
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        View eliteGarden = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches the elite item view by its album name; if several match, the last one wins.
            if (row.findViewById(R.id.recommend_elite_album_item) != null
                    && "Little Garden".equals(((TextView) row.findViewById(R.id.recommend_tv_album_name)).getText().toString())) {
                eliteGarden = row.findViewById(R.id.recommend_elite_album_item);
            }
        }
        eliteGarden.performClick();
        // The elite row's ID, 102, is passed as the topic id.
        assertEquals(102, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("topic_id", 0));
    }

}
