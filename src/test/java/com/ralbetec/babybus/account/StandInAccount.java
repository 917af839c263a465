/*
 * Helpers for account tests that drive the real AccountRemote against the backend. logIn asks for
 * an SMS code, reads it back with lastSmsCode from the backend's StandIn/LastSmsCode endpoint,
 * logs in, and stores the user in AccountManager. await polls a condition while draining the
 * Robolectric main looper.
 */
package com.ralbetec.babybus.account;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.account.remote.AccountRemote;
import com.ralbetec.babybus.account.req.LoginReq;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Test support for the account tests: reads the SMS code the backend stand-in sent (standing for the
 * SMS on the phone), signs a phone in through the app's own AccountRemote, and waits for answers.
 */
public final class StandInAccount {

    private StandInAccount() {
    }

    /** The last SMS code the stand-in sent to the phone, or null. */
    public static String lastSmsCode(String phone) throws Exception {
        // The host comes from AccountManager, so the query goes to the same backend the app calls.
        URL url = new URL(AccountManager.getInstance().getHost() + "StandIn/LastSmsCode?Phone=" + phone);
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            int n;
            // read returns -1 at the end of the stream, which ends the loop; the whole body is
            // collected before it is decoded.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            String body = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
            // A body of the literal null means no code has been sent. Otherwise the JSON string
            // quotes are stripped, so "\"123456\"" becomes 123456.
            return "null".equals(body) ? null : body.replace("\"", "");
        }
    }

    /** Signs the phone in with an SMS code and stores the user as the login screens do. */
    public static UserBean logIn(String phone) throws Exception {
        AccountRemote remote = new AccountRemote();
        LoginReq send = new LoginReq();
        send.setPhone(phone);
        // blockingFirst waits for the send answer, so a code exists before lastSmsCode reads it.
        remote.sendSmsCaptcha(send).blockingFirst();
        LoginReq login = new LoginReq();
        login.setPhone(phone);
        login.setCaptchaNo(lastSmsCode(phone));
        AccountBaseResBean<UserBean> res = remote.login(login).blockingFirst();
        // After this call AccountManager holds the logged-in user that the tests check.
        AccountManager.getInstance().updateUser(res.getData(), true);
        return res.getData();
    }

    /** Waits in real time for network answers, running the main looper. */
    public static void await(BooleanSupplier condition) {
        // Gives up after 20 seconds of wall-clock time with a test failure.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs posted main-thread callbacks, such as response handlers, between checks; the 20
            // ms sleep lets background network threads make progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
