/*
 * Pairs one age category with the list of items to show for it; both are plain references set and
 * read through accessors.
 */
package com.ralbetec.babybus.android.study.choice.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

import java.util.List;

/**
 * Description:分龄页面需要使用的bean
 */
public class AgePageBean extends BaseBean {
    private AgeCategoryBean ageCategoryBean;
    private List<AppMainItemBean> appMainItemBeanList;

    public AgeCategoryBean getAgeCategoryBean() {
        return ageCategoryBean;
    }

    public void setAgeCategoryBean(AgeCategoryBean ageCategoryBean) {
        this.ageCategoryBean = ageCategoryBean;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this bean; it is null
     * until set.
     */
    public List<AppMainItemBean> getAppMainItemBeanList() {
        return appMainItemBeanList;
    }

    public void setAppMainItemBeanList(List<AppMainItemBean> appMainItemBeanList) {
        this.appMainItemBeanList = appMainItemBeanList;
    }
}
