package com.ralbetec.babybus.android.videoplay.util;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class WindowUtils {

    /**
     * 根据参数 返回PopupWindow实例
     * @param contentView 内容视图
     * @param width 宽
     * @param height 高
     * @param focusable 可获得焦点
     * @param outside 是否可以在外面点击消失
     * @param animStyle 动画ID
     * @return 返回PopupWindow实例
     */
    public static PopupWindow createPopupWindow(View contentView, int width, int height, boolean focusable , boolean outside, int animStyle) {
        PopupWindow popupWindow = new PopupWindow(contentView, width, height, focusable);
        popupWindow.setAnimationStyle(animStyle);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(outside);
        // Sets a fully transparent background (alpha 0). On older Android versions, outside
        // touches only dismiss a popup that has a background drawable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        return popupWindow;
    }

    /**
     * 设置窗口透明度
     */
    public static void setWindowAlpha(Window window,float alpha) {
        if (window!=null){
            // Attribute changes take effect only once passed back through setAttributes. A null
            // window is ignored.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            window.setAttributes(lp);
        }
    }
}
