/*
 * Gets the status bar height from StatusBarColorHelper using the application context, and adds it
 * to a view's top padding.
 */
package com.ralbetec.babybus.core.service.util;

import android.view.View;

import com.ralbetec.babybus.core.CoreApplication;
import com.ralbetec.babybus.core.util.StatusBarColorHelper;

/**
 * 状态栏工具：沉浸式页面把内容下移一个状态栏的高度
 */
public class StatusBarUtil {

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight() {
        return StatusBarColorHelper.getStatusBarHeight(CoreApplication.getContext());
    }

    /**
     * 顶部内边距加上状态栏高度
     */
    public static void setTopPadding(View view) {
        if (view == null) {
            return;
        }
        // Adds to the padding rather than setting it, so call it only once per view: with 10px
        // padding and a 24px bar, one call gives 34px and a second gives 58px.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
