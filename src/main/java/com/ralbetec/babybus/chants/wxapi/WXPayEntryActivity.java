/*
 * Receives payment results from the WeChat SDK. onCreate and onNewIntent hand each intent to
 * IWXAPI.handleIntent, which calls back onResp. Payment responses are forwarded to whatever
 * listener WxResponseManager holds at that moment, and the activity then finishes without a
 * transition.
 */
package com.ralbetec.babybus.chants.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.WxResponseListener;
import com.ralbetec.babybus.account.WxResponseManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：微信把支付结果交给本包的 wxapi.WXPayEntryActivity，
 * 这里转给 WxResponseManager 中登记的监听（Vip购买页）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // wxApi is created only here, so onNewIntent depends on onCreate having run first; the app
        // id comes from AccountManager.
        wxApi = WXAPIFactory.createWXAPI(this, AccountManager.getInstance().getWxAppId());
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest intent delivered to this single
        // activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXPayEntry", "errCode = " + resp.errCode);
        // Only pay-type responses reach the listener; other response types are only logged.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxResponseListener listener = WxResponseManager.getInstance().getListener();
            if (listener != null) {
                listener.onWxResponse(resp);
            }
        }
        // The activity finishes after every response, even when no listener is registered, and
        // overridePendingTransition(0, 0) turns off the closing animation.
        finish();
        overridePendingTransition(0, 0);
    }
}
