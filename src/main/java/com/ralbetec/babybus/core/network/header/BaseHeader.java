/*
 * Base type for the classes named by dynamic-header. Subclasses give the product ID, signing key,
 * encryption key and a parameter hook, and getClientHeaderInfo combines them into the encrypted
 * ClientHeaderInfo value. CacheStrategy calls the hook before getClientHeaderInfo.
 */
package com.ralbetec.babybus.core.network.header;

import com.ralbetec.babybus.core.network.CacheRequestHelper;
import com.ralbetec.babybus.core.util.EncryptUtil;
import com.ralbetec.babybus.core.util.KeyProvider;

import java.util.Map;

/**
 * desc 动态请求头基类。接口方法用 @Headers("dynamic-header:类全名") 指定子类，
 * 请求发出前由 CacheStrategy 按子类的产品ID、签名key和XXTEA key生成请求头并签名
 */
public abstract class BaseHeader {

    /**
     * Sent twice: inside the encrypted header JSON and as the ProductID query parameter.
     */
    public abstract String getProductID();

    /**
     * 请求签名用的key
     */
    public abstract String getSecretKey();

    /**
     * 请求头信息加密用的key
     */
    public abstract String getXXteaKey();

    /**
     * 添加或修改请求头参数
     */
    public abstract void appendOrEditParam(Map<String, String> map);

    /**
     * 请求头 ClientHeaderInfo 的值：参数JSON经XXTEA加密
     */
    public String getClientHeaderInfo(Map<String, String> params) throws Exception {
        // Values are URL-encoded before becoming JSON; exceptions from EncryptUtil propagate, and
        // CacheStrategy wraps the non-IO ones.
        return EncryptUtil.encrypt(KeyProvider.getInstance().getKey(), getXXteaKey(), CacheRequestHelper.buildHeaderInfo(params, true));
    }
}
