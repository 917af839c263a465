/*
 * Holds the contract for containers that expose the view they scroll.
 */
package com.ralbetec.babybus.core.service.widget;

import android.view.View;

/**
 * 可滚动内容的约定
 */
public class ScrollableViewHelper {

    /**
     * 提供其内容的滚动视图（如应用详情页）
     */
    public interface ScrollableContainer {
        View getScrollView();
    }
}
