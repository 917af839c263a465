/*
 * Declares an empty nested annotation Duration, kept only in source.
 */
package com.ralbetec.babybus.core.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class SnackbarUtils {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {
    }
}
