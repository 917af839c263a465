/*
 * Runs the network calls behind the third-party binding on the personal info screen and turns
 * their results into view updates. Each action shows a loading indicator and subscribes an
 * AccountRemote call with an AccountCallback. On success or error it hides the indicator and
 * either calls a PersonInfoView method or shows a toast. Loading bind info uses the full-screen
 * loading view, while bind and unbind use a loading dialog.
 */
package com.ralbetec.babybus.account.ui.info;

import android.text.TextUtils;

import com.ralbetec.babybus.account.remote.AccountRemote;
import com.ralbetec.babybus.account.base.AccountCallback;
import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.account.bean.OpenLoginHmsReq;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.util.ToastUtil;

import java.util.Map;

public class PersonInfoPresenter extends BasePresenter<PersonInfoContract.PersonInfoView> implements PersonInfoContract.Presenter {
    /**
     * Remote account API shared by the three calls below.
     */
    protected AccountRemote accountModel =  new AccountRemote();


    @Override
    public void loadThirdAccount() {
        getView().showLoadingView();
        subscribe(accountModel.getBindInfo(),new AccountCallback<Map<String,String>>(){
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AccountBaseResBean<Map<String, String>> response) {
                // Skips the update when no view is attached by the time the response arrives.
                if(getView()!=null){
                    getView().showContentView();
                    getView().showThirdAccount(response.getData());
                }
            }
            @Override
            public void onError(NetworkError error) {
                // On failure the error text is shown as-is and the binding section is hidden, so
                // the screen offers no bind option it could not load.
                super.onError(error);
                if(getView() != null){
                    ToastUtil.show(AppContext.getContext(),error.message);
                    getView().showContentView();
                    getView().hideThirdBind();
                }
            }
        });
    }

    @Override
    public void bindThirdAccount(OpenLoginHmsReq req) {
        // Shows a loading dialog, which both the success and error callbacks below hide again.
        getView().showLoadingDialog("绑定中...");
        subscribe(accountModel.bindHms(req),new AccountCallback(){
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AccountBaseResBean response) {
                getView().hideLoadingDialog();
                // Passes the request's display name to showBindSuccess, which the view stores as
                // thirdAccountId and shows masked.
                getView().showBindSuccess(req.getDisPlayName());
            }

            @Override
            public void onError(NetworkError error) {
                super.onError(error);
                getView().hideLoadingDialog();
                // An empty error message falls back to the network-not-connected text.
                if(!TextUtils.isEmpty(error.message)){
                    ToastUtil.show(AppContext.getContext(),error.message);
                }else{
                    ToastUtil.show(AppContext.getContext(),"网络未连接，请检查网络设置");
                }
            }
        });
    }

    @Override
    public void unbind(int type) {
        getView().showLoadingDialog("解绑中...");
        subscribe(accountModel.removeBindLogin(type),new AccountCallback(){
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(AccountBaseResBean response) {
                getView().hideLoadingDialog();
                getView().showUnbindSuccess();
            }

            @Override
            public void onError(NetworkError error) {
                super.onError(error);
                getView().hideLoadingDialog();
                if(!TextUtils.isEmpty(error.message)){
                    ToastUtil.show(AppContext.getContext(),error.message);
                }else{
                    ToastUtil.show(AppContext.getContext(),"网络未连接，请检查网络设置");
                }
            }
        });
    }
}
