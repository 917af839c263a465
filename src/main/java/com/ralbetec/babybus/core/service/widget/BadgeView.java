/*
 * Shows a small white-on-red rounded label that starts hidden. A single GradientDrawable is kept
 * as the background so that color changes reuse it. The margin setter sets only the right and top
 * margins.
 */
package com.ralbetec.babybus.core.service.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 角标：圆角背景上的数字，show/hide 切换显示
 */
public class BadgeView extends TextView {
    /**
     * The same drawable instance backs every color change, which keeps the corner radius set in
     * the constructor.
     */
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // 4dp converted to pixels, for example 8px at density 2.0, is applied only horizontally,
        // so the height follows the text.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        // A 100dp radius is at least half the height of any badge shorter than 200dp, which gives
        // fully rounded ends.
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        background.setColor(Color.RED);
        setBackground(background);
        // Badges start hidden, and show() must be called to display one.
        setVisibility(GONE);
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        setBackground(background);
    }

    /**
     * 角标距父布局右侧、顶部的距离（像素）
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        // Margins apply only when the view already has margin-capable LayoutParams, so call this
        // after adding the badge to its parent; otherwise nothing changes.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(0, vertical, horizontal, 0);
            setLayoutParams(params);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
