/*
 * Feeds JPush broadcasts straight into the receiver's onReceive with the Application as context.
 * Results are read from Robolectric's records: started intents, posted notifications, system
 * download requests and the log, plus the app's own managers. Helpers build a message intent with
 * a JSON extra, open a pop-up and tap its action, and search the log for a click report. The path
 * a message takes depends on state each test sets first. A live activity with a network gives the
 * pop-up. No network or no live activity gives a notification.
 */
package com.ralbetec.babybus.android.main.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ralbetec.babybus.android.ad.util.DownloadUtil;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.main.R;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.main.push.receiver.JiGuangPushMessageReceiver;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivityTest;
import com.ralbetec.babybus.core.service.apk.AppDownloadHelper;
import com.ralbetec.babybus.core.service.push.PushManager;
import com.ralbetec.babybus.core.util.ActivityStackManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush broadcasts: the registration id becomes the request token, a message opens the pop-up or a notification;
 * the pop-up's action reports the click to the stand-in and runs the push provider's action for the message's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class JiGuangPushMessageReceiverTest {

    /**
     * In urlAction, songviewcode picks the action, id and index its target, and PushPlanID the
     * plan reported when the push is clicked.
     */
    private static final String ALBUM_PUSH = "{\"title\":\"New album\",\"description\":\"Ten new songs\","
            + "\"urlAction\":\"chants://push?songviewcode=songAlbum&id=101&index=2&PushPlanID=7\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    private void deliver(Intent intent) {
        // Calling onReceive directly needs no registered receiver, and the receiver's synchronous
        // work runs on the test thread.
        new JiGuangPushMessageReceiver().onReceive(app, intent);
    }

    private Intent message(String extra) {
        // The push content travels as a JSON string in EXTRA_EXTRA under the message-received
        // action.
        return new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    /** The pop-up a push with this urlAction opens, its action tapped. */
    private void tapPopupAction(String urlAction) {
        // The JSON is built by concatenation, so urlAction must not contain a double quote. If the
        // message does not open the pop-up, the next line builds from a null intent.
        deliver(message("{\"title\":\"Hello\",\"description\":\"New\",\"urlAction\":\"" + urlAction + "\"}"));
        PushPopupActivity popup = Robolectric.buildActivity(PushPopupActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        popup.findViewById(R.id.main_push_popup_action).performClick();
    }

    /** The stand-in's answer to the click report of this push plan, as the app decrypted it. */
    private static boolean clickReported(int planId) {
        // Matches the exact text "PushPlanID":N,"Clicks":1 in entries under the "ad" tag, so key
        // order and spacing must be as the app logs them.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ad")) {
            if (item.msg.contains("\"PushPlanID\":" + planId + ",\"Clicks\":1")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void offlinePushBecomesANotificationThatOpensThePopup() {
        // A resumed plain activity puts the app in the foreground, so only the missing network
        // sends the push to a notification.
        Robolectric.buildActivity(Activity.class).setup();
        // A null active network means the device is offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        deliver(message(ALBUM_PUSH));

        assertEquals(null, shadowOf(app).getNextStartedActivity());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent. Its boolean
        // extra tells the pop-up it was opened from a notification.
        Intent popup = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushPopupActivity.class.getName(), popup.getComponent().getClassName());
        assertTrue(popup.getBooleanExtra("push_popup_activity_is_from_notification", false));
    }

    @Test
    public void pushWhileNoScreenIsOpenBecomesANotification() {
        // the app in the background: no activity alive
        while (ActivityStackManager.getTopActivity() != null) {
            // Sends destroyed callbacks for the top activity until the stack is empty. Each
            // callback must remove that activity for the loop to end.
            ActivityStackManager.getLifecycleCallbacks().onActivityDestroyed(ActivityStackManager.getTopActivity());
        }
        deliver(message(ALBUM_PUSH));

        assertEquals(null, shadowOf(app).getNextStartedActivity());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void pushOpensThePopupWhoseAlbumActionOpensThePlayer() {
        Robolectric.buildActivity(Activity.class).setup();
        deliver(message(ALBUM_PUSH));

        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(PushPopupActivity.class.getName(), popup.getComponent().getClassName());
        // The pop-up is built from the recorded intent, so it shows the push's title and runs its
        // action on the click below.
        PushPopupActivity activity = Robolectric.buildActivity(PushPopupActivity.class, popup).setup().get();
        assertEquals("New album", ((TextView) activity.findViewById(R.id.main_push_popup_title)).getText().toString());
        activity.findViewById(R.id.main_push_popup_action).performClick();

        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ralbetec.babybus.android.videoplay.VideoPlayActivity", player.getComponent().getClassName());
        // From the urlAction, id 101 becomes topic_id and index 2 becomes no. A missing extra
        // would read as the default 0.
        assertEquals(101, player.getIntExtra("topic_id", 0));
        assertEquals(2, player.getIntExtra("no", 0));
    }

    @Test
    public void audioAlbumPushOpensTheAlbumAndReportsTheClick() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        // The AudioAlbum code opens the audio album page with id 501 as album_id, and reports the
        // click for plan 8.
        tapPopupAction("chants://push?songviewcode=AudioAlbum&id=501&index=1&PushPlanID=8");

        Intent album = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ralbetec.babybus.android.listen.albumdetail.AlbumDetailActivity", album.getComponent().getClassName());
        assertEquals(501, album.getIntExtra("album_id", 0));
        // The report arrives later than the click. The log is polled for up to 200 rounds of 50
        // ms, about 10 seconds.
        for (int i = 0; i < 200 && !clickReported(8); i++) {
            Thread.sleep(50);
        }
        assertTrue(clickReported(8));
    }

    @Test
    public void appDownloadPushDownloadsTheAppFromTheStandIn() throws Exception {
        // the download settings the splash writes; Wi-Fi and free storage as on a phone
        app.getSharedPreferences("video", Context.MODE_PRIVATE).edit()
                .putString("DB_CONFIG_DB_NAME", "video.db").putInt("DB_CONFIG_DB_VERSION", 20)
                .putString("DB_CONFIG_APK_PATH", AppDownloadHelper.getDownloadPath()).commit();
        VideoPlayActivityTest.onWifi();
        // 200000 blocks of 4096 bytes, about 781 MiB, as total, free and available. This replaces
        // the 16 GiB figures TestMainApplication registered for this path.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 200000, 200000);
        Robolectric.buildActivity(Activity.class).setup();
        // OwnDownLoad passes the package name as url. The app's own DownloadManager then keeps its
        // record under that package name.
        tapPopupAction("chants://push?songviewcode=OwnDownLoad&url=com.ralbetec.babybus.count&PushPlanID=9");

        // Polls up to 200 rounds of 50 ms and idles the main looper each round so download
        // callbacks posted there run. It stops once the package's record exists and is FINISHED. A
        // record that never appears makes the final assertion throw a NullPointerException.
        for (int i = 0; i < 200 && !(DownloadManager.getInstance().getDownloadInfo("com.ralbetec.babybus.count") != null
                && DownloadManager.getInstance().getDownloadInfo("com.ralbetec.babybus.count").getState() == DownloadState.FINISHED); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(DownloadState.FINISHED, DownloadManager.getInstance().getDownloadInfo("com.ralbetec.babybus.count").getState());
    }

    @Test
    public void apkPushGoesToTheSystemDownloader() {
        String apk = "https://api-app.example/apk/com.ralbetec.babybus.zoo.apk";
        VideoPlayActivityTest.onWifi();
        Robolectric.buildActivity(Activity.class).setup();
        // The DownLoad code sends the URL to the system DownloadManager, not the app's own.
        tapPopupAction("chants://push?songviewcode=DownLoad&url=" + apk + "&PushPlanID=10");

        android.app.DownloadManager system = (android.app.DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // DownloadUtil.queryAdAppDownBean finds the record stored for the URL. That record's
        // download id picks the request ShadowDownloadManager recorded.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(system).getRequest(
                DownloadUtil.queryAdAppDownBean(app, apk).getDownloadId()));
        assertEquals(apk, request.getUri().toString());
        // The title is the URL with ".apk" added. The destination file's parent must be the app's
        // external Downloads folder.
        assertEquals(apk + ".apk", request.getTitle().toString());
        assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                new File(request.getDestination().getPath()).getParentFile());
    }

    @Test
    public void pushWithoutActionShowsNothing() {
        Robolectric.buildActivity(Activity.class).setup();
        // A push with no urlAction key starts nothing.
        deliver(message("{\"title\":\"Hello\",\"description\":\"No action\"}"));

        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void registrationIdBecomesThePushTokenOfTheRequests() {
        deliver(new Intent(JPushInterface.ACTION_REGISTRATION_ID)
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "local-reg-1"));

        assertEquals("local-reg-1", PushManager.getInstance().getToken());
        // The registration id is stored as the token with type "0".
        assertEquals("0", PushManager.getInstance().getTokenType());
    }
}
