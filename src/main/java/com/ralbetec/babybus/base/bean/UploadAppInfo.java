/*
 * Holds an installed app's name, package name and version code for upload. Equality and hashing
 * use only the package name, so two instances for the same package are equal even when their names
 * or version codes differ.
 */
package com.ralbetec.babybus.base.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

import java.util.Objects;

public class UploadAppInfo extends BaseBean {
    private String AppName;
    private String PackageName;
    private int VersionCode;

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int versionCode) {
        VersionCode = versionCode;
    }

    /**
     * Compares by package name alone, so a HashSet keeps one entry per package; two null package
     * names also count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UploadAppInfo that = (UploadAppInfo) o;
        return Objects.equals(PackageName, that.PackageName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(PackageName);
    }
}
