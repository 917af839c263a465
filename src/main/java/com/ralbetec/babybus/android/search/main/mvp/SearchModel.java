/*
 * Builds the hot-word and suggested-word requests as Retrofit calls returning RxJava observables.
 * Each method joins a base URL from Search with a path from SearchConstant and passes the full
 * address to the service made by ServiceFactory; SearchPresenter subscribes to what they return.
 */
package com.ralbetec.babybus.android.search.main.mvp;

import com.ralbetec.babybus.android.search.Search;
import com.ralbetec.babybus.android.search.main.base.SearchConstant;
import com.ralbetec.babybus.android.search.main.bean.SearchAssociatedWordBean;
import com.ralbetec.babybus.android.search.main.bean.SearchHotWordBean;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;
import com.ralbetec.babybus.core.service.config.EnvironmentChecker;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 搜索提示词数据处理类
 *
 */
public class SearchModel {

    /**
     * The Retrofit service is created once for each SearchModel when the instance is built.
     */
    private SearchModelService searchModelService = ServiceFactory.getInstance().create(SearchModelService.class);

    /**
     * 获取搜索热词
     */
    public io.reactivex.Observable<ApiResponse<SearchHotWordBean>> getSearchWord() {
        String searchWord;
        // The chants word-info path is used when EnvironmentChecker.isNewVersion() is true, the
        // kid-songs one otherwise.
        if (EnvironmentChecker.isNewVersion()) {
            searchWord = SearchConstant.CHANTS_GET_SEARCH_WORD_INFO;
        } else {
            searchWord = SearchConstant.KID_SONGS_GET_SEARCH_WORD_INFO;
        }

        // The path has no leading slash, so the search base URL must end with one for the joined
        // address to be valid.
        return searchModelService.getSearchWord(Search.getInstance().getSearchBaseUrl() + searchWord);
    }

    /**
     * 获取搜索联想词
     */
    public io.reactivex.Observable<ApiResponse<List<SearchAssociatedWordBean>>> getSearchAssociatedWord(String word) {
        // Uses the config URL rather than the search base URL, and always asks for 10 suggestions
        // with isHighlight set to 1.
        return searchModelService.getSearchAssociatedWord(Search.getInstance().getConfigUrl() + SearchConstant.PRODUCT_SEARCH_CHILD_WORDS, word, 10, 1);
    }

    public interface SearchModelService {

        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        @GET
        io.reactivex.Observable<ApiResponse<SearchHotWordBean>> getSearchWord(@Url String url);

        /**
         * keyword, SearchSize and isHighlight are added to that address as query parameters.
         */
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        @GET
        io.reactivex.Observable<ApiResponse<List<SearchAssociatedWordBean>>> getSearchAssociatedWord(@Url String url,
                                                                                   @Query("keyword") String keyword,
                                                                                   @Query("SearchSize") int searchSize,
                                                                                   @Query("isHighlight") int isHighlight);
    }
}
