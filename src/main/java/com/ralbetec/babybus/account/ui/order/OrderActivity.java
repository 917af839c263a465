/*
 * Order-history page that copies the order_url extra into the url extra that WebViewActivity
 * reads, and sets a fixed title, before the parent's onCreate runs.
 */
package com.ralbetec.babybus.account.ui.order;

import android.os.Bundle;

import com.ralbetec.babybus.account.ui.webview.WebViewActivity;

/**
 * Desc：订单记录：带帐号签名打开 order_url（Vip配置的订单地址）
 */
public class OrderActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If order_url is missing, the url extra is set to null.
        getIntent().putExtra("url", getIntent().getStringExtra("order_url"));
        getIntent().putExtra("title", "订单记录");
        super.onCreate(savedInstanceState);
    }
}
