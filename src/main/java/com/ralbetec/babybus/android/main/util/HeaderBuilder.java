/*
 * Builds an encoded header string. A Header object is filled in a fixed order: device data,
 * blanked ID fields, project and version data, blanked login fields, then the push token. The
 * result is turned into JSON, logged, encrypted with AesUtil and prefixed with the character 1.
 * Text values are URL-encoded as UTF-8 before they are stored, and each fill method returns the
 * same object it receives.
 */
package com.ralbetec.babybus.android.main.util;

import android.os.Build;
import android.text.TextUtils;

import com.ralbetec.babybus.android.main.MainApplication;
import com.ralbetec.babybus.android.push.PushDataHelper;
import com.ralbetec.babybus.core.service.util.AppChannelUtil;
import com.ralbetec.babybus.core.util.AppUtils;
import com.ralbetec.babybus.core.util.DeviceUtils;
import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.ScreenUtil;

import java.net.URLEncoder;
import java.util.Locale;

public class HeaderBuilder {

    /**
     * Any failure in the fill steps, such as a non-numeric device or network type, reaches the
     * caller as an exception.
     */
    public static String buildEncodedHeader() throws Exception {
        Header header = new Header();
        header = fillBasicHeader(header);
        header = clearDeviceIds(header);
        header = fillProjectInfo(header);
        header = clearLoginInfo(header);
        header = fillPushToken(header);
        LogUtils.d("test", "getHeaderInfo: " + JsonUtil.toJson(header));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("1").append(AesUtil.encrypt(JsonUtil.toJson(header).getBytes()));
        return stringBuilder.toString();
    }

    /**
     * 填充基本header数据
     */
    public static Header fillBasicHeader(Header header) throws Exception {
        header.setOSType(2);
        // The device type arrives as a string; Integer.valueOf throws NumberFormatException if it
        // is not numeric.
        header.setDeviceType(Integer.valueOf(DeviceUtils.getDeviceType(MainApplication.getAppContext())));
        header.setPlatForm(11);
        header.setOSVer(URLEncoder.encode(Build.VERSION.RELEASE, "utf-8"));
        header.setDeviceModel(URLEncoder.encode(Build.MODEL, "utf-8"));
        header.setDeviceLang(URLEncoder.encode(Locale.getDefault().getLanguage(), "utf-8"));
        header.setAppLang(URLEncoder.encode(Locale.getDefault().getLanguage(), "utf-8"));
        header.setNet(Integer.valueOf(NetworkUtil2.getNetworkType(MainApplication.getAppContext())));
        String mac = DeviceUtils.getMacAddress(MainApplication.getAppContext());
        // A null MAC is replaced with an empty string, so URLEncoder.encode, which rejects null,
        // never receives it.
        if (mac == null) {
            mac = "";
        }
        header.setMac(URLEncoder.encode(mac, "utf-8"));
        int height = ScreenUtil.getScreenHeight(MainApplication.getAppContext());
        int weight = ScreenUtil.getScreenWidth(MainApplication.getAppContext());
        // Width comes first: a 1080 by 1920 screen gives 1080*1920, which URL encoding leaves
        // unchanged because * is not escaped.
        String screenStr = weight + "*" + height;
        header.setScreen(URLEncoder.encode(screenStr, "utf-8"));
        header.setBSSID(URLEncoder.encode(DeviceUtils.getBssid(MainApplication.getAppContext()), "utf-8"));
        header.setSerial(URLEncoder.encode(DeviceUtils.getSerialNumber(MainApplication.getAppContext()), "utf-8"));
        // OpenID joins serial number, IMEI and MAC with underscores, reading each value again
        // rather than reusing the ones above.
        header.setOpenID(URLEncoder.encode(DeviceUtils.getSerialNumber(MainApplication.getAppContext()) + "_" + DeviceUtils.getImei(MainApplication.getAppContext()) + "_"
                + DeviceUtils.getMacAddress(MainApplication.getAppContext()), "utf-8"));
        String imei = DeviceUtils.getImei(MainApplication.getAppContext());
        // An empty or null IMEI is stored as is; only a non-empty one is URL-encoded.
        if (TextUtils.isEmpty(imei)) {
            header.setIMEI(imei);
        } else {
            header.setIMEI(URLEncoder.encode(imei, "utf-8"));
        }
        header.setDataType(2);
        header.setJbFlag("");
        return header;
    }

    /**
     * 清除设备ID
     */
    private static Header clearDeviceIds(Header header) {
        header.setIDFA("");
        header.setIDFV("");
        header.setRTime("");
        header.setSimIDFA("");
        return header;
    }

    /**
     * 填充项目数据
     */
    public static Header fillProjectInfo(Header header) throws Exception {
        // Project, product and channel IDs are fixed values; the channel code and version come
        // from the installed build.
        header.setProjectID(9);
        header.setProductID(3168);
        header.setCHID(0);
        header.setCHCode(URLEncoder.encode(AppChannelUtil.getChannelCode(), "utf-8"));
        header.setVerID(AppUtils.getVersionName(MainApplication.getAppContext()));
        header.setVerCode(AppUtils.getVersionCode(MainApplication.getAppContext()));
        return header;
    }

    /**
     * 清除登录信息
     */
    public static Header clearLoginInfo(Header header) {
        header.setAccountID(0);
        header.setAccountIDSignature("");
        header.setLoginSignature("");
        header.setLoginStamp(0);
        header.setLoginCode("");
        header.setSessionID("");
        return header;
    }

    /**
     * 填充推送服务的token信息
     */
    public static Header fillPushToken(Header header) {
        // Type and registration ID are read from the PushDataHelper singleton when the header is
        // built.
        header.setTokenType(PushDataHelper.getInstance().getPushTokenType());
        header.setToken(PushDataHelper.getInstance().getPushRegId());
        return header;
    }

}
