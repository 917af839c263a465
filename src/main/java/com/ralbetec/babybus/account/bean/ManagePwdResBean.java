/*
 * Holds only LoginSignature, which has a getter and no setter.
 */
package com.ralbetec.babybus.account.bean;

/**
 * 修改密码返回：新的登录签名
 */
public class ManagePwdResBean {

    private String LoginSignature;

    public String getLoginSignature() {
        return LoginSignature;
    }
}
