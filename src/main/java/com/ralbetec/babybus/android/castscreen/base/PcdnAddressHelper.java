/*
 * Maps a video address by provider id: provider "7" gets PcdnManager's vod address, and any other
 * id gets the address back unchanged.
 */
package com.ralbetec.babybus.android.castscreen.base;

import com.edge.pcdn.PcdnManager;

public class PcdnAddressHelper {

    private static String TAG = "DNSHelper";

    public static String resolveAddress(String addr, String providerId) {
        // A null providerId makes this string switch throw NullPointerException.
        switch (providerId) {
            case "7":
                addr = toPcdnAddress(addr);
                break;
        }
        return addr;
    }

    private static String toPcdnAddress(String addr) {
        return PcdnManager.PCDNAddress("vod",addr);
    }
}
