/*
 * Models one topic's detail as parsed from the server: the topic's IDs, name and cover image, a
 * list of chapter entries and a list of apps. PageSignListBean holds a chapter's display name and
 * number. NormalPageSignAdapter shows the names, and NormalTopicDetailAdapter passes the number as
 * the "no" extra when it opens the video player. AppListBean carries the fields of one app row,
 * all of them strings except IsNew.
 */
package com.ralbetec.babybus.android.study.normaldetail;

import com.ralbetec.babybus.core.mvp.BaseBean;

import java.util.List;

public class NormalDetailServerBean extends BaseBean {

  private int ID;
  private String Name;
  private int TopicID;
  private String TopicImg;
  private int TopicImgType;
  /**
   * The getters return the stored lists themselves, so a caller that changes a returned list
   * changes this bean.
   */
  private List<PageSignListBean> PageSignList;
  private List<AppListBean> AppList;

  public int getID() {
    return ID;
  }

  public void setID(int ID) {
    this.ID = ID;
  }

  public String getName() {
    return Name;
  }

  public void setName(String name) {
    Name = name;
  }

  public int getTopicID() {
    return TopicID;
  }

  public void setTopicID(int topicID) {
    TopicID = topicID;
  }

  public String getTopicImg() {
    return TopicImg;
  }

  public void setTopicImg(String topicImg) {
    TopicImg = topicImg;
  }

  public int getTopicImgType() {
    return TopicImgType;
  }

  public void setTopicImgType(int topicImgType) {
    TopicImgType = topicImgType;
  }

  public List<PageSignListBean> getPageSignList() {
    return PageSignList;
  }

  public void setPageSignList(
      List<PageSignListBean> pageSignList) {
    PageSignList = pageSignList;
  }

  public List<AppListBean> getAppList() {
    return AppList;
  }

  public void setAppList(List<AppListBean> appList) {
    AppList = appList;
  }

  public static class PageSignListBean extends BaseBean {

    private String Name;
    /**
     * Chapter number; the "more" entry that the detail adapter appends uses 0.
     */
    private int No;

    public String getName() {
      return Name;
    }

    public void setName(String name) {
      Name = name;
    }

    public int getNo() {
      return No;
    }

    public void setNo(int no) {
      No = no;
    }
  }

  public static class AppListBean extends BaseBean {

    private String AppID;
    private String Name;
    /**
     * Age is kept as text; the app row shows a fixed all-ages label when the row's age text is
     * empty.
     */
    private String Age;
    private String Knowledge;
    private String Logo;
    private String Info;
    /**
     * The app row gets its yellow background and new-flag icons only when the row's new flag
     * equals 1; any other value gives the blue style.
     */
    private int IsNew;
    private String AppKey;
    private String OppoAppKey;
    private String DownloadUrl;
    /**
     * VersionCode is kept as text, so any numeric comparison needs parsing first.
     */
    private String VersionCode;

    public String getAppID() {
      return AppID;
    }

    public void setAppID(String appID) {
      AppID = appID;
    }

    public String getName() {
      return Name;
    }

    public void setName(String name) {
      Name = name;
    }

    public String getAge() {
      return Age;
    }

    public void setAge(String age) {
      Age = age;
    }

    public String getKnowledge() {
      return Knowledge;
    }

    public void setKnowledge(String knowledge) {
      Knowledge = knowledge;
    }

    public String getLogo() {
      return Logo;
    }

    public void setLogo(String logo) {
      Logo = logo;
    }

    public String getInfo() {
      return Info;
    }

    public void setInfo(String info) {
      Info = info;
    }

    public int getIsNew() {
      return IsNew;
    }

    public void setIsNew(int isNew) {
      IsNew = isNew;
    }

    public String getAppKey() {
      return AppKey;
    }

    public void setAppKey(String appKey) {
      AppKey = appKey;
    }

    public String getOppoAppKey() {
      return OppoAppKey;
    }

    public void setOppoAppKey(String oppoAppKey) {
      OppoAppKey = oppoAppKey;
    }

    public String getDownloadUrl() {
      return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
      DownloadUrl = downloadUrl;
    }

    public String getVersionCode() {
      return VersionCode;
    }

    public void setVersionCode(String versionCode) {
      VersionCode = versionCode;
    }
  }
}
