/*
 * Sets up the ad module. initEnvironment configures the shared HTTP client and recreates the local
 * ad database, and initConfig clears stored data and returns a Builder whose setters push
 * identifiers into AppConfig or into static fields. Setting keeps a running count of foreground
 * seconds in SettingUtil. Builder and Setting are lazily created singletons whose state lives in
 * static fields, so all callers share the same values. Setting needs onStart before onPause.
 */
package com.ralbetec.babybus.android.ad.base;

import android.content.Context;
import android.content.Intent;

import com.ralbetec.babybus.android.setting.WebViewService;
import com.ralbetec.babybus.android.ad.db.AdDatabaseHelper;
import com.ralbetec.babybus.android.ad.network.http.HttpServiceManager;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.android.ad.util.AdRecordUtil;
import com.ralbetec.babybus.android.ad.util.CommonUtil;
import com.ralbetec.babybus.android.ad.util.SettingUtil;
import com.ralbetec.babybus.core.network.cache.mode.CacheMode;
import com.ralbetec.babybus.core.util.AppConfig;

import retrofit2.converter.gson.GsonConverterFactory;

public class BbAd {

    /**
     * Converter factories are tried in the order added, so the module's own converter gets the
     * first chance at each type before the stock Gson one; the cache limit is 10 * 1024 * 1024 =
     * 10485760 bytes.
     */
    public static void initEnvironment(Context context) {
        HttpServiceManager.getInstance()
                .addConverterFactory(com.ralbetec.babybus.android.ad.network.converter.GsonConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .setCookie(true, context.getSharedPreferences("BbAd", Context.MODE_PRIVATE))
                .setCacheMode(CacheMode.DEFAULT)
                .setCacheMaxSize(10 * 1024 * 1024)
                .setCacheTime(60)
                .setBaseUrl("https://ads.example/");
        // The database file is deleted and then opened again through the helper, so rows from an
        // earlier run are not kept; any exception, including from starting the service, is only
        // printed and setup carries on.
        try {
            context.deleteDatabase(AdDatabaseHelper.DATABASE_NAME);
            AdDatabaseHelper.getInstance(context).getReadableDatabase();
            Intent intent = new Intent(context.getApplicationContext(), WebViewService.class);
            context.getApplicationContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the tables through the helper, then runs AdRecordUtil's record cleanup.
     */
    public static void clearData(Context context) {
        AdDatabaseHelper.getInstance(context).clear();
        AdRecordUtil.deleteAdRecordBeanWith24hours(context);
    }

    public static void postAdCount(Context context) {
        CommonUtil.postAdCount(context);
    }

    /**
     * Clears stored data before returning, and the Builder returned is the shared singleton rather
     * than a new object.
     */
    public static Builder initConfig(Context context) {
        clearData(context);
        return Builder.getDefault();
    }

    /**
     * 下面为一些其他参数
     */
    public static class Builder {
        private volatile static Builder instance;
        private static String toolBarColor = "#1CC2FF";
        private static String baseUrl = "";

        /**
         *  IP
         */
        private static String ip;
        private static String ttAppId;
        private static String ttAppName;
        private static boolean log;

        /**
         * The volatile field plus the second null check inside the lock ensure only one Builder is
         * created even if threads race.
         */
        public static Builder getDefault() {
            if (instance == null) {
                synchronized (Builder.class) {
                    if (instance == null) {
                        instance = new Builder();
                    }
                }
            }
            return instance;
        }

        /**
         * The ID and key setters keep nothing in Builder; they forward straight to AppConfig, so
         * the value is whatever AppConfig last received from any caller.
         */
        public Builder setProjectID(int projectID) {
            AppConfig.setProjectId(projectID);
            return this;
        }

        public Builder setProductID(int productID) {
            AppConfig.setProductId(productID);
            return this;
        }

        public Builder setChID(int chID) {
            AppConfig.setChId(chID);
            return this;
        }

        public Builder setChCode(String chCode) {
            AppConfig.setChCode(chCode);
            return this;
        }

        public Builder setSdkVerName(String sdkVerName) {
            AppConfig.setSdkVerName(sdkVerName);
            return this;
        }

        public Builder setSdkVerCode(int sdkVerCode) {
            AppConfig.setSdkVerCode(sdkVerCode);
            return this;
        }

        public Builder setSecretKey(String secretKey) {
            AppConfig.setSecretKey(secretKey);
            return this;
        }

        public Builder setXxteaKey(String xxteaKey) {
            AppConfig.setXxteaKey(xxteaKey);
            return this;
        }

        /**
         * One flag switches both AdLog and the HTTP manager's logging.
         */
        public Builder setLog(boolean log) {
            if (log) {
                AdLog.openAll();
            } else {
                AdLog.closeAll();
            }
            HttpServiceManager.getInstance().setLog(log);
            return this;
        }

        public static String getToolBarColor() {
            return toolBarColor;
        }

        public Builder setToolBarColor(String toolBarColor) {
            Builder.toolBarColor = toolBarColor;
            return this;
        }

        public static String getBaseUrl() {
            return baseUrl;
        }

        public Builder setBaseUrl(String baseUrl) {
            Builder.baseUrl = baseUrl;
            return this;
        }

        public static String getIp() {
            return ip;
        }

        /**
         * Unlike the other setters this returns void, so it cannot sit inside a chained call.
         */
        public void setIp(String ip) {
            Builder.ip = ip;
        }

        public static String getTtAppId() {
            return ttAppId;
        }

        public Builder setTtAppId(String ttAppId) {
            Builder.ttAppId = ttAppId;
            return this;
        }

        public static String getTtAppName() {
            return ttAppName;
        }

        public Builder setTtAppName(String ttAppName) {
            Builder.ttAppName = ttAppName;
            return this;
        }
    }

    /**
     *  一些相关的配置
     */
    public static class Setting {
        private volatile static Setting instance;

        private static long startTime = 0;
        private static long pauseTime = 0;

        private static boolean isDestroyedOnInterstitialAdShowing = false;

        /**
         * Replaced on every getDefault call, so Setting uses whichever Context was passed last.
         */
        private static Context context;

        public static Setting getDefault(Context context) {
            Setting.context = context;
            if (instance == null) {
                synchronized (Setting.class) {
                    if (instance == null) {
                        instance = new Setting();
                    }
                }
            }
            return instance;
        }

        /**
         * Adds the current total to the last total and stores the sum, e.g. last 120 and current
         * 30 store 150; the current total itself is left unchanged here.
         */
        public Setting init() {
            int lastTotalTime = SettingUtil.getLastTotalTime(context);
            int currentTotalTime = SettingUtil.getCurrentTotalTime(context);
            int totalTime = lastTotalTime + currentTotalTime;
            AdLog.e("BbAd", "Setting_init: " + totalTime);
            SettingUtil.setLastTotalTime(context, totalTime);
            return this;
        }

        public Setting onStart() {
            startTime = System.currentTimeMillis();
            return this;
        }

        /**
         * Adds the whole seconds since onStart to the stored current total: startTime 10000 and
         * pauseTime 25500 differ by 15500 ms, which integer division turns into 15 s. If onStart
         * never ran, startTime is still 0 and the difference is the full epoch time.
         */
        public Setting onPause() {
            pauseTime = System.currentTimeMillis();
            int currentTotalTime = SettingUtil.getCurrentTotalTime(context);
            currentTotalTime += (int) ((pauseTime - startTime) / 1000);
            AdLog.e("BbAd", "Setting_onPause: " + currentTotalTime);
            SettingUtil.setCurrentTotalTime(context, currentTotalTime);
            return this;
        }

        public static boolean isDestroyedOnInterstitialAdShowing() {
            return isDestroyedOnInterstitialAdShowing;
        }

        public Setting setDestroyedOnInterstitialAdShowing(boolean destroyedOnInterstitialAdShowing) {
            isDestroyedOnInterstitialAdShowing = destroyedOnInterstitialAdShowing;
            return this;
        }
    }
}
