/*
 * Decrypts a response body and parses it into the requested type. It reads the whole body as a
 * string and decrypts it with the KeyProvider key and KeyConfig's business key. The plaintext is
 * logged at debug level and then parsed as JSON by the Gson type adapter.
 */
package com.ralbetec.babybus.android.main.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ralbetec.babybus.core.util.EncryptUtil;
import com.ralbetec.babybus.core.util.KeyConfig;
import com.ralbetec.babybus.core.util.KeyProvider;
import com.ralbetec.babybus.core.util.LogUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 描述：CryptoResponseBodyConverter
 */

final class BusinessResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;

    BusinessResponseBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public T convert(ResponseBody response) throws IOException {
        // string() reads the entire body into memory and consumes it, so the body cannot be read
        // again afterwards.
        String decrypt = EncryptUtil.decrypt(KeyProvider.getInstance().getKey(), KeyConfig.getBusinessKey(), response.string());
        LogUtils.debug("ad", "data: " + decrypt);
        // fromJson parses the decrypted text directly, so it has to be the JSON form of T.
        return typeAdapter.fromJson(decrypt);

    }

}
