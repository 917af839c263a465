/*
 * Reuses the whole LoginHsmActivity screen and only hides its Huawei login button.
 */
package com.ralbetec.babybus.account.ui.login;

import android.os.Bundle;
import android.view.View;

import com.ralbetec.babybus.account.R;

/**
 * Desc：登录（非华为渠道）：手机号+验证码登录、密码登录、注册，没有华为帐号登录入口
 */
public class LoginActivity extends LoginHsmActivity {

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Runs after super.initWidget so that the view already exists when it is hidden.
        findViewById(R.id.iv_hsm_login).setVisibility(View.GONE);
    }
}
