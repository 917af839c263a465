/*
 * Carries the distance limit settings: an on/off flag, listening count, appear and disappear
 * ranges, durations before and after, a dialog flag, and string fields for show index, device
 * models, privacy page and instructions. The class only stores and returns values; it applies no
 * ranges or units. Unset ints read as 0 and unset strings as null.
 */
package com.ralbetec.babybus.core.service.appconfig;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class DistanceConfigBean extends BaseBean {

    private int IsLimitDistance;
    /**
     * ShowIndex and DeviceModelList are kept as raw strings; any parsing of them happens in
     * callers.
     */
    private String ShowIndex;
    private int Listentimes;
    private String DeviceModelList;
    /**
     * No check ties AppearRange to DisappearRange here, so any pair of values is accepted.
     */
    private int AppearRange;
    private int DisappearRange;
    private int BeforeDisDuration;
    private int AfterDisDuration;
    private String PrivacyUrl;
    private int IsOpenDialog;
    private String InstructionUrl;

  public int getIsLimitDistance() {
    return IsLimitDistance;
  }

  public void setIsLimitDistance(int IsLimitDistance) {
    this.IsLimitDistance = IsLimitDistance;
  }

  public String getShowIndex() {
    return ShowIndex;
  }

  public void setShowIndex(String ShowIndex) {
    this.ShowIndex = ShowIndex;
  }

  public int getListentimes() {
    return Listentimes;
  }

  public void setListentimes(int Listentimes) {
    this.Listentimes = Listentimes;
  }

  public String getDeviceModelList() {
    return DeviceModelList;
  }

  public void setDeviceModelList(String DeviceModelList) {
    this.DeviceModelList = DeviceModelList;
  }

  public int getAppearRange() {
    return AppearRange;
  }

  public void setAppearRange(int AppearRange) {
    this.AppearRange = AppearRange;
  }

  public int getDisappearRange() {
    return DisappearRange;
  }

  public void setDisappearRange(int DisappearRange) {
    this.DisappearRange = DisappearRange;
  }

  public int getBeforeDisDuration() {
    return BeforeDisDuration;
  }

  public void setBeforeDisDuration(int BeforeDisDuration) {
    this.BeforeDisDuration = BeforeDisDuration;
  }

  public int getAfterDisDuration() {
    return AfterDisDuration;
  }

  public void setAfterDisDuration(int AfterDisDuration) {
    this.AfterDisDuration = AfterDisDuration;
  }

  public String getPrivacyUrl() {
    return PrivacyUrl;
  }

  /**
   * From here on the setters assign fields without this., which works because the parameter names
   * begin in lower case.
   */
  public void setPrivacyUrl(String privacyUrl) {
    PrivacyUrl = privacyUrl;
  }

  public int getIsOpenDialog() {
    return IsOpenDialog;
  }

  public void setIsOpenDialog(int isOpenDialog) {
    IsOpenDialog = isOpenDialog;
  }

  public String getInstructionUrl() {
    return InstructionUrl;
  }

  public void setInstructionUrl(String instructionUrl) {
    InstructionUrl = instructionUrl;
  }
}
