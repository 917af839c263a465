/*
 * Holds the settings a popup is built from: the host activity, layout resource, width and height,
 * the focusable and outsideTouchable flags, and the window. Every field is final and set once by
 * the constructor.
 */
package com.ralbetec.babybus.android.videoplay.popup.bean;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.Window;

/**
 * 弹窗参数：布局、宽高、焦点和窗口
 */
public class PopupConfig {
    public final Activity context;
    public final int layoutId;
    public final int width;
    public final int height;
    public final boolean focusable;
    public final boolean outsideTouchable;
    public final Window window;

    public PopupConfig(Activity context, @LayoutRes int layoutId, int width, int height, boolean focusable,
                       boolean outsideTouchable, Window window) {
        this.context = context;
        this.layoutId = layoutId;
        this.width = width;
        this.height = height;
        this.focusable = focusable;
        this.outsideTouchable = outsideTouchable;
        this.window = window;
    }
}
