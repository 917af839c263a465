/*
 * Keeps one process-wide WxResponseListener that code can store and later read back through the
 * singleton. The instance is created once, when getInstance first loads the nested holder class.
 */
package com.ralbetec.babybus.android.recommend.spring;

import com.ralbetec.babybus.account.WxResponseListener;

public class AccountHolder {
    private WxResponseListener account;

    private AccountHolder() {
    }

    public static AccountHolder getInstance() {
        return AccountHolder.InstanceHolder.instance;
    }

    public com.ralbetec.babybus.account.WxResponseListener getAccount() {
        return account;
    }

    public void setAccount(com.ralbetec.babybus.account.WxResponseListener account) {
        this.account = account;
    }

    private static class InstanceHolder {
        static final AccountHolder instance = new AccountHolder();
    }
}
