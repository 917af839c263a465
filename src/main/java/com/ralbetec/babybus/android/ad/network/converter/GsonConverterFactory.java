package com.ralbetec.babybus.android.ad.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.ad.header.HeaderConstant;
import com.ralbetec.babybus.core.network.converter.BaseConverterFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Headers;

/**
 * 添加支持 Gson 解析
 */
public final class GsonConverterFactory extends BaseConverterFactory {

    /**
     * Create an instance using a default {@link Gson} instance for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory create(Gson gson) {
        // Fails at creation instead of later, when the first request is converted.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Only methods whose Headers annotation contains XXTEA_HEAD_NAME get a converter. Returning
     * null lets Retrofit try the next registered factory, so plain JSON endpoints are left to it.
     */
    @Override
    public Converter<?, RequestBody> requestConverter(Type type, Annotation[] parameterAnnotations,
                                                      Annotation[] methodAnnotations, Retrofit retrofit) {
        for (Annotation methodAnnotation : methodAnnotations) {
            if (methodAnnotation instanceof Headers) {
                String[] headers = ((Headers) methodAnnotation).value();
                for (String header : headers) {
                    // The match uses contains, not equals, because the header text is
                    // "dynamic-header:" followed by the name. The first matching header wins.
                    if (header.contains(HeaderConstant.XXTEA_HEAD_NAME)) {
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new GsonRequestBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same header test as for requests. Retrofit passes the method's annotations here, so both
     * directions switch on the same declaration.
     */
    @Override
    public Converter<ResponseBody, ?> responseConverter(Type type, Annotation[] annotations,
                                                         Retrofit retrofit) {
        for (Annotation methodAnnotation : annotations) {
            if (methodAnnotation instanceof Headers) {
                String[] headers = ((Headers) methodAnnotation).value();
                for (String header : headers) {
                    if (header.contains(HeaderConstant.XXTEA_HEAD_NAME)){
                        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                        return new GsonResponseBodyConverter<>(gson, adapter);
                    }
                }
            }
        }
        return null;
    }
}
