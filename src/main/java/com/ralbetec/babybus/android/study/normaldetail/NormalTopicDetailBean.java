/*
 * Row model for the topic detail list. A type 1 row uses the topic id, name, cover and chapter
 * list. A type 2 row uses the app fields here plus the download fields inherited from
 * AppDownloadInfoBean, which is what lets the download helper take the row directly.
 */
package com.ralbetec.babybus.android.study.normaldetail;

import com.ralbetec.babybus.core.adapter.entity.MultiItemEntity;
import com.ralbetec.babybus.core.service.apk.AppDownloadInfoBean;

import java.util.List;

/**
 * 专题详情列表的一项：类型1为视频卡片（封面+章节），类型2为应用卡片
 */
public class NormalTopicDetailBean extends AppDownloadInfoBean implements MultiItemEntity {

  private int itemType;
  //视频卡片
  private int topicId;
  private String topicName;
  private String topicImg;
  /**
   * Holds the list reference taken from the server bean rather than a copy of it.
   */
  private List<NormalDetailServerBean.PageSignListBean> pageSignList;
  //应用卡片
  private int appIsNew;
  private String appInfo;
  private String appAge;
  private String appKnowledge;

  @Override
  public int getItemType() {
    return itemType;
  }

  public void setItemType(int itemType) {
    this.itemType = itemType;
  }

  public int getTopicId() {
    return topicId;
  }

  public void setTopicId(int topicId) {
    this.topicId = topicId;
  }

  public String getTopicName() {
    return topicName;
  }

  public void setTopicName(String topicName) {
    this.topicName = topicName;
  }

  public String getTopicImg() {
    return topicImg;
  }

  public void setTopicImg(String topicImg) {
    this.topicImg = topicImg;
  }

  public List<NormalDetailServerBean.PageSignListBean> getPageSignList() {
    return pageSignList;
  }

  public void setPageSignList(List<NormalDetailServerBean.PageSignListBean> pageSignList) {
    this.pageSignList = pageSignList;
  }

  public int getAppIsNew() {
    return appIsNew;
  }

  public void setAppIsNew(int appIsNew) {
    this.appIsNew = appIsNew;
  }

  public String getAppInfo() {
    return appInfo;
  }

  public void setAppInfo(String appInfo) {
    this.appInfo = appInfo;
  }

  public String getAppAge() {
    return appAge;
  }

  public void setAppAge(String appAge) {
    this.appAge = appAge;
  }

  public String getAppKnowledge() {
    return appKnowledge;
  }

  public void setAppKnowledge(String appKnowledge) {
    this.appKnowledge = appKnowledge;
  }
}
