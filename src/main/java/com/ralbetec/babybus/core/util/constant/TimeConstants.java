/*
 * Declares an empty nested annotation Unit with SOURCE retention, dropped after compiling.
 */
package com.ralbetec.babybus.core.util.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 时间单位
 */
public final class TimeConstants {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Unit {
    }
}
