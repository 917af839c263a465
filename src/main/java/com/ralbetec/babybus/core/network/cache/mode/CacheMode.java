package com.ralbetec.babybus.core.network.cache.mode;

/**
 * desc 缓存方式
 */
public enum CacheMode {
    /**
     * 只请求网络，不缓存
     */
    DEFAULT,
    /**
     * 先请求网络，失败时读缓存
     */
    FIRSTREMOTE,
    /**
     * 先读缓存，再请求网络
     */
    FIRSTCACHE,
    /**
     * 先请求网络，服务器未返回新数据（或失败）时读缓存
     */
    SPECIALCACHE
}
