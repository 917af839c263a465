/*
 * Contract for a list entry that can expand or collapse, exposing its child entries and its
 * nesting depth.
 */
package com.ralbetec.babybus.core.adapter.entity;

import java.util.List;

/**
 * 可展开的条目
 */
public interface ExpandableItem<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /**
     * 层级，0为最外层
     */
    int getLevel();
}
