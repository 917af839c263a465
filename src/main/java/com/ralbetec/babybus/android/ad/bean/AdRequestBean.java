package com.ralbetec.babybus.android.ad.bean;

/**
 * 广告请求的bean
 */

public class AdRequestBean {
    /**
     * The class has no constructor arguments or accessors, so these fields can only be filled or
     * read through reflection.
     */
    private String uniqueId;  // 唯一识别码
    private String appId; // 应用id
    private String appName; // 应用名称
    private String packageName; // 包名
    private String appVersion; // 应用版本号
    private String placeId; // 广告位Id
    private String adType; // 广告类型
    private String protocol; // 请求协议
    private String ip; // ip
    private int screenWidth; // 屏幕宽
    private int screenHeight; // 屏幕高
    private String userAgent; // 客户端userAgent
    private String imei; // imei
    private String imsi; // imsi
    private String idfa; // idfa
    private String androidId; // androidId
    private String mac; // mac地址
    private int connection; // 网络类型
    private int operator; //运营商
    /**
     * width and height are the ad's size; screenWidth and screenHeight hold the device screen.
     */
    private int width; // 广告宽
    private int height;
    private String brand; //品牌
    private String manufacture; // 制造商
    private String model; // 机型
    private int os; // 操作系统
    private String osVersion; // 操作系统版本号
    private int device; // 设备类型
    private int screenOrientation; // 屏幕方向
    private int density; // 密度
    private String cellular_id; //基站id
    /**
     * lon and lat are floats and default to 0 when unset.
     */
    private float lon; //经度
    private float lat; // 纬度
    private int platform; // 请求广告的平台id
}
