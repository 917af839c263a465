package com.ralbetec.babybus.android.main;

/**
 * Test support: the app's own MainApplication, with ARouter's route-map cache seeded first (the host's
 * part, see RouteMapSeeder). Used with @Config(application = TestMainApplication.class).
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        RouteMapSeeder.seed(this);
        super.onCreate();
    }
}
