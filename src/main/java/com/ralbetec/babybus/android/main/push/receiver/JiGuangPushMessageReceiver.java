/*
 * Handles JPush broadcasts: stores the registration id, keeps device tags and the reported id in
 * step, and turns custom messages into a popup or notification. Every broadcast, whatever its
 * action, runs setPushTags and retryPushTags after the optional registration update, so tag and
 * report state is refreshed on any JPush event. A custom message carries JSON in EXTRA_EXTRA,
 * which is parsed into PushReceiverMsgBean. When the JSON lacks a title or description, both are
 * taken from the message itself. showPushPopup opens PushPopupActivity over a top activity other
 * than the video page when the network is up, and posts a system notification otherwise.
 */
package com.ralbetec.babybus.android.main.push.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.ralbetec.babybus.android.main.push.PushPreferences;
import com.ralbetec.babybus.android.main.push.PushUtils;
import com.ralbetec.babybus.android.main.push.bean.PushReceiverMsgBean;
import com.ralbetec.babybus.android.main.push.bean.PushTagsBean;
import com.ralbetec.babybus.core.util.ActivityStackManager;
import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.service.ARouterManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送消息接收
 */

public class JiGuangPushMessageReceiver extends BroadcastReceiver {

    /**
     * Passed as the sequence argument of JPushInterface.setTags. Nothing in this class changes it.
     */
    public static int tagSequence = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        // The registration id is stored first, so retryPushTags below compares against the new id
        // within the same broadcast.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = data.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            onRegistrationId(context, regId);
        }
        setPushTags(context);
        retryPushTags();
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String extra = data.getString(JPushInterface.EXTRA_EXTRA);
            if (!TextUtils.isEmpty(extra)) {
                PushReceiverMsgBean pushBean = JsonUtil.fromJson(data.getString(JPushInterface.EXTRA_EXTRA), PushReceiverMsgBean.class);
                // If either field is missing, both are replaced. A title from the JSON is
                // therefore dropped when only the description is absent.
                if (pushBean.getTitle() == null || pushBean.getDescription() == null) {
                    pushBean.setTitle(data.getString(JPushInterface.EXTRA_TITLE));
                    pushBean.setDescription(data.getString(JPushInterface.EXTRA_MESSAGE));
                }
                showPushPopup(context, pushBean);
            }
        }
        // Logs every broadcast after handling it. bundleToString expands the JSON extra field by
        // field.
        LogUtils.debug("pushlog", "[JiGuangPushMessageReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(data));
    }

    /**
     * 接收到registrationId
     *
     * @param context     上下文
     * @param registerId  registerId
     */
    public void onRegistrationId(Context context, String registerId){
        saveRegistrationId(registerId);
    }

    /**
     * 展示Push弹框
     *
     * @param context      上下文
     * @param pushBean     推送数据
     */
    public void showPushPopup(Context context,PushReceiverMsgBean pushBean){
        // Pushes that fail PushUtils.isValidPush are dropped without any output.
        if (PushUtils.isValidPush(pushBean)){
            if (NetworkUtil2.isNetworkAvailable(context)){
                Activity activity = ActivityStackManager.getTopActivity();
                // 除视频播放页面外，都展示推送弹框
                if (activity != null && !activity.getClass().getSimpleName().equals("VideoPlayActivity")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("push_popup_activity_title", pushBean.getTitle());
                    bundle.putString("push_popup_activity_description", pushBean.getDescription());
                    bundle.putString("push_popup_activity_urlAction", pushBean.getUrlAction());
                    // false marks this as a receiver popup, so PushPopupActivity waits for a tap
                    // before acting and reporting.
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
     * 设置Tags
     *
     * @param context 上下文
     */
    public void setPushTags(Context context) {
        try {
            PushTagsBean pushTagsBean = PushUtils.getPushTags(context);
            String currentVersionCode = pushTagsBean.getVersionCode();
            String savedVersionCode = PushPreferences.getInstance().getJiGuangVersionCode();
            // Tags are sent once per version code. The method returns early only when the saved
            // code is not the placeholder and equals the current one. Example: saved and current
            // both 120 returns early, while a first run (placeholder) or an upgrade to 121 sends
            // all four tags.
            if ((!savedVersionCode.equals("default_current_version_code_ji_guang")) && savedVersionCode.equals(currentVersionCode)) {
                return;
            }
            Set<String> tagSet = new HashSet<>();
            tagSet.add(pushTagsBean.getVersionCode());
            tagSet.add(pushTagsBean.getChannelTag());
            tagSet.add(pushTagsBean.getSystemTag());
            tagSet.add(pushTagsBean.getDeviceTag());
            JPushInterface.setTags(context, tagSequence, tagSet);
            // Stored as soon as setTags is called. The call's result is not awaited.
            PushPreferences.getInstance().setJiGuangVersionCode(currentVersionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存RegId
     *
     * @param regId regId
     */
    public void saveRegistrationId(String regId) {
        String savedRegId = PushPreferences.getInstance().getJiGuangRegId();
        // The placeholder default never counts as a match, so a real id is always stored the first
        // time it arrives.
        if ((!savedRegId.equals("default_ji_guang_push_reg_id")) && savedRegId.equals(regId)) {
            return;
        }
        PushPreferences.getInstance().setJiGuangRegId(regId);
    }

    /**
     * 重试设置Tags
     */
    public void retryPushTags() {
        int sequence = PushPreferences.getInstance().getPushChannel();
        String currentRegId = PushPreferences.getInstance().getJiGuangRegId();
        String regId = PushPreferences.getInstance().getReportedRegId();
        // Channel 0 is JPush here, since the Xiaomi receiver uses 1. Only when JPush is the active
        // channel and its id differs from the last reported one are the channel and id saved and
        // reported again.
        if (sequence == 0 && !regId.equals(currentRegId)) {
            PushUtils.savePushInfo(0, currentRegId);
            PushUtils.reportPushInfo();
        }
    }

    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Notification id and connection flag are typed extras, so they are read with getInt
            // and getBoolean rather than getString.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra logs a warning and is left out of the string.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    LogUtils.warn("pushlog", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each field of the JSON extra becomes its own line under the EXTRA_EXTRA
                        // key.
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    LogUtils.error("pushlog", "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
