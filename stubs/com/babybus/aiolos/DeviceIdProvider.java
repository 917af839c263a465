// Stand-in for the vendor analytics SDK (com.babybus.aiolos.DeviceIdProvider): a random device id made on first use and kept in the app's preferences, with a checksum suffix.
package com.babybus.aiolos;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * The id is a random UUID (without dashes) drawn the first time it is asked for and stored in the
 * preferences file {@code aiolos_device}, so it stays the same until the app's data is cleared.
 * The suffix is the CRC32 of the id in 8 hex digits, so a reader can check that an id was copied
 * whole.
 */
public class DeviceIdProvider {

    private static final String PREFS = "aiolos_device";
    private static final String KEY_ID = "device_id";
    private static final DeviceIdProvider INSTANCE = new DeviceIdProvider();

    private String deviceId;

    DeviceIdProvider() {
    }

    public static DeviceIdProvider getInstance() {
        return INSTANCE;
    }

    public synchronized String getDeviceId(Context context) {
        if (deviceId == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY_ID, null);
            if (stored == null || stored.isEmpty()) {
                stored = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_ID, stored).apply();
            }
            deviceId = stored;
        }
        return deviceId;
    }

    public String getDeviceSuffix(Context context) {
        CRC32 crc = new CRC32();
        crc.update(getDeviceId(context).getBytes(StandardCharsets.UTF_8));
        return String.format(Locale.ROOT, "%08x", crc.getValue());
    }
}
