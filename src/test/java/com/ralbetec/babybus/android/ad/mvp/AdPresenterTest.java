/*
 * Runs AdPresenter under Robolectric with a recording AdView and checks the ad module end to end.
 * The tests cover fetching and storing ad places, an own splash and its countdown, a click with
 * its statistics upload, banners, falling back from an SDK fill to the next fill, a splash whose
 * image cannot load, and keeping ads grouped by fill in the database. setUp clears the database
 * helper singleton, then builds a new activity, environment and presenter for each test. Network
 * answers are awaited in real time with await, while countdowns are driven by idle, which moves
 * the main looper's clock.
 */
package com.ralbetec.babybus.android.ad.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralbetec.babybus.android.ad.R;
import com.ralbetec.babybus.android.ad.base.BbAd;
import com.ralbetec.babybus.android.ad.bean.AdBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.bean.AdPlaceBean;
import com.ralbetec.babybus.android.ad.bean.AdVisitInfoBean;
import com.ralbetec.babybus.android.ad.db.AdDatabaseHelper;
import com.ralbetec.babybus.android.ad.gdt.GdtSplashManager;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.own.OwnSplashManager;
import com.ralbetec.babybus.android.ad.timer.TimerManagerInterface;
import com.ralbetec.babybus.android.ad.util.AdDataUtil;
import com.ralbetec.babybus.core.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The ad module against the backend stand-in (places, own splash, API banner, statistics) and the
 * GDT stand-in (no fill).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class AdPresenterTest {

    private Activity activity;
    private FrameLayout container;
    private Host host;
    private AdPresenter presenter;

    @Before
    public void setUp() throws Exception {
        // Each test has a new application: drop the database helper of the previous one.
        Field instance = AdDatabaseHelper.class.getDeclaredField("instance");
        // The field is cleared before the activity is built, so the first database access in this
        // test opens a helper for the new application.
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // As the app start and SplashPresenter.loadConfig do.
        BbAd.initEnvironment(activity.getApplicationContext());
        // Logging is off, and all ad requests go to this base URL.
        BbAd.initConfig(activity).setLog(false).setBaseUrl("https://adapi.example/");
        host = new Host();
        presenter = new AdPresenter(activity, host);
    }

    @Test
    public void placesAreFetchedAndStored() {
        presenter.getAllAdConfig();
        // configLoaded stays null until either config callback runs, so the wait also ends on
        // failure, and the assertion below tells the two outcomes apart.
        await(() -> host.configLoaded != null);
        assertEquals(Boolean.TRUE, host.configLoaded);
        // Place 5 is read back from the local database, which shows that the fetched answer was
        // stored, including its first fill and that fill's first ad.
        AdPlaceBean splash = AdDataUtil.queryAdPlaceBean(activity, 5);
        assertNotNull(splash);
        assertEquals(1000, splash.getAdFillInfo().get(0).getFillCompanyID());
        assertEquals(501, splash.getAdFillInfo().get(0).getAdInfo().get(0).getAdid());
        assertNotNull(AdDataUtil.queryAdPlaceBean(activity, 29));
    }

    @Test
    public void ownSplashIsShownThenDismissedAfterItsCountdown() {
        loadConfig();
        presenter.loadSplashAd(new AdParamBean.Builder().setPlaceId(5).setAdContainerView(container).setCount(1).build());
        await(() -> host.shown.contains(5));
        assertTrue(host.managers.get(0) instanceof OwnSplashManager);
        // await moves no clock, so the countdown starts here. After one second of looper time the
        // skip label reads 2 and nothing has been dismissed; after 2.5 more seconds, 3.5 in all,
        // exactly one dismissal for place 5 is recorded.
        idle(1000);
        assertEquals("2", ((TextView) container.findViewById(R.id.ad_skip_tv_second)).getText().toString());
        assertTrue(host.dismissed.isEmpty());
        idle(2500);
        assertEquals(1, host.dismissed.size());
        assertEquals(Integer.valueOf(5), host.dismissed.get(0));
    }

    @Test
    public void splashClickOpensTheLandingPageAndPostsItsStatistics() {
        loadConfig();
        presenter.loadSplashAd(new AdParamBean.Builder().setPlaceId(5).setAdContainerView(container).setCount(1).build());
        await(() -> host.shown.contains(5));
        // Clicking the splash image starts an activity whose url extra is the ad's landing page.
        container.findViewById(R.id.ad_splash_iv).performClick();
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://share.example/ad/501", landing.getStringExtra("url"));
        // The click is counted locally, uploaded to Ad/Stat, and the counts are cleared on the answer.
        await(() -> visitRows() == 0);
        // The value recorded from onAdClick's first argument equals the place ID 5.
        assertEquals(Integer.valueOf(5), host.clicked.get(0));
    }

    @Test
    public void apiBannerIsShownInItsContainer() {
        loadConfig();
        presenter.loadBannerAd(new AdParamBean.Builder().setPlaceId(29).setAdContainerView(container)
                .setVisibility(android.view.View.VISIBLE).setWidth(600).setHeight(100).build());
        await(() -> host.shown.contains(29));
        // The banner layout is added to the given container, and onAdInit has handed the host a
        // timer manager.
        assertNotNull(container.findViewById(R.id.ad_banner_fl));
        assertNotNull(host.timers.get(0));
    }

    @Test
    public void xmBannerWithoutShowNoticesIsShown() {
        // This place is written straight into the database instead of being fetched, so the test
        // does not go through getAllAdConfig.
        AdDataUtil.insertAdPlaceBeanList(activity, places("[{placeID:33,placeType:2,fillConfig:'{\"showTime\":30,\"intervalTime\":10}',adFillInfo:["
                + "{adFillID:3301,placeID:33,fillCompanyID:1005,fillAdType:1,fillWeightValue:10,fillNet:'1,2,3,4',fillPackage:'',fillKey:'xm-app-1',fillPlaceID:'xm-slot-33'}]}]"));
        presenter.loadBannerAd(new AdParamBean.Builder().setPlaceId(33).setAdContainerView(container)
                .setVisibility(android.view.View.VISIBLE).setWidth(600).setHeight(100).build());
        await(() -> host.shown.contains(33));
        // Neither failure callback fired for the banner.
        assertTrue(host.failed.isEmpty());
    }

    @Test
    public void sdkWithoutFillFallsToTheNextFill() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Two fills for place 5: the first names company 1001, and the second names 1000 and
        // carries one own ad. The assertions below expect the managers in that order.
        AdDataUtil.insertAdPlaceBeanList(activity, new com.google.gson.Gson().fromJson(
                "[{placeID:5,placeType:1,fillConfig:'{\"isSkip\":1,\"showTime\":3}',adFillInfo:["
                        + "{adFillID:1,placeID:5,fillCompanyID:1001,fillAdType:3,fillWeightValue:10,fillLevel:1,isRepairCount:1,fillNet:'1,2,3,4',fillKey:'a',fillPlaceID:'p',fillPackage:''},"
                        + "{adFillID:2,placeID:5,fillCompanyID:1000,fillAdType:1,fillWeightValue:10,fillNet:'1,2,3,4',fillPackage:'',"
                        + "adInfo:[{adid:9,placeID:5,adFillID:2,adConfig:'{\"linkUrl\":\"u\",\"mainPicList\":[{\"picUrl\":\"https://images.example/img/ad_9.png\",\"picID\":1}],\"appInfo\":{\"name\":\"\"},\"linkInfo\":{\"title\":\"t\"}}',invokType:1}]}]}]",
                new com.google.gson.reflect.TypeToken<List<AdPlaceBean>>() {
                }.getType()));
        presenter.loadSplashAd(new AdParamBean.Builder().setPlaceId(5).setAdContainerView(container).setCount(1).build());
        // 100 ms of looper time is enough for both managers to be handed to the host, and no
        // failure is reported for either fill.
        idle(100);
        assertEquals(2, host.managers.size());
        assertTrue(host.managers.get(0) instanceof GdtSplashManager);
        assertTrue(host.managers.get(1) instanceof OwnSplashManager);
        assertTrue(host.failed.isEmpty());
    }

    @Test
    public void ownSplashWhoseImageFailsReportsTheFailure() {
        // The only fill's picture cannot be loaded, so the splash reports a failure for place 5
        // and is never shown.
        AdDataUtil.insertAdPlaceBeanList(activity, places("[{placeID:5,placeType:1,fillConfig:'{\"isSkip\":1,\"showTime\":3}',adFillInfo:["
                + "{adFillID:2,placeID:5,fillCompanyID:1000,fillAdType:1,fillWeightValue:10,fillNet:'1,2,3,4',fillPackage:'',"
                + "adInfo:[{adid:9,placeID:5,adFillID:2,adConfig:'{\"linkUrl\":\"u\",\"mainPicList\":[{\"picUrl\":\"https://images.example/missing/ad_9.png\",\"picID\":1}],\"appInfo\":{\"name\":\"\"},\"linkInfo\":{\"title\":\"t\"}}',invokType:1}]}]}]"));
        presenter.loadSplashAd(new AdParamBean.Builder().setPlaceId(5).setAdContainerView(container).setCount(1).build());
        await(() -> !host.failed.isEmpty());
        assertEquals(Integer.valueOf(5), host.failed.get(0));
        assertTrue(host.shown.isEmpty());
    }

    @Test
    public void eachFillKeepsOnlyItsOwnAds() {
        // Each of the two fills of one place carries one ad; reading the place back must not merge
        // the ads of both fills into each fill.
        AdDataUtil.insertAdPlaceBeanList(activity, places("[{placeID:127,placeType:4,fillConfig:'{}',adFillInfo:["
                + "{adFillID:1,placeID:127,fillCompanyID:1000,fillAdType:1,adInfo:[{adid:8,placeID:127,adFillID:1}]},"
                + "{adFillID:2,placeID:127,fillCompanyID:1000,fillAdType:1,adInfo:[{adid:9,placeID:127,adFillID:2}]}]}]"));
        List<com.ralbetec.babybus.android.ad.bean.AdFillBean> fills = AdDataUtil.queryAdPlaceBean(activity, 127).getAdFillInfo();
        assertEquals(2, fills.size());
        for (com.ralbetec.babybus.android.ad.bean.AdFillBean fill : fills) {
            assertEquals(1, fill.getAdInfo().size());
            // Each ad's adFillID matches the fill it is listed under.
            assertEquals(fill.getAdFillID(), fill.getAdInfo().get(0).getAdFillID());
        }
    }

    /**
     * Parses the relaxed JSON used in these tests, with unquoted names and single-quoted strings,
     * into place beans through Gson.
     */
    private static List<AdPlaceBean> places(String json) {
        return new com.google.gson.Gson().fromJson(json, new com.google.gson.reflect.TypeToken<List<AdPlaceBean>>() {
        }.getType());
    }

    private void loadConfig() {
        presenter.getAllAdConfig();
        await(() -> Boolean.TRUE.equals(host.configLoaded));
    }

    private int visitRows() {
        // Counts the stored AdVisitInfoBean rows; try-with-resources closes the cursor.
        try (Cursor cursor = AdDatabaseHelper.getInstance(activity).query(AdVisitInfoBean.class, null, null)) {
            return cursor.getCount();
        }
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due, which is what
        // drives the countdowns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits in real time for network answers, running the main looper without moving its clock. */
    private static void await(BooleanSupplier condition) {
        // Fails the test after 20 seconds of wall time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs tasks that are already due, such as callbacks posted from network threads, then
            // sleeps 20 ms so those threads can make progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked so the test stops.
                throw new RuntimeException(e);
            }
        }
    }

    /** The host screen's side of the ad MVP pair. */
    private static class Host implements AdView {
        /**
         * Null until a config answer arrives, then TRUE for success and FALSE for failure.
         */
        Boolean configLoaded;
        final List<AdManagerInterface> managers = new ArrayList<>();
        final List<TimerManagerInterface> timers = new ArrayList<>();
        /**
         * These lists record the first int argument of each callback, and the tests compare those
         * values with place IDs.
         */
        final List<Integer> shown = new ArrayList<>();
        final List<Integer> dismissed = new ArrayList<>();
        final List<Integer> failed = new ArrayList<>();
        final List<Integer> clicked = new ArrayList<>();

        @Override
        public void onAdInit(int adType, TimerManagerInterface timerManagerInterface) {
            timers.add(timerManagerInterface);
        }

        @Override
        public void onAdFailed(int adType) {
            failed.add(adType);
        }

        @Override
        public void onAdShow(int adType) {
            shown.add(adType);
        }

        /**
         * Only the single-argument onAdShow is recorded.
         */
        @Override
        public void onAdShow(int adType, AdParamBean adParamBean) {
        }

        @Override
        public void onAdClick(int adType, int adPlaceId) {
            clicked.add(adType);
        }

        @Override
        public void onAdDismiss(int adType) {
            dismissed.add(adType);
        }

        @Override
        public void onAdTimeOut(int adType) {
        }

        @Override
        public void getAdManagerInterfaceFailed(int adType, String error) {
            // onAdFailed and getAdManagerInterfaceFailed both feed one list, so the failure checks
            // cover either path.
            failed.add(adType);
        }

        @Override
        public void getAdManagerInterfaceSuccess(int adType, AdManagerInterface adManagerInterface) {
            managers.add(adManagerInterface);
        }

        @Override
        public void onAdLoad(List<AdBean> adShowBeans) {
        }

        @Override
        public void getAdConfigSuccess() {
            configLoaded = true;
        }

        @Override
        public void getAdConfigFailed(String error) {
            configLoaded = false;
        }

        @Override
        public void onAdAnalyse(int eventCode, String eventType, int adType, String adId, String adType2) {
        }

        @Override
        public void onAdAnalyse(String placeId, int adType, String errorLogInfo, Throwable exception) {
        }

        @Override
        public boolean isAuthorizedNetwork() {
            return false;
        }

        @Override
        public void onAccountClick() {
        }

        @Override
        public void onAccountDetachView() {
        }
    }
}
