// Stand-in for the ByteDance (Pangle) open ad SDK: reports no fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Gives the one TTAdManager of the process. It keeps the settings it is given, and its loaders
 * fetch nothing: each request gets onError with a no-fill code, later on the main looper.
 */
public final class TTAdManagerFactory {
    private static final int NO_FILL_CODE = 204;
    private static final String NO_FILL_MESSAGE = "no ad: the stand-in SDK fetches nothing";

    private static Manager instance;

    private TTAdManagerFactory() {
    }

    public static synchronized TTAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new Manager();
        }
        return instance;
    }

    private static final class Manager implements TTAdManager {
        private String appId;
        private String name;
        private int titleBarTheme;
        private boolean allowShowNotifiFromSdk;
        private TTGlobalAppDownloadListener globalDownloadListener;

        @Override
        public TTAdManager setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        @Override
        public TTAdManager setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public TTAdManager setTitleBarTheme(int theme) {
            this.titleBarTheme = theme;
            return this;
        }

        @Override
        public TTAdManager setAllowShowNotifiFromSDK(boolean allow) {
            this.allowShowNotifiFromSdk = allow;
            return this;
        }

        @Override
        public TTAdManager setGlobalAppDownloadListener(TTGlobalAppDownloadListener listener) {
            this.globalDownloadListener = listener;
            return this;
        }

        @Override
        public TTAdNative createAdNative(Context context) {
            return new NoFillAdNative();
        }

        @Override
        public TTGlobalAppDownloadController getGlobalAppDownloadController(Context context) {
            return new TTGlobalAppDownloadController() {
                @Override
                public void changeDownloadStatus(int status, long id) {
                    // No download exists, so there is no status to change.
                }

                @Override
                public void removeDownloadTask(long id) {
                    // No download exists, so there is nothing to remove.
                }
            };
        }
    }

    private static final class NoFillAdNative implements TTAdNative {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        @Override
        public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeoutMillis) {
            // timeoutMillis is ignored, so onTimeout never comes, unlike Pangle, which calls
            // onTimeout when the splash has not loaded within that time.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
                    }
                }
            });
        }

        @Override
        public void loadBannerAd(AdSlot slot, final BannerAdListener listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
                    }
                }
            });
        }

        @Override
        public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
                    }
                }
            });
        }

        @Override
        public void loadNativeAd(AdSlot slot, final NativeAdListener listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(NO_FILL_CODE, NO_FILL_MESSAGE);
                    }
                }
            });
        }
    }
}
