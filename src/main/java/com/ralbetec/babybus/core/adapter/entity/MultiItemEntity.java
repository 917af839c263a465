/*
 * Contract letting a multi-layout list choose each entry's layout from its integer type.
 */
package com.ralbetec.babybus.core.adapter.entity;

/**
 * 多布局列表的条目：getItemType决定条目使用的布局
 */
public interface MultiItemEntity {

    int getItemType();
}
