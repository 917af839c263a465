package com.ralbetec.babybus.android.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.media.MediaBrowserServiceCompat;

import com.ralbetec.babybus.android.audio.MusicService;

import org.robolectric.Robolectric;

/**
 * Test support: the app's own MainApplication, with the host's parts that Robolectric leaves out: ARouter's
 * route-map cache seeded first (see RouteMapSeeder), and the audio service that the audio pages bind to
 * (MusicService) started and its binder handed to bindService.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        RouteMapSeeder.seed(this);
        super.onCreate();
        MusicService service = Robolectric.setupService(MusicService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    }
}
