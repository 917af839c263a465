/*
 * Wraps a single Retrofit set up with the shared OkHttpClient, RxJava2 call adapters and three
 * converter factories, and creates service interfaces from it against the current
 * developer-selected domain. Retrofit asks converter factories in the order added and uses the
 * first that returns a converter. XXTeaConverterFactory and AesConverterFactory therefore get
 * first say, and Gson takes the rest.
 */
package com.ralbetec.babybus.core.network;

import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.main.converter.AesConverterFactory;
import com.ralbetec.babybus.android.main.converter.XXTeaConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * desc 创建Retrofit接口实例。相对路径以app域名为基址；
 * 带 dynamic-header 的接口由对应的加密转换器处理，其余用Gson
 */
public class ServiceFactory {

    private static ServiceFactory instance;

    private final Retrofit retrofit;

    public static ServiceFactory getInstance() {
        if (instance == null) {
            synchronized (ServiceFactory.class) {
                if (instance == null) {
                    instance = new ServiceFactory();
                }
            }
        }
        return instance;
    }

    private ServiceFactory() {
        // The base URL read here is replaced in create, so it only has to be valid for Retrofit to
        // build.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://" + DeveloperHelper.getDefault().getAppDomainUrl() + "/")
                .client(OkHttpManager.getInstance().getClient())
                .addConverterFactory(XXTeaConverterFactory.create())
                .addConverterFactory(AesConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <T> T create(Class<T> service) {
        // 开发者选项可切换app域名，按当前域名创建
        return retrofit.newBuilder().baseUrl("https://" + DeveloperHelper.getDefault().getAppDomainUrl() + "/").build().create(service);
    }
}
