/*
 * Fetches the study home list through Retrofit. StudyPresenter subscribes to the Observable from
 * fetchStudyList, which posts to App/IndexV250 with no request body.
 */
package com.ralbetec.babybus.android.study.main;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;

import java.util.List;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public class StudyService {

  /**
   * Built once per StudyService instance from the shared ServiceFactory.
   */
  private StudyApi api = ServiceFactory.getInstance().create(StudyApi.class);

  public io.reactivex.Observable<ApiResponse<List<StudyServerBean>>> fetchStudyList() {
    return api.fetchIndex();
  }

  interface StudyApi {
    @POST("App/IndexV250")
    @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
    io.reactivex.Observable<ApiResponse<List<StudyServerBean>>> fetchIndex();
  }

}
