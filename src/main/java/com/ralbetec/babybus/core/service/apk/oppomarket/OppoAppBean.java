/*
 * Identifies an app only by appKey: equals and hashCode both use it, so beans with the same key
 * count as equal in sets and lists.
 */
package com.ralbetec.babybus.core.service.apk.oppomarket;

/**
 * oppo_openmarket.json 中的一个应用，按 appKey 判断相等
 */
public class OppoAppBean {
    private String appKey;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OppoAppBean)) {
            return false;
        }
        OppoAppBean other = (OppoAppBean) o;
        // Two beans with null keys are equal, and hashCode gives 0 for them, keeping both methods
        // consistent.
        return appKey == null ? other.appKey == null : appKey.equals(other.appKey);
    }

    @Override
    public int hashCode() {
        return appKey == null ? 0 : appKey.hashCode();
    }
}
