/*
 * Single-method callback that StateViewHelper.showError runs when the user taps retry on the error
 * state.
 */
package com.ralbetec.babybus.core.service.stateview;

/**
 * 错误页点击重试
 */
public interface RetryCallback {
    void onRetry();
}
