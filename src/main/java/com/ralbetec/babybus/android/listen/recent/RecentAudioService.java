/*
 * Builds the Retrofit call that POSTs for the recently played audio list. The constructor creates
 * the API proxy once and forms the URL from the component's name plus a fixed path. Each
 * fetchRecent call then sets the shared cache key and picks one of two declared methods by the
 * component's current mode; the two differ only in the header class named in the dynamic-header
 * entry.
 */
package com.ralbetec.babybus.android.listen.recent;

import com.ralbetec.babybus.android.AudioComponent;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.CacheController;
import com.ralbetec.babybus.core.network.ServiceFactory;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class RecentAudioService {

    private RecentAudioApi service;
    private String endpoint;

    public RecentAudioService() {
        this.service = ServiceFactory.getInstance().create(RecentAudioApi.class);
        this.endpoint = AudioComponent.getInstance().getName() + "Audio/LastestArea";
    }

    interface RecentAudioApi {
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        @POST
        Observable<ApiResponse<List<RecentServerBean>>> postWithAesHeader(@Url String endpoint);

        @Headers("dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader")
        @POST
        Observable<ApiResponse<List<RecentServerBean>>> postWithXxteaHeader(@Url String endpoint);
    }

    public Observable<ApiResponse<List<RecentServerBean>>> fetchRecent() {
        CacheController.getInstance().setCacheKey("Audio/LastestArea");
        Observable<ApiResponse<List<RecentServerBean>>> call = null;
        switch (AudioComponent.getInstance().getMode()) {
            case BASE:
                call = service.postWithAesHeader(endpoint);
                break;
            case XXTEA:
                call = service.postWithXxteaHeader(endpoint);
                break;
            // Any other mode leaves call null, so the caller gets null rather than an Observable
            // and must check before subscribing.
            default:
                break;
        }
        return call;
    }

}
