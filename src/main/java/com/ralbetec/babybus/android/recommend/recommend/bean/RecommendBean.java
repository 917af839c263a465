/*
 * A flat, mutable row object. Callers copy values from the response entities into its setters and
 * set the row kind with setItemType, and the list code reads the kind back through getItemType.
 * Besides the copied fields, it holds client-side state that no response entity carries: a list
 * position, a download state, an extra string, an ad, a nested list of rows and two config
 * objects. None of the setters check their input, and no setter touches any field but its own.
 */
package com.ralbetec.babybus.android.recommend.recommend.bean;

import com.ralbetec.babybus.android.ad.bean.AdBean;

/**
 * Carries the fields of all the server entities in RecommendServerBean, so one list can hold every
 * row kind. getItemType picks the row layout. Fields a row does not use keep their defaults: 0,
 * null, or the initial values below.
 */
public class RecommendBean extends com.ralbetec.babybus.core.mvp.BaseBean implements com.ralbetec.babybus.core.adapter.entity.MultiItemEntity {
    /**
     * setItemType accepts any int and stores it as given, so nothing here keeps a bean's type
     * within these constants.
     */
    public static final int ITEM_BANNER = 0;
    public static final int ITEM_ALBUM = 1;
    public static final int ITEM_CHOSEN_TITLE = 2;
    public static final int ITEM_CHOSEN_ALBUM = 3;
    public static final int ITEM_RECOMMEND_ALBUM = 4;//推荐给您的视频和故事
    public static final int ITEM_RECOMMEND_ALBUM_RANDOM = 5;//猜你喜欢、换一批
    /**
     * Ads are numbered apart from the content types 0 to 5, so new content types can take 6 and up
     * without clashing with ads.
     */
    public static final int ITEM_AD = 100;
    private int TopicID;
    private String Name;
    private String Img;
    /**
     * Kept as an int, like EliteListEntity.HasMore, so a module header's value copies over without
     * conversion.
     */
    private int HasMore;
    private int ColumnID;
    /**
     * ID and MediaID are separate fields. EliteListEntity.ListEntity carries both, while
     * MediaRecommendV2ListBean has only MediaID, so which one is filled depends on the entity the
     * row came from.
     */
    private int ID;
    private String Desc;
    private int Type;
    private int No;
    private int MediaID;
    private int ImgType;
    private int MediaType;
    private String SerialInfo;
    /**
     * Url through downloadAuthKey mirror the fields of MListEntity. That entity spells the last
     * one DownloadAuthKey, but both classes name its accessors getDownloadAuthKey and
     * setDownloadAuthKey, so copying from getter to setter lines up.
     */
    private String Url;
    private String DownloadPolicyID;
    private String DownloadDefinitionKey;
    private String AppKey;
    private String AppSecret;
    private String AlbumName;
    private String downloadAuthKey;
    /**
     * Stays -1 until setIndex is called, so a real position 0 can be told apart from no position
     * at all.
     */
    private int index = -1;

    /**
     * Defaults to 0, which is ITEM_BANNER. A bean whose type is never set is treated as a banner
     * row.
     */
    private int itemType;

    /**
     * Every new bean starts in WAITING until setState reports something else.
     */
    private com.ralbetec.babybus.android.download.DownloadState state = com.ralbetec.babybus.android.download.DownloadState.WAITING;
    /**
     * Starts empty rather than null, so getExtra returns null only after setExtra(null).
     */
    private String extra = "";//ITEM_CHOSEN_TITLE存放点击更多时候传过去跳转的参数
    private AdBean adBean;//广告


    /**
     * Returns WAITING for a fresh bean. setState stores any value, null included, so after
     * setState(null) this returns null.
     */
    public com.ralbetec.babybus.android.download.DownloadState getState() {
        return state;
    }

