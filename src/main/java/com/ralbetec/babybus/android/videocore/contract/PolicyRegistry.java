package com.ralbetec.babybus.android.videocore.contract;

/**
 * 策略对象
 */
public interface PolicyRegistry {
    /**
     * 策略注册
     *
     * @param policyId 一般用常量区分
     * @param policy   PlaybackPolicy is {@link PlaybackPolicy}
     */
    void registerPolicy(int policyId, PlaybackPolicy policy);

    /**
     * 选择某一创建的策略对象
     *
     * @param policyId 一般用常量区分
     * @return true 是 false否
     */
    boolean selectPolicy(int policyId);

    /**
     * 获取当前播放的策略
     *
     * @return id
     */
    int getCurrentPolicyId();

    /**
     * 根据id获取策略对象
     *
     * @param policyId 一般用常量区分
     * @return is {@link PlaybackPolicy}
     */
    PlaybackPolicy getPolicy(int policyId);

    /**
     * 获取当前播放策略对象
     *
     * @return is {@link PlaybackPolicy}
     */
    PlaybackPolicy getCurrentPolicy();
}
