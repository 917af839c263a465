/*
 * Response holder with two read-only lists. Either list stays null if the response omits it, so
 * check for null before iterating.
 */
package com.ralbetec.babybus.account.bean;

import java.util.List;

/**
 * Vip套餐和支付通道
 */
public class VipPackageAndPayChannelListBean {

    private List<VipPackageInfoBean> PackageInfoList;
    private List<VipPayChannelInfo> PayChannelList;

    public List<VipPackageInfoBean> getPackageInfoList() {
        return PackageInfoList;
    }

    public List<VipPayChannelInfo> getPayChannelList() {
        return PayChannelList;
    }
}
