/*
 * Holds the search module's string constants: two content-type keys and relative endpoint paths
 * for the recommend, chants and kid-songs interface groups, plus one shared child-words path. The
 * paths carry no host and no leading slash, so callers prepend a base URL, as SearchModel does for
 * the word-info and child-words paths.
 */
package com.ralbetec.babybus.android.search.main.base;

/**
 * 常量类
 *
 */
public class SearchConstant {

    public static final String VIDEO = "video";
    public static final String APP = "app";

    /**
     * =============================================
     * 推荐接口
     * =============================================
     */
    public static final String RECOMMEND_SEARCH_APP = "MediaV2/Search2App";
    public static final String RECOMMEND_SEARCH_MEDIA = "MediaV3/Search2Media";
    public static final String RECOMMEND_SEARCH_TOPIC = "MediaV3/Search2Topic";
    public static final String RECOMMEND_GET_SEARCH_WORD_INFO = "MediaV2/GetSearchWordInfo2";

    /**
     * =============================================
     * 童谣接口
     * =============================================
     */
    public static final String CHANTS_SEARCH_APP = "App/Search2App";
    /**
     * CHANTS_SEARCH_APP has the same value as KID_SONGS_SEARCH_APP, so the two groups differ only
     * in their media, topic and word-info paths.
     */
    public static final String CHANTS_SEARCH_MEDIA = "IndexV2/Search2Media";
    public static final String CHANTS_SEARCH_TOPIC = "IndexV2/Search2Topic";
    /**
     * Unlike the other word-info paths, this one ends with an extra path segment; SearchModel
     * picks it when EnvironmentChecker.isNewVersion() is true.
     */
    public static final String CHANTS_GET_SEARCH_WORD_INFO = "Index/GetSearchWordInfo2/2";

    /**
     * =============================================
     * 儿歌接口
     * =============================================
     */
    public static final String KID_SONGS_SEARCH_APP = "App/Search2App";
    public static final String KID_SONGS_SEARCH_MEDIA = "Index/Search2Media";
    public static final String KID_SONGS_SEARCH_TOPIC = "Index/Search2Topic";
    /**
     * SearchModel uses this word-info path when EnvironmentChecker.isNewVersion() is false.
     */
    public static final String KID_SONGS_GET_SEARCH_WORD_INFO = "Index/GetSearchWordInfo2";

    /**
     * =============================================
     * 其他接口
     * =============================================
     */
    public static final String PRODUCT_SEARCH_CHILD_WORDS = "Product/SearchChildWords";
}
