/*
 * Screen for SMS code verification, reached through the route path on the class. loadData reads
 * the phone number from an intent extra. The send button asks the presenter for a code and starts
 * a 60 second countdown that keeps the button disabled. The confirm button is enabled once six or
 * more characters are typed; it checks connectivity and asks the presenter to log in. The
 * presenter calls back onLoginSuccess, which logs an analytics event and closes the screen.
 * onDestroy disposes the countdown.
 */
package com.ralbetec.babybus.account.ui.verify;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.remote.AccountRemote;
import com.ralbetec.babybus.account.req.LoginReq;
import com.ralbetec.babybus.account.util.ResourceHelper;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.config.EnvironmentChecker;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.NetworkUtil2;

import java.util.concurrent.TimeUnit;

@Route(path = "/account/person/sms")
public class SmsVerificationActivity extends BaseActivity implements SmsContract.SmsView {


    private TextView leftButton;
    private TextView titleView;
    private TextView rightView;
    private TextView sendCodeView;
    private TextView codeInput;
    private TextView confirmButton;
    protected AccountRemote accountApi = new AccountRemote();
    /**
     * Filled by loadData from the "sms_modify_phone" extra. If the extra is missing it stays null
     * and is passed as-is to sendCode and login.
     */
    private String phoneNumber;
    /**
     * Holds the latest countdown subscription so onDestroy can stop its ticks.
     */
    private Disposable countdownDisposable;

    @Override
    protected IPresenter initPresenter() {
        // Routed through newPresenter so a subclass can supply its own SmsPresenter subclass.
        return newPresenter();
    }

    protected SmsPresenter newPresenter() {
        return new SmsPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_sms_verifica;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        getToolbar().setVisibility(View.VISIBLE);
        // The toolbar views are cast to TextView. setupToolbar null-checks the left and title
        // views before using them.
        leftButton = (TextView) getToolbarLeftView();
        titleView = (TextView) getToolbarTitleView();
        rightView = (TextView) getToolbarRightView();
        setupToolbar();

        sendCodeView = findViewById(R.id.tv_send_code);
        codeInput = findViewById(R.id.et_code);
        confirmButton = findViewById(R.id.tv_confirm);
        // Confirm starts disabled. The watcher below turns it on only at length 6 or more: "12345"
        // keeps it off, "123456" enables it.
        confirmButton.setEnabled(false);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean enable = s.length() >= 6;
                confirmButton.setEnabled(enable);
            }
        });
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerificationCode();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断网络连接
                if (!NetworkUtil2.isConnected(AppContext.getContext())) {
                    ToastUtil.show(AppContext.getContext(), getResources().getString(R.string.common_no_net));
                    return;
                }
                // The whole input text is sent as the code, whatever its length beyond six.
                String codeNumber = codeInput.getEditableText().toString();
                ((SmsContract.Presenter) mPresenter).login(phoneNumber, codeNumber);

            }
        });
    }

    /**
     * Requests a code for phoneNumber and starts the countdown at once, without waiting for the
     * send result.
     */
    private void sendVerificationCode() {
        //发送验证码
        LoginReq loginReq = new LoginReq();
        loginReq.setPhone(phoneNumber);
        ((SmsContract.Presenter) mPresenter).sendCode(phoneNumber);
        startCountdown();
    }

    private void setupToolbar() {
        if (leftButton != null) {
            Drawable backDrawable = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
            // setCompoundDrawables draws nothing for a drawable with empty bounds, so the bounds
            // are set to its minimum size first.
            backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
            // Gap between the back icon and the button text, in pixels.
            leftButton.setCompoundDrawablePadding(12);
            leftButton.setCompoundDrawables(backDrawable, null, null, null);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (titleView != null) {
            titleView.setText(R.string.account_person_sms_verifica);
        }
    }

    @Override
    public void loadData() {
        phoneNumber = getIntent().getStringExtra("sms_modify_phone");
        // phoneNumber can be null here if the extra was not supplied.
        Log.i("Log_SmsVerification", "mPhoneNumber: " + phoneNumber);
    }

    private void startCountdown() {
        // The send button stays disabled until the countdown completes.
        sendCodeView.setEnabled(false);
        // intervalRange(0, 60, 0, 1, SECONDS) emits 0 through 59, the first at once and then one
        // per second, and completes right after 59. The label therefore runs from 60s down to 1s,
        // and the button comes back about 59 seconds after the click. Ticks are observed on the
        // main thread because they update a view.
        countdownDisposable = Flowable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onTick((Long) o);
                    }

                    public void onTick(Long seconds) throws Exception {
                        // seconds is the tick index, so 60 - 0 = 60 on the first tick and 60 - 59
                        // = 1 on the last.
                        sendCodeView.setText(String.valueOf(60 - seconds) + "s后重新获取");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        sendCodeView.setEnabled(true);
                        sendCodeView.setText(R.string.account_modify_get_code);
                    }
                })
                .subscribe();
    }

    @Override
    public void onLoginSuccess() {
        // The analytics event id depends on EnvironmentChecker.isEnabled; the action and label are
        // the same in both branches.
        if (EnvironmentChecker.isEnabled()) {
            AnalysisManager.getInstance().onEventLabel(this, ResourceHelper.getString(R.string.account_analyse_login_third_daquan),
                    "third equipment login", "第三台设备登录成功");
        } else {
            AnalysisManager.getInstance().onEventLabel(this, ResourceHelper.getString(R.string.account_analyse_login_third),
                    "third equipment login", "第三台设备登录成功");
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The field is null if no code was ever requested. Disposing keeps pending ticks from
        // updating sendCodeView after the activity is destroyed.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }
}
