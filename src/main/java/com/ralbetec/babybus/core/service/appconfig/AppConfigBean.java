/*
 * Root of the app configuration, grouping one nested bean or list per feature area: pop-ups, ads,
 * ratings, push, launch resources, hosts, sky window, marquee, columns, VIP, activity and
 * miscellaneous settings. It only stores references; each getter returns the object that was set,
 * with no copy and no default, so unset sections read as null. Because the class is Serializable,
 * Java serialization of a filled instance succeeds only if every non-null nested object is
 * serializable as well.
 */
package com.ralbetec.babybus.core.service.appconfig;

import com.ralbetec.babybus.core.mvp.BaseBean;
import com.ralbetec.babybus.core.service.appconfig.annunciate.AnnunciateConfigBean;
import com.ralbetec.babybus.core.service.appconfig.column.ColumnConfigBean;
import com.ralbetec.babybus.core.service.appconfig.tablescreen.TableScreenConfigBean;

import java.io.Serializable;
import java.util.List;

/**
 * app配置bean
 */

public class AppConfigBean extends BaseBean implements Serializable {
  /**
   * Config identifier kept as a long; it defaults to 0 when never set.
   */
  private long ConfigID;
  //弹窗配置
  private UpdateConfigBean AlertConfig;
  //广告配置
  private AdListBean AdConfig;
  //商城软件评分
  private CommentConfigBean SoftCommentConfig;
  //推送配置
  private PushConfigBean PushConfig;
  // 启动广告  资源配置
  private LaunchAdvertImageBean ResourceConfig;
  //杂项配置
  private OtherConfigBean OtherConfig;
  //灰度配置
  private GrayReleaseConfigBean GrayReleaseConfig;
  //HOST配置
  private HostConfigBean HostConfig;
  //天窗配置
  private TableScreenConfigBean TableScreenConfig;
  //跑马灯配置
  private List<AnnunciateConfigBean> AnnunciateConfig;
  //栏目配置
  private List<ColumnConfigBean> ColumnConfig;
  // vip配置
  private VipConfigBean VipConfig;
  // 活动配置
  private ActiveConfigBean ActiveConfig2019;

  /**
   * Returns the miscellaneous group, whose own fields carry full screen, report, tip, video cache,
   * distance and screen casting settings.
   */
  public OtherConfigBean getOtherConfig() {
    return OtherConfig;
  }

  public void setOtherConfig(OtherConfigBean otherConfig) {
    OtherConfig = otherConfig;
  }

  public long getConfigID() {
    return ConfigID;
  }

  public void setConfigID(long configID) {
    ConfigID = configID;
  }

  /**
   * The pop-up section is typed UpdateConfigBean even though the field is named AlertConfig.
   */
  public UpdateConfigBean getAlertConfig() {
    return AlertConfig;
  }

  public void setAlertConfig(UpdateConfigBean alertConfig) {
    AlertConfig = alertConfig;
  }

  public AdListBean getAdConfig() {
    return AdConfig;
  }

  public void setAdConfig(AdListBean adConfig) {
    AdConfig = adConfig;
  }

  public CommentConfigBean getSoftCommentConfig() {
    return SoftCommentConfig;
  }

  /**
   * The parameter name differs from the field, but the value is stored in SoftCommentConfig.
   */
  public void setSoftCommentConfig(CommentConfigBean commentConfig) {
    SoftCommentConfig = commentConfig;
  }

  public PushConfigBean getPushConfig() {
    return PushConfig;
  }

  public void setPushConfig(PushConfigBean pushConfig) {
    PushConfig = pushConfig;
  }

  public LaunchAdvertImageBean getResourceConfig() {
    return ResourceConfig;
  }

  public void setResourceConfig(LaunchAdvertImageBean resourceConfig) {
    ResourceConfig = resourceConfig;
  }

  public GrayReleaseConfigBean getGrayReleaseConfig() {
    return GrayReleaseConfig;
  }

  public void setGrayReleaseConfig(GrayReleaseConfigBean grayReleaseConfig) {
    GrayReleaseConfig = grayReleaseConfig;
  }

  public HostConfigBean getHostConfig() {
    return HostConfig;
  }

  public void setHostConfig(HostConfigBean hostConfig) {
    HostConfig = hostConfig;
  }

  public TableScreenConfigBean getTableScreenConfig() {
    return TableScreenConfig;
  }

  public void setTableScreenConfig(TableScreenConfigBean tableScreenConfig) {
    TableScreenConfig = tableScreenConfig;
  }

  /**
   * The list itself is returned, so changes made by a caller show up in this bean.
   */
  public List<AnnunciateConfigBean> getAnnunciateConfig() {
    return AnnunciateConfig;
  }

  public void setAnnunciateConfig(List<AnnunciateConfigBean> annunciateConfig) {
    AnnunciateConfig = annunciateConfig;
  }

  public List<ColumnConfigBean> getColumnConfig() {
    return ColumnConfig;
  }

  public void setColumnConfig(List<ColumnConfigBean> columnConfig) {
    ColumnConfig = columnConfig;
  }

  public VipConfigBean getVipConfig() {
    return VipConfig;
  }

  public void setVipConfig(VipConfigBean vipConfig) {
    VipConfig = vipConfig;
  }

  /**
   * The field and accessor names carry 2019, while the type is the general ActiveConfigBean.
   */
  public ActiveConfigBean getActiveConfig2019() {
    return ActiveConfig2019;
  }

  public void setActiveConfig2019(ActiveConfigBean activeConfig2019) {
    ActiveConfig2019 = activeConfig2019;
  }
}
