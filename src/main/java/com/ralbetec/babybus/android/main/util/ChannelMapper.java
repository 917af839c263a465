/*
 * Maps an internal channel code such as A001 to the lowercase name listed beside it, logs the
 * result and returns it. Codes not in the table, weixin and tencent included, come back unchanged,
 * so B999 returns B999. A null code throws NullPointerException at the switch.
 */
package com.ralbetec.babybus.android.main.util;

import com.ralbetec.babybus.core.util.LogUtils;

public class ChannelMapper {

    public static String mapChannelCode(String channelCode) {
        switch (channelCode) {
            case "A001":
                channelCode = "baidu"; //百度
                break;
            case "A002":
                channelCode = "360"; //360
                break;
            case "A003":
                channelCode = "yingyongbao"; //应用宝
                break;
            case "A004":
                channelCode = "xiaomi"; //小米
                break;
            case "A006":
                channelCode = "ali"; //阿里
                break;
            case "A016":
                channelCode = "oppo"; //oppo
                break;
            case "A017":
                channelCode = "vivo"; //vivo
                break;
            case "A023":
                channelCode = "huawei"; //华为
                break;
            case "A031":
                channelCode = "meizu"; //魅族
                break;
            case "A032":
                channelCode = "sougou"; //搜狗
                break;
            case "weixin":
                break;
            case "tencent":
                break;
            default:
                break;
        }
        LogUtils.d("AppsFlyer", "channel ret: " + channelCode);
        return channelCode;
    }

}
