package com.ralbetec.babybus.android.videocore.base;

/**
 * 播放器插件（中断点等挂到播放器上的部件）
 */
public interface PlayerPlugin {
}
