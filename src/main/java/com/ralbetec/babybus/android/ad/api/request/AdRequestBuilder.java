/*
 * Builds the outgoing ad request body and fills placeholder tokens in tracking URLs. buildRequest
 * copies the slot's fill ids and adds the package, app label, IP and a remapped carrier code.
 * appendParams substitutes the app name, the IP and MD5-hashed device ids into a URL. digestString
 * and toHex produce the lowercase hex hash it uses. All methods are static and keep no state.
 */
package com.ralbetec.babybus.android.ad.api.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.ralbetec.babybus.android.ad.api.bean.ApiAdRequestBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdRequestBuilder {

    /**
     * Prefers the fill package over the running app's package, and adParamBean's app name over the
     * label resource; the resulting body always has an empty bundle id and null extend data.
     */
    public static ApiAdRequestBean buildRequest(Context context, AdParamBean adParamBean) {
        ApiAdRequestBean bodyBean = new ApiAdRequestBean();
        bodyBean.setPlaceID(adParamBean.getPlaceId());
        bodyBean.setAdFillID(adParamBean.getAdFillBean().getAdFillID());
        bodyBean.setFillConfigID(adParamBean.getAdFillBean().getFillConfigID());
        bodyBean.setPlaceType(adParamBean.getAdFillBean().getFillAdType());
        bodyBean.setBundleID("");
        String packageName = context.getPackageName();
        bodyBean.setPackageName(adParamBean.getAdFillBean().getFillPackage().isEmpty() ? packageName : adParamBean.getAdFillBean().getFillPackage());
        String appName = "";
        try {
            // Reads the label of the running package, not of the fill package chosen above; a
            // missing package or resource is logged and leaves appName as the empty string.
            int resId = context.getPackageManager().getPackageInfo(packageName , 0).applicationInfo.labelRes;
            appName = context.getResources().getString(resId);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
        }
        bodyBean.setAppName((adParamBean.getAppName() == null || adParamBean.getAppName().isEmpty()) ? appName : adParamBean.getAppName());
        bodyBean.setiP(NetworkUtil2.getIpAddress(context));
        // Swaps provider codes 2 and 3, keeps 1 and turns anything else into 0: a provider of 2 is
        // sent as 3, a provider of 3 as 2, and 5 or -1 as 0.
        int netName = NetworkUtil2.getProvider(context);
        switch (netName) {
            case 1:
                netName = 1;
                break;
            case 2:
                netName = 3;
                break;
            case 3:
                netName = 2;
                break;
            default:
                netName = 0;
        }
        bodyBean.setNetName(netName);
        bodyBean.setExtendData(null);
        return bodyBean;
    }

    /**
     * Returns the empty string for a null or empty url. Otherwise each exact token pair is
     * replaced, e.g. appname=__APP__ becomes appname= followed by the encoded name, and URLs
     * without tokens come back unchanged. An empty ip argument falls back to the device IP.
     */
    public static String appendParams(Context context, String url, String ip, AdParamBean adParamBean) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        String packageName = context.getPackageName();
        String appName = "";
        try {
            int resId = context.getPackageManager().getPackageInfo(packageName , 0).applicationInfo.labelRes;
            appName = context.getResources().getString(resId);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
        }
        appName = (adParamBean.getAppName() == null || adParamBean.getAppName().isEmpty()) ? appName : adParamBean.getAppName();
        try {
            // Encoding keeps spaces and non-ASCII characters valid in the query, e.g. a space
            // becomes +; if UTF-8 were reported unsupported, the raw name would be kept.
            appName = URLEncoder.encode(appName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ip = (ip == null || ip.isEmpty()) ? NetworkUtil2.getIpAddress(context) : ip;
        // Both device ids are hashed before they can enter the URL, and both are computed even
        // when the URL has no matching token.
        String imei = digestString(DeviceUtils.getImei());
        String aid = digestString(DeviceUtils.getAndroidId(context));
        if (url.contains("appname=__APP__")) {
            url = url.replace("appname=__APP__", "appname=" + appName);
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
            // The advertising-id token is always cleared to an empty value rather than filled.
            url = url.replace("ifa=__IDFA__", "ifa=");
        }
        return url;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset; Java platforms must provide MD5, so the wrapped IllegalStateException is not
     * expected in practice.
     */
    public static String digestString(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes());
            return toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, and a negative byte is formatted as its unsigned
     * value, so -1 gives ff and 10 gives 0a.
     */
    private static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (byte aByte : bytes) {
            sb.append(String.format("%02x", aByte));
        }
        return sb.toString();
    }
}
