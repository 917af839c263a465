/*
 * Checks the account state that other modules see through AccountManager: login and logout, the
 * serialized user kept in preferences, and the AccountEvent posted on EventBus when the user
 * changes. Logins go to the backend through StandInAccount, and the Robolectric main looper is
 * drained to deliver callbacks.
 */
package com.ralbetec.babybus.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.account.event.AccountEvent;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Account state for the other areas: logout, and the account change event their lists listen to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class AccountManagerTest {

    /**
     * Records every AccountEvent posted on the default EventBus while it is registered.
     */
    public static class Listener {
        final List<AccountEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(AccountEvent event) {
            events.add(event);
        }
    }

    @Test
    public void logoutClearsTheUser() throws Exception {
        StandInAccount.logIn("13800000051");
        assertTrue(AccountManager.getInstance().isLoggedIn());

        AccountManager.getInstance().logout();
        // Logout finishes asynchronously, so the test polls until isLoggedIn turns false before it
        // checks the user and the stored record.
        StandInAccount.await(() -> !AccountManager.getInstance().isLoggedIn());
        assertNull(AccountManager.getInstance().getUser());
        // The preference key that holds the serialized user must be emptied as well.
        assertEquals("", new PrefsHelper(AppContext.getContext()).getString("login_user_data", ""));
    }

    @Test
    public void vipChangeReachesSubscribers() {
        // Starting with no user makes the first update, with VipType 1, a VIP change.
        AccountManager.getInstance().clearUser();
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            AccountManager.getInstance().updateUser(UserBean.objectFromData("{\"Phone\":\"13800000052\",\"VipType\":1,\"VipExpiry\":0}"), true);
            // Delivers any event posted to the main thread before the events are counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, listener.events.size());
            assertTrue(listener.events.get(0).vipChanged);

            // Same phone and VIP fields with only NickName added, so the second event must report
            // no VIP change.
            AccountManager.getInstance().updateUser(UserBean.objectFromData("{\"Phone\":\"13800000052\",\"VipType\":1,\"VipExpiry\":0,\"NickName\":\"x\"}"), false);
            assertFalse(listener.events.get(1).vipChanged);
        } finally {
            // Unregistered in finally because the default EventBus outlives the test.
            EventBus.getDefault().unregister(listener);
        }
    }
}
