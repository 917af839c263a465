/*
 * Wraps a Retrofit service that POSTs the platform type as a form field to the column-list
 * endpoint and returns the parsed response as an RxJava Observable. Each ColumnListApi creates its
 * own service proxy through ServiceFactory in its constructor, and fetchColumns forwards to that
 * proxy.
 */
package com.ralbetec.babybus.android.recommend.column;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ColumnListApi {
    public interface ColumnListService {
        @FormUrlEncoded
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        @POST("Index/GetColumnList")
        io.reactivex.Observable<ApiResponse<List<ColumnBean>>> fetchColumns(@Field("platformType") int platformType);
    }

    private ColumnListService service;

    public ColumnListApi() {
        service = ServiceFactory.getInstance().create(ColumnListService.class);
    }

    public io.reactivex.Observable<ApiResponse<List<ColumnBean>>> fetchColumns(int platformType){
        return service.fetchColumns(platformType);
    }
}
