/*
 * Drives the parent check that guards the settings screen, and then the settings screen's sound
 * switch, under Robolectric. The first test starts MainActivity with an Offline-only config and
 * opens the check from the toolbar. It reads the multiplication question, enters a wrong first
 * digit and expects no activity to start. It then enters both digits of the right answer and
 * expects a SettingActivity intent, which it builds to find SettingFragment. The second test
 * toggles the sound switch, then checks both SettingManager and a newly built settings page.
 */
package com.ralbetec.babybus.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.widget.SwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The offline tab's settings button opens the settings screen only after the parent check is answered right;
 * its sound switch shows and saves the click-sound setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class SettingActivityTest {

    /**
     * The array is indexed by digit value: KEYS[d] is the key for digit d, so an answer character
     * c maps to KEYS[c - '0'].
     */
    private static final int[] KEYS = {R.id.common_tv_0, R.id.common_tv_1, R.id.common_tv_2, R.id.common_tv_3,
            R.id.common_tv_4, R.id.common_tv_5, R.id.common_tv_6, R.id.common_tv_7, R.id.common_tv_8, R.id.common_tv_9};

    @Test
    public void settingsOpenOnlyAfterTheRightParentCheckAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"ColumnConfig\":[{\"ColumnName\":\"Offline\",\"ColumnActionCode\":\"OffLine\"}]}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Earlier recorded starts are cleared so that getNextStartedActivity sees only what the
        // check starts.
        shadowOf(app).clearNextStartedActivities();

        main.getToolbarLeftView().performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        // a wrong first digit fails the check: nothing opens
        String product = product(check);
        // The wrong key is the first digit plus one, wrapping 9 to 1 to stay inside KEYS. For the
        // answer "42" this presses key 5.
        check.findViewById(KEYS[product.charAt(0) == '9' ? 1 : product.charAt(0) - '0' + 1]).performClick();
        // Advancing the clock 200 ms lets any delayed handling of the wrong digit run before
        // asserting that nothing started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The question is read again because the dialog may show a new one after a wrong answer.
        product = product(check);
        // The answer's digits are entered tens first, then ones.
        check.findViewById(KEYS[product.charAt(0) - '0']).performClick();
        check.findViewById(KEYS[product.charAt(1) - '0']).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records startActivity without launching it, so the activity is built from
        // the captured intent.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        // Comparing the class exactly means a subclass of SettingFragment would fail.
        assertEquals(SettingFragment.class, settings.getSupportFragmentManager()
                .findFragmentById(R.id.setting_fl_fragment).getClass());
    }

    @Test
    public void theSoundSwitchShowsAndSavesTheSetting() {
        SwitchView sound = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.setting_sv_voice);
        // This assertion depends on the saved sound setting being on when the test starts.
        assertTrue(sound.isOpened());
        sound.performClick();
        // The click saves at once, so no looper idle is needed before reading SettingManager.
        assertFalse(SettingManager.getInstance().isSoundOpen());
        // a settings page opened again shows the saved state
        sound = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.setting_sv_voice);
        // A new activity reads the saved value, so it must show the switch off.
        assertFalse(sound.isOpened());
    }

    /** The answer to the dialog's question ("a × b = "), always two digits. */
    private static String product(Dialog check) {
        // The text "6 × 7 =" becomes ["6 ", " 7 "] after the '=' is removed and the text is split
        // on '×'. Each side is trimmed and multiplied, giving "42".
        String[] parts = ((TextView) check.findViewById(R.id.common_tv_check_num)).getText().toString().replace("=", "").split("×");
        // A one-digit product would make charAt(1) in the test throw.
        return String.valueOf(Integer.parseInt(parts[0].trim()) * Integer.parseInt(parts[1].trim()));
    }
}
