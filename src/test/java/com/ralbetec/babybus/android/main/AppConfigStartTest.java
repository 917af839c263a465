/*
 * Each test starts the app as the launcher does, through AppStartTest.startFromLauncher, so the
 * start-up config is fetched from the backend and applied. The test then drives one screen or
 * service that the config enables and checks its effect. Effects that arrive later are awaited
 * with StandInAccount.await or VideoPlayActivityTest.runUntil rather than fixed sleeps. The two
 * helpers chain: loadedUrl builds the web activity a click started and returns the URL its WebView
 * loaded, and page downloads that URL so its text can be checked.
 */
package com.ralbetec.babybus.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralbetec.babybus.account.StandInAccount;
import com.ralbetec.babybus.account.ui.feedback.FeedbackActivity;
import com.ralbetec.babybus.account.ui.order.OrderActivity;
import com.ralbetec.babybus.account.ui.vip.VipPayActivity;
import com.ralbetec.babybus.account.ui.webview.WebViewActivity;
import com.ralbetec.babybus.android.main.exitrecomm.ExitRecommManager;
import com.ralbetec.babybus.android.recommend.spring.SpringActivity;
import com.ralbetec.babybus.android.setting.ParentControlActivity;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivityTest;
import com.ralbetec.babybus.core.service.push.PushManager;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheManager;
import com.ralbetec.babybus.core.util.PrefsHelper;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Scanner;

