// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.MiPushClient): no push service is reached. Registration gives a local reg id (kept on the device) and broadcasts the register result to the app's PushMessageReceiver (action PushMessageReceiver.ACTION_RECEIVE_MESSAGE); topic subscriptions are only remembered on the device (SharedPreferences) so that getAllTopic answers what the app subscribed.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {

    private static final String PREFS = "mipush_standin";
    private static final String KEY_TOPICS = "topics";
    private static final String KEY_REG_ID = "reg_id";

    private MiPushClient() {
    }

    /** Registers locally: makes (once) a local reg id and broadcasts a successful "register" result. */
    public static void registerPush(Context context, String appId, String appKey) {
        // The reg id is made on the device and kept there, and the result comes as a local
        // broadcast, whereas the real MiPush SDK gets the reg id from the push service and may
        // report a failure code.
        String regId = getRegId(context);
        if (regId == null) {
            regId = "local-" + UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_REG_ID, regId).apply();
        }
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.setCommand("register");
        message.setCommandArguments(Collections.singletonList(regId));
        message.setResultCode(0L);
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE_TYPE, PushMessageReceiver.TYPE_REGISTER_RESULT);
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    /** The local reg id, null before registerPush. */
    public static String getRegId(Context context) {
        return prefs(context).getString(KEY_REG_ID, null);
    }

    /** The topics subscribed on this device (sorted). */
    public static List<String> getAllTopic(Context context) {
        List<String> list = new ArrayList<String>(readTopics(context));
        Collections.sort(list);
        return list;
    }

    public static void subscribe(Context context, String topic, String category) {
        if (context == null || topic == null || topic.length() == 0) {
            return;
        }
        // Only the set kept on the device changes; unlike the real SDK, nothing is sent to a push
        // service and no command result reaches onCommandResult.
        synchronized (MiPushClient.class) {
            Set<String> topics = readTopics(context);
            if (topics.add(topic)) {
                prefs(context).edit().putStringSet(KEY_TOPICS, topics).apply();
            }
        }
    }

    public static void unsubscribe(Context context, String topic, String category) {
        if (context == null || topic == null) {
            return;
        }
        synchronized (MiPushClient.class) {
            Set<String> topics = readTopics(context);
            if (topics.remove(topic)) {
                prefs(context).edit().putStringSet(KEY_TOPICS, topics).apply();
            }
        }
    }

    private static Set<String> readTopics(Context context) {
        // A copy: the set returned by SharedPreferences must not be changed in place.
        return new HashSet<String>(prefs(context).getStringSet(KEY_TOPICS, Collections.<String>emptySet()));
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
