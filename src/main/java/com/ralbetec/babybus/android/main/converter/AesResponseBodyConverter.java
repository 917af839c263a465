/*
 * Reads the whole response body as a Base64 string, AES-decrypts it with AesUtil, decodes the
 * bytes as UTF-8 JSON and parses that text with the type adapter.
 */
package com.ralbetec.babybus.android.main.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.babybus.android.main.util.AesUtil;
import com.ralbetec.babybus.core.util.LogUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 描述：响应转换：AES解密后解析JSON
 */
final class AesResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;

    AesResponseBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public T convert(ResponseBody response) throws IOException {
        String decrypt;
        try {
            decrypt = new String(AesUtil.decrypt(response.string()), "UTF-8");
        } catch (IOException e) {
            // IOExceptions from reading the body pass through unwrapped; only cipher and Base64
            // errors are wrapped in a new IOException.
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        LogUtils.debug("api", "data: " + decrypt);
        return typeAdapter.fromJson(decrypt);
    }
}
