/*
 * Shows the signed-in user's profile screen with avatar, VIP badge, nickname and phone, and lets
 * the user edit the nickname or password, log out and, on the HMS channel, bind or unbind a Huawei
 * ID. Profile fields are read directly from AccountManager in loadData. Bind state goes through
 * PersonInfoPresenter, which calls back into the PersonInfoView methods implemented here. Binding
 * starts with signInHuawei on the connected HuaweiApiClient; if the sign-in needs authorization,
 * it goes through startActivityForResult with code 1001, and both paths build the same
 * OpenLoginHmsReq for the presenter. The thirdAccountId field is shared state: empty means
 * unbound, and it decides whether the bind button signs in or asks to unbind.
 */
package com.ralbetec.babybus.account.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.base.BaseHmsActivity;
import com.ralbetec.babybus.account.bean.OpenLoginHmsReq;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.account.util.ResourceHelper;
import com.ralbetec.babybus.account.dialog.UnbindConfirmDialog;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.config.EnvironmentChecker;
import com.ralbetec.babybus.core.service.util.AudioStateUtil;
import com.ralbetec.babybus.core.service.util.ToastUtil;

import java.util.Map;

/**
 * 个人中心页面
 */
@Route(path = "/account/person")
public class PersonInfoActivity extends BaseHmsActivity implements View.OnClickListener,PersonInfoContract.PersonInfoView{
    private ImageView avatarImage;//头像
    private ImageView vipBadge;//会员标志
    private TextView nameText;//昵称
    private TextView numberText;//手机号

    private LinearLayout nickLayout;//昵称布局
    private LinearLayout passwordLayout;//修改密码布局
    private TextView logoutText;//退出登录按钮

    /**
     * Header and row for the third-party binding section; initViews shows both only on the HMS
     * channel, and hideThirdBind hides them when loading bind info fails.
     */
    private TextView thirdBindText;
    private RelativeLayout thirdBindLayout;
    /**
     * Label of the bound account; when an account is bound it shows at most the first four
     * characters followed by two asterisks.
     */
    private TextView hsmInfoText;
    /**
     * Bind/unbind button; its selected state and its text follow thirdAccountId.
     */
    private TextView bindHsmText;
    /**
     * Label of the password row, switched between the modify and setting texts by the user's
     * isPassword flag.
     */
    private TextView psdInfoText;


    /**
     * Loaded in loadData and read by gotoEditNick for the current nickname; initViews reads its
     * own local copy instead.
     */
    private UserBean userBean;//用户信息
    private ImageView backButton;
    /**
     * Shared Glide options that crop the avatar to a circle and show the default header both while
     * loading and when the load fails.
     */
    private RequestOptions avatarOptions = RequestOptions.circleCropTransform()
            .placeholder(R.drawable.account_default_login_header)
            .error(R.drawable.account_default_login_header);
    /**
     * Bound third-party account value, where null or empty means nothing is bound.
     * showThirdAccount and showBindSuccess set it and showUnbindSuccess clears it to empty. The
     * bind button reads it to choose between signing in and confirming an unbind.
     */
    private String thirdAccountId;

