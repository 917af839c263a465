/*
 * Picks the own ad to show from a fill response and prepares its reporting URLs. findAdInfo walks
 * the list in order and returns the first entry whose date window covers now, using isDownloaded
 * to skip download ads whose file is already on disk; the other two methods are stateless helpers.
 */
package com.ralbetec.babybus.android.ad.own.provider;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.babybus.android.ad.bean.AdAppDownloadBean;
import com.ralbetec.babybus.android.ad.bean.AdDetailBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.util.DownloadUtil;
import com.ralbetec.babybus.core.util.DeviceUtils;
import com.ralbetec.babybus.core.util.NetworkUtil2;

import java.io.File;
import java.util.List;

/**
 * 自有广告信息：从填充中选出可展示的广告、图片位置，拼接统计地址
 */
public class AdInfoProvider {

    /**
     * 取第一个可展示的广告：当前时间在开始-结束时间之间（0为不限），下载类广告未下载过
     *
     * @return 没有可展示的广告时返回null
     */
    public static AdInfoBean findAdInfo(Context context, AdFillBean adFillBean) {
        List<AdInfoBean> adInfoList = adFillBean.getAdInfo();
        if (adInfoList == null) {
            return null;
        }
        // The time is read once, so every entry is tested against the same instant; both bounds
        // are inclusive, e.g. start 1000 and end 2000 keep the ad at now 1000 and at now 2000, and
        // skip it at now 2001.
        long now = System.currentTimeMillis();
        for (AdInfoBean adInfoBean : adInfoList) {
            if (adInfoBean.getStartDate() > 0 && now < adInfoBean.getStartDate()) {
                continue;
            }
            if (adInfoBean.getEndDate() > 0 && now > adInfoBean.getEndDate()) {
                continue;
            }
            // Only invokType 2 pays for the JSON parse and download lookup; any other type passes
            // this check unconditionally.
            if (2 == adInfoBean.getInvokType() && isDownloaded(context, adInfoBean)) {
                continue;
            }
            return adInfoBean;
        }
        return null;
    }

    /**
     * 下载类广告的apk是否已下载（有下载记录且文件存在）
     */
    private static boolean isDownloaded(Context context, AdInfoBean adInfoBean) {
        // Malformed adConfig JSON makes Gson throw, and nothing here catches it, so the exception
        // leaves findAdInfo as well.
        AdDetailBean adDetailBean = new Gson().fromJson(adInfoBean.getAdConfig(), AdDetailBean.class);
        if (adDetailBean == null || TextUtils.isEmpty(adDetailBean.getLinkUrl())) {
            return false;
        }
        AdAppDownloadBean adAppDownloadBean = DownloadUtil.queryAdAppDownBean(context, adDetailBean.getLinkUrl());
        // A download record alone is not enough: a record whose file was deleted counts as not
        // downloaded, so the ad can show again.
        return adAppDownloadBean != null && !TextUtils.isEmpty(adAppDownloadBean.getPath())
                && new File(adAppDownloadBean.getPath()).exists();
    }

    /**
     * 展示类型即图片在列表中的位置
     *
     * @return 无图片时返回-1；调用方检查是否越界
     */
    public static int findMainPicIndex(int showType, List<AdDetailBean.MainPick> mainPickList) {
        if (mainPickList == null || mainPickList.isEmpty()) {
            return -1;
        }
        // showType is passed through unchecked, e.g. showType 3 with two pictures still returns 3.
        return showType;
    }

    /**
     * 替换统计地址中的设备宏
     */
    public static String buildUrl(Context context, String url) {
        return url.replace("__IP__", NetworkUtil2.getIpAddress(context))
                .replace("__IMEI__", String.valueOf(DeviceUtils.getImei()))
                .replace("__ANDROIDID__", String.valueOf(DeviceUtils.getAndroidId(context)));
    }
}
