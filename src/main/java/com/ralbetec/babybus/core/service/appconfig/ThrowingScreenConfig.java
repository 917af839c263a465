/*
 * Holds the screen casting on/off switch as an integer, with a setter that can be chained.
 */
package com.ralbetec.babybus.core.service.appconfig;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class ThrowingScreenConfig extends BaseBean {
  /**
   * 传屏配置开关
   */
  private int IsThrowingScreen;

  public int getIsThrowingScreen() {
    return IsThrowingScreen;
  }

  /**
   * Returns this so the call can be chained after construction.
   */
  public ThrowingScreenConfig setIsThrowingScreen(int isThrowingScreen) {
    IsThrowingScreen = isThrowingScreen;
    return this;
  }
}
