/*
 * Keeps one boolean per column id in its own preferences file. isRead is false for any column
 * never marked, and markRead only ever writes true, so a cleared red hint never returns.
 */
package com.ralbetec.babybus.android.recommend.redhint;

import com.ralbetec.babybus.core.CoreApplication;
import com.ralbetec.babybus.core.util.PrefsHelper;

/**
 * 栏目红点：记录本地已看过的栏目，看过后不再显示红点
 */
public class RedHintManager {

    private static final String PREFS_NAME = "recommend_red_hint";

    private static class Holder {
        private static final RedHintManager INSTANCE = new RedHintManager();
    }

    public static RedHintManager getInstance() {
        return Holder.INSTANCE;
    }

    private PrefsHelper prefs() {
        // A new PrefsHelper is made on every call rather than kept, so the singleton holds no
        // state of its own.
        return new PrefsHelper(CoreApplication.getContext(), PREFS_NAME);
    }

    /**
     * 栏目红点是否已读
     */
    public boolean isRead(int columnId) {
        return prefs().getBoolean(String.valueOf(columnId), false);
    }

    /**
     * 标记栏目红点已读
     */
    public void markRead(int columnId) {
        prefs().putBoolean(String.valueOf(columnId), true);
    }
}
