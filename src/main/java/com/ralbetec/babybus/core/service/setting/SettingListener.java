package com.ralbetec.babybus.core.service.setting;

/**
 * 设置变化监听
 */
public interface SettingListener {

    /**
     * @param mode 0:默认模式，其它:备用模式
     */
    void onSettingChanged(int mode);
}
