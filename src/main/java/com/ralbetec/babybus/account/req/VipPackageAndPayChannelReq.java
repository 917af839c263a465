package com.ralbetec.babybus.account.req;

/**
 * 获取Vip套餐和支付通道请求（无参数）
 */
public class VipPackageAndPayChannelReq {
}
