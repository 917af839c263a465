/*
 * Checks under Robolectric when the app config's table-screen dialog appears on MainActivity. Each
 * start saves a config with a TableScreenConfig version and a single CloseDialog button, builds
 * MainActivity and idles the looper. The first test closes the dialog, then starts a second
 * activity with the same version and expects no dialog. The second test uses version 6, removes
 * the active network and expects the close button to remove the dialog anyway.
 */
package com.ralbetec.babybus.core.service.appconfig.tablescreen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The table-screen dialog of the app config: shown on the main screen once per config version. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class TableScreenManagerTest {

    /**
     * VerID is the version the once-per-version rule works on. The second test swaps it by
     * replacing the exact text "\"VerID\":5", so that text must not change.
     */
    private static final String CONFIG = "{\"ColumnConfig\":[{\"ColumnName\":\"Watch\",\"ColumnActionCode\":\"BabySee\"}],"
            + "\"TableScreenConfig\":{\"TableScreenID\":1,\"VerID\":5,\"ButtonList\":["
            + "{\"ButtonContent\":\"Close\",\"ActionCode\":\"CloseDialog\"}]}}";

    private MainActivity start() {
        return start(CONFIG);
    }

    private MainActivity start(String config) {
        // The config is saved before the activity is built, so startup reads it.
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(config, AppConfigBean.class));
        MainActivity.splashFinished = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling commits the dialog fragment's transaction before the tests look it up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void dialogShowsOnceForItsConfigVersion() {
        MainActivity first = start();
        DialogFragment dialog = (DialogFragment) first.getSupportFragmentManager().findFragmentByTag("TableScreenDialog");
        assertNotNull(dialog);
        // The only button, CloseDialog, dismisses the dialog before the second start.
        dialog.getView().findViewById(R.id.common_tv_button_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The second start uses the same config and version as the first.
        MainActivity second = start();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("TableScreenDialog"));
    }

    @Test
    public void closeButtonClosesTheDialogOffline() {
        // another version than the other case's, which the manager (a singleton) may have saved already
        MainActivity activity = start(CONFIG.replace("\"VerID\":5", "\"VerID\":6"));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TableScreenDialog");
        // With the active network info set to null, the shadowed ConnectivityManager reports no
        // connection while the button is clicked.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        dialog.getView().findViewById(R.id.common_tv_button_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After idling, the dismissal has run and the fragment is gone.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TableScreenDialog"));
    }
}
