/*
 * Keeps the search component's two URLs in static fields and hands them out through a singleton
 * created on first use. init must run before getInstance, which otherwise throws InitException.
 * Only the first init call stores URLs, and later calls are ignored.
 */
package com.ralbetec.babybus.android.search;

import com.alibaba.android.arouter.exception.InitException;

/**
 * 搜索业务入口
 */
public class Search {

    private static volatile boolean hasInit = false;
    private static volatile Search instance = null;
    private static String baseUrl = "";
    private static String configUrl = "";

    private Search() {
    }

    public static void init(String searchBaseUrl, String searchConfigUrl) {
        if (!hasInit) {
            baseUrl = searchBaseUrl;
            configUrl = searchConfigUrl;
            hasInit = true;
        }
    }

    public static Search getInstance() {
        if (!hasInit) {
            throw new InitException("Search Component -- Invoke init first!");
        }

        // Checked again inside the lock so that two threads passing the first check still create
        // only one instance.
        if (null == instance) {
            synchronized (Search.class) {
                if (null == instance)
                    instance = new Search();
            }
        }

        return instance;
    }

    public String getSearchBaseUrl() {
        return baseUrl;
    }

    public String getConfigUrl() {
        return configUrl;
    }
}
