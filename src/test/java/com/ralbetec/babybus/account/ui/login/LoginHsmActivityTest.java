/*
 * Tests SMS login on LoginHsmActivity. setUp clears the user and builds a fresh screen.
 * requestCode types a phone, taps send, waits until the backend reports a code for that phone,
 * then ticks the agreement box. Each test then enters the right code or a wrong one and taps
 * login.
 */
package com.ralbetec.babybus.account.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.StandInAccount;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.core.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Phone and SMS-code login on the login screen, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class LoginHsmActivityTest {

    private LoginHsmActivity activity;

    @Before
    public void setUp() {
        // Clearing first makes isLoggedIn reflect only this test's login.
        AccountManager.getInstance().clearUser();
        activity = Robolectric.buildActivity(LoginHsmActivity.class).setup().get();
    }

    /** Types the phone, asks for a code and ticks the agreement, as a user does. */
    private void requestCode(String phone) throws Exception {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        // The send request runs asynchronously after the click, so lastSmsCode is polled until it
        // is non-null.
        activity.findViewById(R.id.tv_send_code).performClick();
        StandInAccount.await(() -> {
            try {
                return StandInAccount.lastSmsCode(phone) != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        // Each test uses its own phone number, so a code left by another test cannot be read here.
        requestCode("13800000011");
        ((EditText) activity.findViewById(R.id.et_code)).setText(StandInAccount.lastSmsCode("13800000011"));
        activity.findViewById(R.id.tv_login).performClick();

        StandInAccount.await(() -> AccountManager.getInstance().isLoggedIn());
        assertEquals("13800000011", AccountManager.getInstance().getUser().getPhone());
        assertNotNull(AccountManager.getInstance().getUser().getLoginSignature());
        // A successful login also finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        requestCode("13800000012");
        // The code typed next is chosen so it cannot match: 111111 when the real code is 000000,
        // otherwise 000000.
        String code = StandInAccount.lastSmsCode("13800000012");
        ((EditText) activity.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.tv_login).performClick();

        // Waits for the error toast instead of a login, then checks that the user stays logged out
        // and the screen stays open.
        StandInAccount.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertFalse(activity.isFinishing());
    }
}
