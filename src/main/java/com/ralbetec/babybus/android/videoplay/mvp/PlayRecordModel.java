/*
 * Reports a play record the same way: a Retrofit service is created once from ServiceFactory in
 * the constructor, and reportPlayRecord posts the data string and platform type as form fields to
 * Stats/PlayRecord, handing back the reply wrapped in ApiResponse as an RxJava Observable.
 */
package com.ralbetec.babybus.android.videoplay.mvp;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class PlayRecordModel {

    private PlayRecordService service;

    public PlayRecordModel() {
        service = ServiceFactory.getInstance().create(PlayRecordService.class);
    }

    public io.reactivex.Observable<ApiResponse<String>> reportPlayRecord(String data, int platformType) {
        return service.reportPlayRecord(data, platformType);
    }

    public interface PlayRecordService {
        @POST("Stats/PlayRecord")
        @FormUrlEncoded
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        io.reactivex.Observable<ApiResponse<String>> reportPlayRecord(
                @Field("data") String data,
                @Field("platformType") int platformType
        );
    }

}
