/*
 * Wraps a Retrofit interface that ServiceFactory creates once per service instance, and exposes
 * its single call: a POST returning the age album list wrapped in ApiResponse.
 */
package com.ralbetec.babybus.android.study.choice;

import com.ralbetec.babybus.android.study.choice.bean.AppMainServerBean;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;

import java.util.List;

import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 分龄应用专辑列表
 */
public class AppMainService {

  private AppMainApi api = ServiceFactory.getInstance().create(AppMainApi.class);

  /**
   * Returns the Retrofit Observable unchanged; nothing is sent until the caller subscribes.
   */
  public io.reactivex.Observable<ApiResponse<List<AppMainServerBean>>> fetchAgeAlbums() {
    return api.fetchAgeAlbums();
  }

  interface AppMainApi {
    @POST("App/AgeAlbumList")
    @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
    io.reactivex.Observable<ApiResponse<List<AppMainServerBean>>> fetchAgeAlbums();
  }
}
