/*
 * Sets a password through ModifyPasswordActivity with an SMS code, then logs in with it on
 * LoginByPasswordActivity. The phone is logged in first, so the modify screen sends its code
 * without a typed phone number. Afterwards the user is cleared, and the password screen must log
 * the same phone in again.
 */
package com.ralbetec.babybus.account.ui.modify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.StandInAccount;
import com.ralbetec.babybus.account.ui.login.LoginByPasswordActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Setting a password with an SMS code, then logging in with it on the password login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class ModifyPasswordActivityTest {

    @Test
    public void newPasswordLogsIn() throws Exception {
        // The signature from the SMS login is kept to check that the password change issues a new
        // one.
        String oldSignature = StandInAccount.logIn("13800000031").getLoginSignature();
        ModifyPasswordActivity activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();

        // No phone is typed here; the code read below is the one sent for the logged-in phone.
        activity.findViewById(R.id.tv_send_code).performClick();
        StandInAccount.await(() -> {
            try {
                return StandInAccount.lastSmsCode("13800000031") != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        ((EditText) activity.findViewById(R.id.et_code)).setText(StandInAccount.lastSmsCode("13800000031"));
        ((EditText) activity.findViewById(R.id.et_password)).setText("newpass88");
        activity.findViewById(R.id.tv_confirm).performClick();

        // getIsPassword becomes 1 once the stored user reflects the new password.
        StandInAccount.await(() -> AccountManager.getInstance().getUser().getIsPassword() == 1);
        assertNotEquals(oldSignature, AccountManager.getInstance().getUser().getLoginSignature());

        // Dropping the local user means the next isLoggedIn can come only from the password login.
        AccountManager.getInstance().clearUser();
        LoginByPasswordActivity login = Robolectric.buildActivity(LoginByPasswordActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000031");
        ((EditText) login.findViewById(R.id.et_password)).setText("newpass88");
        login.findViewById(R.id.tv_login).performClick();

        StandInAccount.await(() -> AccountManager.getInstance().isLoggedIn());
        assertEquals("13800000031", AccountManager.getInstance().getUser().getPhone());
    }
}
