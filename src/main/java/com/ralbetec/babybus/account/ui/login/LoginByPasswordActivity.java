/*
 * Phone-and-password login screen on top of BaseActivity. It supplies the layout and presenter,
 * sets up the toolbar in initWidget, and wires the login and forgot-password taps in
 * bindEventListener. Login input is checked locally in a fixed order before LoginPresenter is
 * called. The presenter answers through the LoginContract.View callbacks, and only onLoginSuccess
 * acts, by closing the screen.
 */
package com.ralbetec.babybus.account.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.ClickGuard;
import com.ralbetec.babybus.core.util.NetworkUtil2;

/**
 * Desc：手机号+密码登录；忘记密码进入重置密码（验证码）界面
 */
public class LoginByPasswordActivity extends BaseActivity implements LoginContract.View {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private TextView loginView;
    private TextView forgetPasswordView;

    @Override
    protected IPresenter initPresenter() {
        // Each login tap casts mPresenter to LoginContract.Presenter, so this must return an
        // implementation of that interface.
        return new LoginPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_login_password;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        loginView = (TextView) findViewById(R.id.tv_login);
        forgetPasswordView = (TextView) findViewById(R.id.tv_forget_password);
        // The toolbar is shown, while its title and back views are set up only when present.
        getToolbar().setVisibility(View.VISIBLE);
        if (getToolbarTitleView() != null) {
            getToolbarTitleView().setText("密码登录");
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
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps for which ClickGuard.isFastClick reports true return before any validation
                // or request.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The raw text is passed on as typed, without trimming.
                String phone = phoneEdit.getEditableText().toString();
                String password = passwordEdit.getEditableText().toString();
                // Checks run in order and stop at the first failure, with one toast: empty phone,
                // phone shorter than 11 characters, empty password, no network. For example, a
                // 7-character phone gets the too-short message even if the password is also empty.
                // Only when all four checks pass does loginByPassword receive the phone and
                // password.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.account_modify_phone_null));
                } else if (phone.length() < 11) {
                    ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.account_modify_phone_correct));
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.account_modify_psd_null));
                } else if (!NetworkUtil2.isNetworkConnected(AppContext.getContext())) {
                    ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.common_no_net));
                } else {
                    ((LoginContract.Presenter) mPresenter).loginByPassword(phone, password);
                }
            }
        });
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the reset-password route with a title extra. This screen is not finished,
                // so it stays underneath and is shown again on return.
                ARouterManager.getInstance().build("/account/person/psd")
                        .withString("title", getResources().getString(R.string.account_person_reset_psd))
                        .navigation();
            }
        });
    }

    /**
     * Nothing is loaded on entry; the screen only waits for input.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onLoginSuccess() {
        // Closes only on success; onLoginFinish and onNeedRegister do nothing here, so a failed
        // login leaves the screen open with its input kept.
        finish();
    }

    @Override
    public void onLoginFinish() {
    }

    @Override
    public void onNeedRegister() {
    }
}
