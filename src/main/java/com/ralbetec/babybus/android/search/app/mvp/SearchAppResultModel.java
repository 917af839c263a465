/*
 * Sends app search requests as form-encoded POSTs through a Retrofit service made by
 * ServiceFactory. Each call returns an RxJava Observable carrying the ApiResponse list.
 */
package com.ralbetec.babybus.android.search.app.mvp;

import com.ralbetec.babybus.android.search.Search;
import com.ralbetec.babybus.android.search.app.bean.SearchAppResultBean;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;
import com.ralbetec.babybus.core.service.config.EnvironmentChecker;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class SearchAppResultModel {

    /**
     * Built once per model instance, so every search from one presenter uses the same service
     * proxy.
     */
    private SearchAppResultService searchResultService = ServiceFactory.getInstance().create(SearchAppResultService.class);

    public io.reactivex.Observable<ApiResponse<List<SearchAppResultBean>>> getSearchResult(String searchKey, int pageIndx) {
        if(EnvironmentChecker.isAvailable()){
        }
        // The URL is the search base URL plus "App/Search2App", and the page size is fixed at 10.
        // For example, pageIndx 2 asks for the second page of ten results for searchKey.
        return searchResultService.getSearchResult(Search.getInstance().getSearchBaseUrl() + "App/Search2App", searchKey, pageIndx, 10);
    }

    public interface SearchAppResultService {
        /**
         * The form fields are name, pageIndex and pageSize. A dynamic-header entry is added whose
         * value names a class.
         */
        @FormUrlEncoded
        @POST
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        io.reactivex.Observable<ApiResponse<List<SearchAppResultBean>>> getSearchResult(@Url String baseService, @Field("name") String searchKey, @Field("pageIndex") int pageIndx, @Field("pageSize") int pageSize);
    }
}
