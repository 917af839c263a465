/*
 * Runs a login screen with two ways in: phone number plus SMS code, and account sign-in through
 * the HMS HuaweiApiClient. Click listeners check the input and the network, then pass the work to
 * the LoginPresenter. The presenter reports back through the PhoneLoginView and
 * AccountLoginContract.Callback methods. The HMS path connects the client in initWidget and calls
 * signIn on a tap. It may launch an authorization activity that returns to onActivityResult, and
 * it ends with a short timer that builds an OpenLoginHmsReq from the stored account. The
 * countingDown flag and the two Disposable fields are shared by the text watchers, the countdown
 * and onDestroy.
 */
package com.ralbetec.babybus.account.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.base.BaseHmsActivity;
import com.ralbetec.babybus.account.bean.OpenLoginHmsReq;
import com.ralbetec.babybus.account.ui.register.RegisterActivity;
import com.ralbetec.babybus.account.util.AccountLoginContract;
import com.ralbetec.babybus.account.util.ResourceHelper;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.config.EnvironmentChecker;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.ClickGuard;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.util.StatusBarColorHelper;

import java.util.concurrent.TimeUnit;

/**
 * Registered with ARouter under this path, so it can be opened by route through ARouterManager
 * instead of by class.
 */
@Route(path = "/account/loginHsm")
public class LoginHsmActivity extends BaseHmsActivity implements AccountLoginContract.Callback, LoginContract.PhoneLoginView {

    private RelativeLayout loginLayout;
    private TextView loginButton;
    EditText codeEdit;
    ImageView clearPhoneView;
    TextView sendCodeView;
    private CheckBox agreementCheckBox;
    /**
     * Holds the subscription of the delay in requestHmsLogin, so onDestroy can cancel a login
     * request that has not been sent yet; each sign-in success replaces it.
     */
    Disposable timerDisposable;
    private ImageView backView;
    private TextView registerView;
    private TextView passwordLoginView;
    private TextView serviceAgreementView;
    private EditText phoneEdit;
    /**
     * True from startCountdown until its completion action runs; while it is true, the phone
     * watcher must not enable the send-code button.
     */
    boolean countingDown = false;
    /**
     * Subscription of the 60-second countdown, kept so onDestroy can stop it.
     */
    private Disposable countdownDisposable;
    private ImageView hsmLoginView;
    /**
     * Set only from a successful sign-in result; onNeedRegister and sendLoginRequest read it and
     * expect it to be non-null by then.
     */
    private SignInHuaweiId huaweiAccount;

    @Override
    protected IPresenter initPresenter() {
        // Delegates to createPresenter so a subclass can supply another presenter; the listeners
        // cast mPresenter to LoginContract.Presenter, so any replacement must implement that
        // interface.
        return createPresenter();
    }

