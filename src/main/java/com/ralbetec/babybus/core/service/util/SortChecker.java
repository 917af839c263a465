/*
 * Static null and emptiness checks over plain objects, strings and collections.
 */
package com.ralbetec.babybus.core.service.util;

import android.text.TextUtils;

import java.util.Collection;

/**
 * 空值判断
 */
public class SortChecker {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * null、空串、空集合都算空
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        // Only CharSequence and Collection are inspected; an empty Map or an empty array counts as
        // non-empty.
        return false;
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    /**
     * 非空且不只是空白的字符串
     */
    public static boolean isValid(String text) {
        // The first check keeps trim from running on null; for example, "  " trims to "" and
        // returns false, while " a " returns true.
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim());
    }
}
