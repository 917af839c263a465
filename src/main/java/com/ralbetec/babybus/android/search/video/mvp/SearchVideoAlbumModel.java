/*
 * Builds album search requests. The constructor creates a Retrofit service from the shared
 * factory, and getSearchVideoAlbum fills in the endpoint URL and paging fields. It returns an
 * Observable that sends the request when subscribed.
 */
package com.ralbetec.babybus.android.search.video.mvp;

import com.ralbetec.babybus.android.search.Search;
import com.ralbetec.babybus.android.search.video.bean.SearchResultBean;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;
import com.ralbetec.babybus.core.service.config.EnvironmentChecker;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 专辑搜索页数据
 */

public class SearchVideoAlbumModel {

    private SearchVideoAlbumService searchVideoAlbumService;

    public SearchVideoAlbumModel() {
        searchVideoAlbumService = ServiceFactory.getInstance().create(SearchVideoAlbumService.class);
    }

    /**
     * 加载专辑搜索页数据
     *
     * @param searchContent searchContent
     * @param page          page
     */
    public io.reactivex.Observable<ApiResponse<SearchResultBean>> getSearchVideoAlbum(String searchContent, int page) {
        // The path differs between test and other environments; with the base URL prepended, a
        // test build posts to base + "IndexV2/Search2Topic".
        String url = EnvironmentChecker.isTestEnvironment() ? "IndexV2/Search2Topic" : "Index/Search2Topic";
        // Page size is fixed at 10 items per request; only the text and page number vary.
        return searchVideoAlbumService.getSearchVideoAlbum(Search.getInstance().getSearchBaseUrl() + url, searchContent, page, 10);
    }

    public interface SearchVideoAlbumService {
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        @FormUrlEncoded
        @POST()
        io.reactivex.Observable<ApiResponse<SearchResultBean>>

        getSearchVideoAlbum(@Url String url, @Field("name") String content, @Field("pageIndex") int page, @Field("pageSize") int pageSize);
    }
}
