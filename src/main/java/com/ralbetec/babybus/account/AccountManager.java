/*
 * Keeps the app's single signed-in user, loading it from preferences under "login_user_data" when
 * the singleton is first created and writing it back on every change. updateUser and clearUser are
 * the only methods that replace the user, and both post an AccountEvent on the default EventBus so
 * listeners learn whether VIP status changed. refreshUser and fetchUser ask the server for fresh
 * user data on an IO thread and pass a successful result to updateUser on the main thread, while a
 * "Login" result code triggers logout. logout notifies the server and clears the local user after
 * a short timer. The class also picks the account host, builds VIP description text, formats dates
 * and runs a small tap animation.
 */
package com.ralbetec.babybus.account;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.ralbetec.babybus.account.event.AccountEvent;
import com.ralbetec.babybus.account.remote.AccountRemote;
import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.android.developer.bean.DeveloperBean;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.util.AppChannelUtil;
import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AccountManager {

    /**
     * Holder idiom: the instance is built on the first getInstance call, and the JVM's
     * class-initialisation rules keep that thread-safe.
     */
    private static class SingletonHolder {
        static final AccountManager instance = new AccountManager();
    }

    /**
     * Created in loadUser; every read and write of the saved user goes through the
     * "login_user_data" key in this store.
     */
    private PrefsHelper storage;
    /**
     * Null means logged out; isLoggedIn, isVip, getVipDescription and clearUser all branch on
     * this.
     */
    private UserBean user;
    /**
     * Only getHost reads this; the default false always selects udbHost.
     */
    private boolean useTestHost = false;
    private String wxAppId = "YOUR_WECHAT_APP_ID";
    private String udbHost = "https://udb.example/";

    private AccountManager() {
        loadUser();
    }

    /**
     * An empty stored string, which is also what clearUser writes, leaves user null, so the app
     * starts logged out.
     */
    private void loadUser() {
        storage = new PrefsHelper(AppContext.getContext());
        String json = storage.getString("login_user_data", "");
        if (!TextUtils.isEmpty(json)) {
            user = UserBean.objectFromData(json);
        }
    }

    public static AccountManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A null newUser is ignored and posts no event. With no previous user, the change counts only
     * if the new user is an active VIP (type 1, expiry flag not 1). Otherwise any difference in
     * type or expiry counts: old type 1 with expiry 0 against new type 1 with expiry 1 gives true.
     */
    public void updateUser(UserBean newUser, boolean fromRefresh) {
        //是否vip发生变化
        boolean vipChange;
        if (newUser == null) {
            return;
        }
        if (user == null) {
            vipChange = newUser.getVipType() == 1 && newUser.getVipExpiry() != 1;
        } else {
            vipChange = user.getVipType() != newUser.getVipType() || user.getVipExpiry() != newUser.getVipExpiry();
        }
        // The field is assigned before saving, so preferences always hold the JSON of the user now
        // in memory.
        user = newUser;
        storage.putString("login_user_data", JsonUtil.toJson(user));

        //发送通知
        EventBus.getDefault().post(new AccountEvent(vipChange, fromRefresh));
        Log.e("VIPSatae", "vip是否发生变化=" + vipChange);
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    /**
     * When logged out, opens the login route, choosing the HMS variant when isHmsChannel is true.
     * It then returns the login state as it stands at that moment.
     */
    public boolean ensureLoggedIn() {
        if (!isLoggedIn()) {
            if (getInstance().isHmsChannel()) {
                ARouterManager.getInstance().build("/account/loginHsm").navigation();
            } else {
                ARouterManager.getInstance().build("/account/login").navigation();
            }
        }
        return isLoggedIn();
    }

    public boolean isVip() {
        // Active VIP means type 1 with an expiry flag other than 1; updateUser and clearUser apply
        // the same test.
        return user != null && user.getVipType() == 1 && user.getVipExpiry() != 1;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * The server request is fire-and-forget, and its errors are swallowed. The local user is
     * cleared about 100 ms later on the main thread, whether or not the server call succeeds.
     */
    public void logout() {
        //1、通知服务器退出
        AccountRemote remote = new AccountRemote();
        remote.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<AccountBaseResBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(AccountBaseResBean result) {
                        Log.e("logout", "退出登录");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        //2、清用户信息
                        clearUser();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void clearUser() {
        //退出登录之前先判断是不是vip会员
        boolean vipChanger = user != null && user.getVipType() == 1 && user.getVipExpiry() != 1;
        storage.putString("login_user_data", "");
        user = null;
        //发送通知
        EventBus.getDefault().post(new AccountEvent(vipChanger, true));
    }

    /**
     * Does nothing while logged out. Only a success updates the user, and only the "Login" result
     * code logs out. Other failures and network errors leave the user unchanged.
     */
    public void refreshUser() {
        if (user != null) {
            AccountRemote accountRemote = new AccountRemote();
            accountRemote.loginAuto()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AccountBaseResBean<UserBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(AccountBaseResBean<UserBean> result) {
                            onUserResult(result);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        private void onUserResult(AccountBaseResBean<UserBean> result) {
                            if (result.isSuccess()) {
                                AccountManager.this.updateUser(result.getData(), false);
                            } else if ("Login".equals(result.getResultCode())) {
                                AccountManager.this.logout();
                            }
                        }
                    });
        }
    }

    /**
     * Scales the view about its centre from 1.0 to 1.3 over 180 ms, then reverses once, so it
     * grows and shrinks back in about 360 ms. A null view is ignored.
     */
    public static void animateView(View view) {
        if (view != null){
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f,
                    1.0f, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(180);
            scaleAnimation.setRepeatCount(1);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            view.startAnimation(scaleAnimation);
            scaleAnimation.start();
        }
    }

    /**
     * Same result handling as refreshUser, but it calls refreshLogin and runs even when no user is
     * stored.
     */
    public void fetchUser() {
        AccountRemote accountRemote = new AccountRemote();
        accountRemote.refreshLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AccountBaseResBean<UserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(AccountBaseResBean<UserBean> result) {
                        onUserResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void onUserResult(AccountBaseResBean<UserBean> result) {
                        if (result.isSuccess()) {
                            AccountManager.this.updateUser(result.getData(), false);
                        } else if ("Login".equals(result.getResultCode())) {
                            AccountManager.this.logout();
                        }
                    }
                });
    }

    /**
     * Returns this for chaining. It affects only later getHost calls, and AccountUrls reads the
     * host just once.
     */
    public AccountManager setTestHost(boolean useTestHost) {
        this.useTestHost = useTestHost;
        return this;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    /**
     * The test host is used only when useTestHost is set and the developer config domain is not
     * the release domain. Every other combination gives udbHost.
     */
    public String getHost() {

        DeveloperBean developerBean = DeveloperHelper.getDefault().getDeveloperBean();
        boolean isReleaseDomain = DeveloperHelper.RELEASE_CONFIG_DOMAIN.equals(developerBean.getConfigDomainUrl());
        String host;
        if (useTestHost && !isReleaseDomain) {
            host = "http://udb-test.example/";
        } else {
            Log.e("账号切换到正式环境HOST", "=" + udbHost);
            host = udbHost;
        }
        return host;
    }

    /**
     * An expiry flag of 1 takes priority over the type. Type -1 reads as expired, type 0 depends
     * on remote config, and type 1 shows the start and end dates. Any other type gives an empty
     * string, as does being logged out.
     */
    public String getVipDescription() {

        if (user == null) {
            return "";
        }
        String description = "";

        if (user.getVipExpiry() == 1) {
            description = "您购买的VIP会员已过期";
        } else {

            switch (user.getVipType()) {
                case -1:
                    description = "您购买的VIP会员已过期";
                    break;
                case 0:
                    // The value stays -1 if any part of the config chain is null, and the caught
                    // exception then yields the profile-editing text.
                    int isStopVip = -1;
                    try {
                        isStopVip = AppConfigManager.getInstance().getAppConfig().getVipConfig().getIsStopVip();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    description = isStopVip == 1 ? "您尚未开通VIP会员" : "查看并编辑个人资料";
                    break;
                case 1:
                    description = "有效期:" + formatDate(user.getVipStartTime()) + "至" + formatDate(user.getVipEndTime());
                    break;
            }
        }
        return description;
    }

    /**
     * Takes milliseconds since the epoch and formats them in the default time zone, so 0 gives
     * "1970.01.01" under UTC. A new formatter per call avoids sharing SimpleDateFormat, which is
     * not thread-safe.
     */
    public String formatDate(long timestamp) {

        String durationFormat = "yyyy.MM.dd";
        SimpleDateFormat durationFormatter = new SimpleDateFormat(durationFormat, Locale.CHINA);
        String dateString = durationFormatter.format(new Date(timestamp));
        return dateString;
    }

    public boolean isHmsChannel() {
        // True only when a channel is set and equals "A023"; ensureLoggedIn uses this to pick the
        // login route.
        if (AppChannelUtil.hasChannel() && "A023".equals(AppChannelUtil.getChannel())) {
            return true;
        }
        return false;
    }
}
