// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions): sign-in options; the stand-in keeps none, as sign-in always reports "not signed in".
package com.huawei.hms.support.api.hwid;

public class HuaweiIdSignInOptions {

    public static final HuaweiIdSignInOptions DEFAULT_SIGN_IN = new HuaweiIdSignInOptions();

    private HuaweiIdSignInOptions() {
    }

    public static class Builder {

        /**
         * The given options are not copied, unlike HMS, whose builder starts from them.
         */
        public Builder(HuaweiIdSignInOptions options) {
        }

        public HuaweiIdSignInOptions build() {
            return new HuaweiIdSignInOptions();
        }
    }
}
