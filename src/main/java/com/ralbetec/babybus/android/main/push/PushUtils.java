/*
 * Helpers for the push flow: building tag values, checking an incoming message, posting a
 * notification that opens PushPopupActivity, and recording and reporting the registration.
 * savePushInfo writes the channel and regId into PushDataHelper and reportPushInfo asks the
 * IPushProvider to report, so the save should come first.
 */
package com.ralbetec.babybus.android.main.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.babybus.android.main.R;
import com.ralbetec.babybus.android.main.push.bean.PushReceiverMsgBean;
import com.ralbetec.babybus.android.main.push.bean.PushTagsBean;
import com.ralbetec.babybus.android.push.PushDataHelper;
import com.ralbetec.babybus.android.push.provider.IPushProvider;
import com.ralbetec.babybus.core.service.util.AppChannelUtil;
import com.ralbetec.babybus.core.util.AppUtils;
import com.ralbetec.babybus.core.util.DeviceUtils;

/**
 * 推送工具：Tags、消息校验、通知栏、推送信息的保存与上报
 */
public class PushUtils {

    private static final String CHANNEL_ID = "channel_id_push";

    /**
     * 推送Tags：版本号、渠道、系统、设备类型
     */
    public static PushTagsBean getPushTags(Context context) {
        // On API 28 with device type 2, the tags are the version code as text, the channel code,
        // "Android28" and "device2".
        return new PushTagsBean(String.valueOf(AppUtils.getVersionCode(context)),
                AppChannelUtil.getChannelCode(),
                "Android" + Build.VERSION.SDK_INT,
                "device" + DeviceUtils.getDeviceType(context));
    }

    /**
     * 推送消息是否有效：标题、描述和操作链接都不为空
     */
    public static boolean isValidPush(PushReceiverMsgBean bean) {
        // null also counts as empty for TextUtils.isEmpty; imageUrl is not checked.
        return bean != null
                && !TextUtils.isEmpty(bean.getTitle())
                && !TextUtils.isEmpty(bean.getDescription())
                && !TextUtils.isEmpty(bean.getUrlAction());
    }

    /**
     * 展示通知栏，点击打开推送弹框
     */
    public static void showNotification(Context context, PushReceiverMsgBean bean) {
        // bean must be non-null; nothing here checks it, so run isValidPush first.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from O; creating one with the same id on every call is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, PushPopupActivity.class);
        // NEW_TASK is needed because the context may be a receiver or application context rather
        // than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("push_popup_activity_title", bean.getTitle());
        intent.putExtra("push_popup_activity_description", bean.getDescription());
        intent.putExtra("push_popup_activity_urlAction", bean.getUrlAction());
        intent.putExtra("push_popup_activity_is_from_notification", true);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists only from M, so older versions keep just UPDATE_CURRENT.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The truncated millisecond time serves as both request code and notification id, so each
        // push gets its own PendingIntent and extras and does not replace an earlier notification;
        // with a shared code, UPDATE_CURRENT would rewrite the older notification's extras.
        int id = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.main_notification_ic)
                .setContentTitle(bean.getTitle())
                .setContentText(bean.getDescription())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }

    /**
     * 保存推送信息（请求头带上的token和通道）
     *
     * @param channel 推送通道：0极光，1小米
     * @param regId   regId
     */
    public static void savePushInfo(int channel, String regId) {
        PushDataHelper.getInstance().setPushTokenType(channel);
        PushDataHelper.getInstance().setPushRegId(regId);
    }

    /**
     * 上报推送信息
     */
    public static void reportPushInfo() {
        IPushProvider provider = ARouter.getInstance().navigation(IPushProvider.class);
        if (provider != null) {
            // If no provider is registered with ARouter, nothing is reported.
            provider.requestToReport();
        }
    }
}
