/*
 * Stores recent search words in one preference entry as a single comma-joined string, reached
 * through a lazily created singleton. Reading splits the string back into an array, adding a word
 * moves it to the front and drops its earlier copy, and clearing stores an empty string, which
 * reading then reports as null.
 */
package com.ralbetec.babybus.android.search.main.bean;

import android.content.Context;

import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索历史记录帮助类
 *
 */

public class SearchHistoryHelper {

    /**
     * The same string serves as the preference file name and as the key inside it.
     */
    private static final String SP_SEARCH_HISTORY_WORD = "search_history_word";

    private static SearchHistoryHelper instance;
    private static PrefsHelper sharedPreferencesHelper;

    private SearchHistoryHelper() {
        initSharedPreferencesHelper(AppContext.getContext());
    }


    /**
     * Double-checked lazy creation; the lock is on SettingManager.class, so it is shared with any
     * other code that locks that class.
     */
    public static SearchHistoryHelper getDefault() {
        if (instance == null) {
            synchronized (SettingManager.class) {
                if (instance == null) {
                    instance = new SearchHistoryHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The helper is static and built once, so later calls keep the first one whatever context they
     * pass.
     */
    private static void initSharedPreferencesHelper(Context context) {
        if (sharedPreferencesHelper == null) {
            sharedPreferencesHelper = new PrefsHelper(context, SP_SEARCH_HISTORY_WORD);
        }
    }

    /**
     * 获取搜索历史记录
     */
    public String[] getSearchHistoryWord() {
        // An empty stored value gives null, not an empty array; a word that itself contains a
        // comma comes back as two entries.
        String value = sharedPreferencesHelper.getString(SP_SEARCH_HISTORY_WORD, "");
        if (!value.isEmpty()) {
            String[] values = value.split(",");
            return values;
        }
        return null;
    }

    /**
     * 设置搜索历史记录
     */
    public void setSearchHistoryWord(String word) {
        String[] values = getSearchHistoryWord();
        List<String> words = new ArrayList<>();
        if (values != null && values.length > 0) {
            words = new ArrayList<>(Arrays.asList(values));
            // Removing the earlier copy makes a repeated search move to the front instead of
            // appearing twice: stored "cat,dog" plus "dog" gives [cat], then [dog, cat], saved as
            // "dog,cat".
            if (words.contains(word)) {
                words.remove(word);
            }
        }

        //将最新搜索词放到第一位
        words.add(0, word);

        //转换成字符串存储
        int length = words.size();
        // The list holds at least the new word here, so get(0) cannot fail; the loop joins the
        // remaining words after it with commas.
        String value = words.get(0);
        for (int i = 1; i < length; i++) {
            value = value + "," + words.get(i);
        }
        sharedPreferencesHelper.putString(SP_SEARCH_HISTORY_WORD, value);
    }

    /**
     * 设置搜索历史记录
     */
    public void setSearchHistoryWords(String words) {
        // Stores the string as given, so the caller must already have joined the words with
        // commas, newest first.
        sharedPreferencesHelper.putString(SP_SEARCH_HISTORY_WORD, words);
    }

    /**
     * 清除搜索历史记录
     */
    public void clearSearchHistoryWord() {
        sharedPreferencesHelper.putString(SP_SEARCH_HISTORY_WORD, "");
    }

}
