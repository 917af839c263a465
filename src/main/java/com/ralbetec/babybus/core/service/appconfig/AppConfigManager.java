/*
 * Keeps one AppConfigBean per process, persisted as JSON in the "app_config" preferences store
 * under the key "app_config_bean" and cached in memory. saveAppConfig writes the serialized bean
 * and then reloads the cache from what was written, while getAppConfig fills the cache lazily from
 * the store on first use. Each has* check first calls getAppConfig and then walks a chain of
 * getters on the cached bean, so the checks give the same answer whether or not save was called
 * earlier in this process.
 */
package com.ralbetec.babybus.core.service.appconfig;

import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.PrefsHelper;

/**
 * Description:
 * {@link AppConfigBean}相关的管理：保存、读取配置，并判断各项配置是否存在。
 */
public class AppConfigManager {

    private static AppConfigManager instance;
    /**
     * Static, so every manager shares one store; it is created in the constructor, which reads
     * AppContext.getContext() at that moment.
     */
    private static PrefsHelper configStore;
    private AppConfigBean appConfig;

    private AppConfigManager() {
        if (configStore == null) {
            configStore = new PrefsHelper(AppContext.getContext(),"app_config");
        }
    }

    public static  AppConfigManager getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building a manager.
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存最新的AppConfig,为{@link AppConfigBean}
     *
     * @param config 最新的配置信息，可通过接口返回获取。
     */
    public void saveAppConfig(AppConfigBean config) {
        // A null config is ignored, leaving both the stored JSON and the cache as they were.
        if (config != null) {
            String content = JsonUtil.toJson(config);
            configStore.putString("app_config_bean", content);
            // The cache is rebuilt by parsing the stored string back instead of keeping the passed
            // object, so later reads see the same round-tripped bean that a fresh process would
            // load from the store.
            appConfig = JsonUtil.fromJson(configStore.getString("app_config_bean", null), AppConfigBean.class);
        }
    }
    public AppConfigBean getAppConfig() throws NullPointerException {
        // Loads only while the cache is null; when nothing was ever saved, the null default is
        // handed to fromJson, and if that yields null the cache stays empty and the load is tried
        // again on the next call.
        if (appConfig == null) {
            appConfig = JsonUtil.fromJson(configStore.getString("app_config_bean", null), AppConfigBean.class);
        }
        return appConfig;
    }

    /**
     * 是否具有软件评价相关的buttons
     */
    public boolean hasSoftCommentButtons() {
        // Example: a missing soft comment config, a missing button list or an empty list all give
        // false; one or more buttons gives true.
        getAppConfig();
        return appConfig != null && appConfig.getSoftCommentConfig() != null && appConfig.getSoftCommentConfig().getButtonList() != null
                && appConfig.getSoftCommentConfig().getButtonList().size() >= 1;
    }

    /**
     * 是否具有对话框样式的buttons
     */
    public boolean hasAlertButtons() {
        getAppConfig();
        return appConfig != null && appConfig.getAlertConfig() != null && appConfig.getAlertConfig().getButtonList() != null
                && appConfig.getAlertConfig().getButtonList().size() >= 1;
    }

    /**
     * 是否有资源配置
     */
    public boolean hasResourceConfig() {
        getAppConfig();
        // Unlike the button checks, only the presence of the resource config is tested, not its
        // contents.
        return appConfig != null && appConfig.getResourceConfig() != null;
    }

    /**
     * 是否有灰度发布相关的配置
     */
    public boolean hasGrayReleaseButtons() {
        getAppConfig();
        // size() > 0 is the same test as the >= 1 used by the other button checks.
        return appConfig != null && appConfig.getGrayReleaseConfig() != null&& appConfig.getGrayReleaseConfig().getButtonList() != null
                && appConfig.getGrayReleaseConfig().getButtonList().size() > 0;
    }

    /**
     * 其他配置信息
     */
    public boolean hasOtherConfig() {
        getAppConfig();
        return appConfig != null && appConfig.getOtherConfig() != null ;
    }
    /**
     * 是否有宣传图配置
     */
    public boolean hasAnnunciateConfig() {
        getAppConfig();
        // The annunciate and column configs are themselves collections, so their own size is
        // tested rather than a nested button list.
        return appConfig != null && appConfig.getAnnunciateConfig() != null && appConfig.getAnnunciateConfig().size() >= 1 ;
    }

    /**
     * 是否具有 tableScreen 的buttons
     */
    public boolean hasTableScreenButtons() {
        getAppConfig();
        return appConfig != null && appConfig.getTableScreenConfig() != null && appConfig.getTableScreenConfig().getButtonList() != null
                && appConfig.getTableScreenConfig().getButtonList().size() >= 1;
    }

    /**
     * 是否有Column配置
     */
    public boolean hasColumnConfig() {
        getAppConfig();
        return appConfig != null && appConfig.getColumnConfig() != null && appConfig.getColumnConfig().size() >= 1;
    }
}
