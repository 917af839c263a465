/*
 * A CoordinatorLayout behavior for AppBarLayout that passes every nested scroll to the standard
 * behavior and then checks whether a fling should be cancelled. Both the pre-scroll and the scroll
 * callbacks feed their vertical amount into one check. That check acts only on non-touch scrolling
 * and compares the current offset with 0 and with the negated total scroll range.
 */
package com.ralbetec.babybus.android.study.detail;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 *
 * AppBarLayout完全展开或完全折叠时停止惯性嵌套滚动
 */

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    public FixAppBarLayoutBehavior() {
        super();
    }

    /**
     * A behavior named in layout XML is created through this two-argument constructor.
     */
    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        stopNestedScrollAtEdge(dyUnconsumed, abl, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        stopNestedScrollAtEdge(dy, child, target, type);
    }

    private void stopNestedScrollAtEdge(int nestedScrollAxisY, AppBarLayout child, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) { //惯性滚动
            //获取当前offset
            int offset = getTopAndBottomOffset();
            // Offsets run from 0 down to minus the total scroll range. With a range of 300 px, a
            // fling with negative dy is stopped at offset 0 and one with positive dy at -300.
            if ((nestedScrollAxisY < 0 && offset == 0) // 已经完全展开
                    || (nestedScrollAxisY > 0 && offset == -child.getTotalScrollRange())) { // 已经完全折叠
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
