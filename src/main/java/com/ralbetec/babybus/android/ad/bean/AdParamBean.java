/*
 * Parameters for one ad request or display, set up front through the nested Builder and then
 * updated by setters as loading goes on. The constructor copies only the fields the Builder has,
 * so close view, show time, fill bean, text color, account text and image, last platform and
 * failure count start at Java defaults until their setters run. The failure list is the one field
 * given a value at declaration, a fresh empty ArrayList per bean.
 */
package com.ralbetec.babybus.android.ad.bean;

import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class AdParamBean {
    private String appName;
    private int placeId;// 广告ID
    /**
     * Holds the array the caller passed, not a copy, so later edits to that array show up here and
     * in the Builder it came from.
     */
    private int[] placeIds;
    /**
     * Only a reference to the caller's ViewGroup is kept; this class never adds or removes views.
     */
    private ViewGroup adContainerView; // 父布局
    private ImageView closeView;
    private int width; // 宽
    private int height; // 高
    private int showTime; // 显示时间
    private int count;

    /**
     * The Builder never sets this, so it stays null until setAdFillBean is called.
     */
    private AdFillBean adFillBean; // 填充配置信息

    /**
     * Each bean gets its own empty list, so getLoadFailedList is non-null unless setLoadFailedList
     * is given null; loadFailedCount is a separate int, not derived from the list size.
     */
    private List<Integer> loadFailedList = new ArrayList<>(); // 加载失败队列
    private int loadFailedCount;

    private String backgroundResource; // 背景资源
    private int textColor; // 文字颜色
    private String buttonResource; // 按钮背景资源

    /**
     * Stored as a plain int with no check on its value.
     */
    private int visibility; // 可见

    private boolean isShowAccount; // 账户管理按钮是否显示
    private String accountText;
    private String accountImage;

    /**
     * Starts at 0, the value of AdConstant.PLATFORM.OTHER, until setLastPlatform is called.
     */
    private int lastPlatform; // 上一次显示的平台

    private float screenRatio;

    /**
     * Copies the Builder's twelve fields as they are at this moment; later Builder changes don't
     * reach a bean already built, except through the shared placeIds array.
     */
    public AdParamBean(Builder builder) {
        appName = builder.appName;
        placeId = builder.placeId;
        placeIds = builder.placeIds;
        adContainerView = builder.adContainerView;
        width = builder.width;
        height = builder.height;
        count = builder.count;
        backgroundResource = builder.backgroundResource;
        buttonResource = builder.buttonResource;
        visibility = builder.visibility;
        isShowAccount = builder.isShowAccount;
        screenRatio = builder.screenRatio;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getPlaceId() {
        return placeId;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public int[] getPlaceIds() {
        return placeIds;
    }

    public void setPlaceIds(int[] placeIds) {
        this.placeIds = placeIds;
    }

    public ViewGroup getAdContainerView() {
        return adContainerView;
    }

    public void setAdContainerView(ViewGroup adContainerView) {
        this.adContainerView = adContainerView;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public AdFillBean getAdFillBean() {
        return adFillBean;
    }

    public void setAdFillBean(AdFillBean adFillBean) {
        this.adFillBean = adFillBean;
    }

    public String getBackgroundResource() {
        return backgroundResource;
    }

    public void setBackgroundResource(String backgroundResource) {
        this.backgroundResource = backgroundResource;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getButtonResource() {
        return buttonResource;
    }

    public void setButtonResource(String buttonResource) {
        this.buttonResource = buttonResource;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public List<Integer> getLoadFailedList() {
        return loadFailedList;
    }

    public void setLoadFailedList(List<Integer> loadFailedList) {
        this.loadFailedList = loadFailedList;
    }

    public int getLoadFailedCount() {
        return loadFailedCount;
    }

    public void setLoadFailedCount(int loadFailedCount) {
        this.loadFailedCount = loadFailedCount;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public boolean isShowAccount() {
        return isShowAccount;
    }

    /**
     * The setter drops the is prefix while the getter is isShowAccount, the usual bean naming for
     * a boolean.
     */
    public void setShowAccount(boolean showAccount) {
        isShowAccount = showAccount;
    }

    public String getAccountText() {
        return accountText;
    }

    public void setAccountText(String accountText) {
        this.accountText = accountText;
    }

    public String getAccountImage() {
        return accountImage;
    }

    public void setAccountImage(String accountImage) {
        this.accountImage = accountImage;
    }

    public ImageView getCloseView() {
        return closeView;
    }

    public void setCloseView(ImageView closeView) {
        this.closeView = closeView;
    }

    public int getLastPlatform() {
        return lastPlatform;
    }

    public void setLastPlatform(int lastPlatform) {
        this.lastPlatform = lastPlatform;
    }

    public float getScreenRatio() {
        return screenRatio;
    }

    public void setScreenRatio(float screenRatio) {
        this.screenRatio = screenRatio;
    }


    /**
     * Holds the fields a caller fixes up front; each setter returns this for chaining, and build
     * can be called more than once, each time making a fresh AdParamBean from the Builder's
     * current values.
     */
    public static class Builder {

        private String appName;
        private int placeId;
        private int[] placeIds;
        private ViewGroup adContainerView;
        private int width;
        private int height;
        private int count;

        private String backgroundResource;
        private String buttonResource;

        private int visibility;
        private boolean isShowAccount;

        private float screenRatio;


        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setPlaceId(int placeId) {
            this.placeId = placeId;
            return this;
        }

        public Builder setPlaceIds(int[] placeIds) {
            this.placeIds = placeIds;
            return this;
        }

        public Builder setAdContainerView(ViewGroup adContainerView) {
            this.adContainerView = adContainerView;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setBackgroundResource(String backgroundResource) {
            this.backgroundResource = backgroundResource;
            return this;
        }

        public Builder setButtonResource(String buttonResource) {
            this.buttonResource = buttonResource;
            return this;
        }

        public Builder setVisibility(int visibility) {
            this.visibility = visibility;
            return this;
        }

        public Builder setShowAccount(boolean isShowAccount) {
            this.isShowAccount = isShowAccount;
            return this;
        }

        public Builder setScreenRatio(float screenRatio) {
            this.screenRatio = screenRatio;
            return this;
        }

        /**
         * Each call returns a new bean; with no setters called it has 0 sizes, ids and ratio, null
         * strings, array and container, and false for isShowAccount.
         */
        public AdParamBean build() {
            return new AdParamBean(this);
        }

    }
}
