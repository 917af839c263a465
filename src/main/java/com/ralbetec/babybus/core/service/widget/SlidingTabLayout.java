/*
 * A TabLayout whose indicator can be driven directly by a page offset, typically from ViewPager
 * scroll callbacks.
 */
package com.ralbetec.babybus.core.service.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * 跟随 ViewPager 滑动的标签栏：滑动中指示器随页面偏移移动
 */
public class SlidingTabLayout extends TabLayout {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 指示器移到 position 页并偏移 positionOffset（0~1）
     */
    public void scrollToTab(int position, float positionOffset) {
        // The true flag also updates the selected tab's text state. For example, position 1 with
        // offset 0.5 places the indicator halfway between tabs 1 and 2.
        setScrollPosition(position, positionOffset, true);
    }

    public void scrollToPosition(int position, float positionOffset) {
        // Plain alias of scrollToTab.
        scrollToTab(position, positionOffset);
    }
}
