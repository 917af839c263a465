// Stand-in for Huawei HMS 2.x (com.huawei.hms.api.HuaweiApiAvailability): there is no HMS service to install or update here, so no connection error can be resolved by the user.
package com.huawei.hms.api;

import android.app.Activity;

public class HuaweiApiAvailability {

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Always false here; HMS counts a missing HMS Core as resolvable.
     */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /** Nothing to resolve; does nothing. */
    public void resolveError(Activity activity, int errorCode, int requestCode) {
    }
}
