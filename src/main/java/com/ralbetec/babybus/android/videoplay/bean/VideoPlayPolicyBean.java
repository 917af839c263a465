package com.ralbetec.babybus.android.videoplay.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * 视频的播放策略（VideoPlayDetailBean 的 PolicyList 中的一项）
 */
public class VideoPlayPolicyBean extends BaseBean {
}
