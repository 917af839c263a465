/*
 * Holds one native ad shown in a list or detail page: its display text and images, its list
 * position, the provider object behind it and the callbacks for showing and clicking it. The
 * fields are only stored and returned here, with no checks and no defaults beyond Java's zero,
 * false and null.
 */
package com.ralbetec.babybus.android.ad.bean;

/**
 * 原生广告数据（展示给列表/详情页的一条广告）
 */
public class AdBean {

    /**
     * Index in the list where this ad is placed.
     */
    private int position; // 插入列表的位置
    private int platform; // 广告商ID
    /**
     * 1 means a link and 2 means a download; other values are stored as given.
     */
    private int type; // 1 链接 2 下载
    private String name;
    /**
     * When true, a confirmation is expected before the download starts.
     */
    private boolean downloadConfirm; // 下载前是否确认
    private String icon;
    private String title;
    private String desc;
    private String img;
    private String url;
    /**
     * 500 means the ad is appended and 501 means it is inserted at position.
     */
    private int style; // 500 追加 501 插入
    /**
     * Kept as Object so that any provider's ad instance can be carried; callers cast it back to
     * the provider's type.
     */
    private Object platformBean; // 第三方广告对象
    /**
     * Exposure flag that callers can set once the ad has been shown, so that it is counted only
     * once.
     */
    private boolean exposed; // 是否已曝光
    /**
     * May be null if no listener has been set.
     */
    private AdListener adListener;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDownloadConfirm() {
        return downloadConfirm;
    }

    public void setDownloadConfirm(boolean downloadConfirm) {
        this.downloadConfirm = downloadConfirm;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public Object getPlatformBean() {
        return platformBean;
    }

    public void setPlatformBean(Object platformBean) {
        this.platformBean = platformBean;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * 广告展示、点击回调
     */
    public interface AdListener {
        void onAdShow();

        void onAdClick();
    }
}
