/*
 * Stores the last DLNA device's name, uid and IP, plus a secondary-finish flag, in a private
 * shared-preferences file named "dlna". Each setter writes one key and applies it at once; each
 * getter reads it back with a default.
 */
package com.ralbetec.babybus.android.castscreen.hpplay;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description : dlna 设备获取
 */
public class DlnaPreferences {
    /**
     * Shared instance from getInstance; the public constructor can still create separate ones.
     */
    private static DlnaPreferences instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public DlnaPreferences(Context context) {
        preferences = context.getSharedPreferences("dlna", Context.MODE_PRIVATE);
        // One editor is reused by every setter; apply writes to disk asynchronously.
        editor = preferences.edit();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static DlnaPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new DlnaPreferences(context);
        }
        return instance;
    }

    public void setDeviceName(String deviceName) {
        editor.putString("device_name", deviceName);
        editor.apply();
    }

    public void setDeviceUid(String deviceUid) {
        editor.putString("device_uid", deviceUid);
        editor.apply();
    }

    public void setDeviceIp(String deviceIp) {
        editor.putString("device_ip", deviceIp);
        editor.apply();
    }

    public void setSecondaryFinish(boolean isFinish) {
        editor.putBoolean("secondary_finish", isFinish);
        editor.apply();
    }

    public String getDeviceName() {
        // Returns an empty string when no name was saved; the uid and IP getters do the same.
        return preferences.getString("device_name", "");
    }

    public String getDeviceUid() {
        return preferences.getString("device_uid", "");
    }

    public String getDeviceIp() {
        return preferences.getString("device_ip", "");
    }

    public boolean isSecondaryFinish() {
        // False until setSecondaryFinish(true) has been called.
        return preferences.getBoolean("secondary_finish", false);
    }

}
