/*
 * Binds a phone number to a third-party login. The OAuth provider and user code arrive as intent
 * extras; the user requests an SMS code, then submits phone, code, provider and user code to
 * LoginPresenter as one LoginReq. Text watchers keep the login and send-code buttons in step with
 * the fields, and PhoneTextWatcher reads the package-private views and the countingDown flag.
 * After each code request, a 60-second RxJava countdown locks the send button; onDestroy disposes
 * it. The screen closes on login success, or whenever it resumes while an account is logged in.
 */
package com.ralbetec.babybus.account.ui.login;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.req.LoginReq;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.ClickGuard;
import com.ralbetec.babybus.core.util.NetworkUtil2;

import java.util.concurrent.TimeUnit;

public class BindPhoneActivity extends BaseActivity implements LoginContract.PhoneLoginView {

    /**
     * The provider id from the intent, falling back to 7 when the extra is absent. It is sent to
     * the server as a string.
     */
    private int oauthProvider;
    private String userCode;
    private EditText phoneEdit;
    EditText codeEdit;
    private TextView loginButton;
    TextView sendCodeButton;
    ImageView clearPhoneButton;
    /**
     * True while the resend countdown runs. PhoneTextWatcher reads it so that typing cannot
     * re-enable the send button early.
     */
    boolean countingDown = false;
    /**
     * Kept only so that onDestroy can stop a countdown that is still running.
     */
    private Disposable countdownDisposable;

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void showLoadingDialog(String text) {
        // Any exception from the dialog factory is printed and swallowed, so a failing loading
        // indicator cannot abort the login flow.
        try {
            mDialogFactory.showLoadingDialog(text, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoadingDialog() {
        try {
            super.hideLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_bind_phone;
    }

    @Override
    protected void initWidget(Bundle extras) {
        oauthProvider = getIntent().getIntExtra("OAuthProvider", 7);
        userCode = getIntent().getStringExtra("UserCode");
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        loginButton = (TextView) findViewById(R.id.tv_login);
        sendCodeButton = (TextView) findViewById(R.id.tv_send_code);
        clearPhoneButton = (ImageView) findViewById(R.id.iv_clear_phone);
        // The send button starts disabled; PhoneTextWatcher enables it once 11 or more characters
        // are typed.
        sendCodeButton.setEnabled(false);
        initToolbar3();
        // Sets the login button from the starting field contents, because the watchers react only
        // to edits.
        updateLoginButton();
    }

    private void initToolbar3() {
        getToolbar().setVisibility(View.VISIBLE);
        TextView toolbarLeftView = (TextView) getToolbarLeftView();
        TextView toolbarTitleView = (TextView) getToolbarTitleView();
        if (toolbarLeftView != null) {
            Drawable leftDrawable = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            toolbarLeftView.setCompoundDrawablePadding(12);
            toolbarLeftView.setCompoundDrawables(leftDrawable, null, null, null);
            toolbarLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        if (toolbarTitleView != null) {
            toolbarTitleView.setText("绑定手机号");
        }
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();

        // The phone field gets the subclass watcher, which also refreshes the login button through
        // its super call.
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        codeEdit.addTextChangedListener(new ButtonStateWatcher());
        clearPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEdit.setText("");
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that ClickGuard reports as too fast are dropped before any validation.
                if (!ClickGuard.isFastClick()) {

                    String phone = phoneEdit.getEditableText().toString();
                    String code = codeEdit.getEditableText().toString();

                    // Only the length is checked: 10 characters are rejected, while 11 or more
                    // pass whatever the characters are.
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.showToast(AppContext.getContext(), "手机号不能为空");
                    } else if (phone.length() < 11) {
                        ToastUtil.showToast(AppContext.getContext(), "请输入正确的手机号");
                    } else if (TextUtils.isEmpty(code)) {
                        ToastUtil.showToast(AppContext.getContext(), "验证码不能为空");
                    } else {
                        // Connectivity is checked only after the fields pass, so field errors are
                        // still reported while offline.
                        if (!NetworkUtil2.isNetworkAvailable(AppContext.getContext())) {
                            ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.common_no_net));
                            return;
                        }
                        LoginReq loginReq = new LoginReq();
                        loginReq.setPhone(phone);
                        loginReq.setCaptchaNo(code);
                        loginReq.setOAuthProvider(String.valueOf(oauthProvider));
                        // getStringExtra yields null when the "UserCode" extra is absent, and that
                        // value is passed through unchanged.
                        loginReq.setUserCode(userCode);
                        ((LoginContract.Presenter) mPresenter).loginByRequest(loginReq);
                    }
                }
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the login handler, this one checks connectivity before looking at the
                // phone field.
                if (!NetworkUtil2.isNetworkAvailable(AppContext.getContext())) {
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
                    // The countdown starts as soon as the request is issued, without waiting for
                    // onCodeSent, so a failed send still locks the button for the full countdown.
                    startCountdown();
                }
            }
        });
    }

    // Counts down 60 seconds before another code can be requested
    private void startCountdown() {
        sendCodeButton.setEnabled(false);
        countingDown = true;
        // intervalRange emits 0 through 59, the first at once and then one per second. The label
        // therefore reads 60s down to 1s, and completion fires about 59 seconds after the start.
        // Values are observed on the main thread because both callbacks touch views.
        countdownDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) throws Exception {
                        sendCodeButton.setText(String.valueOf(60 - number) + "s后重新获取");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // On completion the button is re-enabled only if the phone field then
                        // holds at least 11 characters. The flag is cleared either way, so the
                        // phone watcher controls the button again.
                        String phone = phoneEdit.getEditableText().toString();
                        if (!TextUtils.isEmpty(phone)) {
                            if (phone.length() >= 11) {
                                sendCodeButton.setEnabled(true);
                            }
                        }
                        countingDown = false;
                        sendCodeButton.setText(R.string.account_modify_get_code);
                    }
                })
                .subscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen whenever it returns to the foreground while an account is logged in.
        if (AccountManager.getInstance().isLoggedIn()) {
            finish();
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the interval so that its callbacks never touch views after destruction.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public void onLoginSuccess() {
        finish();
    }

    @Override
    public void onLoginFinish() {
    }

    @Override
    public void onNeedRegister() {
    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onCodeSent() {
    }

    /**
     * Non-static and package-private so that PhoneTextWatcher can extend it. Every edit recomputes
     * the login button state.
     */
    class ButtonStateWatcher implements TextWatcher {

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
     * Login is enabled when both fields are non-empty; the stricter phone length rule is enforced
     * in the click handler.
     */
    private void updateLoginButton() {
        String phone = phoneEdit.getEditableText().toString();
        String code = codeEdit.getEditableText().toString();
        boolean enable = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code);
        loginButton.setEnabled(enable);
    }
}
