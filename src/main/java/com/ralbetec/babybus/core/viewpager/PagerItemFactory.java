package com.ralbetec.babybus.core.viewpager;

/**
 * 为每个页面创建一个PagerItemHolder
 */
public interface PagerItemFactory {

    PagerItemHolder create();
}
