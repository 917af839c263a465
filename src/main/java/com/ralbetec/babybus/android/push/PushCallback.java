package com.ralbetec.babybus.android.push;

/**
 * 推送弹框的回调：推送下载等操作过程中由{@link com.ralbetec.babybus.android.push.provider.IPushProvider}调用
 */
public interface PushCallback {

    /**
     * 关闭推送弹框页面
     */
    void finishPushPopupActivity();

    /**
     * 隐藏推送弹框内容（弹出家长验证等对话框时）
     */
    void hidePushPopupContent();
}
