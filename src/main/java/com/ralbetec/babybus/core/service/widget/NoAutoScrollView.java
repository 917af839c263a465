/*
 * A ScrollView that never scrolls by itself to bring a focused or requested child into view.
 */
package com.ralbetec.babybus.core.service.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 子View获得焦点时不自动滚动到该子View的ScrollView（内容里的横向列表加载后不把页面滚走）
 */
public class NoAutoScrollView extends ScrollView {

    public NoAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // A zero delta means focus changes and child rectangle requests leave the scroll position
        // unchanged.
        return 0;
    }
}
