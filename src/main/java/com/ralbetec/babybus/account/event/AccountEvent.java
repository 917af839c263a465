/*
 * Posted by AccountManager on every user change, carrying whether VIP status changed and a refresh
 * flag.
 */
package com.ralbetec.babybus.account.event;

/**
 * @ClassName AccountEvent
 * @Description 帐号相关事件并通知
 */
public class AccountEvent {
    public boolean vipChanged;
    public boolean fromRefresh;

    public AccountEvent(boolean vipChanged, boolean fromRefresh) {
        this.vipChanged = vipChanged;
        this.fromRefresh = fromRefresh;
    }
}
