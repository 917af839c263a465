/*
 * Holds one replaceable WxResponseListener in a lazily created singleton, so whatever handles
 * WeChat responses reaches the most recently registered listener; setting null clears it.
 */
package com.ralbetec.babybus.account;

public class WxResponseManager {

    private static class InstanceHolder {
        private static final WxResponseManager instance = new WxResponseManager();
    }

    private WxResponseManager() {
    }

    public static WxResponseManager getInstance() {
        return InstanceHolder.instance;
    }

    private WxResponseListener listener;

    public WxResponseListener getListener() {
        return listener;
    }

    public void setListener(WxResponseListener listener) {
        this.listener = listener;
    }
}
