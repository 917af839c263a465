/*
 * Extra arguments of an announcement target. For DownLoad, AnnunciateManager reads Arg1 as the app
 * to try opening first and Arg3 as the download's display name.
 */
package com.ralbetec.babybus.core.service.appconfig.annunciate;

import android.support.annotation.Keep;

/**
 * 描述:公告中的参数
 * Arg1：下载包名
 * Arg3：下载名称
 */
@Keep
public class AnnunciateTargetArgsBean {

    private String Arg1;
    private String Arg2;
    private String Arg3;

    public String getArg1() {
        return Arg1;
    }

    public void setArg1(String arg1) {
        Arg1 = arg1;
    }

    public String getArg2() {
        return Arg2;
    }

    public void setArg2(String arg2) {
        Arg2 = arg2;
    }

    public String getArg3() {
        return Arg3;
    }

    public void setArg3(String arg3) {
        Arg3 = arg3;
    }
}
