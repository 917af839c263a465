// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.hwid.SignInResult): the answer of a sign-in. Here it is always "not signed in": Status.FAILURE, no account, no authorization intent.
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class SignInResult implements Result {

    private final Status status;
    private final SignInHuaweiId account;
    private final Intent data;

    public SignInResult(Status status, SignInHuaweiId account, Intent data) {
        this.status = status;
        this.account = account;
        this.data = data;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status != null && status.isSuccess() && account != null;
    }

    public SignInHuaweiId getSignInHuaweiId() {
        return account;
    }

    /** The intent that would ask the user to authorize (status 2002); none here. */
    public Intent getData() {
        return data;
    }
}