/**
 * The jobs that the app config of the start (Product/GetCommonConfig and the brief recommend page of the
 * backend stand-in) switches on, each reached from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class AppConfigStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static MainActivity start() throws Exception {
        return (MainActivity) AppStartTest.startFromLauncher();
    }

    /** The page the stand-in serves at the URL. */
    private static String page(String url) throws Exception {
        // The delimiter \\A matches only at the start of the input, so next() returns the whole
        // stream as one token; an empty page would throw NoSuchElementException.
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void installedAppOfTheServersListIsReported() throws Exception {
        // The package is registered with the shadow package manager before start, so the
        // installed-app check that runs at start can find it.
        PackageInfo puzzle = new PackageInfo();
        puzzle.packageName = "com.ralbetec.babybus.puzzle";
        puzzle.applicationInfo = new ApplicationInfo();
        puzzle.applicationInfo.packageName = puzzle.packageName;
        shadowOf(app.getPackageManager()).installPackage(puzzle);
        start();

        // the upload time is kept once Config/InstallAppInfoList answers success
        StandInAccount.await(() -> new PrefsHelper(app).get("uploadAppTime", 0L) != 0L);
    }

    @Test
    public void updateAndTableScreenDialogsShowAfterTheSplash() throws Exception {
        FragmentManager fragments = start().getSupportFragmentManager();

        // Both dialogs are looked up by the tags they are shown with; if either was not created by
        // the time start() returned, these lines fail with a NullPointerException rather than an
        // assertion.
        View update = fragments.findFragmentByTag("dialog").getView();
        assertEquals("New version", ((TextView) update.findViewById(R.id.common_dialog_tv_title)).getText().toString());
        View table = fragments.findFragmentByTag("TableScreenDialog").getView();
        assertEquals("Join", ((TextView) table.findViewById(R.id.common_tv_button_3)).getText().toString());
    }

    @Test
    public void backShowsTheExitRecommendation() throws Exception {
        MainActivity main = start();
        // The test waits for the recommendation data before pressing back, and
        // executePendingTransactions commits the dialog fragment so the tag lookup can see it.
        StandInAccount.await(() -> ExitRecommManager.getInstance().getRecommBean() != null);

        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("exitRecommDialog"));
    }

    @Test
    public void campaignButtonOfTheWatchTabOpensTheSpringPage() throws Exception {
        View button = start().getSupportFragmentManager().findFragmentByTag("BabySee").getView().findViewById(R.id.iv_activity);
        assertEquals(View.VISIBLE, button.getVisibility());

        // Activities started during launch are still queued; clearing them makes
        // getNextStartedActivity return the one this click starts.
        shadowOf(app).clearNextStartedActivities();
        button.performClick();
        assertEquals(SpringActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void xiaomiPhoneRegistersWithXiaomiPushAndReportsItsToken() throws Exception {
        // ShadowBuild sets Build.MODEL before start, so the app sees a Xiaomi model when it
        // chooses a push service.
        ShadowBuild.setModel("MI 9");
        start();

        // Registration finishes later: the wait ends once MiPushClient has a registration id and
        // the push manager's stored token equals it.
        StandInAccount.await(() -> MiPushClient.getRegId(app) != null
                && MiPushClient.getRegId(app).equals(PushManager.getInstance().getToken()));
        assertEquals("1", PushManager.getInstance().getTokenType());
    }

    @Test
    public void playerShowsItsCastButtonAndAnAccountEntryThatOpensTheVipPage() throws Exception {
        start();
        VideoPlayActivity player = VideoPlayActivityTest.openAlbum().get();
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_tv_video_cast_screen).getVisibility());

        // the ad banner's account entry shows once the banner is closed
        VideoPlayActivityTest.runUntil(() -> player.findViewById(R.id.ad_account_iv) != null
                && player.findViewById(R.id.ad_account_iv).hasOnClickListeners(), 20000);
        player.findViewById(R.id.ad_banner_iv_close).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.ad_account_rl).getVisibility());
        shadowOf(app).clearNextStartedActivities();
        player.findViewById(R.id.ad_account_iv).performClick();
        assertEquals(VipPayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cachedEpisodeAboveTheConfiguredDefinitionPlaysFromItsCache() throws Exception {
        start();
        // a 270 cache of the first episode, as the player's auto cache keeps it; the server's own is 360
        File file = new File(app.getCacheDir(), "1001.mp4");
        try (InputStream in = new URL("https://api-media.example/media/1001.mp4").openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        VideoCacheManager.saveCache(new VideoCacheBean(1001, "Red carriage", "", 1, "270", file.getPath(), file.length(),
                System.currentTimeMillis()));

        VideoPlayActivity player = VideoPlayActivityTest.openAlbum().get();
        VideoPlayActivityTest.runUntil(player::isPlaying, 30000);
        // above the config's small-screen definition (240) the cache plays, not the server's URL
        Field source = VideoPlayActivity.class.getDeclaredField("playSourceType");
        source.setAccessible(true);
        assertEquals(2, source.getInt(player));
    }

    @Test
    public void vipPageOpensCustomerServiceAndOrderRecord() throws Exception {
        start();
        // Logging in before the VIP page is built gives the page an account for the links clicked
        // below.
        StandInAccount.logIn("13800000061");
        VipPayActivity vip = Robolectric.buildActivity(VipPayActivity.class).setup().get();

        // Each click starts a web activity, and loadedUrl consumes that started intent, so the
        // second click's intent is the next one read.
        vip.findViewById(R.id.iv_pay_customer_service).performClick();
        assertTrue(page(loadedUrl(FeedbackActivity.class)).contains("VIP questions"));
        vip.findViewById(R.id.iv_pay_record).performClick();
        assertTrue(page(loadedUrl(OrderActivity.class)).contains("Order record"));
    }

    /** Starts the account web page that the click opened and answers the URL it loaded. */
    private String loadedUrl(Class<? extends WebViewActivity> type) {
        WebViewActivity page = Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup().get();
        // The page's view is the SDK WebView; its getView() gives the platform WebView, whose
        // Robolectric shadow reports the last loaded URL.
        return shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.common_web_view)).getView()).getLastLoadedUrl();
    }

    @Test
    public void eyeDistanceHelpLinkOfParentalControlOpensItsPage() throws Exception {
        start();
        ParentControlActivity control = Robolectric.buildActivity(ParentControlActivity.class).setup().get();
        // Idling runs the work the activity posted, so the distance row's visibility is settled
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, control.findViewById(R.id.rl_distance).getVisibility());
        control.findViewById(R.id.iv_distance_mark).performClick();
        // The help link's address travels as the url extra of the started intent, and page()
        // fetches it to check the text.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(page(started.getStringExtra("url")).contains("Eye distance help"));
    }
}
