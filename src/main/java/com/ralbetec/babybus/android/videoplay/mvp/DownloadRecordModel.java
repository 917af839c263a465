/*
 * Reports a download record to the server. A Retrofit service is built from ServiceFactory once,
 * in the constructor. Each call posts the data string and platform type as form fields to
 * Stats/DownloadRecord and returns the reply wrapped in ApiResponse as an RxJava Observable.
 */
package com.ralbetec.babybus.android.videoplay.mvp;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class DownloadRecordModel {

    private DownloadRecordService service;

    public DownloadRecordModel() {
        service = ServiceFactory.getInstance().create(DownloadRecordService.class);
    }

    public io.reactivex.Observable<ApiResponse<String>> reportDownloadRecord(String data, int platformType) {
        return service.reportDownloadRecord(data, platformType);
    }

    public interface DownloadRecordService {
        @POST("Stats/DownloadRecord")
        @FormUrlEncoded
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        io.reactivex.Observable<ApiResponse<String>> reportDownloadRecord(
                @Field("data") String data,
                @Field("platformType") int platformType
        );
    }

}
