/*
 * Holds one app entry for the app manager lists: name, package, version, icon, size, install date
 * and display strings. It also exposes these through the AppDownloadInfoBean getters, so the
 * download helpers can handle it like any other downloadable app. compareTo sorts by size or by
 * install date, as chosen by this entry's sortMode. @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.ralbetec.babybus.android.appmanager;

import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;

import com.ralbetec.babybus.core.service.apk.AppDownloadHelper;
import com.ralbetec.babybus.core.service.apk.AppDownloadInfoBean;
import com.ralbetec.babybus.core.service.util.SortChecker;

@Keep
public class AppManagerBean extends AppDownloadInfoBean implements Comparable<AppManagerBean> {

    private String appname = "";
    private String pname = "";
    private int versionCode = 0;
    private String versionName = "";
    private boolean is_check = false;
    private Drawable icon;
    private long size;
    /**
     * Placeholder text kept until setSortType replaces it.
     */
    private String sortType = "未知";
    private int age; // 用于保存应用年龄
    /**
     * 1 sorts by size, largest first. -1 sorts by size, smallest first. -2 sorts by install date,
     * oldest first. The default 2, like any other value, sorts newest first. Only the receiver's
     * mode is read, so every item in one sorted list needs the same mode.
     */
    private int sortMode = 2;
    private long installDate;
    private String Logo;
    private String DownloadUrl;
    /**
     * Placeholder size text, returned by getAppSize until a real value is set.
     */
    private String appSizeByMB = "未知大小";
    // 用于显示用的
    private String installDateByString;

    public String getInstallDateByString() {
        return installDateByString;
    }

    public void setInstallDateByString(String installDateByString) {
        this.installDateByString = installDateByString;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public String getAppSizeByMB() {
        return appSizeByMB;
    }

    public void setAppSizeByMB(String appSizeByMB) {
        this.appSizeByMB = appSizeByMB;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Turns the stored age into display text through AppDownloadHelper.getAgeText.
     */
    public String getAgeCategory(){
        return AppDownloadHelper.getAgeText(age);
    }

    public int getSortMode() {
        return sortMode;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public long getInstallDate() {
        return installDate;
    }

    public void setInstallDate(long installDate) {
        this.installDate = installDate;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getAppname() {
        return appname;
    }

    /**
     * Null or empty input is stored as "" and anything else is trimmed. Since the default is also
     * "", this setter never leaves the name null.
     */
    public void setAppname(String appname) {
        if (SortChecker.isNotEmpty(appname)) {
            this.appname = appname.trim();
        } else {
            this.appname = "";
        }
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }


    /**
     * Worked example: with sortMode 1, a size of 10 on this entry and 20 on o,
     * getCompareResult(20, 10) returns 1. This entry therefore sorts after the larger one, which
     * gives largest first.
     */
    @Override
    public int compareTo(AppManagerBean o) {
        // 实现升降序查询
        if (sortMode == 1) { // 从大到小
            return getCompareResult(o.size, size);
        } else if (sortMode == -1) { // 从小到大
            return getCompareResult(size, o.size);
        } else if (sortMode == -2) { // 按安装时间从早到晚
            return getCompareResult(installDate, o.installDate);
        } else {    // 按安装时间从晚到早
            return getCompareResult(o.installDate, installDate);
        }
    }

    /**
     * Compares with branches rather than subtracting the longs and casting to int, which could
     * overflow and flip the sign.
     */
    private int getCompareResult(long arg1, long arg2) {
        if (arg1 > arg2) {
            return 1;
        } else if (arg1 < arg2) {
            return -1;
        } else {    // 相等
            return 0;
        }
    }

    /**
     * These overrides map the bean onto AppDownloadInfoBean: the package name serves as the key,
     * and the logo, URL and size text pass straight through.
     */
    @Override
    public String getAppName() {
        return appname;
    }

    @Override
    public String getAppKey() {
        return pname;
    }

    @Override
    public String getAppLogo() {
        return Logo;
    }

    @Override
    public String getAppDownloadUrl() {
        return DownloadUrl;
    }

    /**
     * Fixed page label reported for this screen, both here and in getAppOwnAnalysisPage.
     */
    @Override
    public String getPage() {
        return "我的应用";
    }

    @Override
    public String getAppSize() {
        return appSizeByMB;
    }

    @Override
    public String getAppOwnAnalysisPage() {
        return "我的应用";
    }
}
