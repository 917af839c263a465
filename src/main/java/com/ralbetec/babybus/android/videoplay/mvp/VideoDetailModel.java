/*
 * Fetches album detail for a brief topic. A Retrofit service, built once in the constructor, posts
 * column, topic, device height and width, source area and push id as form fields to
 * IndexV2/GetBriefTopicDetail. The returned Observable carries the parsed VideoAlbumDetailBean
 * inside ApiResponse.
 */
package com.ralbetec.babybus.android.videoplay.mvp;

import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class VideoDetailModel {

    private VideoDetailService service;

    public VideoDetailModel() {
        service = ServiceFactory.getInstance().create(VideoDetailService.class);
    }

    public io.reactivex.Observable<ApiResponse<VideoAlbumDetailBean>> getBriefTopicDetail(
            int columnId,
            int topicId,
            int deviceH,
            int deviceW,
            String sourceArea,
            long pushID
    ) {
        // Arguments pass through in declared order and map to the form names columnID, topicID,
        // deviceH, deviceW, sourceArea and pushID; swapping two of the int parameters would
        // compile without complaint.
        return service.getBriefTopicDetail(columnId, topicId, deviceH, deviceW, sourceArea, pushID);
    }

    public interface VideoDetailService {

        @POST("IndexV2/GetBriefTopicDetail")
        @FormUrlEncoded
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        io.reactivex.Observable<ApiResponse<VideoAlbumDetailBean>> getBriefTopicDetail(
                @Field("columnID") int columnId,
                @Field("topicID") int topicId,
                @Field("deviceH") int deviceH,
                @Field("deviceW") int deviceW,
                @Field("sourceArea") String sourceArea,
                @Field("pushID") long pushID);

    }

}