    /**
     * Besides returning the layout, sets the status bar colour as a side effect whenever this
     * method is called.
     */
    @Override
    protected int getLayoutId() {
        //设置状态栏颜色
        StatusBarColorHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.account_ColorTop));

        return R.layout.account_activity_login_hsm;
    }

    @Override
    public void setLoading(boolean b) {

    }

    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void showLoadingDialog(String message) {
        mDialogFactory.show(message, false);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {

        //启用华为账号登录
        HuaweiIdSignInOptions options = new HuaweiIdSignInOptions.Builder(
                HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();
        // Registers this activity for both connection callbacks and connection failures;
        // connecting at startup means a later tap on the sign-in icon usually finds the client
        // connected.
        huaweiApiClient = new HuaweiApiClient.Builder(this)
                .addApi(HuaweiId.SIGN_IN_API, options)
                .addScope(HuaweiId.HUAEWEIID_BASE_SCOPE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        huaweiApiClient.connect(this);




        loginLayout = (RelativeLayout) findViewById(R.id.rl_login);
        sendCodeView = (TextView) findViewById(R.id.tv_send_code);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        loginButton = (TextView) findViewById(R.id.tv_login);
        codeEdit = (EditText) findViewById(R.id.et_code);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_agreement);
        backView = (ImageView) findViewById(R.id.iv_back);
        clearPhoneView = (ImageView) findViewById(R.id.iv_clear_phone);
        passwordLoginView = (TextView) findViewById(R.id.tv_password_login);
        registerView = (TextView) findViewById(R.id.tv_register);
        serviceAgreementView = (TextView) findViewById(R.id.tv_service_agreement);
        hsmLoginView = (ImageView) findViewById(R.id.iv_hsm_login);

        // Must run after the views above are looked up, because it reads both edit fields and the
        // checkbox; with empty fields it leaves the login button disabled.
        updateLoginButton();
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();

        // Starts disabled; only the phone watcher or the countdown's completion action enables it,
        // and only once the number has at least 11 characters.
        sendCodeView.setEnabled(false);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        clearPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneEdit.setText("");
            }
        });

        phoneEdit.addTextChangedListener(new CodeTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the base watcher's login-button update before the phone-specific handling
                // below.
                super.afterTextChanged(editable);
                // During a countdown the button stays disabled whatever the length; for example,
                // typing an 11th digit with 30 seconds left changes nothing until the countdown
                // completes.
                if (!countingDown) {
                    sendCodeView.setEnabled(editable.length() >= 11);
                }
                // Runs on every change at 11 or more characters, so the cursor moves to the code
                // field as soon as the number looks complete.
                if (editable.length() >= 11) {
                    codeEdit.requestFocus();
                }
                if (TextUtils.isEmpty(editable.toString())) {
                    clearPhoneView.setVisibility(View.GONE);
                }else {
                    clearPhoneView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Plain base watcher: the code field only needs the login button re-evaluated.
        codeEdit.addTextChangedListener(new CodeTextWatcher());

        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here the network is checked before the number, whereas the login button checks
                // its fields first and the network last.
                if (!NetworkUtil2.isNetworkConnected(AppContext.getContext())) {
                    //手机无网络
                    ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.common_no_net));
                    return;
                }

                String phone = phoneEdit.getEditableText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(AppContext.getContext(), "手机号不能为空");
                } else if (phone.length() < 11) {
                    ToastUtil.showToast(AppContext.getContext(), "请输入正确的手机号");
                } else {
                    ((LoginContract.Presenter) mPresenter).sendCode(phone);
                    // Starts right after the request is handed to the presenter, whatever the
                    // presenter later reports, so the button stays locked for the full countdown.
                    startCountdown();
                }


            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String phone = phoneEdit.getEditableText().toString();
                String code = codeEdit.getEditableText().toString();
                // Checks run in order (empty phone, short phone, empty code), and only the first
                // that fails shows a toast.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(AppContext.getContext(), "手机号不能为空");
                } else if (phone.length() < 11) {
                    ToastUtil.showToast(AppContext.getContext(), "请输入正确的手机号");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(AppContext.getContext(), "验证码不能为空");
                } else {

                    if (!NetworkUtil2.isNetworkConnected(AppContext.getContext())) {
                        //手机无网络
                        ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.common_no_net));
                        return;
                    }

                    ((LoginContract.Presenter) mPresenter).loginByPhone(phone, code);
                }
            }
        });

        // The agreement box is one of the three conditions in updateLoginButton, so toggling it
        // re-evaluates the login button.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateLoginButton();
            }
        });

        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the analytics event id depends on the environment; the navigation that
                // follows is the same in both cases.
                if (EnvironmentChecker.isDaquan()) {
                    AnalysisManager.getInstance().onEventLabel(LoginHsmActivity.this, ResourceHelper.getString(R.string.account_analyse_login_click_daquan), "login_click", "注册入口点击");
                }else {
                    AnalysisManager.getInstance().onEventLabel(LoginHsmActivity.this, ResourceHelper.getString(R.string.account_analyse_login_click), "login_click", "注册入口点击");
                }
                Intent intent = new Intent(LoginHsmActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        passwordLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same environment split for the analytics event as the register link, then opens
                // the password login screen.
                if (EnvironmentChecker.isDaquan()) {
                    AnalysisManager.getInstance().onEventLabel(LoginHsmActivity.this, ResourceHelper.getString(R.string.account_analyse_login_click_daquan), "login_click", "密码登录点击");
                }else {
                    AnalysisManager.getInstance().onEventLabel(LoginHsmActivity.this, ResourceHelper.getString(R.string.account_analyse_login_click), "login_click", "密码登录点击");
                }
                Intent intent = new Intent(LoginHsmActivity.this, LoginByPasswordActivity.class);
                startActivity(intent);
            }
        });

        // Opens the shared web view route with a title and url in the bundle.
        serviceAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户服务协议");
                bundle.putString("url", "https://accounts.example/Account/AgreementInfo");
                ARouterManager.getInstance().build("/account/webview").with(bundle).navigation();
            }
        });



        hsmLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ignores rapid repeat taps, so a second signIn is not started while the first is
                // pending.
                if (ClickGuard.isFastClick()) return;

                // The phone login button is disabled until the agreement is checked, but this icon
                // stays clickable and shows a toast instead.
                if (agreementCheckBox.isChecked()) {
                    AnalysisManager.getInstance().onEventLabel(AppContext.getContext(), ResourceHelper.getString(R.string.account_analyse_login_click), "login_click", "华为登录点击");
                    AccountManager.animateView(view);
                    startHmsSignIn();
                } else {
                    ToastUtil.showToast(LoginHsmActivity.this, "请先同意《用户服务协议》");
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // If a login completed while another screen was in front, this screen closes itself when
        // it returns to the foreground.
        if (AccountManager.getInstance().isLoggedIn()) {
            finish();
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update views after destruction; a
        // subscription that has already finished is skipped.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        // Cancels a pending HMS login request if the activity is destroyed within the 100 ms
        // delay.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    @Override
    public void onBackPressedAction() {
        finish();
    }

    @Override
    public void onThirdLoginClick() {
        if (EnvironmentChecker.isDaquan()) {
            AnalysisManager.getInstance().onEventLabel(AppContext.getContext(), ResourceHelper.getString(R.string.account_analyse_login_third_daquan), "third equipment login", "第三台设备登录请求");
        }else {
            AnalysisManager.getInstance().onEventLabel(AppContext.getContext(), ResourceHelper.getString(R.string.account_analyse_login_third), "third equipment login", "第三台设备登录请求");
        }
        // Passes the current phone text, which may be empty, to the SMS route under the
        // sms_modify_phone key.
        String phone = phoneEdit.getEditableText().toString();
        ARouterManager.getInstance().build("/account/person/sms").withString("sms_modify_phone", phone).navigation();
    }

    /**
     * 华为帐号未注册：带上华为帐号去绑定手机号
     */
    @Override
    public void onNeedRegister() {
        // Sends the same provider value and open id that sendLoginRequest puts into its request.
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("OAuthProvider", 7);
        intent.putExtra("UserCode", huaweiAccount.getOpenId());
        startActivity(intent);
    }

    @Override
    public void onLoginSuccess() {
        finish();
    }

    @Override
    public void onLoginFinish() {
        // Closes the loading dialog when the presenter reports the attempt finished; after a login
        // request is sent, this is what closes the dialog opened in startHmsSignIn.
        hideLoadingDialog();
    }

    @Override
    public void onLoginFailed() {
    }

    @Override
    public void onCodeSent() {
    }

    /**
     * Locks the send-code button and counts down on its label, then restores the label and unlocks
     * the button when the count ends.
     */
    private void startCountdown() {

        sendCodeView.setEnabled(false);
        countingDown = true;
        // intervalRange(0, 60, 0, 1 s) emits 0 at once and then 1 to 59 one second apart; the
        // label shows 60 minus the value, reading 60s, 59s, down to 1s. Completion follows the
        // last tick about 59 seconds in.
        countdownDisposable = Flowable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        sendCodeView.setText(String.valueOf(60L - aLong) + "s后重新获取");
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        String phone = phoneEdit.getEditableText().toString();
                        // Re-enables the button only if the phone still has at least 11
                        // characters; otherwise the phone watcher enables it later, once
                        // countingDown is false.
                        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
                            sendCodeView.setEnabled(true);
                        }
                        countingDown = false;
                        sendCodeView.setText(R.string.account_modify_get_code);
                    }
                }).subscribe();
    }

    /**
     * Enabled only when phone and code are both non-empty and the agreement is checked; phone
     * length is not tested here, because the click handler does that.
     */
    private void updateLoginButton() {
        String phone = phoneEdit.getEditableText().toString();
        String code = codeEdit.getEditableText().toString();
        boolean enabled = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && agreementCheckBox.isChecked();
        loginButton.setEnabled(enabled);
    }

    /**
     * Base watcher for both fields; the phone watcher overrides afterTextChanged and calls super
     * to keep the login button in sync.
     */
    class CodeTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateLoginButton();
        }
    }



    /**
     * When the client is not connected, this only reconnects and returns, so the user must tap
     * again once the connection succeeds. Otherwise it starts signIn and shows the loading dialog.
     * The failure paths of the result handlers close that dialog, and onLoginFinish closes it
     * after a request is sent.
     */
    private void startHmsSignIn() {
        if (!huaweiApiClient.isConnected()) {
            Log.i("BaseHmsActivity", "Login failed！Reason: Huaweiapiclient not connected！");
            huaweiApiClient.connect(this);
        } else {
            HuaweiId.HuaweiIdApi.signIn(this, huaweiApiClient).setResultCallback(new LoginHsmActivity.SignInResultCallback());
            showLoadingDialog("登录中...");
        }
    }

    private void requestHmsLogin() {

        // Defers the server login by 100 ms: the timer runs on the io scheduler, and its single
        // value 0 is delivered on the main thread, where it triggers sendLoginRequest.
        Observable.timer(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Stored so onDestroy can dispose it; each call to requestHmsLogin
                        // overwrites the previous one.
                        timerDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        sendLoginRequest(aLong);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // Copies open id, display name, photo url, access token and union id from the
                    // signed-in account into the request passed to loginByOpenHms.
                    public void sendLoginRequest(Long aLong) {
                        OpenLoginHmsReq req = new OpenLoginHmsReq();
                        // Same provider value as in onNeedRegister.
                        req.setOAuthProvider(7);
                        req.setUserCode(huaweiAccount.getOpenId());
                        req.setDisPlayName(huaweiAccount.getDisplayName());
                        req.setPhotoUrl(huaweiAccount.getPhotoUrl());
                        req.setAccessToken(huaweiAccount.getAccessToken());
                        req.setUnionId(huaweiAccount.getUnionId());
                        ((LoginContract.Presenter) mPresenter).loginByOpenHms(req);
                        Log.e("BaseHmsActivity", huaweiAccount.toString());
                    }
                });



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code the sign-in callback uses to launch the authorization intent,
        // so this branch finishes that flow; 1000 is handed to the inherited handleResolveResult.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                Log.i("BaseHmsActivity", "User has authorized!");
                // Obtain the authorization result from the returned intent.
                SignInResult result = HuaweiId.HuaweiIdApi.getSignInResultFromIntent(data);
                if (result != null) {
                    if (result.isSuccess()) {
                        Log.i("BaseHmsActivity", "User authorization successful, return account information");
                        // A successful authorization continues exactly as a direct sign-in success
                        // does: store the account, then call requestHmsLogin.
                        huaweiAccount = result.getSignInHuaweiId();
                        requestHmsLogin();
                    } else {
                        hideLoadingDialog();
                        Log.i("BaseHmsActivity", "Failed authorization! Reason:" + result.getStatus().toString());
                    }
                }
            } else {
                // A cancelled or refused authorization only closes the dialog and logs, leaving
                // the user on this screen to retry.
                hideLoadingDialog();
                Log.i("BaseHmsActivity", "User not authorized!");
            }
        } else if (requestCode == 1000) {
            handleResolveResult(requestCode, resultCode, data);
        }
    }

    /**
     * Receives the signIn result; onResult casts the untyped result to SignInResult before
     * handling it.
     */
    private class SignInResultCallback implements ResultCallback {
        @Override
        public void onResult(Object o) {
            handleSignInResult((SignInResult) o);
        }

        public void handleSignInResult(SignInResult result) {
            // A null result ends the attempt quietly, with no toast.
            if (result == null) {
                hideLoadingDialog();
            } else if (result.isSuccess()) {
                // Log in successfully.
                Log.i("BaseHmsActivity", "Login successful!");
                huaweiAccount = result.getSignInHuaweiId();
                requestHmsLogin();
            } else {
                hideLoadingDialog();
                // For status 2002 the result carries an authorization intent, which is launched
                // with request code 1001, so the flow goes on in onActivityResult; without an
                // intent, nothing more happens.
                if (result.getStatus().getStatusCode() == 2002) {
                    // User authorization is required for login.
                    Log.i("BaseHmsActivity", "Account is logged in and requires user authorization!");
                    // Start authorization.
                    Intent intent = result.getData();
                    if (intent != null) {
                        startActivityForResult(intent, 1001);
                    }
                } else if (result.getStatus().getStatusCode() == 2005) {

                }
            }
        }

    }

}
