/*
 * Write-only request body shared by several phone flows. Fields left unset stay null, so each flow
 * fills only what its call needs.
 */
package com.ralbetec.babybus.account.req;

/**
 * 手机号登录、注册、发送验证码、修改密码请求
 */
public class LoginReq {

    private String Phone;
    private String Password;
    private String CaptchaNo;
    /**
     * OAuthProvider and UserCode are filled when a phone login also binds a third-party account,
     * as loginByRequest allows.
     */
    private String OAuthProvider;
    private String UserCode;

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setCaptchaNo(String captchaNo) {
        CaptchaNo = captchaNo;
    }

    public void setOAuthProvider(String OAuthProvider) {
        this.OAuthProvider = OAuthProvider;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }
}
