/*
 * Reports audio play counts through a Retrofit form POST whose data field holds the JSON of every
 * stored AudioPlayCountBean. Each call saves the new record with LitePal, reads back all stored
 * records, and sends them on an io-thread subscription. It deletes the sent records only on
 * success, so a failed batch is sent again with the next call.
 */
package com.ralbetec.babybus.android.audio.util;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.network.ServiceFactory;
import com.ralbetec.babybus.core.service.record.AudioPlayCountBean;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.litepal.crud.DataSupport;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 类描述：音频播放次数上报
 */
public class PlayCountReporter {

    interface PlayCountService {
        @Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
        @FormUrlEncoded
        @POST("Audio/PlayCount")
        Observable<ApiResponse<String>> submitPlayCount(@Field("data") String data);
    }

    /**
     * 先存入本地，再连同之前未上报成功的记录一起上报，成功后删除这些记录
     */
    public static void submitPlayCount(AudioPlayCountBean playCountBean) {
        // Saving first means the record is kept even if the request below never succeeds.
        playCountBean.save();
        // Read after the save, so the list normally contains at least the new record. The empty
        // check guards the case where nothing is stored.
        final List<AudioPlayCountBean> list = DataSupport.findAll(AudioPlayCountBean.class);
        if (list == null || list.isEmpty()) {
            return;
        }
        ServiceFactory.getInstance().create(PlayCountService.class)
                .submitPlayCount(JsonUtil.toJson(list))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        // Only the records in this batch are deleted. Anything saved after findAll
                        // stays for the next report.
                        for (AudioPlayCountBean bean : list) {
                            // isSaved skips objects that no longer have a database row, so delete
                            // is called only for stored records.
                            if (bean.isSaved()) {
                                bean.delete();
                            }
                        }
                    }

                    // 失败时记录留在本地，下次一起上报
                    @Override
                    public void onError(NetworkError error) {
                    }
                });
    }
}
