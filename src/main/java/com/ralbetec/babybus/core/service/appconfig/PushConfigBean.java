/*
 * Holds one integer push type with a getter and no setter, so the value comes from whatever fills
 * the object.
 */
package com.ralbetec.babybus.core.service.appconfig;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * Push section of AppConfigBean; PushType picks the push channel that SplashPresenter initialises.
 */
public class PushConfigBean extends BaseBean {
  private int PushType;//推送类型

  public int getPushType() {
    return PushType;
  }
}
