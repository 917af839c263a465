/*
 * Retrofit converter factory that picks encrypting converters from the service method's @Headers
 * strings. A string containing BusinessXXTeaHeader's class name selects the business converters,
 * which use the business key. Otherwise a string containing XXTeaHeader's class name selects the
 * base converters. The request and response sides make the same choice, so one header gives a
 * method matching encryption in both directions. Methods without either marker get null, which
 * passes them on to the next factory.
 */
package com.ralbetec.babybus.android.main.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.header.BusinessXXTeaHeader;
import com.ralbetec.babybus.core.network.converter.BaseConverterFactory;
import com.ralbetec.babybus.core.network.header.XXTeaHeader;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

/**
 * 描述：自定义ConverterFactory数据加解密处理类
 */
public final class XXTeaConverterFactory extends BaseConverterFactory {

    private final Gson gson;

    public static XXTeaConverterFactory create() {
        // Uses a default Gson instance when the caller has none.
        return create(new Gson());
    }

    public static XXTeaConverterFactory create(Gson gson) {
        // The null check sits here because the constructor is private and reached only through
        // create.
        if (gson == null) throw new NullPointerException("gson == null");
        return new XXTeaConverterFactory(gson);
    }

    private XXTeaConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        //判断有没使用注解
        for (Annotation methodAnnotation : methodAnnotations) {
            // Scans only @Headers annotations and ignores all others.
            if (methodAnnotation instanceof Headers) {
                String[] value = ((Headers) methodAnnotation).value();
                for (String s : value) {
                    //业务layer
                    if (s.contains(BusinessXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new BusinessRequestBodyConverter<>(gson, adapter);
                    }
                    //基础layer
                    else if (s.contains(XXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        // Across several header strings, the first string that matches either name
                        // decides the converter.
                        return new XXTeaRequestBodyConverter<>(gson, adapter);
                    }
                }
            }
        }

        // Null lets Retrofit try other converter factories for methods without either header.
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        // Mirrors requestConverter, so the response decryptor always matches the request encryptor
        // chosen for the same method.
        for (Annotation methodAnnotation : annotations) {
            if (methodAnnotation instanceof Headers) {
                String[] value = ((Headers) methodAnnotation).value();
                for (String s : value) {
                    //业务layer
                    if (s.contains(BusinessXXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new BusinessResponseBodyConverter<>(gson, adapter);
                    }
                    //基础layer
                    else if (s.contains(XXTeaHeader.class.getName())) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new XXTeaResponseBodyConverter<>(gson, adapter);
                    }
                }
            }
        }

        // No matching header means no converter from this factory.
        return null;
    }
}
