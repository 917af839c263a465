// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface): no push service is reached; it registers nothing outside, gets no registration id and sends the tags nowhere. The action and extra names are the keys the app's receiver reads.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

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

    private JPushInterface() {
    }

    /** Starts nothing: there is no push service in this build. */
    public static void init(Context context) {
    }

    /** No registration happens, so there is no id: always "". */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** Accepts the tags and sends them nowhere (no push service). */
    public static void setTags(Context context, int sequence, Set<String> tagSet) {
    }
}
