/*
 * Checks VipPayActivity and the VIP order calls of AccountRemote. The screen's rows are read from
 * its private vipBeans list by reflection and split by item type into package names and pay
 * channel codes. Another test starts a delayed loading dialog and ends it at once. The last test
 * creates an order directly and checks that it stays unpaid and grants no VIP.
 */
package com.ralbetec.babybus.account.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.StandInAccount;
import com.ralbetec.babybus.account.bean.TradeBean;
import com.ralbetec.babybus.account.bean.VipBean;
import com.ralbetec.babybus.account.remote.AccountRemote;
import com.ralbetec.babybus.account.req.CreateVipReq;
import com.ralbetec.babybus.account.req.SearchVipOrderReq;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The VIP purchase screen: packages and pay channels from the backend stand-in, and a new order
 * that stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class VipPayActivityTest {

    @SuppressWarnings("unchecked")
    private static List<VipBean> rows(VipPayActivity activity) throws Exception {
        // Reads the private field by name, so renaming vipBeans breaks these tests; the cast to
        // List is unchecked.
        Field field = VipPayActivity.class.getDeclaredField("vipBeans");
        field.setAccessible(true);
        return (List<VipBean>) field.get(activity);
    }

    @Test
    public void packagesAndPayChannelsAreListed() throws Exception {
        StandInAccount.logIn("13800000041");
        VipPayActivity activity = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        // The rows load asynchronously after setup, so the test waits for the first non-empty
        // list.
        StandInAccount.await(() -> {
            try {
                return !rows(activity).isEmpty();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        List<String> packages = new ArrayList<>();
        List<String> channels = new ArrayList<>();
        for (VipBean row : rows(activity)) {
            // Item types 1 and 2 are collected as package names and 4 and 5 as channel codes; rows
            // of any other type are skipped, and list order is kept.
            if (row.getItemType() == 1 || row.getItemType() == 2) {
                packages.add(row.getName());
            } else if (row.getItemType() == 4 || row.getItemType() == 5) {
                channels.add(row.getChannelCode());
            }
        }
        // The toString comparison also checks the order in which the screen holds the rows.
        assertEquals("[Monthly, Yearly]", packages.toString());
        // Outside the Huawei channel the Huawei pay row is dropped.
        assertEquals("[Alipay, Weixinpay]", channels.toString());
    }

    @Test
    public void loadingEndedBeforeItsDelayStaysHidden() throws Exception {
        StandInAccount.logIn("13800000041");
        VipPayActivity activity = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        // An order query that fails at once ends the loading before its 200 ms delay
        activity.showProgress(200);
        // Ending the loading right after it is requested must cancel the delayed show.
        activity.hideLoading();
        // Waits 500 ms of real time, beyond the 200 ms delay, before draining the main looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Afterwards no fragment tagged pay_loading may exist.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("pay_loading"));
    }

    @Test
    public void newOrderStaysUnpaid() throws Exception {
        StandInAccount.logIn("13800000042");
        CreateVipReq req = new CreateVipReq();
        // Package 1 on channel 11; the test expects the created trade to carry the provider code
        // asserted below.
        req.setPackageID(1);
        req.setChannelID(11);
        TradeBean trade = new AccountRemote().createVipOrder(req).blockingFirst().getData();
        assertEquals("Alipay", trade.getProviderCode());

        SearchVipOrderReq query = new SearchVipOrderReq();
        query.setTradeNo(trade.getTradeNo());
        query.setMerchantNo(trade.getMerchantNo());
        // The test expects trade status "0" for an order that has not been paid.
        assertEquals("0", new AccountRemote().searchVipOrder(query).blockingFirst().getData().getTradeStatus());

        // Checks both the server's user, with VipType 0, and the local AccountManager.
        assertEquals(0, new AccountRemote().refreshLogin().blockingFirst().getData().getVipType());
        assertFalse(AccountManager.getInstance().isVip());
    }
}
