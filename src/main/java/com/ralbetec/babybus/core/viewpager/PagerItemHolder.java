package com.ralbetec.babybus.core.viewpager;

import android.content.Context;
import android.view.View;

/**
 * ViewPager页面的View持有者：createView创建页面View，bind把第index页的数据绑定上去
 */
public interface PagerItemHolder<T> {

    View createView(Context context);

    void bind(Context context, int index, T item);
}
