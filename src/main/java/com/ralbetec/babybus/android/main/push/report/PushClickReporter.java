/*
 * Wraps a plan id in a report body and posts it through a Retrofit service created from
 * PushClickService, returning the observable unsubscribed.
 */
package com.ralbetec.babybus.android.main.push.report;

import com.ralbetec.babybus.core.network.ServiceFactory;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

//点击上报
public class PushClickReporter {

    public PushClickReporter() {
    }

    /**
     * 调用点击上报接口
     */
    public Observable<PushResponse<Object>> reportPushClick(int pushIdL) {
        PushClickReportBody pushClickReportBody = new PushClickReportBody(pushIdL);
        // service is declared below, but as a field initializer it is set before the constructor
        // body runs, so it is ready here.
        return service.postPushClick(pushClickReportBody);
    }


    //创建service
    private PushClickService service =
            ServiceFactory.getInstance().create(PushClickService.class);

    //点击事件Retrofit注解
    public interface PushClickService {
        @Headers("dynamic-header:com.ralbetec.babybus.core.network.header.XXTeaHeader")
        @POST("https://tj.example/Stat/PushClick")
        Observable<PushResponse<Object>> postPushClick(@Body PushClickReportBody body);
    }
}
