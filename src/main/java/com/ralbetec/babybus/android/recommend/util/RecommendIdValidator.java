/*
 * Keeps closed recommend ids as one comma-joined string in preferences. Every check and every add
 * re-reads and re-parses that string, so there is no in-memory copy to keep in sync. showCloseMenu
 * only shows the menu and calls back; recording the id is left to the callback, normally through
 * addClosedId.
 */
package com.ralbetec.babybus.android.recommend.util;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.ralbetec.babybus.core.CoreApplication;
import com.ralbetec.babybus.core.util.PrefsHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * 自媒体推荐位关闭记录：用户关闭过的推荐位id不再显示
 */
public class RecommendIdValidator {

    private static final String PREFS_NAME = "recommend_closed";
    private static final String KEY_CLOSED_IDS = "closed_ids";

    /**
     * 推荐位是否可显示（未被关闭）
     */
    public static boolean isValid(int id) {
        return !readClosedIds().contains(String.valueOf(id));
    }

    /**
     * 记录关闭的推荐位id
     */
    public static void addClosedId(int id) {
        Set<String> ids = readClosedIds();
        // The set drops duplicates, so closing an id twice stores it once. Ids are written back in
        // HashSet order, not in close order.
        ids.add(String.valueOf(id));
        StringBuilder sb = new StringBuilder();
        for (String s : ids) {
            // Puts a comma before every id but the first, so {3, 7} becomes "3,7".
            if (sb.length() > 0) sb.append(',');
            sb.append(s);
        }
        new PrefsHelper(CoreApplication.getContext(), PREFS_NAME).putString(KEY_CLOSED_IDS, sb.toString());
    }

    /**
     * 在关闭按钮处弹出关闭菜单，点击后执行关闭
     */
    public static void showCloseMenu(final View anchor, final View.OnClickListener onClose) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        menu.getMenu().add("关闭");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The anchor is passed back as the clicked view, and returning true marks the item
                // click as handled.
                onClose.onClick(anchor);
                return true;
            }
        });
        menu.show();
    }

    private static Set<String> readClosedIds() {
        Set<String> ids = new HashSet<>();
        String saved = new PrefsHelper(CoreApplication.getContext(), PREFS_NAME).getString(KEY_CLOSED_IDS, "");
        for (String s : saved.split(",")) {
            // Splitting "" yields one empty piece, which is skipped, so an empty store gives an
            // empty set.
            if (!s.isEmpty()) ids.add(s);
        }
        return ids;
    }
}
