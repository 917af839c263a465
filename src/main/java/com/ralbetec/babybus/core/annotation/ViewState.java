/*
 * Groups int constants for a view's display state: content 0, error 1, empty 2, loading 3 and
 * unknown -1. SOURCE retention drops the annotation after compilation.
 */
package com.ralbetec.babybus.core.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ViewState {
    /**
     * 内容
     */
    int VIEW_STATE_CONTENT = 0;
    /**
     * 错误
     */
    int VIEW_STATE_ERROR = 1;
    /**
     * 空
     */
    int VIEW_STATE_EMPTY = 2;
    /**
     * 加载中
     */
    int VIEW_STATE_LOADING = 3;
    /**
     * 未知
     */
    int VIEW_STATE_UNKNOWN = -1;
}
