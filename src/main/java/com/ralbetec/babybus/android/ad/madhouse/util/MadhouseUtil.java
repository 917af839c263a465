/*
 * Builds the ad request body and fills the placeholders in ad URLs with device data.
 * getMadhouseAdRequestBean copies the ids from AdParamBean and its fill bean, resolves the package
 * and app name, and reads the IP and carrier from NetworkUtil2. getMadhouseAdUrl resolves the same
 * app name, URL-encodes it, and substitutes it, the IP and the MD5-hashed device ids into the URL.
 * computeMD5 and bytesToHexString produce those lowercase hex digests.
 */
package com.ralbetec.babybus.android.ad.madhouse.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.madhouse.bean.MadhouseAdRequestBean;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MadhouseUtil {
    public static MadhouseAdRequestBean getMadhouseAdRequestBean(Context context, AdParamBean adParamBean) {
        MadhouseAdRequestBean madhouseAdRequestBean = new MadhouseAdRequestBean();
        madhouseAdRequestBean.setPlaceID(adParamBean.getPlaceId());
        madhouseAdRequestBean.setAdFillID(adParamBean.getAdFillBean().getAdFillID());
        madhouseAdRequestBean.setFillConfigID(adParamBean.getAdFillBean().getFillConfigID());
        madhouseAdRequestBean.setPlaceType(adParamBean.getAdFillBean().getFillAdType());
        madhouseAdRequestBean.setBundleID("");

        String packageName = context.getPackageName();
        // The fill package wins unless it equals the empty string; the label lookup below still
        // uses the host's own package, not this one.
        madhouseAdRequestBean.setPackageName(adParamBean.getAdFillBean().getFillPackage().equals("") ? packageName : adParamBean.getAdFillBean().getFillPackage());
        int app_name = 0;
        // Default app name, kept if the package or its label resource is not found.
        String madhouseAppName = "快乐童谣";
        try {
            PackageManager packageManager = context.getPackageManager();
            // labelRes is the label's resource id; if the app declares no label resource the id is
            // 0, getString throws Resources.NotFoundException, and the default name is kept.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            app_name = packageInfo.applicationInfo.labelRes;
            madhouseAppName = context.getResources().getString(app_name);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Precedence: a non-empty name from AdParamBean, then the app label, then the fixed
        // default.
        madhouseAdRequestBean.setAppName((adParamBean.getAppName() == null || adParamBean.getAppName().isEmpty()) ? madhouseAppName : adParamBean.getAppName());
        madhouseAdRequestBean.setiP(NetworkUtil2.getIpAddress(context));
        int netType = NetworkUtil2.getProvider(context);
        // map the provider code to Madhouse's carrier code (2 and 3 swapped)
        switch (netType) {
            // Example: provider 2 is sent as 3 and provider 3 as 2; 1 is unchanged, and any other
            // value such as -1 or 4 becomes 0.
            case 1:
                netType = 1;
                break;
            case 2:
                netType = 3;
                break;
            case 3:
                netType = 2;
                break;
            default:
                netType = 0;
                break;
        }
        madhouseAdRequestBean.setNetName(netType);

        // extendData is sent as null.
        madhouseAdRequestBean.setExtendData(null);
        return madhouseAdRequestBean;
    }

    public static String getMadhouseAdUrl(Context context, String url, String iP, AdParamBean adParamBean) {
        // A null or empty URL comes back as "" without reading any device data.
        if (url == null || url.isEmpty()) {
            url = "";
        } else {
            String packageName = context.getPackageName();
            int app_name = 0;
            String madhouseAppName = "快乐童谣";
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                app_name = packageInfo.applicationInfo.labelRes;
                madhouseAppName = context.getResources().getString(app_name);
            } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                e.printStackTrace();
            }
            // Same precedence as in getMadhouseAdRequestBean: a non-empty AdParamBean name
            // overrides the label or default.
            madhouseAppName = (adParamBean.getAppName() == null || adParamBean.getAppName().isEmpty()) ? madhouseAppName : adParamBean.getAppName();
            try {
                // Only the app name is encoded: spaces become "+" and non-ASCII characters become
                // percent-encoded UTF-8 bytes, so "My App" turns into "My+App"; if encoding fails
                // the raw name is kept.
                madhouseAppName = URLEncoder.encode(madhouseAppName, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // A non-empty iP argument takes priority over the device address; the IP is inserted
            // without encoding.
            String ip = (iP == null || iP.isEmpty()) ? NetworkUtil2.getIpAddress(context) : iP;
            // Device ids are never placed raw in the URL, only as 32-character MD5 hex digests.
            String imei = MadhouseUtil.computeMD5(DeviceUtils.getImei());
            String aid = MadhouseUtil.computeMD5(DeviceUtils.getAndroidId(context));
            if (url.contains("appname=__APP__")) {
                url = url.replace("appname=__APP__", "appname=" + madhouseAppName);
            }
            if (url.contains("ip=__IP__")) {
                url = url.replace("ip=__IP__", "ip=" + ip);
            }
            if (url.contains("imei=__IMEI__")) {
                url = url.replace("imei=__IMEI__", "imei=" + imei);
            }
            if (url.contains("aid=__ANDROIDID__")) {
                url = url.replace("aid=__ANDROIDID__", "aid=" + aid);
            }
            if (url.contains("ifa=__IDFA__")) {
                // The ifa value is always emptied rather than filled.
                url = url.replace("ifa=__IDFA__", "ifa=");
            }
        }

        return url;
    }

    /**
     * The string is turned into bytes with the platform default charset and hashed to a 16-byte
     * digest, which becomes 32 hex characters; a missing MD5 algorithm is rethrown as an unchecked
     * IllegalStateException.
     */
    public static String computeMD5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return bytesToHexString(digest.digest(str.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * With a byte argument, %02x pads to two digits and maps negative bytes into 0 to 255, so 0x0a
     * gives "0a" and -1 gives "ff".
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
