package com.ralbetec.babybus.android.appdetail.bean;

import com.ralbetec.babybus.core.service.apk.AppDownloadInfoBean;

/**
 * 应用详情页底部的推荐应用（取自本地AppInfoBean表）
 */
public class AppRecommendBean extends AppDownloadInfoBean {
}
