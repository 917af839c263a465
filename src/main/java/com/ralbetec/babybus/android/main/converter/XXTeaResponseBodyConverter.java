/*
 * Decrypts a response body and parses it into the requested type. It uses the same steps as the
 * business response converter but decrypts with KeyConfig's base key instead of the business key.
 * The whole body is read as a string, decrypted, logged at debug level and parsed by the Gson type
 * adapter.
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

final class XXTeaResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;

    XXTeaResponseBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public T convert(ResponseBody response) throws IOException {
        // The base key here must match the key used to encrypt the response; a different key would
        // leave text the type adapter cannot parse.
        String decrypt = EncryptUtil.decrypt(KeyProvider.getInstance().getKey(), KeyConfig.getBaseKey(), response.string());
        LogUtils.debug("ad", "data: " + decrypt);
        // fromJson throws an IOException when the decrypted text is not valid JSON for T.
        return typeAdapter.fromJson(decrypt);

    }

}
