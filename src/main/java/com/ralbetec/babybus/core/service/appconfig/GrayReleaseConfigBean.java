/*
 * Holds the gray release update prompt: title and content text, a start and end version range, a
 * target version, a notify count, the latest version label and the action buttons.
 */
package com.ralbetec.babybus.core.service.appconfig;

import com.ralbetec.babybus.core.mvp.BaseBean;

import java.util.List;

/**
 * 功能: 灰度配置信息
 */

public class GrayReleaseConfigBean extends BaseBean {
  // 弹窗标题
  private String UpdateTitle;
  // 更新内容
  private String UpdateContent;
  // 起始版本
  private int StartVersion;
  // 结束版本
  private int EndVersion;
  // 目标更新版本 APP可更新的最大版本
  private int TargetUpdateVersion;
  // 提醒次数
  private int NotifyCount;
  //最新版本
  private String LastVersion;
  //Button文字及地址
  private List<ActionButtonBean> ButtonList;

  public String getUpdateTitle() {
    return UpdateTitle;
  }

  public void setUpdateTitle(String updateTitle) {
    UpdateTitle = updateTitle;
  }

  public String getUpdateContent() {
    return UpdateContent;
  }

  public void setUpdateContent(String updateContent) {
    UpdateContent = updateContent;
  }

  public String getLastVersion() {
    return LastVersion;
  }

  public void setLastVersion(String lastVersion) {
    LastVersion = lastVersion;
  }

  public int getStartVersion() {
    return StartVersion;
  }

  public void setStartVersion(int startVersion) {
    StartVersion = startVersion;
  }

  public int getEndVersion() {
    return EndVersion;
  }

  public void setEndVersion(int endVersion) {
    EndVersion = endVersion;
  }

  public int getTargetUpdateVersion() {
    return TargetUpdateVersion;
  }

  public void setTargetUpdateVersion(int targetUpdateVersion) {
    TargetUpdateVersion = targetUpdateVersion;
  }

  public int getNotifyCount() {
    return NotifyCount;
  }

  public void setNotifyCount(int notifyCount) {
    NotifyCount = notifyCount;
  }

  /**
   * Returns the stored list itself, or null when none was set.
   */
  public List<ActionButtonBean> getButtonList() {
    return ButtonList;
  }

  public void setButtonList(List<ActionButtonBean> buttonList) {
    ButtonList = buttonList;
  }
}
