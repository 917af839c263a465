/*
 * Supplies the client header info for requests whose dynamic-header annotation names this class.
 * Only this method is overridden, and it ignores params, so every request gets the same header
 * built by HeaderBuilder.
 */
package com.ralbetec.babybus.android.main;

import android.support.annotation.Keep;

import com.ralbetec.babybus.android.main.util.HeaderBuilder;
import com.ralbetec.babybus.core.network.header.XXTeaHeader;

import java.util.Map;

/**
 * 基础层的AES请求头：请求头信息由 HeaderBuilder 生成（"1" + AES加密的JSON），签名同基础层
 */
@Keep
public class AesHeader extends XXTeaHeader {

    @Override
    public String getClientHeaderInfo(Map<String, String> params) throws Exception {
        return HeaderBuilder.buildEncodedHeader();
    }
}
