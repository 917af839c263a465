package com.ralbetec.babybus.android.push.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralbetec.babybus.android.push.PushCallback;

import java.util.List;

/**
 * Description: 推送模块对外接口，由业务模块实现（路由/provider/push，按类型获取）
 * 在需要跳转的情况下，传入的String参数是对应的跳转链接，比如app id，H5的地址等
 */
public interface IPushProvider extends IProvider {

    /**
     * 通知我方服务器-点击事件
     */
    void doPushClickReportOwnServer(int pushPlanId);

    /**
     * 上报推送信息（请求线上配置，请求头带推送token）
     */
    void requestToReport();

    /**
     * 是否显示日志
     */
    boolean iSShowLog();

    /**
     * 获取渠道
     */
    String getChCode();

    /**
     * 获取业务产品id
     */
    int getBusinessProductId();

    /**
     * 获取小米app id
     */
    String getXiaoMiPushAppId();

    /**
     * 获取小米push key
     */
    String getXiaoMiPushAppKey();

    /**
     * 获取在前台，需要跳过的页面
     */
    List<String> getActivityNameSkipOnForeground();

    /**
     * 点击Push事件（主要Notify）
     */
    void onPushClick(String extra);

    /**
     * 跳转到启动页
     */
    void go2SplashActivity();

    /**
     * 跳转到春节2019页面
     */
    void go2Spring2019Activity();

    /**
     * 跳转到动画
     */
    void go2Play(int no, int extra, long pushId);

    /**
     * 跳转到音频
     */
    void go2Audio(int no, int extra, long pushId);

    /**
     * 跳转到内嵌网页
     */
    void go2InnerWeb(String url);

    /**
     * 跳转到外部浏览器
     */
    void go2OutWeb(String outWebUrl);

    /**
     * 设备下载apk
     */
    void go2DownloadBySystem(Context context, String url, PushCallback mCallback);

    /**
     * 自有下载apk
     */
    void go2DownloadByOwn(Context context, String url, PushCallback mCallback);

    /**
     * 跳转到应用详情
     */
    void go2AppDetail(String appKey);
}
