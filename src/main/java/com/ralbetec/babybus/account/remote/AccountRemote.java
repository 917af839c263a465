/*
 * Wraps the Retrofit AccountApi so callers can request account and VIP operations without handling
 * URLs or request bodies. Each method fills a request object or a Gson JsonObject, takes its full
 * URL from AccountUrls, and returns the Observable from AccountApi unchanged. A request is sent
 * only when its Observable is subscribed, and threading is left to the caller, as AccountManager
 * shows. Results come wrapped in AccountBaseResBean, typed by the payload each endpoint returns.
 */
package com.ralbetec.babybus.account.remote;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ralbetec.babybus.account.AccountUrls;
import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.account.bean.ManagePwdResBean;
import com.ralbetec.babybus.account.bean.OpenLoginHmsReq;
import com.ralbetec.babybus.account.bean.TradeBean;
import com.ralbetec.babybus.account.bean.TradeStatusBean;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.account.bean.VipPackageAndPayChannelListBean;
import com.ralbetec.babybus.account.req.CreateVipReq;
import com.ralbetec.babybus.account.req.LoginReq;
import com.ralbetec.babybus.account.req.SearchVipOrderReq;
import com.ralbetec.babybus.account.req.VipPackageAndPayChannelReq;
import com.ralbetec.babybus.core.crypto.Md5Utils;
import com.ralbetec.babybus.core.network.ServiceFactory;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class AccountRemote {

    /**
     * Built per AccountRemote instance, and AccountManager creates a new AccountRemote for each
     * call.
     */
    private AccountApi api = ServiceFactory.getInstance().create(AccountApi.class);

    public Observable<AccountBaseResBean<UserBean>> login(LoginReq req) {
        return api.postLoginUser(AccountUrls.phoneLoginRegisterUrl, req);
    }
    public Observable<AccountBaseResBean> sendSmsCaptcha(LoginReq req) {
        return api.postLoginBase(AccountUrls.sendSmsCaptchaUrl, req);
    }

    public Observable<AccountBaseResBean<UserBean>> loginHms(OpenLoginHmsReq req) {
        return api.postHmsLogin(AccountUrls.openLoginHmsUrl,req);
    }

    /**
     * Empty or null password and code are left unset, so one method serves both password login and
     * SMS-code login. A given password is sent only as its MD5 hash.
     */
    public Observable<AccountBaseResBean<UserBean>> loginByPhone(String phone, String password, String code) {
        LoginReq req = new LoginReq();
        req.setPhone(phone);
        if(!TextUtils.isEmpty(password)) {
            req.setPassword(Md5Utils.md5(password));
        }
        if(!TextUtils.isEmpty(code)) {
            req.setCaptchaNo(code);
        }
        return api.postLoginForUser(AccountUrls.loginPhoneUrl, req);
    }

    /**
     * Unlike loginByPhone, all three fields are always set, and the new password is hashed with no
     * empty check.
     */
    public Observable<AccountBaseResBean<ManagePwdResBean>> forgetPassword(String phone, String newPassword, String code) {
        LoginReq req = new LoginReq();
        req.setPhone(phone);
        req.setPassword(Md5Utils.md5(newPassword));
        req.setCaptchaNo(code);
        return api.postPasswordChange(AccountUrls.forgetPasswordUrl, req);
    }

    /**
     * All fields are always set, and the password is sent as an MD5 hash, as in forgetPassword.
     */
    public Observable<AccountBaseResBean<UserBean>> registerPhone(String phone, String password, String code) {
        LoginReq req = new LoginReq();
        req.setPhone(phone);
        req.setPassword(Md5Utils.md5(password));
        req.setCaptchaNo(code);
        return api.postRegisterPhone(AccountUrls.registerPhoneUrl, req);
    }

    public Observable<AccountBaseResBean> changeNickName(String newName) {
        // The body is the single-field JSON object {"NickName": newName}.
        JsonObject root = new JsonObject();
        root.addProperty("NickName", newName);
        return api.postJson(AccountUrls.changeNickNameUrl, root);
    }

    /**
     * 新的帐号信息获取
     */
    public Observable<AccountBaseResBean<Map<String, String>>> getBindInfo() {
        // A GET to the detail URL, returning the bound-account info as a string map.
        return api.fetchMap(AccountUrls.bindLoginDetailInfoUrl);
    }

    public Observable<AccountBaseResBean> logout() {
        // A GET with no body; AccountManager.logout sends it and ignores the result.
        return api.fetchBase(AccountUrls.logoutUrl);
    }

    public Observable<AccountBaseResBean> bindHms(OpenLoginHmsReq req) {
        return api.postHmsBase(AccountUrls.bindOpenLoginHmsUrl, req);
    }

    public Observable<AccountBaseResBean> removeBindLogin(int providerCode) {
        // The provider code is sent as a numeric JSON property, not a string.
        JsonObject root = new JsonObject();
        root.addProperty("OAuthProvider", providerCode);
        return api.postJsonBase(AccountUrls.removeBindLoginUrl, root);
    }

    public Observable<AccountBaseResBean<VipPackageAndPayChannelListBean>> getVipPackages() {
        // Sends a freshly constructed request carrying whatever defaults
        // VipPackageAndPayChannelReq sets.
        return api.postVipPackages(AccountUrls.getVipPackageAndPayChannelUrl, new VipPackageAndPayChannelReq());
    }

    public Observable<AccountBaseResBean<TradeBean>> createVipOrder(CreateVipReq req) {
        return api.postCreateVip(AccountUrls.createVipPackageOrderUrl, req);
    }

    public Observable<AccountBaseResBean<TradeStatusBean>> searchVipOrder(SearchVipOrderReq req) {
        return api.postSearchVip(AccountUrls.searchVipOrderUrl, req);
    }

    public Observable<AccountBaseResBean<UserBean>> loginAuto() {
        // A POST with no body; AccountManager.refreshUser relies on it for the current user data.
        return api.postUser(AccountUrls.loginAutoUrl);
    }

    public Observable<AccountBaseResBean<UserBean>> refreshLogin() {
        // A POST with no body; AccountManager.fetchUser relies on it.
        return api.postRefreshUser(AccountUrls.loginRefreshUrl);
    }


    public interface AccountApi {

        @Headers({
                "dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"
        })
        @POST
        Observable<AccountBaseResBean<UserBean>> postHmsLogin(@Url String url, @Body OpenLoginHmsReq req);

        @Headers({
                "dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"
        })
        @POST
        Observable<AccountBaseResBean<UserBean>> postLoginUser(@Url String url, @Body LoginReq req);

        @Headers({
                "dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"
        })
        @POST
        Observable<AccountBaseResBean<UserBean>> postLoginForUser(@Url String url, @Body LoginReq req);
        @Headers({
                "dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"
        })
        @POST
        Observable<AccountBaseResBean<ManagePwdResBean>> postPasswordChange(@Url String url, @Body LoginReq req);

        @Headers({
                "dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"
        })
        @POST
        Observable<AccountBaseResBean<UserBean>> postRegisterPhone(@Url String url, @Body LoginReq req);

        @Headers({
                "dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"
        })
        @POST
        Observable<AccountBaseResBean<UserBean>> postUser(@Url String url);

        @Headers({
                "dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"
        })
        @POST
        Observable<AccountBaseResBean<UserBean>> postRefreshUser(@Url String url);

        @Headers({
                "dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"
        })
        @POST
        Observable<AccountBaseResBean<VipPackageAndPayChannelListBean>> postVipPackages(@Url
                                                                                       String url, @Body VipPackageAndPayChannelReq req);
        @Headers({
                "dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"
        })
        @POST
        Observable<AccountBaseResBean<TradeBean>> postCreateVip(@Url
                                                               String url, @Body CreateVipReq req);
        @Headers({
                "dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"
        })
        @POST
        Observable<AccountBaseResBean> postLoginBase(@Url String url, @Body LoginReq req);

        @Headers({
                "dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"
        })
        @POST
        Observable<AccountBaseResBean> postJson(@Url String url, @Body JsonObject root);

        @Headers({
                "dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"
        })
        @POST
        Observable<AccountBaseResBean> postHmsBase(@Url String url, @Body OpenLoginHmsReq req);

        @Headers({
                "dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"
        })
        @POST
        Observable<AccountBaseResBean> postJsonBase(@Url String url, @Body JsonObject root);

        @Headers({
                "dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"
        })
        @GET
        Observable<AccountBaseResBean> fetchBase(@Url String url);

        @Headers({
                "dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"
        })
        @GET
        Observable<AccountBaseResBean<Map<String, String>>> fetchMap(@Url String url);

        @Headers({
                "dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"
        })
        @POST
        Observable<AccountBaseResBean<TradeStatusBean>> postSearchVip(@Url
                                                                       String url, @Body SearchVipOrderReq req);
    }
}
