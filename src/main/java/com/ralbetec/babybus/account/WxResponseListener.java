/*
 * Callback that receives a WeChat SDK BaseResp response.
 */
package com.ralbetec.babybus.account;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface WxResponseListener {
    void onWxResponse(BaseResp baseResp);
}
