/*
 * Default header whose getters read their values from KeyConfig on every call, and whose parameter
 * hook leaves the common parameters unchanged. It relies on the implicit public no-argument
 * constructor that getCacheStrategy instantiates by reflection.
 */
package com.ralbetec.babybus.core.network.header;

import com.ralbetec.babybus.core.util.KeyConfig;

import java.util.Map;

/**
 * desc 基础层请求头，产品ID与key取自string资源 network_product_id、network_secret_key、network_xxtea_key
 */
public class XXTeaHeader extends BaseHeader {

    @Override
    public String getProductID() {
        return KeyConfig.getString("network_product_id");
    }

    @Override
    public String getSecretKey() {
        return KeyConfig.getString("network_secret_key");
    }

    @Override
    public String getXXteaKey() {
        return KeyConfig.getBaseKey();
    }

    @Override
    public void appendOrEditParam(Map<String, String> map) {
    }
}
