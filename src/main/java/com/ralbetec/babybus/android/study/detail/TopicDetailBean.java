/*
 * Holds one row of the topic detail screen, with itemType saying which kind of row it is. The same
 * object carries an app's details and its live download status through the IDownloadApp getters
 * and setters, so download code can update state, progress, speed and network state on the bean
 * the list shows. TopicDetailFragment splits a list of these beans: the row typed ITEM_TOP_INFO
 * becomes its header, and every other row goes to its adapter.
 */
package com.ralbetec.babybus.android.study.detail;

import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.adapter.entity.MultiItemEntity;
import com.ralbetec.babybus.core.mvp.BaseBean;
import com.ralbetec.babybus.core.service.appdownload.bean.IDownloadApp;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets a row be put into a Bundle or Intent, and the TopicDetailVideoBean rows held
 * in topicDetailVideoBeanList are Serializable too. ITEM_TOP_INFO is 0, the value
 * TopicDetailFragment checks to pull the header out of the list. Because an int field defaults to
 * 0, a row whose itemType is never set is taken as the header.
 */
public class TopicDetailBean extends BaseBean implements MultiItemEntity, IDownloadApp, Serializable {
    //头部信息标识
    public static final int ITEM_TOP_INFO = 0;
    /**
     * 多样的item类型标识
     * 用于不同的布局文件的显示
     */
    public static final int ITEM_TYPE_HEADER = 1;
    public static final int ITEM_TYPE_APP = 2;
    public static final int ITEM_MODULE_TYPE_VIDEO = 3;
    private int topicId;
    private String topicCnName;
    private String topicEnName;
    private int topicImgType;
    private String topicImg;
    private String topicInfo;
    private String typeHeaderTitle;
    private int typeHeaderImg;
    private int itemType;

    private String appId;
    private String appKey;
    private String appName;
    private String appSize;
    private String appLogo;
    private String appInfo;
    private int appDownloadCount;
    private String appDownloadUrl;
    //推广图片列表
    private List<String> appPromotionImgList;
    //推广的图片是否是竖向
    private boolean appPromotionImgIsVertical;
    private int appVersionCode;
    /**
     * Returns the same fixed page label for every row, whatever its itemType.
     */
    @Override
    public String getPage() {
        return "宝宝学";
    }

    //视频数据
    private List<TopicDetailVideoBean> topicDetailVideoBeanList;

    /**
     * 下载相关状态
     */
    private int appDownloadState = 1;//安装的状态
    private int appDownloadProgress = 0;//下载的进度
    private String appDownloadSpeed;//下载速度
    private DownloadState appDownloadHttpState;//访问网络状态

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicCnName() {
        return topicCnName;
    }

    public void setTopicCnName(String topicCnName) {
        this.topicCnName = topicCnName;
    }

    public String getTopicEnName() {
        return topicEnName;
    }

    public void setTopicEnName(String topicEnName) {
        this.topicEnName = topicEnName;
    }

    public int getTopicImgType() {
        return topicImgType;
    }

    public void setTopicImgType(int topicImgType) {
        this.topicImgType = topicImgType;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    public String getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(String topicInfo) {
        this.topicInfo = topicInfo;
    }

    public String getTypeHeaderTitle() {
        return typeHeaderTitle;
    }

    public void setTypeHeaderTitle(String typeHeaderTitle) {
        this.typeHeaderTitle = typeHeaderTitle;
    }

    public int getTypeHeaderImg() {
        return typeHeaderImg;
    }

    public void setTypeHeaderImg(int typeHeaderImg) {
        this.typeHeaderImg = typeHeaderImg;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
    @Override
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
    @Override
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
    /**
     * Adds a trailing "B" on each call, so a stored "1024" comes back as "1024B". The setter
     * stores the raw value, and this getter is the only place the suffix is added.
     */
    @Override
    public String getAppSize() {
        return appSize+"B";
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }
    @Override
    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public int getAppDownloadCount() {
        return appDownloadCount;
    }

    public void setAppDownloadCount(int appDownloadCount) {
        this.appDownloadCount = appDownloadCount;
    }
    @Override
    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public boolean isAppPromotionImgIsVertical() {
        return appPromotionImgIsVertical;
    }

    public void setAppPromotionImgIsVertical(boolean appPromotionImgIsVertical) {
        this.appPromotionImgIsVertical = appPromotionImgIsVertical;
    }
    /**
     * An int here, while TopicDetailServerBean.AppListBean keeps its version as a String.
     */
    @Override
    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public List<String> getAppPromotionImgList() {
        return appPromotionImgList;
    }

    public void setAppPromotionImgList(List<String> appPromotionImgList) {
        this.appPromotionImgList = appPromotionImgList;
    }

    public List<TopicDetailVideoBean> getTopicDetailVideoBeanList() {
        return topicDetailVideoBeanList;
    }

    public void setTopicDetailVideoBeanList(List<TopicDetailVideoBean> topicDetailVideoBeanList) {
        this.topicDetailVideoBeanList = topicDetailVideoBeanList;
    }

    /**
     * TopicDetailFragment compares this value with ITEM_TOP_INFO to decide whether the row is the
     * header or a list row.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Starts at 1, which is one of the states (1, 8, 9) in which TopicDetailFragment starts a
     * download on a card click. A new row can therefore start a download until download code sets
     * another state.
     */
    @Override
    public int getAppDownloadState() {
        return appDownloadState;
    }

    @Override
    public void setAppDownloadState(int appDownloadState) {
        this.appDownloadState = appDownloadState;
    }

    @Override
    public int getAppDownloadProgress() {
        return appDownloadProgress;
    }

    @Override
    public void setAppDownloadProgress(int appDownloadProgress) {
        this.appDownloadProgress = appDownloadProgress;
    }

    public String getAppDownloadSpeed() {
        return appDownloadSpeed;
    }

    @Override
    public void setAppDownloadSpeed(String appDownloadSpeed) {
        this.appDownloadSpeed = appDownloadSpeed;
    }

    public DownloadState getAppDownloadHttpState() {
        return appDownloadHttpState;
    }

    @Override
    public void setAppDownloadHttpState(DownloadState appDownloadHttpState) {
        this.appDownloadHttpState = appDownloadHttpState;
    }

    /**
     * Both analysis strings are handed out through the overridden IDownloadApp getters below and
     * can be changed only through their own setters.
     */
    private String appOwnAnalysisPage;//统计分析相关
    private String appOwnAnalysisPosition4Page;
    @Override
    public String getAppOwnAnalysisPage() {
        return appOwnAnalysisPage;
    }

    public void setAppOwnAnalysisPage(String appOwnAnalysisPage) {
        this.appOwnAnalysisPage = appOwnAnalysisPage;
    }

    @Override
    public String getAppOwnAnalysisPosition4Page() {
        return appOwnAnalysisPosition4Page;
    }

    public void setAppOwnAnalysisPosition4Page(String appOwnAnalysisPosition4Page) {
        this.appOwnAnalysisPosition4Page = appOwnAnalysisPosition4Page;
    }
}
