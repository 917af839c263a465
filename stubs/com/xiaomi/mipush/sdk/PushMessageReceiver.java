// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.PushMessageReceiver): no push service sends to it here. onReceive hands a message carried in the intent (extras EXTRA_MESSAGE_TYPE and EXTRA_MESSAGE, names of this stand-in) to the matching callback, so a local broadcast can play the service's part.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /** Action of the broadcasts this stand-in sends (the receiver's intent filter in the manifest). */
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_MESSAGE_TYPE = "com.xiaomi.mipush.sdk.MESSAGE_TYPE";
    public static final String EXTRA_MESSAGE = "com.xiaomi.mipush.sdk.MESSAGE";

    public static final int TYPE_PASS_THROUGH = 1;
    public static final int TYPE_NOTIFICATION_ARRIVED = 2;
    public static final int TYPE_NOTIFICATION_CLICKED = 3;
    public static final int TYPE_COMMAND_RESULT = 4;
    public static final int TYPE_REGISTER_RESULT = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        int type = intent.getIntExtra(EXTRA_MESSAGE_TYPE, 0);
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof MiPushMessage) {
            MiPushMessage m = (MiPushMessage) message;
            switch (type) {
                case TYPE_PASS_THROUGH:
                    onReceivePassThroughMessage(context, m);
                    break;
                case TYPE_NOTIFICATION_ARRIVED:
                    onNotificationMessageArrived(context, m);
                    break;
                case TYPE_NOTIFICATION_CLICKED:
                    onNotificationMessageClicked(context, m);
                    break;
                default:
                    break;
            }
        } else if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage m = (MiPushCommandMessage) message;
            if (type == TYPE_REGISTER_RESULT) {
                onReceiveRegisterResult(context, m);
            } else if (type == TYPE_COMMAND_RESULT) {
                onCommandResult(context, m);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
