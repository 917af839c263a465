/*
 * Holds one age category as plain mutable data: a name, an id, a start and end age, a
 * default-selection flag and a level, each read and written through a getter and setter pair with
 * no checks. Its fields line up with the age fields of AppMainServerBean, minus the sort index and
 * album list, and nothing in this class converts between the two.
 */
package com.ralbetec.babybus.android.study.choice.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * Description:分龄类别实体
 */
public class AgeCategoryBean extends BaseBean {
    /**
     * 年龄类别名称
     */
    private String ageCategoryName;
    /**
     * 年龄分类id
     */
    private int ageCategoryId;
    /**
     * 年龄起始
     */
    private int ageStart;
    /**
     * 年龄结束
     */
    private int ageEnd;
    /**
     * 是否默认选中
     */
    private int ageIsDefaultSelect;
    /**
     * 年龄等级
     */
    private int ageAgeLevel;

    public String getAgeCategoryName() {
        return ageCategoryName;
    }

    public void setAgeCategoryName(String ageCategoryName) {
        this.ageCategoryName = ageCategoryName;
    }

    public int getAgeCategoryId() {
        return ageCategoryId;
    }

    public void setAgeCategoryId(int ageCategoryId) {
        this.ageCategoryId = ageCategoryId;
    }

    /**
     * ageStart and ageEnd are independent ints; nothing keeps start at or below end, so a range
     * such as 6 to 3 is stored as given.
     */
    public int getAgeStart() {
        return ageStart;
    }

    public void setAgeStart(int ageStart) {
        this.ageStart = ageStart;
    }

    public int getAgeEnd() {
        return ageEnd;
    }

    public void setAgeEnd(int ageEnd) {
        this.ageEnd = ageEnd;
    }

    public int getAgeIsDefaultSelect() {
        return ageIsDefaultSelect;
    }

    public void setAgeIsDefaultSelect(int ageIsDefaultSelect) {
        this.ageIsDefaultSelect = ageIsDefaultSelect;
    }

    public int getAgeAgeLevel() {
        return ageAgeLevel;
    }

    public void setAgeAgeLevel(int ageAgeLevel) {
        this.ageAgeLevel = ageAgeLevel;
    }
}
