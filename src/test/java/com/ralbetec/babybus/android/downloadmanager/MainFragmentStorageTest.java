/*
 * Enables only the offline column, starts MainActivity and reads the offline tab's storage text
 * and bar.
 */
package com.ralbetec.babybus.android.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The offline tab's storage line shows the used and free space of the device's storage (32 GiB, 16 GiB free). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class MainFragmentStorageTest {

    @Test
    public void storageLineShowsUsedAndFreeSpace() {
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"ColumnConfig\":[{\"ColumnName\":\"Offline\",\"ColumnActionCode\":\"OffLine\"}]}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the tab fill its storage line before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        MainFragment offline = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("OffLine");
        // Used is 32 − 16 = 16 GiB, the same as free; 16 × 1024³ = 17,179,869,184 bytes, shown in
        // decimal gigabytes as 17.18 GB on both sides.
        assertEquals("已用17.18 GB / 剩余17.18 GB", offline.tv_memory.getText().toString());
        // The bar shows used over total in percent: 16 / 32 = 50.
        assertEquals(50, offline.pb_memory.getProgress());
    }
}
