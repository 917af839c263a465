/*
 * Holds process-wide settings for the cast-screen module. init stores a base URL and marks the
 * component initialized, and getInstance refuses to return the singleton until that has happened.
 * Only the first init call takes effect.
 */
package com.ralbetec.babybus.android.castscreen.base;

import com.alibaba.android.arouter.exception.InitException;
import com.ralbetec.babybus.core.crypto.AudioMode;

/**
 * 组件
 */
public class CastComponent {
    private static volatile CastComponent instance = null;
    private static volatile boolean initialized = false;

    private static String baseUrl = "";
    private static AudioMode mode = AudioMode.NONE;

    public static CastComponent getInstance() {
        // Code that reads the base URL while being constructed, such as CastUrlRequest's field
        // initializers, fails here unless init has already run.
        if (!initialized) {
            throw new InitException("CastScreen Component -- Invoke init first!");
        }

        if (instance == null) {
            synchronized (CastComponent.class) {
                if (instance == null) {
                    instance = new CastComponent();
                }
            }
        }
        return instance;
    }

    /**
     * CastComponent 初始化
     */
    public static void init(String baseUrl,                          //基地址
                            AudioMode mode) {                        //audioMode，未使用

        // A later call with a different base URL changes nothing.
        if (!initialized) {
            CastComponent.baseUrl = baseUrl;
            initialized = true;
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
