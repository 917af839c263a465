package com.ralbetec.babybus.android.videocore.contract;

/**
 * 播放策略规则
 */
public interface PlaybackPolicy extends PlayerSwitchListener, InterruptListener, PlayModeControl, PlayerControl, PlayerListener, ConnectStateListener {
    /**
     * 设置中断监听
     *
     * @param interruptScheduler InterruptScheduler is {@link InterruptScheduler}
     */
    void setInterruptScheduler(InterruptScheduler interruptScheduler);


    /**
     * 初始化模式控制和播放器状态监听
     *
     * @param modeControl {@link  PlayModeControl}
     * @param listener    PlayerListener {@link PlayerListener}
     */
    void initialize(PlayModeControl modeControl, PlayerListener listener);

    /**
     * 设置网络监控器
     *
     * @param networkMonitor NetworkMonitor is {@link NetworkMonitor}
     */
    void setNetworkMonitor(NetworkMonitor networkMonitor);
}
