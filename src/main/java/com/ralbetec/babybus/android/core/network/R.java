package com.ralbetec.babybus.android.core.network;

public final class R {

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class string {
        public static final int network_app_name=2131362297;
        public static final int network_business_des_key=2131362298;
        public static final int network_business_product_id=2131362299;
        public static final int network_business_secret_key=2131362300;
        public static final int network_business_xxtea_key=2131362301;
        public static final int network_ch_code=2131362302;
        public static final int network_ch_id=2131362303;
        public static final int network_des_key=2131362304;
        public static final int network_product_id=2131362310;
        public static final int network_project_id=2131362311;
        public static final int network_sdk_ver_code=2131362312;
        public static final int network_sdk_ver_name=2131362313;
        public static final int network_secret_key=2131362314;
        public static final int network_token_type=2131362315;
        public static final int network_xxtea_key=2131362316;
    }

}
