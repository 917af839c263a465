/*
 * Links the update screen to SoftUpdateApi: requestUpdateInfo subscribes to the POST for the given
 * URL and passes the result to the attached view. A network error calls showErrorView, which
 * closes the screen, and success hands the response data to showUpdateInfo.
 */
package com.ralbetec.babybus.android.main.softupdate;

import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkError;

public class SoftUpdatePresenter extends BasePresenter<SoftUpdateContract.SoftUpdateView> implements SoftUpdateContract.Presenter {

    private SoftUpdateApi softUpdateApi;

    public SoftUpdatePresenter() {
        softUpdateApi = new SoftUpdateApi();
    }


    @Override
    public void requestUpdateInfo(String url) {
        subscribe(softUpdateApi.fetchUpdateInfo(url), new ApiObserver<SoftUpdateBean>() {

            @Override
            public void onError(NetworkError e) {
                getView().showErrorView();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(ApiResponse<SoftUpdateBean> value) {
                // value.data is passed as is; showUpdateInfo chooses between downloading and
                // closing based on its URL.
                getView().showUpdateInfo(value.data);
            }
        });
    }
}
