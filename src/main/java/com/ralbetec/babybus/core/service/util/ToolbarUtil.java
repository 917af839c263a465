/*
 * Moves a toolbar, or the layout that holds it, below the status bar using StatusBarUtil, and
 * removes Toolbar's default content insets.
 */
package com.ralbetec.babybus.core.service.util;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标题栏工具
 */
public class ToolbarUtil {

    /**
     * 标题栏布局下移一个状态栏的高度（顶部内边距）
     */
    public static void adjustPadding(View toolbarLayout) {
        StatusBarUtil.setTopPadding(toolbarLayout);
    }

    /**
     * 固定高度的标题栏：高度和顶部内边距都加上状态栏高度，内容仍在原高度内显示
     */
    public static void adjustToolbar(View toolbar) {
        if (toolbar == null) {
            return;
        }
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative and a zero height has nothing to extend, so
        // only a fixed pixel height grows; for example, 112px with a 48px bar becomes 160px, and
        // the matching top padding keeps 112px for content.
        if (params != null && params.height > 0) {
            params.height += StatusBarUtil.getStatusBarHeight();
            toolbar.setLayoutParams(params);
        }
        StatusBarUtil.setTopPadding(toolbar);
    }

    /**
     * 标题栏的左、中、右视图由布局自己排列，去掉 Toolbar 默认的内容缩进
     */
    public static void applyStyle(Toolbar toolbar) {
        toolbar.setContentInsetsAbsolute(0, 0);
    }
}
