/*
 * Gives other modules, through the router path /provider/pushtoken, the registration id and token
 * type kept by PushDataHelper, read afresh on each call.
 */
package com.ralbetec.babybus.android.main.push;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.push.PushDataHelper;
import com.ralbetec.babybus.core.service.push.PushTokenService;

@Route(path = "/provider/pushtoken")
public class PushTokenServiceImpl implements PushTokenService {
    @Override
    public String getRegId() {
        return PushDataHelper.getInstance().getPushRegId();
    }

    @Override
    public String getTokenType() {
        // Concatenating with the empty string turns the token type into text.
        return "" + PushDataHelper.getInstance().getPushTokenType();
    }

    @Override
    public void init(Context context) {
    }
}
