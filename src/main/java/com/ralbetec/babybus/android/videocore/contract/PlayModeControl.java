package com.ralbetec.babybus.android.videocore.contract;

/**
 * 播放器模式切换
 * 主播放器和广告播放器
 */
public interface PlayModeControl {
    /**
     * 初始化模式播放器  主播放器和广告播放器
     *
     * @param primary   PlayerControl is {@link PlayerControl}
     * @param secondary PlayerControl is {@link PlayerControl}
     */
    void initModes(PlayerControl primary, PlayerControl secondary);

    /**
     * 切换到广告播放器模式
     */
    void switchToSecondary();

    /**
     * 切换到主播放器模式
     */
    void switchToPrimary();

    /**
     * 是否是主模式
     *
     * @return boolean
     */
    boolean isPrimaryMode();

    /**
     * 是否是状态是默认播放器
     *
     * @return true 是 false 否
     */
    boolean isDefaultMode();

    /**
     * 当前播放器（主播放器模式）
     *
     * @return is {@link PlayerControl}
     */
    PlayerControl getPrimary();

    /**
     * 当前播放器（广告播放器模式）
     *
     * @return is {@link PlayerControl}
     */
    PlayerControl getSecondary();

    /**
     * 当前模式播放器
     *
     * @return is {@link PlayerControl}
     */
    PlayerControl getCurrent();
}
