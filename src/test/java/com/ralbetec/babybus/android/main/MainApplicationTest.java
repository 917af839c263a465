/*
 * Checks that the application start, through TestMainApplication, leaves ARouter able to navigate.
 * A path is built through ARouterManager and navigated with the Application as context.
 * Robolectric records the activity start instead of launching it, so the test reads the started
 * intent's class name.
 */
package com.ralbetec.babybus.android.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.qa.NetErrorFixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app start sets up routing: a path resolves through the root and group tables to its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class MainApplicationTest {

    @Test
    public void routeOpensItsScreenAfterTheAppStart() {
        // This is the TestMainApplication named in @Config, so its onCreate has already seeded the
        // route cache and initialised the router before the test body runs.
        Application app = RuntimeEnvironment.getApplication();

        ARouterManager.getInstance().build("/qa/net").navigation(app);

        // getNextStartedActivity returns null when navigation started nothing, so an unresolved
        // path fails here with a NullPointerException rather than an assertion message.
        assertEquals(NetErrorFixActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
