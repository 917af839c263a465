/*
 * One callback that receives the parent's newly computed visibility.
 */
package com.ralbetec.babybus.core.service.baseview;

/**
 * 父页面可见性变化监听（子页面通过父页面的addOnVisibilityChangedListener登记）
 */
public interface OnVisibilityChangedListener {
    void onParentVisibilityChanged(boolean parentVisible);
}
