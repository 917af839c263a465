package com.ralbetec.babybus.core.service.apk;

/**
 * Describe：应用状态监听
 */
public interface AppStateListener {
    /**
     * 刷新应用状态
     */
    void refresh();

    /**
     * 设置刷新标识
     *
     * @param isRefreshing true:标识为刷新中
     */
    void setRefreshing(boolean isRefreshing);
}
