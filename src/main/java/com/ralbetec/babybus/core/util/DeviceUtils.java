/*
 * Collects device identifiers and traits as strings. Any lookup that is missing, lacks permission
 * or throws returns "". The overloads without a Context use AppContext.getContext(), several
 * methods are plain aliases, and getUniqueId falls back from the Android ID to the build serial.
 */
package com.ralbetec.babybus.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralbetec.babybus.core.AppContext;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 设备信息工具类（取不到的值返回""）
 */
public class DeviceUtils {

    /**
     * 设备类型："1"手机，"2"平板
     */
    public static String getDeviceType(Context context) {
        // Masking keeps only the size bits of screenLayout. LARGE and XLARGE count as tablets,
        // while SMALL, NORMAL and UNDEFINED count as phones.
        int screenLayout = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "2" : "1";
    }

    public static String getDeviceType() {
        return getDeviceType(AppContext.getContext());
    }

    /**
     * Android ID
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null setting is returned as "".
        return androidId == null ? "" : androidId;
    }

    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    /**
     * IMEI，无权限或取不到时为""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager and a null device ID both become "", and the catch also
            // covers the SecurityException thrown when the phone-state permission is missing.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei() {
        return getImei(AppContext.getContext());
    }

    public static String getPhoneId(Context context) {
        return getImei(context);
    }

    /**
     * 设备序列号
     */
    @SuppressLint("HardwareIds")
    public static String getSerialNumber(Context context) {
        // The value comes from Build.SERIAL, so the result is the same for any context.
        String serial = Build.SERIAL;
        return serial == null ? "" : serial;
    }

    public static String getDeviceSerial(Context context) {
        return getSerialNumber(context);
    }

    /**
     * wlan0的MAC地址，形如 aa:bb:cc:dd:ee:ff
     */
    public static String getMacAddress(Context context) {
        try {
            // Any exception while enumerating interfaces is logged and the method returns "".
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // Only the interface named wlan0 (in any case) is read, so devices without it
                // return "".
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                // An interface with no hardware address ends the search with "".
                if (mac == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // Each byte is printed as two lowercase hex digits, and negative bytes print
                    // in unsigned form, so byte -1 becomes ff.
                    builder.append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            LogUtils.e("DeviceUtils", "getMacAddress: " + e.getMessage());
        }
        return "";
    }

    public static String getMac() {
        return getMacAddress(AppContext.getContext());
    }

    /**
     * 当前连接WIFI的BSSID
     */
    @SuppressLint("MissingPermission")
    public static String getBssid(Context context) {
        try {
            // A missing WifiManager, connection info or BSSID each become "".
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            String bssid = info == null ? null : info.getBSSID();
            return bssid == null ? "" : bssid;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备唯一标识：Android ID，取不到时用序列号
     */
    public static String getUniqueId() {
        Context context = AppContext.getContext();
        String androidId = getAndroidId(context);
        // TextUtils.isEmpty treats both null and "" as missing.
        return TextUtils.isEmpty(androidId) ? getSerialNumber(context) : androidId;
    }

    public static int getScreenWidth() {
        // Screen size comes from ScreenUtil using the application context.
        return ScreenUtil.getScreenWidth(AppContext.getContext());
    }

    public static int getScreenHeight() {
        return ScreenUtil.getScreenHeight(AppContext.getContext());
    }

    /**
     * 系统能否直接设置状态栏颜色（5.0及以上）
     */
    public static boolean supportsStatusBarColor() {
        // LOLLIPOP is API 21, so older devices return false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
