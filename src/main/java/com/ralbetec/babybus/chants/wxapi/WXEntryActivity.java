/*
 * An activity that the WeChat SDK starts to deliver callbacks. It extends the social SDK's
 * callback activity and also registers itself as the IWXAPIEventHandler. Each incoming intent,
 * whether at creation or through onNewIntent, goes to an IWXAPI built with the app id from
 * AccountManager, which then calls onReq or onResp.
 */
package com.ralbetec.babybus.chants.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.WxResponseListener;
import com.ralbetec.babybus.android.recommend.spring.AccountHolder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, AccountManager.getInstance().getWxAppId());
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return the newest intent rather than the one that
        // first created the activity.
        this.setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("WXEntry", "" + req.openId);
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("BaseResp", "errCode = " + resp.errCode);

        // Only responses of type 2 go to the listener held by AccountHolder; the activity then
        // closes with no transition animation, and other responses leave it open.
        if (resp.getType() == 2) {
            WxResponseListener wxResponseListener = AccountHolder.getInstance().getAccount();
            if (wxResponseListener != null) {
                wxResponseListener.onWxResponse(resp);
            }

            finish();
            overridePendingTransition(0, 0);
        }
    }

}
