/*
 * Requests a play or download URL through a Retrofit form POST and unwraps the server envelope
 * into a single bean, so subscribers receive either a usable URL or an error.
 */
package com.ralbetec.babybus.core.service.audio.mvp;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;
import com.ralbetec.babybus.core.service.audio.bean.OwnAudioUrlRetryBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 请求音频播放/下载地址
 */
public class AudioUrlPresenter {

    interface AudioUrlService {
        /**
         * @param id         音频 id，type 为 1 时是视频 id（视频的"听"模式）
         * @param sourceType 音频来源
         */
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        @FormUrlEncoded
        @POST("Audio/PlayUrl")
        Observable<ApiResponse<OwnAudioUrlRetryBean>> getAudioUrl(@Field("ID") int id, @Field("Type") int type,
                                                              @Field("SourceType") int sourceType);
    }

    /**
     * 服务器返回失败或没有地址时以 AudioUrlException 结束
     */
    public Observable<OwnAudioUrlRetryBean> requestAudioUrl(int id, int type, int sourceType) {
        // Nothing is sent until the returned Observable is subscribed. Network failures pass
        // through unchanged, while server-side refusals become AudioUrlException, so callers can
        // tell the two apart.
        return ServiceFactory.getInstance().create(AudioUrlService.class)
                .getAudioUrl(id, type, sourceType)
                .map(new Function<ApiResponse<OwnAudioUrlRetryBean>, OwnAudioUrlRetryBean>() {
                    @Override
                    public OwnAudioUrlRetryBean apply(ApiResponse<OwnAudioUrlRetryBean> response) throws Exception {
                        // Three cases count as a refusal: a non-success response, missing data, or
                        // a URL that TextUtils.isEmpty rejects. So a success response with a null
                        // or empty URL still ends in an error.
                        if (!response.isSuccess() || response.data == null || TextUtils.isEmpty(response.data.getUrl())) {
                            throw new AudioUrlException(response.message);
                        }
                        return response.data;
                    }
                });
    }
}
