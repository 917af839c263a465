/*
 * Lists the full account and VIP endpoint URLs, each built by appending a path to one base host.
 * These interface fields are computed from AccountManager.getHost(), so they are evaluated once,
 * when AccountUrls is first initialised. A later setTestHost call or developer-domain change does
 * not alter them for the rest of the process. The first use of any URL also creates the
 * AccountManager singleton, which loads the saved user.
 */
package com.ralbetec.babybus.account;

public interface AccountUrls {

    /**
     * Both possible hosts end in a slash, so the paths below are appended without a leading one.
     */
    String baseUrl = AccountManager.getInstance().getHost();

    //OAuth服务登录
    String phoneLoginRegisterUrl = baseUrl + "OAuthApi/PhoneLoginRegister";//手机号登录/注册
    String sendSmsCaptchaUrl = baseUrl + "OAuthApi/SendSmsCaptcha";//发送短信验证码
    String openLoginUrl = baseUrl + "OAuthApi/OpenLogin";//第三方登录

    String loginPhoneUrl = baseUrl + "OAuthApi/LoginPhone";//手机号登录
    String forgetPasswordUrl = baseUrl + "OAuthApi/forgetPassword";//忘记密码
    String registerPhoneUrl = baseUrl + "OAuthApi/registerPhone";//手机号注册
    String changeAvatarUrl = baseUrl + "OAuthApi/ChangeAvatarUrl";//修改头像
    String changeNickNameUrl = baseUrl + "OAuthApi/ChangeNickName";//修改昵称
    String changeSexUrl = baseUrl + "OAuthApi/ChangeSex";//修改性别
    String changeSignUrl = baseUrl + "OAuthApi/ChangeSign";//修改签名
    String changeCityUrl = baseUrl + "OAuthApi/ChangeCity";//修改城市
    String changePhoneUrl = baseUrl + "OAuthApi/ChangePhone";//修改绑定手机
    String setPasswordUrl = baseUrl + "OAuthApi/SetPassword";//设置密码
    String changePasswordUrl = baseUrl + "OAuthApi/ChangePassword";//修改密码
    String bindLoginInfoUrl = baseUrl + "OAuthApi/BindLoginInfo";//获取绑定的帐号信息
    String bindLoginDetailInfoUrl = baseUrl + "OAuthApi/BindLoginDetailInfo";//获取绑定的帐号详细信息
    String bindOpenLoginUrl = baseUrl + "OAuthApi/BindOpenLogin";//绑定第三方登录
    String removeBindLoginUrl = baseUrl + "OAuthApi/RemoveBindLogin";//删除绑定的第三方登录帐号

    String logoutUrl = baseUrl + "OAuthApi/Loginout";//退出登录

    String loginAutoUrl = baseUrl + "OAuthApi/loginAuto";//自动登录获取用户信息
    String loginRefreshUrl = baseUrl + "OAuthApi/LoginRefresh";//刷新登录
    String loginShareSignUrl = baseUrl + "OAuthApi/LoginShareSign";

    //VIP服务
    String getVipPackageUrl = baseUrl + "VipApi/GetVipPackage";//获取Vip套餐
    String getVipPayChannelUrl = baseUrl + "VipApi/GetVipPayChannel";//获取Vip支付通道
    String getVipPackageAndPayChannelUrl = baseUrl + "VipApi/GetVipPackageAndPayChannel";//获取Vip套餐和Vip支付通道
    String createVipPackageOrderUrl = baseUrl + "VipApi/CreateVipPackageOrder";//创建Vip支付订单
    String searchVipOrderUrl = baseUrl + "VipApi/SearchVipOrder";//支付订单查询

    /**
     * HMS登录
     */
    String openLoginHmsUrl = baseUrl + "OAuthApi/OpenLoginHms";

    /**
     * HMS绑定帐号
     */
    String bindOpenLoginHmsUrl = baseUrl + "OAuthApi/BindOpenLoginHms";
}
