/*
 * Extends the download info bean with the detail fields the page shows: summary, screenshots and
 * their orientation, video, age and an HTML introduction. It is Serializable so the whole bean can
 * be passed to AppDetailFragment.newInstance. Fields absent from the response stay null, and
 * appImgOrientation then reads 0.
 */
package com.ralbetec.babybus.android.appdetail.bean;

import com.ralbetec.babybus.core.service.apk.AppDownloadInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * /App/AppDetail 返回的应用详情；下载相关字段（appKey、appName、appLogo、appDownloadUrl、appSize）在父类
 */
public class AppDetailBean extends AppDownloadInfoBean implements Serializable {

  private String appSummary;//应用简介
  private List<String> appAdvertisingArray;//应用截图
  private int appImgOrientation;//截图方向，0横屏
  private String appVideoImg;//视频封面
  private String appVideoUrl;//视频地址
  private String appAge;//适合年龄
  private String appWebIntroduction;//详细介绍（HTML）

  public String getAppSummary() {
    return appSummary;
  }

  public List<String> getAppAdvertisingArray() {
    return appAdvertisingArray;
  }

  public int getAppImgOrientation() {
    return appImgOrientation;
  }

  public String getAppVideoImg() {
    return appVideoImg;
  }

  public String getAppVideoUrl() {
    return appVideoUrl;
  }

  public String getAppAge() {
    return appAge;
  }

  public String getAppWebIntroduction() {
    return appWebIntroduction;
  }
}
