/*
 * Builds MiPush pass-through messages with title, description and url extras and passes them to
 * the receiver's onReceivePassThroughMessage. With no network, the message becomes a notification.
 * The pop-up built from its tapped intent runs the url's action at once. With a network, the
 * pop-up is started and its action button runs the action. Each test reads the resulting activity
 * from Robolectric's queue of started intents.
 */
package com.ralbetec.babybus.android.main.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ralbetec.babybus.android.main.R;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.main.push.PushPopupActivity;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** MiPush pass-through messages: the push provider runs the action of the message's code when the push is tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class XiaoMiPushMessageReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void deliver(String url) {
        Map<String, String> extra = new HashMap<>();
        extra.put("title", "Hello");
        extra.put("description", "New");
        extra.put("url", url);
        MiPushMessage message = new MiPushMessage();
        message.setExtra(extra);
        // Called directly, so the receiver's work runs on the test thread without any MiPush
        // connection.
        new XiaoMiPushMessageReceiver().onReceivePassThroughMessage(app, message);
    }

    @Test
    public void springPushTappedInTheNotificationOpensTheSpringPage() {
        Robolectric.buildActivity(Activity.class).setup();
        // A resumed activity is present but there is no network, so the message goes to a
        // notification.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        deliver("chants://push?songviewcode=Spring2019&PushPlanID=11");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tapped = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // Building the pop-up from the notification's intent is enough, without a click, for it to
        // start the Spring2019 target.
        Robolectric.buildActivity(PushPopupActivity.class, tapped).setup();

        assertEquals("com.ralbetec.babybus.android.recommend.spring.SpringActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appDetailPushOpensTheAppsDetailPage() {
        Robolectric.buildActivity(Activity.class).setup();
        deliver("chants://push?songviewcode=AppDetail&url=com.ralbetec.babybus.zoo&PushPlanID=12");

        // With a network the pop-up is started directly. It is built from the recorded intent and
        // its action is clicked.
        PushPopupActivity popup = Robolectric.buildActivity(PushPopupActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        popup.findViewById(R.id.main_push_popup_action).performClick();

        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ralbetec.babybus.android.appdetail.AppDetailActivity", detail.getComponent().getClassName());
        // The url value, a package name, arrives as the app key of the AppDetailParam extra.
        assertEquals("com.ralbetec.babybus.zoo", ((AppDetailParam) detail.getSerializableExtra("app_detail_param")).getAppKey());
    }
}
