/*
 * A ViewPager whose swiping can be switched off at runtime. While it is disabled, both touch hooks
 * report events as unhandled, so pages change only through code.
 */
package com.ralbetec.babybus.core.service.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的 ViewPager，禁止后只能通过 setCurrentItem 切换页面
 */
public class NoScrollHorizontalViewPager extends ViewPager {

    private boolean isDisable;

    public NoScrollHorizontalViewPager(Context context) {
        super(context);
    }

    public NoScrollHorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisable(boolean disable) {
        isDisable = disable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips the parent's drag tracking entirely while disabled, so touches
        // pass on to the child views.
        return !isDisable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isDisable && super.onTouchEvent(ev);
    }
}
