package com.ralbetec.babybus.android.cast.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ralbetec.babybus.android.cast.R;
import com.ralbetec.babybus.android.castscreen.base.VideoIntentBean;
import com.ralbetec.babybus.android.castscreen.hpplay.CastServiceHolder;
import com.ralbetec.babybus.android.castscreen.hpplay.HpPlayCastFragment;
import com.ralbetec.babybus.android.castscreen.hpplay.HpPlayCastFragmentTest;
import com.ralbetec.babybus.android.castscreen.hpplay.HpPlayCastService;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.main.TestMainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

/** The cast help link of the device picker opens the help page on the app's domain. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class WebViewActivityTest {

    @Test
    public void helpLinkOfTheDevicePickerLoadsTheCastHelpPage() {
        CastServiceHolder.getInstance().setService(null);
        HpPlayCastService service = Robolectric.buildService(HpPlayCastService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), HpPlayCastService.class), service.onBind(new Intent()));
        HpPlayCastFragmentTest.PlayerHost player = Robolectric.buildActivity(HpPlayCastFragmentTest.PlayerHost.class).setup().get();
        HpPlayCastFragment panel = new HpPlayCastFragment();
        panel.setVideoList(new ArrayList<>());
        panel.setIntentBean(new VideoIntentBean().setAlbumName("Carriages"));
        player.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();

        panel.getView().findViewById(com.ralbetec.babybus.android.castscreen.R.id.tv_cast_assitant).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        WebView webView = page.findViewById(R.id.setting_webview);
        assertEquals("https://" + DeveloperHelper.getDefault().getAppDomainUrl() + "/IndexV2/AirPlayDoc",
                shadowOf(webView).getLastLoadedUrl().replace("//IndexV2", "/IndexV2"));
    }
}
