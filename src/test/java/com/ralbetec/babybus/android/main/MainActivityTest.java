/*
 * Saves a column config through AppConfigManager and only then builds the main activity, so the
 * activity starts with that config, and idles the main looper so posted tab setup has run. One
 * test gives a watch column plus a column whose action code has no page; the other gives a column
 * with no action code at all.
 */
package com.ralbetec.babybus.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The main screen: tabs from the column config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class MainActivityTest {

    /**
     * There are two columns here, so a tab count of 1 shows one column was dropped, not that only
     * one was configured.
     */
    private static final String CONFIG = "{\"ColumnConfig\":["
            + "{\"ColumnName\":\"Watch\",\"ColumnActionCode\":\"BabySee\"},"
            + "{\"ColumnName\":\"Nothing\",\"ColumnActionCode\":\"Mine\"}]}";

    private MainActivity start() {
        return start(CONFIG);
    }

    private MainActivity start(String config) {
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(config, AppConfigBean.class));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tabsFollowTheColumnConfigAndSkipColumnsWithoutPage() {
        MainActivity activity = start();
        LinearLayout tabs = activity.findViewById(R.id.main_ll_tab);
        // "Mine" has no page route, so only the watch tab with the recommend page is shown
        assertEquals(1, tabs.getChildCount());
        assertEquals("Watch", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("BabySee"));
    }

    @Test
    public void columnWithoutActionCodeFallsBackToTheDefaultTabs() {
        // The only column has no action code, yet the BabySee fragment must still exist, which is
        // how the test sees the default tab set in use.
        MainActivity activity = start("{\"ColumnConfig\":[{\"ColumnName\":\"Watch\"}]}");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("BabySee"));
    }
}
