/*
 * Phone registration screen. One tap sends a verification code and locks the send button for 60
 * seconds. Another tap validates phone, code and password and hands them to RegisterPresenter,
 * which reports success through onRegisterSuccess to close the screen. The countdown is an Rx
 * subscription held in countdownDisposable and disposed in onDestroy, so its callbacks stop
 * touching views once the activity is gone.
 */
package com.ralbetec.babybus.account.ui.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.ClickGuard;
import com.ralbetec.babybus.core.util.NetworkUtil2;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Desc：手机号注册：手机号、验证码、密码，注册成功即登录
 */
public class RegisterActivity extends BaseActivity implements RegisterContract.RegisterView {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TextView sendCodeView;
    private TextView registerView;
    /**
     * Replaced by each startCountdown; the send button is disabled while a countdown runs, so
     * normally only one is active.
     */
    private Disposable countdownDisposable;

    @Override
    protected IPresenter initPresenter() {
        // Both taps cast mPresenter to RegisterContract.Presenter, so this must return an
        // implementation of it.
        return new RegisterPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_register;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        sendCodeView = (TextView) findViewById(R.id.tv_send_code);
        registerView = (TextView) findViewById(R.id.tv_register);
        // The toolbar is shown, while its title and back views are set up only when present.
        getToolbar().setVisibility(View.VISIBLE);
        if (getToolbarTitleView() != null) {
            getToolbarTitleView().setText("注册");
        }
        if (getToolbarLeftView() != null) {
            getToolbarLeftView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the register tap, this checks the network first and has no fast-click
                // guard. During a countdown the disabled button is what blocks repeated sends.
                if (!NetworkUtil2.isNetworkConnected(AppContext.getContext())) {
                    ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.common_no_net));
                    return;
                }
                // Phone checks match the register tap: an empty or under-11-character entry gets a
                // toast and sends nothing.
                String phone = phoneEdit.getEditableText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.account_modify_phone_null));
                } else if (phone.length() < 11) {
                    ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.account_modify_phone_correct));
                } else {
                    ((RegisterContract.Presenter) mPresenter).sendCode(phone);
                    // The countdown starts right after the request is handed off, without waiting
                    // for a result, so a failed send still locks the button for the full 60
                    // seconds.
                    startCountdown();
                }
            }
        });
        registerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies only to the register tap; the send-code tap relies on the button's
                // disabled state instead.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                String phone = phoneEdit.getEditableText().toString();
                String code = codeEdit.getEditableText().toString();
                String password = passwordEdit.getEditableText().toString();
                // Validation stops at the first failure: empty phone, phone under 11 characters,
                // empty code, empty password, then no network. When all pass, register receives
                // the values in the order phone, password, code.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.account_modify_phone_null));
                } else if (phone.length() < 11) {
                    ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.account_modify_phone_correct));
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.account_modify_code_null));
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.account_modify_psd_null));
                } else if (!NetworkUtil2.isNetworkConnected(AppContext.getContext())) {
                    ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.common_no_net));
                } else {
                    ((RegisterContract.Presenter) mPresenter).register(phone, password, code);
                }
            }
        });
    }

    // 60秒后才能重新获取验证码
    private void startCountdown() {
        // Disabled before the first tick so a second tap cannot start an overlapping countdown.
        sendCodeView.setEnabled(false);
        // intervalRange(0, 60, 0, 1, SECONDS) emits the values 0 through 59, the first at once and
        // then one per second, and then completes. The interval runs on a computation thread, so
        // observeOn moves the label updates onto the main thread.
        countdownDisposable = Flowable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Shows 60 minus the tick: tick 0 reads 60s, and tick 59 reads 1s.
                        sendCodeView.setText(String.valueOf(60L - aLong) + "s后重新获取");
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs once after tick 59, re-enabling the button and restoring its
                        // default text.
                        sendCodeView.setEnabled(true);
                        sendCodeView.setText(R.string.account_modify_get_code);
                    }
                }).subscribe();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onRegisterSuccess() {
        // Finishes only on success; nothing in this class reacts to a failed registration, so the
        // form stays as entered.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the interval so that no later tick writes to a destroyed screen's views.
        // The null check covers a screen where no code was ever sent.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }
}
