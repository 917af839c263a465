/*
 * Serializable wrapper around one untyped list; the getter returns exactly the reference last set,
 * or null if the setter never ran.
 */
package com.ralbetec.babybus.core.service.appconfig;

import java.io.Serializable;
import java.util.List;

/**
 * Description:展示的广告信息
 */
public class AdListBean implements Serializable{

    private List<Object> AdList;

    public List<Object> getAdList() {
        return AdList;
    }

    public void setAdList(List<Object> AdList) {
        this.AdList = AdList;
    }

}
