/*
 * Describes a column tip: an integer on/off flag, a tip index, the tip text, and a start and end
 * version pair that bound where the tip applies.
 */
package com.ralbetec.babybus.core.service.appconfig;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class CloumTipConfigBean extends BaseBean {

  private int IsShowTip;
  private int TipIndex;
  private String Tip;
  /**
   * The version bounds are plain ints with no ordering enforced here; unset values read as 0.
   */
  private int ShowTipStartVersion;
  private int ShowTipEndVersion;

  public int getIsShowTip() {
    return IsShowTip;
  }

  public void setIsShowTip(int IsShowTip) {
    this.IsShowTip = IsShowTip;
  }

  public int getTipIndex() {
    return TipIndex;
  }

  public void setTipIndex(int TipIndex) {
    this.TipIndex = TipIndex;
  }

  /**
   * Returns null when no tip text was set.
   */
  public String getTip() {
    return Tip;
  }

  public void setTip(String Tip) {
    this.Tip = Tip;
  }

  public int getShowTipStartVersion() {
    return ShowTipStartVersion;
  }

  public void setShowTipStartVersion(int ShowTipStartVersion) {
    this.ShowTipStartVersion = ShowTipStartVersion;
  }

  public int getShowTipEndVersion() {
    return ShowTipEndVersion;
  }

  public void setShowTipEndVersion(int ShowTipEndVersion) {
    this.ShowTipEndVersion = ShowTipEndVersion;
  }
}
