/*
 * Declares an empty nested annotation Type with SOURCE retention, dropped after compiling.
 */
package com.ralbetec.babybus.core.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 线程池工具类
 */
public final class ThreadPoolUtils {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
