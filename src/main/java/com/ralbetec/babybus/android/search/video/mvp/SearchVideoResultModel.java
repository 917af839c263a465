/*
 * Builds video search requests against the Search2Media endpoint through a Retrofit service made
 * once in the constructor. getSearchResult returns an Observable that sends the form POST when
 * subscribed.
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
 * 视频搜索数据
 */
public class SearchVideoResultModel {

    private SearchVideoResultService searchResultService;

    public SearchVideoResultModel() {
        searchResultService = ServiceFactory.getInstance().create(SearchVideoResultService.class);
    }

    /**
     * 加载搜索页数据
     *
     * @param searchContent searchContent
     * @param page          page
     */
    public io.reactivex.Observable<ApiResponse<SearchResultBean>> getSearchResult(String searchContent, int page) {
        // Test builds use the IndexV2 path and others use Index; for example, a non-test build
        // posts to base URL + "Index/Search2Media".
        String url = EnvironmentChecker.isTestEnvironment() ? "IndexV2/Search2Media" : "Index/Search2Media";
        // Page size is always 10; only the text and page number vary per call.
        return searchResultService.getSearchResult(Search.getInstance().getSearchBaseUrl() + url, searchContent, page, 10);
    }

    public interface SearchVideoResultService {
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        @FormUrlEncoded
        @POST()
        io.reactivex.Observable<ApiResponse<SearchResultBean>> getSearchResult(@Url String url, @Field("name") String content, @Field("pageIndex") int page, @Field("pageSize") int pageSize);
    }
}
