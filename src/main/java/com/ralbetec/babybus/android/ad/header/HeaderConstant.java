/*
 * Holds the header marker for ad API methods; GsonConverterFactory matches the class-name part to
 * choose encrypted converters.
 */
package com.ralbetec.babybus.android.ad.header;

public class HeaderConstant {
    public static final String XXTEA_HEAD_STR = "dynamic-header:com.ralbetec.babybus.android.header.AdXXTeaHeader";
    public static final String XXTEA_HEAD_NAME = "com.ralbetec.babybus.android.header.AdXXTeaHeader";
}
