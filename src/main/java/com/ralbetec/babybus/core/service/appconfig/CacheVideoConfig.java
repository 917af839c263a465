/*
 * Holds the minimum and maximum screen bit type values for video caching; setters return this for
 * chaining.
 */
package com.ralbetec.babybus.core.service.appconfig;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class CacheVideoConfig extends BaseBean {
  private int MinScreenBitType;
  private int MaxScreenBitType;

  public int getMinScreenBitType() {
    return MinScreenBitType;
  }

  /**
   * Returns this, so calls can chain, e.g. new
   * CacheVideoConfig().setMinScreenBitType(1).setMaxScreenBitType(3).
   */
  public CacheVideoConfig setMinScreenBitType(int minScreenBitType) {
    MinScreenBitType = minScreenBitType;
    return this;
  }

  public int getMaxScreenBitType() {
    return MaxScreenBitType;
  }

  public CacheVideoConfig setMaxScreenBitType(int maxScreenBitType) {
    MaxScreenBitType = maxScreenBitType;
    return this;
  }
}
