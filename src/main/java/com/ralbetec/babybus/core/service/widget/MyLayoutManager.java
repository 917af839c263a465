/*
 * Lays items out linearly but reports that it can't scroll vertically, so an enclosing scroll view
 * handles vertical scrolling.
 */
package com.ralbetec.babybus.core.service.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在滚动视图里的列表使用：列表本身不竖向滚动，交给外层滚动视图
 */
public class MyLayoutManager extends LinearLayoutManager {

    public MyLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
