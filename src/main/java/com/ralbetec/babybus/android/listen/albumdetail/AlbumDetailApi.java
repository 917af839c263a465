/*
 * Fetches one album's detail from the "Audio/GetAlbumDetail" endpoint under the base URL supplied
 * by AudioComponent. The configured encrypt mode decides the request form: in BASE mode AlbumID
 * goes as a form field, and in XXTEA mode it goes inside an AlbumDetailBodyBean body. Each
 * interface method names its own dynamic-header class. Before each request, the cached entry for
 * that album is removed; its key has the same format the presenter passes when it subscribes.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

import io.reactivex.Observable;

import com.ralbetec.babybus.android.AudioComponent;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.CacheController;
import com.ralbetec.babybus.core.network.ServiceFactory;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class AlbumDetailApi {

  private AlbumDetailService service;
  private String apiUrl;

  public AlbumDetailApi() {
    // The service and the full URL are built once per instance, so a later change to the base URL
    // reaches only instances created after it.
    service = ServiceFactory.getInstance().create(AlbumDetailService.class);
    apiUrl = AudioComponent.getInstance().getBaseUrl() + "Audio/GetAlbumDetail";
  }

  public Observable<ApiResponse<AlbumDetailServerBean>> fetchAlbumDetail(int albumID) {
    //移除缓存
    String cacheKey = "Audio/GetAlbumDetail/" + albumID;
    CacheController.getInstance().removeCache(cacheKey);
    switch (AudioComponent.getInstance().getEncryptMode()) {
      case BASE:
        return service.postAlbumDetail(apiUrl, albumID);
      case XXTEA:
       return service.postAlbumDetailEncrypted(apiUrl, new AlbumDetailBodyBean(albumID));
    }
    return null;
  }

  interface AlbumDetailService {
    @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
    @FormUrlEncoded
    @POST
    Observable<ApiResponse<AlbumDetailServerBean>> postAlbumDetail(@Url String url,
        @Field("AlbumID") int albumID);

    @Headers("dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader")
    @POST()
    Observable<ApiResponse<AlbumDetailServerBean>> postAlbumDetailEncrypted(@Url String url,
        @Body AlbumDetailBodyBean AlbumDetailBodyBean);
  }


}
