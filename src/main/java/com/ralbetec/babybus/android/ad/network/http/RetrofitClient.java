package com.ralbetec.babybus.android.ad.network.http;


import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * retrofit，有关retrofit 的配置，请使用此类
 *
 */
public class RetrofitClient {
    private static RetrofitClient instance;
    /**
     * 共用的 retrofit 构建器
     * 构建前需先调用 setBaseUrl
     */
    private Retrofit.Builder mRetrofitBuilder;

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public RetrofitClient() {
        this.mRetrofitBuilder = new Retrofit.Builder();
        // Retrofit tries call adapter factories in the order added, so this RxJava2 adapter comes
        // before any added through addCallAdapterFactory.
        this.mRetrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    /**
     * 设置 baseUrl
     *
     * @param baseUrl 不带类全路径信息的 域名
     * @return RetrofitClient
     */
    public RetrofitClient setBaseUrl(String baseUrl) {
        mRetrofitBuilder.baseUrl(baseUrl);
        return this;
    }

    /**
     * 设置okClient
     *
     * @param okClient okHttpClient
     * @return RetrofitClient
     */
    public RetrofitClient setOkClient(OkHttpClient okClient) {
        mRetrofitBuilder.client(okClient);
        return this;
    }

    /**
     * Add call adapter.
     *
     * @param factory the factory
     * @return this client
     */
    public RetrofitClient addCallAdapterFactory(CallAdapter.Factory factory) {
        java.util.Objects.requireNonNull(factory, "call adapter factory == null");
        mRetrofitBuilder.addCallAdapterFactory(factory);
        return this;
    }

    /**
     * Add converter.
     *
     * @param factory the factory
     * @return this client
     */
    public RetrofitClient addConverterFactory(Converter.Factory factory) {
        java.util.Objects.requireNonNull(factory, "convert factory == null");
        // Factories pile up on the shared builder, so adding one twice keeps both.
        mRetrofitBuilder.addConverterFactory(factory);
        return this;
    }

    /**
     * 获取retrofit实例
     *
     * @return Retrofit
     */
    public Retrofit getRetrofit() {
        // Each call builds a new Retrofit from the shared builder, and it always replaces any
        // client given to setOkClient with HttpClient's client. setBaseUrl must run first or
        // build() throws.
        return mRetrofitBuilder.client(HttpClient.getInstance().getOkHttpClient()).build();
    }
}