    public void setState(com.ralbetec.babybus.android.download.DownloadState state) {
        this.state = state;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Stores the value unchecked; passing -1 makes the bean look as if no position was ever set.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public int getTopicID() {
        return TopicID;
    }

    public void setTopicID(int topicID) {
        TopicID = topicID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getHasMore() {
        return HasMore;
    }

    public void setHasMore(int hasMore) {
        HasMore = hasMore;
    }

    public int getColumnID() {
        return ColumnID;
    }

    public void setColumnID(int columnID) {
        ColumnID = columnID;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getNo() {
        return No;
    }

    public void setNo(int no) {
        No = no;
    }

    public int getMediaID() {
        return MediaID;
    }

    public void setMediaID(int mediaID) {
        MediaID = mediaID;
    }

    public int getImgType() {
        return ImgType;
    }

    public void setImgType(int imgType) {
        ImgType = imgType;
    }

    public int getMediaType() {
        return MediaType;
    }

    public void setMediaType(int mediaType) {
        MediaType = mediaType;
    }

    public String getSerialInfo() {
        return SerialInfo;
    }

    public void setSerialInfo(String serialInfo) {
        SerialInfo = serialInfo;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getDownloadPolicyID() {
        return DownloadPolicyID;
    }

    public void setDownloadPolicyID(String downloadPolicyID) {
        DownloadPolicyID = downloadPolicyID;
    }

    public String getDownloadDefinitionKey() {
        return DownloadDefinitionKey;
    }

    public void setDownloadDefinitionKey(String downloadDefinitionKey) {
        DownloadDefinitionKey = downloadDefinitionKey;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public String getAppSecret() {
        return AppSecret;
    }

    public void setAppSecret(String appSecret) {
        AppSecret = appSecret;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public void setAlbumName(String albumName) {
        AlbumName = albumName;
    }

    public String getDownloadAuthKey() {
        return downloadAuthKey;
    }

    public void setDownloadAuthKey(String downloadAuthKey) {
        this.downloadAuthKey = downloadAuthKey;
    }

    public AdBean getAdBean() {
        return adBean;
    }

    /**
     * Nothing ties adBean to itemType. A bean can hold an AdBean under a content type, or be
     * ITEM_AD with adBean still null.
     */
    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }

    /**
     * Same name and int type as the Flag on RecommendListEntity and on EliteListEntity.ListEntity,
     * both of which expose it through a getter only.
     */
    private int Flag;
    /**
     * 顶部推荐位整体作为一项时，其中的各个推荐位
     */
    private java.util.List<RecommendBean> recommendBeanList;
    /**
     * Neither this nor recommendSelfMediaBean has a counterpart in RecommendServerBean. Both start
     * null, and within this class they change only through their setters.
     */
    private com.ralbetec.babybus.core.service.appconfig.annunciate.AnnunciateConfigBean annunciateConfigBean;
    private RecommendBannerSet recommendSelfMediaBean;

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes what this bean holds;
     * null until setRecommendBeanList is called.
     */
    public java.util.List<RecommendBean> getRecommendBeanList() {
        return recommendBeanList;
    }

    public void setRecommendBeanList(java.util.List<RecommendBean> recommendBeanList) {
        this.recommendBeanList = recommendBeanList;
    }

    public com.ralbetec.babybus.core.service.appconfig.annunciate.AnnunciateConfigBean getAnnunciateConfigBean() {
        return annunciateConfigBean;
    }

    public void setAnnunciateConfigBean(com.ralbetec.babybus.core.service.appconfig.annunciate.AnnunciateConfigBean annunciateConfigBean) {
        this.annunciateConfigBean = annunciateConfigBean;
    }

    public RecommendBannerSet getRecommendSelfMediaBean() {
        return recommendSelfMediaBean;
    }

    public void setRecommendSelfMediaBean(RecommendBannerSet recommendSelfMediaBean) {
        this.recommendSelfMediaBean = recommendSelfMediaBean;
    }
}
