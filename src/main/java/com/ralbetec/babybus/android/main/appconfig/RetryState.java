/*
 * Picks the base URL for each attempt of a host-dependent request and remembers the host config
 * that was saved before the first attempt. Attempt 0 uses the saved BaseHostUrl, or the default
 * host when the saved config is missing or invalid. Later attempts fetch a fresh host config from
 * its config-file address and throw when it is invalid, so the caller's retry counts that as a
 * failure. isEncryptChanged and getEncryptKey compare new values against the remembered config.
 */
package com.ralbetec.babybus.android.main.appconfig;

import android.text.TextUtils;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;
import com.ralbetec.babybus.core.service.appconfig.HostConfigBean;
import com.ralbetec.babybus.core.service.appconfig.HostLocalConfig;
import com.ralbetec.babybus.core.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 动态host请求的重试状态：重试次数、上次保存的host配置，以及每次尝试使用的baseUrl
 * <p>
 * 第一次尝试使用上次保存的BaseHostUrl（没有时用默认host）；之后的重试先从host配置文件地址重新取host配置，
 * 再用其中的BaseHostUrl。
 */
public class RetryState {

    /**
     * 默认host，没有保存的host配置或其无效时使用
     */
    public static final String DEFAULT_BASE_HOST = "https://api-base.example/";
    /**
     * The config-file address used on retries when the saved config has none.
     */
    private static final String DEFAULT_CONFIG_FILE_URL = DEFAULT_BASE_HOST + "Config/HostConfig";

    /**
     * Only stored and returned here; requestHostConfig takes the count as a parameter instead of
     * reading this field.
     */
    private int retryCount;
    /**
     * 上次保存的host配置（第一次请求时记下），用于判断加密方式与host是否变化
     */
    private HostConfigBean storedConfig;
    /**
     * Set once, so storedConfig keeps the first config passed even when later calls pass a
     * different one.
     */
    private boolean storedConfigRead;

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * 本次尝试使用的baseUrl
     *
     * @param hostConfig 上次保存的host配置，可为null
     * @param retryCount 已重试次数，第一次为0
     * @param state      记录保存的host配置的状态
     */
    public Observable<String> requestHostConfig(HostConfigBean hostConfig, int retryCount, RetryState state) {
        // Reads the flags on the state argument rather than on this, so the caller chooses which
        // instance records the stored config.
        if (!state.storedConfigRead) {
            state.storedConfig = hostConfig;
            state.storedConfigRead = true;
        }
        if (retryCount == 0) {
            // Example: a saved BaseHostUrl that starts with http is returned unchanged. A null
            // config, an empty URL or one not starting with http gives DEFAULT_BASE_HOST.
            return Observable.just(isHostConfigValid(hostConfig) ? hostConfig.getBaseHostUrl() : DEFAULT_BASE_HOST);
        }
        // On retries, the config-file address comes from the saved config when it is non-empty,
        // otherwise from the default.
        String configFileUrl = hostConfig != null && !TextUtils.isEmpty(hostConfig.getBaseConfigFileUrl())
                ? hostConfig.getBaseConfigFileUrl() : DEFAULT_CONFIG_FILE_URL;
        LogUtils.info("RetryState", "retry " + retryCount + " host config from " + configFileUrl);
        return ServiceFactory.getInstance().create(HostConfigService.class).fetchHostConfig(configFileUrl)
                .map(new Function<ApiResponse<HostConfigBean>, String>() {
                    @Override
                    public String apply(ApiResponse<HostConfigBean> response) throws Exception {
                        // 取到的配置无效时抛出，由retryWhen计为一次失败
                        if (!isHostConfigValid(response.data)) {
                            throw new IllegalStateException("invalid host config");
                        }
                        return response.data.getBaseHostUrl();
                    }
                });
    }

    /**
     * 与上次保存的host配置相比，加密方式或BaseHostUrl是否变化（没有保存的配置时视为变化）
     */
    public boolean isEncryptChanged(int fileEncryType, String baseHostUrl) {
        // Example: a stored type of 1 and a new type of 1 with the same URL give false. A
        // different URL, a different type or no stored config gives true.
        return storedConfig == null
                || storedConfig.getFileEncryType() != fileEncryType
                || !TextUtils.equals(storedConfig.getBaseHostUrl(), baseHostUrl);
    }

    /**
     * host配置是否可用：BaseHostUrl为http(s)地址
     */
    public boolean isHostConfigValid(HostConfigBean hostConfig) {
        // The "http" prefix also accepts https; an empty value or a bare host name is rejected.
        return hostConfig != null && !TextUtils.isEmpty(hostConfig.getBaseHostUrl())
                && hostConfig.getBaseHostUrl().startsWith("http");
    }

    /**
     * 上次保存的配置所用的加密方式，没有保存的配置时为"0"
     */
    public String getEncryptKey() {
        // Returns the stored type as a decimal string, for example type 2 gives "2".
        return String.valueOf(storedConfig == null ? 0 : storedConfig.getFileEncryType());
    }

    /**
     * 把新的host配置写入本地配置；useType为0表示第一次请求取得，1表示重试后取得
     */
    public void applyHostConfig(HostConfigBean hostConfig, String encryptKey, HostLocalConfig localConfig, int retryCount) {
        // Only the three host addresses and the use type are copied. encryptKey and the new
        // FileEncryType appear only in the log line.
        localConfig.setBaseHostUrl(hostConfig.getBaseHostUrl());
        localConfig.setBusinessHostUrl(hostConfig.getBusinessHostUrl());
        localConfig.setHostBaseIpAddress(hostConfig.getHostBaseIpAddress());
        // Example: retryCount 0 gives useType 0, and any retryCount of 1 or more gives 1.
        localConfig.setUseType(retryCount > 0 ? 1 : 0);
        LogUtils.info("RetryState", "apply " + localConfig + " encrypt " + encryptKey + " -> " + hostConfig.getFileEncryType());
    }

    public interface HostConfigService {
        @POST
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        Observable<ApiResponse<HostConfigBean>> fetchHostConfig(@Url String url);
    }
}
