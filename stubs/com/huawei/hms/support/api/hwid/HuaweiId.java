// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.hwid.HuaweiId): the Huawei ID sign-in API. With no HMS service, signIn and getSignInResultFromIntent answer "not signed in" (Status.FAILURE, no account); signOut succeeds, as nobody is signed in.
package com.huawei.hms.support.api.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.api.Scope;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public final class HuaweiId {

    public static final Api<HuaweiIdSignInOptions> SIGN_IN_API = new Api<HuaweiIdSignInOptions>("HuaweiID.API");

    /** Basic profile scope (the name is spelled as the app spells it). */
    public static final Scope HUAEWEIID_BASE_SCOPE = new Scope("huaweiid.base_profile");

    private HuaweiId() {
    }

    public static final class HuaweiIdApi {

        private HuaweiIdApi() {
        }

        public static PendingResult<SignInResult> signIn(Activity activity, HuaweiApiClient client) {
            return new PendingResult<SignInResult>(notSignedIn());
        }

        public static PendingResult<SignOutResult> signOut(HuaweiApiClient client) {
            return new PendingResult<SignOutResult>(new SignOutResult(Status.SUCCESS));
        }

        /**
         * The intent is not read, unlike HMS, which takes the sign-in outcome from it.
         */
        public static SignInResult getSignInResultFromIntent(Intent data) {
            return notSignedIn();
        }

        private static SignInResult notSignedIn() {
            return new SignInResult(Status.FAILURE, null, null);
        }
    }
}
