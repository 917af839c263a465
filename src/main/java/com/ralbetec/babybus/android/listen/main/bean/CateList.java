/*
 * Holds one category block from the listen home response: its id, name and type, a HasMore flag
 * where 1 means more albums exist, and the albums listed under it.
 */
package com.ralbetec.babybus.android.listen.main.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

import java.util.List;

/**
 * 分类数据
 */
public class CateList extends BaseBean {

    private int ID;
    private String Name;
    //1 有更多
    private int HasMore;
    private int Type;
    private List<CateListInner> List;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public int getHasMore() {
        return HasMore;
    }

    public int getType() {
        return Type;
    }

    public List<CateListInner> getList() {
        return List;
    }
}
