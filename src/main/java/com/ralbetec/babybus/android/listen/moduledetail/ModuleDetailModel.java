/*
 * Builds module-detail requests. The constructor fixes the Retrofit service and the full request
 * URL from the base URL and a category path. Each page load first sets a cache key and then picks
 * one of two request forms from the component's encryption mode. BASE sends form fields. XXTEA
 * sends the same four values as a body bean. The returned Observable is not subscribed here, so
 * the caller decides when the request runs.
 */
package com.ralbetec.babybus.android.listen.moduledetail;

import io.reactivex.Observable;

import com.ralbetec.babybus.android.AudioComponent;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.CacheController;
import com.ralbetec.babybus.core.network.ServiceFactory;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ModuleDetailModel {
    private ModuleDetailService apiService;
    private String requestUrl;
    private String categoryPath;

    /**
     * The URL is a plain concatenation with no separator, so categoryPath must carry whatever
     * slash the base URL lacks.
     */
    public ModuleDetailModel(String categoryPath) {
        apiService = ServiceFactory.getInstance().create(ModuleDetailService.class);
        requestUrl = AudioComponent.getInstance().getBaseUrl() + categoryPath;
        this.categoryPath = categoryPath;
    }

    /**
     * @param pageIndex 页码
     */
    public Observable<ApiResponse<List<ModuleDetailServerBean>>> loadModuleDetail(int layoutID, int type, int pageIndex, int pageSize) {
        // The key is set before the Observable is built, so it belongs to this particular page.
        // For example, category "a/b", layout 3 and page 2 give "a/b/3/2".
        CacheController.getInstance().setCacheKey(categoryPath + "/" + layoutID + "/" + pageIndex);
        Observable<ApiResponse<List<ModuleDetailServerBean>>> apiResponse = null;

        // Only BASE and XXTEA assign a request, so any other mode leaves apiResponse null and
        // returns null.
        switch (AudioComponent.getInstance().getEncryptMode()) {
            case BASE:
                apiResponse = apiService.requestDetail(requestUrl, layoutID, type, pageIndex, pageSize);
                break;
            case XXTEA: {
                ModuleDetailBodyBean moduleDetailBodyBean = new ModuleDetailBodyBean(layoutID, type, pageIndex, pageSize);
                apiResponse = apiService.requestDetailEncrypted(requestUrl, moduleDetailBodyBean);
            }
            break;
        }
        return apiResponse;
    }

    interface ModuleDetailService {
        /**
         * 请求表单
         *
         * @param url       请求路径
         * @param pageIndex 页码
         */
        @POST
        @Headers(value = {"dynamic-header:com.ralbetec.babybus.android.main.AesHeader"})
        @FormUrlEncoded
        Observable<ApiResponse<List<ModuleDetailServerBean>>> requestDetail(@Url String url, @Field("LayoutID") int layoutID, @Field("Type") int type, @Field("pageIndex") int pageIndex, @Field("pageSize") int pageSize);

        /**
         * @param url 请求路径
         * @param map 请求参数
         */
        @POST
        @Headers(value = {"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        Observable<ApiResponse<List<ModuleDetailServerBean>>> requestDetailEncrypted(@Url String url, @Body ModuleDetailBodyBean map);

    }

}
