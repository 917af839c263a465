/*
 * Immutable holder for screen size, ad area size and the width and height scale factors, all set
 * once through the constructor and read through getters.
 */
package com.ralbetec.babybus.android.videoplay.ad;

/**
 * 广告布局尺寸：屏幕宽高、视频（广告区）宽高和小窗缩放比例
 */
public class AdLayoutInfo {
    private int screenWidth;
    private int screenHeight;
    private int adWidth;
    private int adHeight;
    /**
     * There are no setters, so a changed layout needs a new instance.
     */
    private float widthScale;
    private float heightScale;

    public AdLayoutInfo(int screenWidth, int screenHeight, int adWidth, int adHeight, float widthScale, float heightScale) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.widthScale = widthScale;
        this.heightScale = heightScale;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public float getWidthScale() {
        return widthScale;
    }

    public float getHeightScale() {
        return heightScale;
    }
}
