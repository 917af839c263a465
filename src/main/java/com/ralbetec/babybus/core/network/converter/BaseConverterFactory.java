/*
 * Adapts Retrofit's Converter.Factory hooks to two abstract methods. requestBodyConverter and
 * responseBodyConverter pass their arguments unchanged to requestConverter and responseConverter,
 * so a subclass supplies both converters by implementing only those two. Whatever the subclass
 * returns, including null, goes straight back to Retrofit, which treats null as this factory
 * declining that type.
 */
package com.ralbetec.babybus.core.network.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * desc 转换器Adapter基类
 */

public abstract class BaseConverterFactory extends Converter.Factory {

    /**
     * Both parameter and method annotations are forwarded, so a subclass can choose a converter
     * from either.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return responseConverter(type, annotations, retrofit);
    }

    /*子类需要实现*/
    public abstract Converter<?, RequestBody> requestConverter(Type type, Annotation[] parameterAnnotations,
                                                               Annotation[] methodAnnotations, Retrofit retrofit);

    /*子类需要实现*/
    public abstract Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations,
                                                                 Retrofit retrofit);
}
