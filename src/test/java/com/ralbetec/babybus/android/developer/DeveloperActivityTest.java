/*
 * Fetches the config once on the default host, clicks the app-domain switch in DeveloperActivity,
 * then fetches again. It checks that the logged request now goes to the test host. requestLine
 * finds the request in Robolectric's captured log under the http tag by its --> prefix.
 */
package com.ralbetec.babybus.android.developer;

import static org.junit.Assert.assertTrue;

import com.ralbetec.babybus.base.config.own.OwnConfigApi;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.network.ApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Developer options: turning the app domain switch to the test domain makes the network layer call the test host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class DeveloperActivityTest {

    @Test
    public void appDomainSwitchToTestDomainChangesTheHostCalled() {
        assertTrue(new OwnConfigApi().fetchConfig().blockingFirst().isSuccess());
        assertTrue(requestLine().startsWith("--> POST https://api-app.example/"));

        DeveloperActivity developer = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        developer.findViewById(R.id.developer_sv_app_domain_url).performClick();

        // The response is checked first, with its message, so a failed call is reported apart from
        // a wrong host.
        ApiResponse<?> response = new OwnConfigApi().fetchConfig().blockingFirst();
        assertTrue(response.message, response.isSuccess());
        assertTrue(requestLine(), requestLine().startsWith("--> POST https://test.api-app.example/"));
    }

    /** The last request line the network layer logged. */
    private static String requestLine() {
        // Stays empty when no request was logged, so the startsWith checks fail instead of
        // throwing.
        String line = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("http")) {
            // Later matches overwrite earlier ones, leaving the most recent request.
            if (item.msg.startsWith("-->")) {
                line = item.msg;
            }
        }
        return line;
    }
}
