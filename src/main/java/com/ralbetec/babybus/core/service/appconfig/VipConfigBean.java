/*
 * Extends BaseBean with VIP settings: a long config id, several title and content strings, four
 * URL strings, an ad name and icon, and four int flag values. Every accessor stores or returns its
 * field unchanged, so any meaning of the int values is decided by the callers.
 */
package com.ralbetec.babybus.core.service.appconfig;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * Description: VIP 配置 。
 */
public class VipConfigBean extends BaseBean {

    /**
     * ConfigID is the only long field; the others are Strings or ints, and numbers default to 0
     * when never set.
     */
    private long ConfigID;
    private String LoginTitle;
    private String BuyTitle;
    /**
     * UnPackageNameTitle pairs with UnPackageNameContent, whose accessors sit further down next to
     * the flags.
     */
    private String UnPackageNameTitle;
    private String QuestionUrl;
    private String VipServerUrl;
    private String ActiveRuleUrl;
    private String OrderUrl;
    private String UnPackageNameContent;
    private String VipAdName;
    private String VipAdIcon;
    /**
     * IsStopVip, IsVisible, AdNameVisible and AdIconVisible are plain ints, not booleans, so any
     * value can be stored and readers must compare them with the numbers they expect.
     */
    private int IsStopVip;
    private int IsVisible;
    private int AdNameVisible;
    private int AdIconVisible;

    public long getConfigID() {
        return ConfigID;
    }

    public void setConfigID(long ConfigID) {
        this.ConfigID = ConfigID;
    }

    public String getLoginTitle() {
        return LoginTitle;
    }

    public void setLoginTitle(String LoginTitle) {
        this.LoginTitle = LoginTitle;
    }

    public String getBuyTitle() {
        return BuyTitle;
    }

    public void setBuyTitle(String BuyTitle) {
        this.BuyTitle = BuyTitle;
    }

    public String getUnPackageNameTitle() {
        return UnPackageNameTitle;
    }

    public void setUnPackageNameTitle(String UnPackageNameTitle) {
        this.UnPackageNameTitle = UnPackageNameTitle;
    }

    public String getQuestionUrl() {
        return QuestionUrl;
    }

    public void setQuestionUrl(String QuestionUrl) {
        this.QuestionUrl = QuestionUrl;
    }

    public String getVipServerUrl() {
        return VipServerUrl;
    }

    public void setVipServerUrl(String VipServerUrl) {
        this.VipServerUrl = VipServerUrl;
    }

    public String getActiveRuleUrl() {
        return ActiveRuleUrl;
    }

    public void setActiveRuleUrl(String ActiveRuleUrl) {
        this.ActiveRuleUrl = ActiveRuleUrl;
    }

    public String getOrderUrl() {
        return OrderUrl;
    }

    public void setOrderUrl(String OrderUrl) {
        this.OrderUrl = OrderUrl;
    }

    public String getVipAdName() {
        return VipAdName;
    }

    public void setVipAdName(String VipAdName) {
        this.VipAdName = VipAdName;
    }

    public String getVipAdIcon() {
        return VipAdIcon;
    }

    public void setVipAdIcon(String VipAdIcon) {
        this.VipAdIcon = VipAdIcon;
    }

    public int getIsStopVip() {
        return IsStopVip;
    }

    public void setIsStopVip(int IsStopVip) {
        this.IsStopVip = IsStopVip;
    }

    public String getUnPackageNameContent() {
        return UnPackageNameContent;
    }

    public void setUnPackageNameContent(String UnPackageNameContent) {
        this.UnPackageNameContent = UnPackageNameContent;
    }

    public int getIsVisible() {
        return IsVisible;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment reaches the field
     * without this; the next two setters rely on the same difference.
     */
    public void setIsVisible(int isVisible) {
        IsVisible = isVisible;
    }

    public int getAdNameVisible() {
        return AdNameVisible;
    }

    public void setAdNameVisible(int adNameVisible) {
        AdNameVisible = adNameVisible;
    }

    public int getAdIconVisible() {
        return AdIconVisible;
    }

    public void setAdIconVisible(int adIconVisible) {
        AdIconVisible = adIconVisible;
    }
}