    @Override
    protected IPresenter initPresenter() {
        // Delegates to createPresenter, so a subclass can supply another
        // PersonInfoContract.Presenter.
        return createPresenter();
    }

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        // The layout has its own back button (iv_back), so the base toolbar is hidden here and
        // isUseToolbar returns false.
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }
    protected PersonInfoContract.Presenter createPresenter(){
        return new PersonInfoPresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_person_info;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // The Huawei client is built and connected here only on the HMS channel; off that channel
        // this method does not build it, which is why signOutHuawei checks it for null.
        if(AccountManager.getInstance().isHmsChannel()){
            HuaweiIdSignInOptions signInOptions = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN)
                    .build();
            huaweiApiClient = new HuaweiApiClient.Builder(this)
                    .addApi(HuaweiId.SIGN_IN_API, signInOptions)
                    .addScope(HuaweiId.HUAEWEIID_BASE_SCOPE)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            // Connection results come back to this activity through the callbacks registered just
            // above.
            huaweiApiClient.connect(this);
        }
        initViews();
    }


    private void initViews() {
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        vipBadge = (ImageView) findViewById(R.id.iv_badge_vip);
        nameText = (TextView) findViewById(R.id.tv_name);
        numberText = (TextView) findViewById(R.id.tv_number);
        backButton = (ImageView) findViewById(R.id.iv_back);
        nickLayout = (LinearLayout) findViewById(R.id.layout_nick);
        passwordLayout = (LinearLayout) findViewById(R.id.layout_psd);
        logoutText = (TextView) findViewById(R.id.tv_login_out);
        thirdBindText = (TextView) findViewById(R.id.tv_third_bind);
        thirdBindLayout = (RelativeLayout) findViewById(R.id.rl_third_bind);
        hsmInfoText = (TextView) findViewById(R.id.tv_hsm_info);
        bindHsmText = (TextView) findViewById(R.id.tv_bind_hsm);
        psdInfoText = (TextView) findViewById(R.id.tv_psd_info);
        // The binding header and row are visible only on the HMS channel, matching the channel
        // check in loadData that requests bind info.
        if(AccountManager.getInstance().isHmsChannel()){
            thirdBindText.setVisibility(View.VISIBLE);
            thirdBindLayout.setVisibility(View.VISIBLE);
        }else{
            thirdBindText.setVisibility(View.GONE);
            thirdBindLayout.setVisibility(View.GONE);
        }

        UserBean userBean = AccountManager.getInstance().getUser();
        if(userBean!=null){
            // An isPassword of 1 shows the modify text; any other value, or having no user at all,
            // shows the setting text.
            if(userBean.getIsPassword()==1){
                psdInfoText.setText(R.string.account_person_modify_psd);
            }else{
                psdInfoText.setText(R.string.account_person_setting_psd);
            }
        }else{
            psdInfoText.setText(R.string.account_person_setting_psd);
        }
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        backButton.setOnClickListener(this);
        nickLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        logoutText.setOnClickListener(this);
        // The bind button has its own listener instead of going through onClick. With no bound
        // account it starts Huawei sign-in; otherwise it opens an unbind confirmation.
        bindHsmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(thirdAccountId)){
                    signInHuawei();
                }else{
                    String phone = null;
                    try {
                        // Masks the phone as the first three digits, four asterisks and the last
                        // four, so 12345678901 becomes 123****8901. A phone that is null or
                        // shorter than 11 characters throws, the exception is caught, and phone
                        // stays null.
                        phone = AccountManager.getInstance().getUser().getPhone().substring(0, 3) + "****" + AccountManager.getInstance().getUser().getPhone().substring(7, 11);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // Any earlier dialog with the same tag is removed first, so only one
                    // confirmation is attached at a time.
                    Fragment prev  = getSupportFragmentManager().findFragmentByTag("unbind_confirm");
                    if(prev!=null){
                        ft.remove(prev).commitAllowingStateLoss();
                    }

                    final UnbindConfirmDialog confirmDialog = UnbindConfirmDialog.newInstance(getResources().getString(R.string.account_unbind_info,phone));
                    confirmDialog.show(getSupportFragmentManager(),"unbind_confirm");
                    // Runs the show transaction right away, so the dialog is attached under its
                    // tag before the callback is set and dismissUnbindDialog can find it.
                    getSupportFragmentManager().executePendingTransactions();

                    confirmDialog.setCallback(new UnbindConfirmDialog.Callback() {
                        // Asks the presenter to unbind type 7, which is the same value used as the
                        // provider in bind requests and as the key read by showThirdAccount. It
                        // then closes the dialog; the row updates later, in showUnbindSuccess.
                        @Override
                        public void onConfirm() {
                            ((PersonInfoContract.Presenter) mPresenter).unbind(7);
                            dismissUnbindDialog();

                        }

                        @Override
                        public void onCancel() {
                            dismissUnbindDialog();
                        }
                    });
                }

            }
        });
    }

    /**
     * Looks the confirmation up by tag, dismisses it and removes its fragment; it does nothing if
     * no fragment with that tag is attached.
     */
    private void dismissUnbindDialog(){
        Fragment prev  = getSupportFragmentManager().findFragmentByTag("unbind_confirm");
        if(prev!=null){
            ((UnbindConfirmDialog)prev).dismiss();
            getSupportFragmentManager().beginTransaction().remove(prev).commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean isUseFragment() {
        return false;
    }

    @Override
    public void loadData() {
        // Reads the user fresh from AccountManager on each load; with no user the views keep their
        // layout defaults and no bind info is requested.
        userBean = AccountManager.getInstance().getUser();
       if(userBean==null){
           Log.i("loadData"," userbean is null so return ");
           return;
       }
        //加载基本数据
        Glide.with(this).load(userBean.getAvatarUrl()).apply(avatarOptions).into(avatarImage);
        //设置会员数据
        if(userBean.getVipExpiry() == 1){
            // An expiry flag of 1 shows the grey badge whatever the VIP type is.
            vipBadge.setVisibility(View.VISIBLE);
            vipBadge.setImageResource(R.drawable.account_person_badge_vip_grey);
        }else{
            // With no expiry flag, type 1 shows the light badge, type -1 shows the grey one, and 0
            // or any other value hides the badge.
            switch (userBean.getVipType()){
                case 0:
                    vipBadge.setVisibility(View.GONE);
                    break;
                case 1:
                    vipBadge.setVisibility(View.VISIBLE);
                    vipBadge.setImageResource(R.drawable.account_person_badge_vip_light);
                    break;
                case -1:
                    vipBadge.setVisibility(View.VISIBLE);
                    vipBadge.setImageResource(R.drawable.account_person_badge_vip_grey);
                    break;
                default:
                    vipBadge.setVisibility(View.GONE);
                    break;
            }
        }

        nameText.setText(userBean.getNickName());
        numberText.setText(userBean.getPhone());

        // Bind info is fetched only on the HMS channel; the presenter answers through
        // showThirdAccount on success or hideThirdBind on error.
        if (AccountManager.getInstance().isHmsChannel()){
            ((PersonInfoContract.Presenter) mPresenter).loadThirdAccount();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 257 is the request code gotoEditNick navigates with, so the nickname is read again from
        // AccountManager when that screen returns.
        if(requestCode == 257){
            UserBean userBean = AccountManager.getInstance().getUser();
            nameText.setText(userBean.getNickName());
        }
        else if (requestCode == 1001){
            // 1001 is the code SignInCallback uses when sign-in needs user authorization; on
            // RESULT_OK the authorized account is read from the returned intent.
            if (resultCode == RESULT_OK) {
                Log.i("BaseHmsActivity", "User has authorized!");

                //获取从华为帐号服务器返回的登录授权帐号信息
                SignInResult result = HuaweiId.HuaweiIdApi.getSignInResultFromIntent(data);
                if (result != null) {
                    if (result.isSuccess()) {
                        //华为帐号授权成功，返回帐号信息
                        Log.i("BaseHmsActivity", "User authorization successful, return account information");
                        SignInHuaweiId signInHuaweiId = result.getSignInHuaweiId();
                        // Builds the same bind request as SignInCallback: provider 7 plus the
                        // account's open id, display name, photo url, access token and union id.
                        OpenLoginHmsReq openLoginHmsReq = new OpenLoginHmsReq();
                        openLoginHmsReq.setOAuthProvider(7);
                        openLoginHmsReq.setUserCode(signInHuaweiId.getOpenId());
                        openLoginHmsReq.setDisPlayName(signInHuaweiId.getDisplayName());
                        openLoginHmsReq.setPhotoUrl(signInHuaweiId.getPhotoUrl());
                        openLoginHmsReq.setAccessToken(signInHuaweiId.getAccessToken());
                        openLoginHmsReq.setUnionId(signInHuaweiId.getUnionId());

                        ((PersonInfoContract.Presenter) mPresenter).bindThirdAccount(openLoginHmsReq);

                    } else {
                        //authorization failure
                        Log.i("BaseHmsActivity", "Failed authorization! Reason:" + result.getStatus().toString());
                    }
                }
            } else {
                Log.i("BaseHmsActivity", "User not authorized!");
            }
        }else if(requestCode == 1000){
            // Code 1000 is passed to the inherited handleResolveResult.
            handleResolveResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity; the bind button is not handled here because it has its own
        // listener.
        if(v == nickLayout){
            gotoEditNick();
        }else if(v == passwordLayout){
            gotoChangePassword();
        }else if(v==backButton){
            onBackClick();
        }else if(v == logoutText){
            logout();
        }
    }

    /**
     * 跳转到密码修改页面
     */
    private void gotoChangePassword() {
        // The analytics event name depends on EnvironmentChecker.isReady(), while the category and
        // label stay the same either way.
        if (EnvironmentChecker.isReady()) {
            AnalysisManager.getInstance().onEventLabel(AppContext.getContext(),  ResourceHelper.getString(R.string.account_analyse_login_click_daquan), "user_edit", "修改密码点击");
        } else {
            AnalysisManager.getInstance().onEventLabel(AppContext.getContext(),  ResourceHelper.getString(R.string.account_analyse_login_click), "user_edit", "修改密码点击");
        }
        // Opens the password screen through ARouter for a result, using request code 256.
        ARouterManager.getInstance()
                .build("/account/person/psd")
                .navigation(this,256);
    }

    private void gotoEditNick() {
        if (EnvironmentChecker.isReady()) {
            AnalysisManager.getInstance().onEventLabel(AppContext.getContext(),  ResourceHelper.getString(R.string.account_analyse_login_click_daquan), "user_edit", "修改昵称点击");
        } else {
            AnalysisManager.getInstance().onEventLabel(AppContext.getContext(),  ResourceHelper.getString(R.string.account_analyse_login_click), "user_edit", "修改昵称点击");
        }
        // Passes an empty string rather than null when there is no nickname; the edited result
        // comes back to onActivityResult under code 257.
        String nickStr="";
        if(!TextUtils.isEmpty(userBean.getNickName())){
            nickStr = userBean.getNickName();
        }
        ARouterManager.getInstance().build("/account/person/nick")
                .withString("nick",nickStr)
                .navigation(this,257);
    }

    private void onBackClick() {
        // Stops audio through AudioStateUtil before closing the screen.
        AudioStateUtil.stop();
        finish();
    }

    /**
     * 退出登录
     */
    private void logout() {
        if (EnvironmentChecker.isReady()) {
            AnalysisManager.getInstance().onEventLabel(AppContext.getContext(),  ResourceHelper.getString(R.string.account_analyse_login_click_daquan), "user_edit", "退出登录点击");
        } else {
            AnalysisManager.getInstance().onEventLabel(AppContext.getContext(),  ResourceHelper.getString(R.string.account_analyse_login_click), "user_edit", "退出登录点击");
        }


        // Clears the local session first, then signs out of Huawei and closes the screen. The
        // Huawei sign-out result arrives later in SignOutCallback, which only logs it.
        AccountManager.getInstance().logout();
        signOutHuawei();
        finish();
    }

    private void signInHuawei() {
        // When the client is not connected, this call only starts a connection and does not sign
        // in.
        if (!huaweiApiClient.isConnected()) {
            Log.i("BaseHmsActivity", "Login failed！Reason: Huaweiapiclient not connected！");
            huaweiApiClient.connect(this);
        } else {
            SignInCallback signInResult = new SignInCallback();
            // The result arrives in SignInCallback, which either sends the bind request or
            // launches the authorization intent.
            HuaweiId.HuaweiIdApi.signIn(this ,huaweiApiClient).setResultCallback(signInResult);
        }
    }

    @Override
    public void showThirdAccount(Map<String,String> data) {
        // Key "7" holds the bound account; a missing or empty value shows the unbound label and
        // the bind text.
        thirdAccountId = data.get("7");
        if(!TextUtils.isEmpty(thirdAccountId)){
            String accountStr = "";
            // Keeps at most the first four characters, so abcdefg shows as abcd** and abc shows as
            // abc**.
            if(thirdAccountId.length() > 4){
                accountStr = thirdAccountId.substring(0,4);
            }else{
                accountStr = thirdAccountId;
            }
            hsmInfoText.setText("华为账号("+accountStr+"**)");
            bindHsmText.setSelected(true);
            bindHsmText.setText("解除绑定");
        }else{
            hsmInfoText.setText("华为账号");
            bindHsmText.setSelected(false);
            bindHsmText.setText("立即绑定");
        }
    }

    @Override
    public void hideThirdBind() {
        thirdBindText.setVisibility(View.GONE);
        thirdBindLayout.setVisibility(View.GONE);
    }

    @Override
    public void showBindSuccess(String accessToken) {
        // Stores the received value as thirdAccountId and masks it the same way showThirdAccount
        // does; the presenter passes the display name from the bind request here.
        this.thirdAccountId = accessToken;
        String accountStr = "";
        if(thirdAccountId.length() > 4){
             accountStr = thirdAccountId.substring(0,4);
        }else{
            accountStr = thirdAccountId;
        }
        bindHsmText.setText("解除绑定");
        hsmInfoText.setText("华为账号("+accountStr+"**)");
        bindHsmText.setSelected(true);
        ToastUtil.show(this,"绑定成功");

        AnalysisManager.getInstance().onEventLabel(AppContext.getContext(),  ResourceHelper.getString(R.string.account_analyse_login_click), "user_edit", "绑定华为账号");
    }

    @Override
    public void showUnbindSuccess() {
        // Clearing thirdAccountId to empty makes the next tap on the bind button start sign-in
        // again.
        thirdAccountId = "";
        bindHsmText.setText("立即绑定");
        hsmInfoText.setText("华为账号");
        bindHsmText.setSelected(false);

        AnalysisManager.getInstance().onEventLabel(AppContext.getContext(),  ResourceHelper.getString(R.string.account_analyse_login_click), "user_edit", "解绑华为账号");

    }

    /**
     * The null check covers the case where initWidget built no client. An unconnected client is
     * only reconnected, so no sign-out happens on that call.
     */
    private void signOutHuawei(){
        if(huaweiApiClient!=null){
            if (!huaweiApiClient.isConnected()) {
                Log.i("BaseHmsActivity", "Login Out failed！Reason: Huaweiapiclient not connected！");
                huaweiApiClient.connect(this);
            } else {
                HuaweiId.HuaweiIdApi.signOut(huaweiApiClient).setResultCallback(new SignOutCallback());
            }
        }

    }

    /**
     * Casts the untyped result to SignOutResult and logs success when its status code is 0,
     * failure otherwise.
     */
    private class SignOutCallback implements ResultCallback {
        @Override
        public void onResult(Object o) {
            handleSignOutResult((SignOutResult) o);
        }

        public void handleSignOutResult(SignOutResult signOutResult) {
            if (signOutResult.getStatus().getStatusCode() == 0) {
                Log.i("BaseHmsActivity", "Login Out Successful!");
            } else {
                Log.i("BaseHmsActivity", "Login Out Faild!");
            }
        }
    }

    /**
     * Handles the signIn result. On success it builds the bind request and sends it to the
     * presenter. On status 2002 it launches the result's intent with code 1001, so
     * onActivityResult completes the bind. Other outcomes only log or do nothing.
     */
    private class SignInCallback implements ResultCallback {
        @Override
        public void onResult(Object result) {
            handleSignInResult((SignInResult) result);
        }

        public void handleSignInResult(SignInResult result) {
            if (result != null) {
                if (result.isSuccess()) {
                    Log.i("BaseHmsActivity", "Login successful!");
                    //登录成功，获取登录信息
                    SignInHuaweiId signInHuaweiId = result.getSignInHuaweiId();
                    OpenLoginHmsReq openLoginHmsReq = new OpenLoginHmsReq();
                    openLoginHmsReq.setOAuthProvider(7);
                    openLoginHmsReq.setUserCode(signInHuaweiId.getOpenId());
                    openLoginHmsReq.setDisPlayName(signInHuaweiId.getDisplayName());
                    openLoginHmsReq.setPhotoUrl(signInHuaweiId.getPhotoUrl());
                    openLoginHmsReq.setAccessToken(signInHuaweiId.getAccessToken());
                    openLoginHmsReq.setUnionId(signInHuaweiId.getUnionId());

                    ((PersonInfoContract.Presenter) mPresenter).bindThirdAccount(openLoginHmsReq);
                    Log.e("BaseHmsActivity",signInHuaweiId.toString());

                } else {
                    if (result.getStatus().getStatusCode() == 2002) {
                        Log.i("BaseHmsActivity", "Account is logged in and requires user authorization!");
                        Intent intent = result.getData();
                        // The authorization screen is launched only when the result carries an
                        // intent.
                        if (intent != null) {
                            startActivityForResult(intent, 1001);
                        }
                    } else if (result.getStatus().getStatusCode() == 2005) {
                    }
                }
            }
        }
    }
}
