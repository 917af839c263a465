/*
 * Screen that sets or changes a password from a phone number, an SMS code and a new password,
 * reachable at route "/account/person/psd". It binds its views and attaches text watchers that
 * enable buttons as the fields fill in. When a user is logged in, it prefills the phone field and
 * locks it. Every click goes through onClick, which reads the three fields, validates them and
 * calls sendCode or changePassword on the presenter from createPresenter. Sending a code starts a
 * 60-second countdown, and its counting flag stops the phone watcher from re-enabling the send
 * button. The presenter calls onPasswordModified on success, which toasts, updates the stored
 * user's password flag and closes the screen.
 */
package com.ralbetec.babybus.account.ui.modify;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.R;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.account.util.KeyboardUtil;
import com.ralbetec.babybus.account.util.ResourceHelper;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.config.EnvironmentChecker;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.NetworkUtil2;

import java.util.concurrent.TimeUnit;

@Route(path = "/account/person/psd")
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener, ModifyPasswordContract.View2 {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TextView sendCodeButton;
    private TextView confirmButton;
    private ImageView clearPasswordIcon;
    private ImageView showPasswordIcon;

    private TextView toolbarLeft, toolbarTitle, toolbarRight;
    /**
     * Holds the running countdown so onDestroy can dispose it; each new countdown overwrites it.
     */
    private Disposable countdownDisposable;
    /**
     * Snapshots of the three fields, refreshed by readInputs at the start of every click.
     */
    private String phone, code, password;
    /**
     * Whether the password shows as plain text; it starts hidden and flips in
     * togglePasswordVisibility.
     */
    private boolean passwordVisible = false;
    /**
     * True while the countdown runs; the phone watcher checks it, and the countdown's completion
     * clears it.
     */
    private boolean counting = false;

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Kept apart from initPresenter so a subclass can supply another presenter; onClick casts
     * mPresenter to ModifyPasswordContract.Presenter, so any replacement must implement that
     * interface.
     */
    protected ModifyPasswordContract.Presenter createPresenter() {
        return new ModifyPasswordPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_modify_password;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        initToolbar4();
        bindViews();
    }

    private void bindViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        clearPasswordIcon = (ImageView) findViewById(R.id.iv_clear_psd);
        showPasswordIcon = (ImageView) findViewById(R.id.iv_show_psd);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        sendCodeButton = (TextView) findViewById(R.id.tv_send_code);
        // Listeners are added before fillPhone, so the phone watcher already sees a prefilled
        // number and moves focus to the code field once it has 11 characters.
        addListeners();

        // The focus request is posted with a 500 ms delay, so it runs after the rest of this
        // setup.
        focusPhoneDelayed();


        fillPhone();

        showPasswordIcon.setVisibility(View.GONE);
        clearPasswordIcon.setVisibility(View.GONE);
        // Confirm starts disabled; the code watcher enables it once four characters are typed.
        confirmButton.setEnabled(false);
        // This runs after fillPhone, so it overrides what the phone watcher set: the send button
        // starts enabled only for a logged-in user, whose phone is already filled in.
        sendCodeButton.setEnabled(AccountManager.getInstance().isLoggedIn());
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onPasswordModified() {
        // The success event is logged only for a logged-in user; both branches share the
        // "user_edit" label and differ only in the event id resource.
        if (AccountManager.getInstance().isLoggedIn()) {
            if (EnvironmentChecker.isDaquan()) {
                AnalysisManager
                        .getInstance()
                        .onEventLabel(AppContext.getContext(),
                                ResourceHelper.getString(R.string.account_analyse_login_click_daquan),
                                "user_edit",
                                "成功修改密码");
            } else {
                AnalysisManager
                        .getInstance()
                        .onEventLabel(AppContext.getContext(),
                                ResourceHelper.getString(R.string.account_analyse_login_click),
                                "user_edit",
                                "成功修改密码");
            }
        }

        UserBean user = AccountManager.getInstance().getUser();
        // A user whose isPassword is 1 already had a password, so the toast reports a change;
        // otherwise it reports a newly set password.
        if (user != null && user.getIsPassword() == 1) {
            ToastUtil.show(AppContext.getContext(), getString(R.string.account_modify_psd_modify_success));
        } else {
            ToastUtil.show(AppContext.getContext(), getString(R.string.account_modify_psd_success));
            if (user != null) {
                // Marks that the account now has a password and stores it with updateUser(user,
                // false); a later visit then shows the modify title in the toolbar.
                user.setIsPassword(1);
                AccountManager.getInstance().updateUser(user, false);
            }
        }

        // The screen closes on every call, including when no user is stored.
        finish();
    }

    @Override
    public void onClick(View v) {
        // All three fields are read first, so every branch, the icon clicks included, works on
        // fresh values.
        readInputs();
        if (v == sendCodeButton) {
            if (isBlank(phone)) {
                ToastUtil.show(AppContext.getContext(), getString(R.string.account_modify_phone_null));
            } else if (phone.length() < 11) {
                ToastUtil.show(AppContext.getContext(), getString(R.string.account_modify_phone_correct));
            } else if (!NetworkUtil2.isConnected(AppContext.getContext())) {
                ToastUtil.show(AppContext.getContext(),
                        getResources().getString(R.string.common_no_net));
            } else {
                ((ModifyPasswordContract.Presenter) mPresenter).sendCode(phone);
                // The countdown starts as soon as the request is issued, without waiting for the
                // server's answer.
                startCountdown();
            }
        } else if (v == confirmButton) {
            // validateInputs shows its own toast for the first failing field; the network check
            // runs only when all fields pass.
            if (validateInputs()) {
                if (!NetworkUtil2.isConnected(AppContext.getContext())) {
                    ToastUtil.show(AppContext.getContext(),
                            getResources().getString(R.string.common_no_net));
                } else {
                    ((ModifyPasswordContract.Presenter) mPresenter).changePassword(phone, password, code);
                }
            }
        } else if (v == showPasswordIcon) {
            togglePasswordVisibility();
        } else if (v == clearPasswordIcon) {
            // Clearing the text also hides both password icons through the password watcher.
            passwordEdit.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the interval, so its callbacks no longer touch the views of a destroyed
        // activity.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    private void fillPhone() {
        if (AccountManager.getInstance().isLoggedIn()) {
            // getUser() is used without a null check, so this expects a stored user whenever
            // isLoggedIn() is true.
            phoneEdit.setText(AccountManager.getInstance().getUser().getPhone());
            phoneEdit.setTextColor(Color.GRAY);
            // A logged-in user's phone is shown greyed out and cannot be edited, so codes go only
            // to that number.
            phoneEdit.setEnabled(false);
        }
    }

    private void readInputs() {
        phone = phoneEdit.getEditableText().toString();
        code = codeEdit.getEditableText().toString();
        password = passwordEdit.getEditableText().toString();
    }

    private void togglePasswordVisibility() {
        // Switching the transformation method can reset the cursor, so the selection is saved here
        // and restored after the switch.
        int startPosition = passwordEdit.getSelectionStart();
        int endPosition = passwordEdit.getSelectionEnd();

        // When the text was visible, it shows the hide icon and masks the text; otherwise it shows
        // the show icon and plain text.
        if (passwordVisible) {
            showPasswordIcon.setImageResource(R.drawable.account_edit_hide_psd);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            showPasswordIcon.setImageResource(R.drawable.account_edit_show_psd);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }

        passwordVisible = !passwordVisible;
        passwordEdit.setSelection(startPosition, endPosition);

    }

    /**
     * Null and "" count as blank; a string of spaces does not.
     */
    private boolean isBlank(String str) {
        return TextUtils.isEmpty(str);
    }

    private void startCountdown() {
        // Disabling the button and setting counting together block both clicks and the phone
        // watcher from starting another send mid-countdown.
        sendCodeButton.setEnabled(false);
        counting = true;

        // 60 秒倒计时，每秒刷新按钮文字，结束后恢复按钮
        countdownDisposable = Flowable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long seconds) throws Exception {
                        // intervalRange(0, 60, 0, 1, SECONDS) emits 0 at once and then 1 to 59 one
                        // second apart, so the label counts 60 down to 1; for example, emission 45
                        // shows 15.
                        sendCodeButton.setText(
                                String.valueOf(60L - seconds) + "s后重新获取");
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // The phone field is read again rather than the phone snapshot, since its
                        // text may have changed during the countdown.
                        String phone = phoneEdit.getEditableText().toString();
                        // Sending is re-enabled only for a phone of 11 or more characters; the
                        // label is reset and counting cleared in either case.
                        if (!isBlank(phone) && phone.length() >= 11) {
                            sendCodeButton.setEnabled(true);
                        }
                        sendCodeButton.setText(R.string.account_modify_get_code);
                        counting = false;
                    }
                }).subscribe();
    }

    /**
     * Checks run in the order phone, phone length, code, password, password length. Only the first
     * failure is toasted, and the method returns true only when all checks pass.
     */
    private boolean validateInputs() {
        if (isBlank(phone)) {
            ToastUtil.show(AppContext.getContext(), getString(R.string.account_modify_phone_null));
        } else if (phone.length() < 11) {
            ToastUtil.show(AppContext.getContext(), getString(R.string.account_modify_phone_correct));
        } else if (isBlank(code)) {
            ToastUtil.show(AppContext.getContext(), getString(R.string.account_modify_code_null));
        } else if (isBlank(password)) {
            ToastUtil.show(AppContext.getContext(), getString(R.string.account_modify_psd_null));
        } else if (isPasswordLengthInvalid(password)) {
            ToastUtil.show(AppContext.getContext(), getString(R.string.account_modify_psd_illlegal));
        } else {
            return true;
        }
        return false;
    }

    private boolean isPasswordLengthInvalid(String password) {
        // Accepts 8 to 16 characters inclusive: 7 or 17 characters are invalid, while 8 and 16 are
        // valid.
        return password.length() < 8 || password.length() > 16;
    }


    private void addListeners() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While counting, the button state is left to the countdown, which decides it at
                // completion.
                if (!counting) {
                    sendCodeButton.setEnabled(s.length() >= 11);
                }

                // Reaching 11 characters moves focus to the code field.
                if (s.length() >= 11) {
                    codeEdit.requestFocus();
                }
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button needs at least four code characters, while validateInputs
                // only checks that the code is not empty.
                confirmButton.setEnabled(s.length() >= 4);
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both icons show only while the password field has text.
                if (TextUtils.isEmpty(s.toString())) {
                    clearPasswordIcon.setVisibility(View.GONE);
                    showPasswordIcon.setVisibility(View.GONE);
                } else {
                    clearPasswordIcon.setVisibility(View.VISIBLE);
                    showPasswordIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        // All four clickable views share onClick, which tells them apart by reference.
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        clearPasswordIcon.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
    }

    private void initToolbar4() {
        getToolbar().setVisibility(View.VISIBLE);
        toolbarLeft = (TextView) getToolbarLeftView();
        toolbarTitle = (TextView) getToolbarTitleView();
        toolbarRight = (TextView) getToolbarRightView();

        if (toolbarLeft != null) {
            // setCompoundDrawables uses the drawable's existing bounds, so the bounds are first
            // set to its minimum size; the padding of 12 is in pixels.
            Drawable backDrawable = ContextCompat.getDrawable(this,
                    R.drawable.replaceable_drawable_back);
            backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
                    backDrawable.getMinimumHeight());
            toolbarLeft.setCompoundDrawablePadding(12);
            toolbarLeft.setCompoundDrawables(backDrawable, null, null, null);
            toolbarLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        String title = null;
        try {
            // Any exception while reading the "title" extra is printed and leaves the title null,
            // which falls back to the account-based title.
            title = getIntent().getStringExtra("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (toolbarTitle != null) {
            // Without a supplied title, the heading reads modify for a user whose isPassword is 1,
            // and reset otherwise, including when no user is stored.
            if (TextUtils.isEmpty(title)) {
                UserBean user = AccountManager.getInstance().getUser();
                if (user != null && user.getIsPassword() == 1) {
                    toolbarTitle.setText(R.string.account_person_modify_psd);
                } else {
                    toolbarTitle.setText(R.string.account_person_reset_psd);
                }
            } else {
                toolbarTitle.setText(title);
            }
        }
    }

    private void focusPhoneDelayed() {
        // The Handler binds to the looper of the thread running this setup and runs the focus
        // request 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The guard checks passwordEdit, which bindViews has already set; focus and
                // keyboard then go to the phone field.
                if (passwordEdit != null) {
                    phoneEdit.setFocusable(true);
                    phoneEdit.setFocusableInTouchMode(true);
                    phoneEdit.requestFocus();
                    KeyboardUtil.showSoftInput(ModifyPasswordActivity.this, phoneEdit);
                }
            }
        }, 500L);
    }
}
