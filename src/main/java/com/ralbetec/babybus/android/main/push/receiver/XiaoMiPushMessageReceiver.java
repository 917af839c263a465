/*
 * Receives Xiaomi push callbacks. Pass-through messages become a push popup or notification, and a
 * successful registration updates topic subscriptions, the saved regId and the reported push info.
 * Topics carry the device tags: setPushTags subscribes to four tags from PushUtils. On a version
 * change it first unsubscribes every current topic, then subscribes again after five seconds.
 * retryPushTags reports only while Xiaomi is the active channel, 1. Notification clicks, arrivals
 * and command results are only logged.
 */
package com.ralbetec.babybus.android.main.push.receiver;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ralbetec.babybus.android.main.push.PushPreferences;
import com.ralbetec.babybus.android.main.push.PushUtils;
import com.ralbetec.babybus.android.main.push.bean.PushReceiverMsgBean;
import com.ralbetec.babybus.android.main.push.bean.PushTagsBean;
import com.ralbetec.babybus.core.util.ActivityStackManager;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 小米推送接收
 */

public class XiaoMiPushMessageReceiver extends PushMessageReceiver {


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Reads the url, image, title and description extras. The url becomes the action link that
        // PushPopupActivity parses later.
        Map<String, String> data = message.getExtra();
        String url = data.get("url");
        String imageUrl = data.get("image");
        String title = data.get("title");
        String description = data.get("description");
        // If either field is missing from the extras, both come from the message itself, so the
        // pair always has one source.
        if (title == null || description == null) {
            title = message.getTitle();
            description = message.getDescription();
        }
        PushReceiverMsgBean pushBean = new PushReceiverMsgBean();
        pushBean.setTitle(title);
        pushBean.setDescription(description);
        pushBean.setImageUrl(imageUrl);
        pushBean.setUrlAction(url);
        // Built fresh from the extras, so the popup and notification rules match the JPush
        // receiver.
        showPushPopup(context, pushBean);
        LogUtils.debug("pushlog", "onReceivePassThroughMessage  " + message.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtils.debug("pushlog", "onNotificationMessageClicked  " + message.toString());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtils.debug("pushlog", "onNotificationMessageArrived  " + message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtils.debug("pushlog", "onCommandResult   " + message.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtils.debug("pushlog", "onReceiveRegisterResult   " + message.toString());
        String cmd = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument carries the regId, and it is null when there are no
        // arguments.
        String regId = (arguments != null && arguments.size() > 0) ? arguments.get(0) : null;
        if ("register".equals(cmd)) {
            // Result code 0 means the registration succeeded. Any other code is only logged.
            if (message.getResultCode() == 0L) {
                onRegisterIdReceived(context, regId);
                LogUtils.debug("pushlog", "onReceiveRegisterResult register_success");
            } else {
                LogUtils.debug("pushlog", "onReceiveRegisterResult register_fail");
            }
        } else {
            // Commands other than register only log their reason.
            LogUtils.debug("pushlog", "onReceiveRegisterResult  " + message.getReason());
        }
    }

    /**
     * 获取到 RegistrationID
     * @param context      上下文
     * @param regId        RegId
     */
    public void onRegisterIdReceived(Context context, String regId) {
        // Tags are set before the regId is saved. retryPushTags runs last, so it compares the
        // just-saved id with the reported one.
        setPushTags(context);
        saveRegId(regId);
        retryPushTags();
    }

    /**
     * 展示Push弹框
     *
     * @param context      上下文
     * @param pushBean     推送数据
     */
    public void showPushPopup(Context context,PushReceiverMsgBean pushBean){
        if (PushUtils.isValidPush(pushBean)){
            if (NetworkUtil2.isNetworkAvailable(context)){
                Activity activity = ActivityStackManager.getTopActivity();
                // 除视频播放页面外，都展示推送弹框
                if (activity != null && !activity.getClass().getSimpleName().equals("VideoPlayActivity")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("push_popup_activity_title", pushBean.getTitle());
                    bundle.putString("push_popup_activity_description", pushBean.getDescription());
                    bundle.putString("push_popup_activity_urlAction", pushBean.getUrlAction());
                    // false makes PushPopupActivity wait for a tap before acting and reporting.
                    bundle.putBoolean("push_popup_activity_is_from_notification", false);
                    ARouterManager.getInstance().build("/main/push").with(bundle).navigation();
                } else if (activity == null) {
                    PushUtils.showNotification(context,pushBean);
                }
            } else {
                PushUtils.showNotification(context,pushBean);
            }
        }
    }

    /**
     * 设置小米的Tags
     *
     * @param context  上下文
     */
    public void setPushTags(final Context context) {
        try {
            final PushTagsBean pushTagsBean = PushUtils.getPushTags(context);
            final String currentVersionCode = pushTagsBean.getVersionCode();
            String savedVersionCode = PushPreferences.getInstance().getXiaoMiVersionCode();
            // Three paths. With no saved version (placeholder), it subscribes and stores the
            // current version. With a different version, it unsubscribes every topic, then after
            // five seconds subscribes and stores the version. With the same version, it subscribes
            // again without changing the stored value. Example: saved 120 and current 121 takes
            // the second path.
            if (savedVersionCode.equals("default_current_version_code_xiao_mi")) {
                removePushTags(context, pushTagsBean);
                PushPreferences.getInstance().setXiaoMiVersionCode(currentVersionCode);
            } else if (!savedVersionCode.equals(currentVersionCode)) {
                // 首先删除全部的tag
                for (String tag : MiPushClient.getAllTopic(context)) {
                    MiPushClient.unsubscribe(context, tag, null);
                }
                // Emits once after five seconds on RxJava's default computation scheduler, so the
                // subscribing runs off the calling thread.
                Observable.just(true).delay(5, TimeUnit.SECONDS).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        removePushTags(context, pushTagsBean);
                        // The version is stored only after the delayed subscribe. If the process
                        // ends within the five seconds, the old version stays saved and the next
                        // registration repeats the change.
                        PushPreferences.getInstance().setXiaoMiVersionCode(currentVersionCode);
                    }
                });
            } else {
                removePushTags(context, pushTagsBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes to each of the four tags as a topic, with no category.
     */
    private void removePushTags(Context context, PushTagsBean pushTagsBean) {
        MiPushClient.subscribe(context, pushTagsBean.getVersionCode(),null);
        MiPushClient.subscribe(context, pushTagsBean.getChannelTag(),null);
        MiPushClient.subscribe(context, pushTagsBean.getDeviceTag(),null);
        MiPushClient.subscribe(context, pushTagsBean.getSystemTag(),null);
    }

    /**
     * 保存小米推送regId
     *
     * @param regId 小米推送regId
     */
    public void saveRegId(String regId) {
        String savedRegId = PushPreferences.getInstance().getXiaoMiRegId();
        // The placeholder default never counts as a match, so the first real regId is always
        // stored.
        if ((!savedRegId.equals("default_xiao_mi_push_reg_id")) && savedRegId.equals(regId)) {
            return;
        }
        PushPreferences.getInstance().setXiaoMiRegId(regId);
    }

    /**
     * 重试设置Tags
     */
    public void retryPushTags() {
        int sequence = PushPreferences.getInstance().getPushChannel();
        String currentRegId = PushPreferences.getInstance().getXiaoMiRegId();
        String regId = PushPreferences.getInstance().getReportedRegId();
        // Channel 1 is Xiaomi. Only when Xiaomi is active and its regId differs from the last
        // reported one are the channel and id saved and reported again.
        if (sequence == 1 && !regId.equals(currentRegId)) {
            PushUtils.savePushInfo(1, currentRegId);
            PushUtils.reportPushInfo();
        }
    }

}
