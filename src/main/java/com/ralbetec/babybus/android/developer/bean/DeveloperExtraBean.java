/*
 * Gson-stored developer option whose identity is its description alone. equals and hashCode
 * compare only that string, so two beans with the same description but a different detail or
 * switch state count as the same option in lists and sets.
 */
package com.ralbetec.babybus.android.developer.bean;

/**
 * 外部应用预留的开发者选项开关。DeveloperHelper 以 Gson JSON 列表保存，字段名即保存的键。
 * 两个对象的 description 相同即为同一选项（setExtraOption 合并与 saveDeveloperItemBean 替换都靠 equals）。
 */
public class DeveloperExtraBean {

    private String description;// 选项标识
    private String detail;// 显示的说明
    private boolean isOpened;// 开关状态

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeveloperExtraBean)) return false;
        String other = ((DeveloperExtraBean) o).description;
        // Two null descriptions count as equal, and hashCode returns 0 for null to stay consistent
        // with that.
        return description == null ? other == null : description.equals(other);
    }

    @Override
    public int hashCode() {
        return description == null ? 0 : description.hashCode();
    }
}
