/*
 * Reverses the request side. The whole response body is read as a string, decrypted through
 * CryptUtil with the key from KeyUtil, and the resulting JSON is parsed by the Gson adapter for
 * the target type.
 */
package com.ralbetec.babybus.android.ad.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.babybus.android.ad.util.AdLog;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.util.CryptUtil;
import com.ralbetec.babybus.core.util.KeyUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        AdLog.e("BbAd", "加密数据: ");
        String encodeJson = KeyUtil.getKey();
        // value.string() reads the entire body into memory at once and closes it, so the body
        // cannot be read again.
        String decodeJson = CryptUtil.decrypt(AppContext.getContext(), encodeJson, value.string());
        AdLog.e("BbAd", "解密数据: " + decodeJson);
        return adapter.fromJson(decodeJson);
    }
}
