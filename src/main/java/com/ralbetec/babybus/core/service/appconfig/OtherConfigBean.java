/*
 * Groups the miscellaneous config sections, each a nested bean or null when absent: full screen,
 * report, column tip, Youku, video cache, distance and screen casting. Several fields share their
 * type's name; in expressions inside this class such a name means the field, so static members of
 * those types would need qualified names here.
 */
package com.ralbetec.babybus.core.service.appconfig;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * 功能: 其他配置
 */
public class OtherConfigBean extends BaseBean {

  //全屏配置
  private FullScreenConfigBean FullScreenConfig;
  // 上报配置
  private ReportConfigBean ReportConfig;
  // 提示配置
  private CloumTipConfigBean CloumTipConfig;
  // 优酷配置
  private YoukuConfig YoukuConfig;
  // 视频缓存配置
  private CacheVideoConfig CacheVideoConfig;
  // 近距离配置
  private DistanceConfigBean DistanceConfig;
  // 传屏配置
  private ThrowingScreenConfig ThrowingScreenConfig;

  public FullScreenConfigBean getFullScreenConfig() {
    return FullScreenConfig;
  }

  public void setFullScreenConfig(FullScreenConfigBean FullScreenConfig) {
    this.FullScreenConfig = FullScreenConfig;
  }

  public ReportConfigBean getReportConfig() {
    return ReportConfig;
  }

  public void setReportConfig(ReportConfigBean reportConfig) {
    ReportConfig = reportConfig;
  }

  public CloumTipConfigBean getCloumTipConfig() {
    return CloumTipConfig;
  }

  public void setCloumTipConfig(CloumTipConfigBean cloumTipConfig) {
    CloumTipConfig = cloumTipConfig;
  }

  public YoukuConfig getYoukuConfig() {
    return YoukuConfig;
  }

  public void setYoukuConfig(YoukuConfig youkuConfig) {
    YoukuConfig = youkuConfig;
  }

  public CacheVideoConfig getCacheVideoConfig() {
    return CacheVideoConfig;
  }

  /**
   * Unlike the other setters, this one returns this, so only this call can be chained.
   */
  public OtherConfigBean setCacheVideoConfig(CacheVideoConfig cacheVideoConfig) {
    CacheVideoConfig = cacheVideoConfig;
    return this;
  }

  public DistanceConfigBean getDistanceConfig() {
    return DistanceConfig;
  }

  public void setDistanceConfig(DistanceConfigBean distanceConfig) {
    DistanceConfig = distanceConfig;
  }

  public ThrowingScreenConfig getThrowingScreenConfig() {
    return ThrowingScreenConfig;
  }

  public void setThrowingScreenConfig(ThrowingScreenConfig throwingScreenConfig) {
    ThrowingScreenConfig = throwingScreenConfig;
  }
}
