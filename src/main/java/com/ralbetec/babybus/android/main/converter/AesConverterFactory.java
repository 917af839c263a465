/*
 * Retrofit converter factory that chooses AES request and response converters for service methods.
 * A method qualifies when its @Headers annotation holds a string containing AesHeader's fully
 * qualified class name; in that case a converter is built from a Gson adapter for the declared
 * type. In every other case the factory returns null, which tells Retrofit to ask the next
 * registered factory.
 */
package com.ralbetec.babybus.android.main.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.main.AesHeader;
import com.ralbetec.babybus.core.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

/**
 * GSON转换，加密
 */

public class AesConverterFactory extends BaseConverterFactory {

    private final Gson gson;

    public static AesConverterFactory create() {
        // Uses a default Gson instance when the caller has none.
        return create(new Gson());
    }

    public static AesConverterFactory create(Gson gson) {
        return new AesConverterFactory(gson);
    }

    private AesConverterFactory(Gson gson) {
        // Only the factory methods can reach this private constructor, so every instance has a
        // non-null Gson.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        //判断有没使用注解
        for (Annotation methodAnnotation : methodAnnotations) {
            // Scans only @Headers annotations on the service method and ignores all others.
            if (methodAnnotation instanceof Headers) {
                String[] value = ((Headers) methodAnnotation).value();
                for (String s : value) {
                    //判断有没包含该注解
                    if (s.contains(AesHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new AesRequestBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        // Null lets Retrofit fall through to other converter factories for methods without the
        // header.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        //判断有没使用注解
        for (Annotation methodAnnotation : annotations) {
            // Here the annotations are the method's, so the same @Headers marker turns on AES for
            // both request and response.
            if (methodAnnotation instanceof Headers) {
                String[] value = ((Headers) methodAnnotation).value();
                for (String s : value) {
                    //判断有没包含该注解
                    if (s.contains(AesHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new AesResponseBodyConverter<>(gson, adapter);
                    }
                }
            }
        }

        return null;
    }

}
