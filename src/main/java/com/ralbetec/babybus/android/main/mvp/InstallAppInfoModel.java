/*
 * Requests the server's list of installed-app strings through a Retrofit service built by
 * ServiceFactory and returns it as an Observable.
 */
package com.ralbetec.babybus.android.main.mvp;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;

import java.util.List;
import io.reactivex.Observable;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public class InstallAppInfoModel {
    private InstalledAppService service = ServiceFactory.getInstance().create(InstalledAppService.class);

    public Observable<ApiResponse<List<String>>> getInstalledAppList() {
        return service.fetchInstalledAppList();
    }

    public interface InstalledAppService{
        /**
         * A POST with no body; it names the same dynamic-header class as the upload call in
         * ConfigModel.
         */
        @POST("https://api-base.example/Config/GetInstallAppInfoList")
        @Headers("dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader")
        Observable<ApiResponse<List<String>>> fetchInstalledAppList();
    }

}
