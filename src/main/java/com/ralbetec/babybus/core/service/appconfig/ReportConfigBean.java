/*
 * Holds one integer switch that says whether app reporting is on.
 */
package com.ralbetec.babybus.core.service.appconfig;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class ReportConfigBean extends BaseBean {
  private int IsReportApp;//是否上报

  public int getIsReportApp() {
    return IsReportApp;
  }

  public void setIsReportApp(int isReportApp) {
    IsReportApp = isReportApp;
  }
}
