/*
 * Builds an ad request bean from three sources: the app package, the fill settings in AdParamBean,
 * and device, screen and network details read from Android system services. build is the entry
 * point, and it calls getUserAgent, getScreenOrientation and getConnectionType. getConnectionType
 * in turn calls getNetworkType2, which reads the raw network type and passes it through
 * toConnectionCategory before it is mapped to the request's own codes. Version strings are forced
 * to three dot-separated parts, and the Android ID is forced to sixteen characters. The context
 * passed to build must be an Activity, because it is cast to one to read display metrics.
 */
package com.ralbetec.babybus.android.ad.xm.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.webkit.WebSettings;

import com.ralbetec.babybus.android.ad.base.BbAd;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.android.ad.xm.bean.XMAdRequestBean;
import com.ralbetec.babybus.core.util.DeviceUtils;
import com.ralbetec.babybus.core.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class XMAdRequestBuilder {


    /**
     * adParamBean must carry a fill bean, because its key, package and place ID are read without
     * null checks.
     */
    public static XMAdRequestBean build(Context context, AdParamBean adParamBean) {
        XMAdRequestBean bean = new XMAdRequestBean();
        // 生成请求ID，唯一，不能重复
        bean.setRequestId(DeviceUtils.getUniqueId() + "-" + System.currentTimeMillis());
        XMAdRequestBean.AppBean appBean = new XMAdRequestBean.AppBean();

        appBean.setAppId(adParamBean.getAdFillBean().getFillKey());
        String packageName = context.getPackageName();
        // An empty fill package means the host app's own package name is reported; getFillPackage
        // must not return null, since isEmpty is called on it.
        appBean.setAppPackage(adParamBean.getAdFillBean().getFillPackage().isEmpty() ?
                packageName : adParamBean.getAdFillBean().getFillPackage());
        // 版本号统一为三段，不足补0，多余截掉
        String versionName = "1.0.0";
        try {
            // A missing package, or a null versionName that throws on split, lands in the catch,
            // which restores 1.0.0.
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            String[] versionArray = versionName.split("\\.");

            // Example: "5.1" splits into two parts, so one ".0" is added to give "5.1.0"; "2" gets
            // two, giving "2.0.0". versionArray is not changed inside the loop, so the loop runs
            // exactly 3 minus the part count times.
            if (3 > versionArray.length) {
                for (int i = 0; i < 3 - versionArray.length; i++) {
                    versionName += ".0";
                }
            } else if (3 < versionArray.length) {
                String tempVName = "";
                for (int i = 0; i < 2; i++) {
                    tempVName += versionArray[i] + ".";
                }
                versionName = tempVName + versionArray[2];
            }
        } catch (Exception e) {
            versionName = "1.0.0";
            e.printStackTrace();
        }

        appBean.setAppVersion(versionName);
        // A null app name is sent as an empty string rather than null.
        appBean.setAppName(adParamBean.getAppName() == null ? "" : adParamBean.getAppName());
        bean.setApp(appBean);

        XMAdRequestBean.SlotBean slotBean = new XMAdRequestBean.SlotBean();
        slotBean.setSlotId(adParamBean.getAdFillBean().getFillPlaceID());
        // The slot size is copied from adParamBean as given, with no scaling or check.
        int width = adParamBean.getWidth();
        int height = adParamBean.getHeight();
        slotBean.setSlotwidth(width);
        slotBean.setSlotheight(height);
        bean.setSlot(slotBean);

        // 设备参数
        XMAdRequestBean.DeviceBean deviceBean = new XMAdRequestBean.DeviceBean();
        // IOS专有
        deviceBean.setIdfa("");
        // Android专有
        deviceBean.setImei(DeviceUtils.getImei());
        // Android专有 mac地址
        deviceBean.setMac(DeviceUtils.getMac());
        // Android专有 androidid，补0或截断为16位
        String androidId = DeviceUtils.getAndroidId(context);
        // Example: a 14-character ID gives 2, so the format becomes %1$02d and "00" is appended; a
        // 20-character ID gives -4 and is cut to its first 16 characters; 16 characters pass
        // through.
        int androidIdLength = 16 - androidId.length();
        if (androidIdLength > 0) {
            androidId = androidId + String.format("%1$0" + androidIdLength + "d", 0);
        } else if (androidIdLength < 0) {
            androidId = androidId.substring(0, 16);
        }
        deviceBean.setAndroidId(androidId);

        // 设备型号
        deviceBean.setModel(android.os.Build.MODEL);
        // 硬件生产商名字
        deviceBean.setVendor(android.os.Build.MANUFACTURER);
        // 屏幕宽高(px值)，宽取较小值
        int screenWidth = DeviceUtils.getScreenWidth();
        int screenHeight = DeviceUtils.getScreenHeight();
        // The shorter side is always reported as width, whatever the current rotation, so 1920 by
        // 1080 becomes 1080 by 1920.
        if (screenWidth > screenHeight) {
            screenWidth = DeviceUtils.getScreenHeight();
            screenHeight = DeviceUtils.getScreenWidth();
        }

        // 屏幕宽度(px值)
        deviceBean.setScreenWidth(screenWidth);
        // 屏幕高度(px值)
        deviceBean.setScreenHeight(screenHeight);
        // 操作系统类型 1 – Android
        deviceBean.setOsType(1);
        // 操作系统版本
        String osVersion = android.os.Build.VERSION.RELEASE;
        String[] osArray = osVersion.split("\\.");
        if (3 > osArray.length) {
            for (int i = 0; i < 3 - osArray.length; i++) {
                osVersion += ".0";
            }
        } else if (3 < osArray.length) {
            String tempOSV = "";
            for (int i = 0; i < 2; i++) {
                tempOSV += osArray[i] + ".";
            }
            osVersion = tempOSV + osArray[2];
        }

        deviceBean.setOsVersion(osVersion);
        // 设备类型
        deviceBean.setDeviceType(Integer.parseInt(DeviceUtils.getDeviceType()));
        // 原始user-agent 转码
        try {
            // getUserAgent has already escaped non-printable characters, and this URL-encodes the
            // result. The charset name is fixed, so the empty-string fallback only covers the
            // checked exception.
            deviceBean.setUa(URLEncoder.encode(getUserAgent(context), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            deviceBean.setUa("");
        }
        // 像素密度(dpi单位)
        //获取屏幕的分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // Only an Activity context works here; any other Context type fails this cast with a
        // ClassCastException.
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        deviceBean.setPpi(dm.densityDpi);
        // 横竖屏 值为1 代表竖屏，2 代表橫屏
        deviceBean.setScreenOrientation(getScreenOrientation(context));
        // 品牌
        deviceBean.setBrand(android.os.Build.BRAND);
        // sim卡 imsi
        deviceBean.setImsi("");
        bean.setDevice(deviceBean);

        XMAdRequestBean.NetworkBean networkBean = new XMAdRequestBean.NetworkBean();
        // An IP set on the default BbAd builder takes priority; only when it is null or empty is
        // the device's own address looked up.
        String ip = BbAd.Builder.getDefault().getIp();
        if (TextUtils.isEmpty(ip)) {
            ip = NetworkUtil2.getIpAddress(context);
        }

        LogUtils.d("BbAd", "ip=" + ip);

        // 联网 IP 地址
        networkBean.setIp(ip);
        //联网方式类型
        networkBean.setConnectionType(getConnectionType(context));
        //运营商类型
        networkBean.setOperatorType(NetworkUtil2.getProvider(context));
        networkBean.setCellular_id("");
        // 纬度经度
        networkBean.setLat(0);
        networkBean.setLon(0);
        bean.setNetwork(networkBean);

        return bean;
    }

    public static String getUserAgent(Context context) {
        String userAgentStr = "";
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                userAgentStr = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgentStr = System.getProperty("http.agent");
            }
        } else {
            userAgentStr = System.getProperty("http.agent");
        }
        //需要转码
        StringBuffer sb = new StringBuffer();
        int length = userAgentStr.length();
        for (int i = 0; i < length; i++) {
            char c = userAgentStr.charAt(i);
            if (c > 0x1f && c < 0x7f) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * @param context
     * @return 0 - unknown screen orientation. This is the value used by
     * default.
     * 1 -  portrait orientation.
     * 2 - landscape orientation.
     */
    public static int getScreenOrientation(Context context) {
        switch (context.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                return 2;
            case Configuration.ORIENTATION_PORTRAIT:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * 获取网络连接方式
     *
     * @param context
     * @return 0:无网络,1:未知,2:2g,3:3g,4:4g,100:wifi
     */

    public static int getConnectionType(Context context) {
        // Translates the bucket from getNetworkType2 into the codes listed above. A bucket of 0
        // falls to the default and is reported as 1; that bucket covers unknown radio types,
        // connected links that are neither wifi nor mobile, and lookup failures.
        int networkType = getNetworkType2(context);
        int result = 1;
        switch (networkType) {
            case -101: // wifi
                result = 100;
                break;
            case -1:// 无网络连接
                result = 0;
                break;
            case 1: // 2g
                result = 2;
                break;
            case 2: // 3g
                result = 3;
                break;
            case 3: // 4g
                result = 4;
                break;
            default:// 未知网
                break;
        }
        return result;
    }

    /**
     * Buckets a raw value. The -101 and -1 values from getNetworkType2 pass through unchanged, and
     * telephony types map to 1 for 2G, 2 for 3G and 3 for LTE. Everything else, including 0,
     * becomes 0. Example: NETWORK_TYPE_HSPA gives 2, which getConnectionType reports as 3.
     */
    private static int toConnectionCategory(int subType) {
        int result;
        switch (subType) {
            case -101:  //wifi
                result = -101;
                break;
            case -1:    //no network
                result = -1;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:        //GPRS
            case TelephonyManager.NETWORK_TYPE_EDGE:        //EDGE
            case TelephonyManager.NETWORK_TYPE_CDMA:        //CDMA
            case TelephonyManager.NETWORK_TYPE_1xRTT:       //CDMA2000. 1xRTT
            case TelephonyManager.NETWORK_TYPE_IDEN:        //IDEN
                result = 1;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:        //UMTS
            case TelephonyManager.NETWORK_TYPE_EVDO_0:      //EV-DO revision 0
            case TelephonyManager.NETWORK_TYPE_EVDO_A:      //EV-DO revision A
            case TelephonyManager.NETWORK_TYPE_HSDPA:       //High Speed Packet Downlink Access
            case TelephonyManager.NETWORK_TYPE_HSUPA:       //High Speed Uplink Packet Access
            case TelephonyManager.NETWORK_TYPE_HSPA:        //HSPA
            case 12:    //TelephonyManager.NETWORK_TYPE_EVDO_B
            case 14:    //TelephonyManager.NETWORK_TYPE_EHRPD
            case 15:    //TelephonyManager.NETWORK_TYPE_HSPAP
                result = 2;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:         //LTE
                result = 3;
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Produces a raw value and always runs it through toConnectionCategory. The raw value is -101
     * for wifi, -1 when there is no usable network, the telephony network type for mobile, and 0
     * for any other connected type or when a system service call throws.
     */
    private static int getNetworkType2(Context context) {
        int networkType = 0;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // All three checks must pass; a network that is available but not yet connected counts
            // as no network (-1).
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                int nType = networkInfo.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    networkType = -101;
                } else {
                    if (nType == ConnectivityManager.TYPE_MOBILE) {
                        TelephonyManager mTelephonyManager = (TelephonyManager)
                                context.getSystemService(Context.TELEPHONY_SERVICE);
                        networkType = mTelephonyManager.getNetworkType();
                    }
                }
            } else {
                networkType = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            networkType = 0;
        }
        return toConnectionCategory(networkType);
    }

}
