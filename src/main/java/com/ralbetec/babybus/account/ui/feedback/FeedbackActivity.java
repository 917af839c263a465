/*
 * Customer-service page that reuses WebViewActivity. It writes url and title extras into its own
 * intent before the parent's setup reads them.
 */
package com.ralbetec.babybus.account.ui.feedback;

import android.os.Bundle;

import com.ralbetec.babybus.account.ui.webview.WebViewActivity;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;

/**
 * Desc：联系客服：带帐号签名打开Vip配置的问题帮助地址（QuestionUrl）
 */
public class FeedbackActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate so the parent finds these extras when it builds the
        // page.
        getIntent().putExtra("url", AppConfigManager.getInstance().getAppConfig().getVipConfig().getQuestionUrl());
        getIntent().putExtra("title", "联系客服");
        super.onCreate(savedInstanceState);
    }
}
