/*
 * Bundles a search phrase with a page index and page size, all set once in the constructor and
 * exposed through no accessors.
 */
package com.ralbetec.babybus.android.search.main.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * 请求实体类
 *
 */
public class SearchRequestBean extends BaseBean {

    private String name; //词组
    private int pageIndex; //页码
    private int pageSize; //页长

    public SearchRequestBean(String name, int pageIndex, int pageSize) {
        this.name = name;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
}
