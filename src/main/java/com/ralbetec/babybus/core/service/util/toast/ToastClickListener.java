package com.ralbetec.babybus.core.service.util.toast;

/**
 * 监听器
 */

public interface ToastClickListener {
    /**
     * 点击
     */
    void onClick();
}
