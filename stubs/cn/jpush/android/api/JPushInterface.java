// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): no push service is reached. init gives a local registration id (kept on the device) and broadcasts it to the app's receiver the way the SDK does (action ACTION_REGISTRATION_ID, category = package name); the tags go nowhere. The action and extra names are the keys the app's receiver reads.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    /** Broadcast action carrying a new registration id (extra {@link #EXTRA_REGISTRATION_ID}). */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    /** Broadcast action carrying a custom (pass-through) message. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private JPushInterface() {
    }

    /** Registers locally: makes (once) a local registration id and broadcasts it to the app. */
    public static void init(Context context) {
        String id = getRegistrationID(context);
        if (id.length() == 0) {
            // The id is made here on the device and stored before init returns, unlike JPush,
            // whose registration id is issued by its server after init, so that getRegistrationID
            // there can still give "" for a while.
            id = "local-" + UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, id);
        context.sendBroadcast(intent);
    }

    /** The local registration id, "" before init. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Accepts the tags and sends them nowhere (no push service). */
    public static void setTags(Context context, int sequence, Set<String> tagSet) {
    }
}
