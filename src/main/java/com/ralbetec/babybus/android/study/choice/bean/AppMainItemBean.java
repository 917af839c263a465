/*
 * Represents one row of a multi-type, expandable list: it extends AppDownloadInfoBean and
 * implements ExpandableItem, with itself as the child type, and MultiItemEntity. An item can
 * therefore carry download data, nest further items through subItems, and report a row type.
 * itemType selects the row kind, level records depth, and isExpanded records whether children are
 * shown. @Keep marks the class so code shrinking leaves it in place, and the remaining fields hold
 * album and app display data set by callers.
 */
package com.ralbetec.babybus.android.study.choice.bean;

import android.support.annotation.Keep;

import com.ralbetec.babybus.core.adapter.entity.ExpandableItem;
import com.ralbetec.babybus.core.adapter.entity.MultiItemEntity;
import com.ralbetec.babybus.core.service.apk.AppDownloadInfoBean;

import java.util.List;

/**
 * Description:用于recyclerview Multi-Type 设置depth=层级记录
 */
@Keep
public class AppMainItemBean extends AppDownloadInfoBean implements ExpandableItem<AppMainItemBean>, MultiItemEntity {
    /**
     * The five row types use the distinct values 1 to 5, not in declaration order; a value passed
     * to setItemType outside them is still stored and returned unchanged.
     */
    public static final int TYPE_ALBUM_HEADER = 2;
    public static final int TYPE_ALBUM_RECOMMEND = 1;
    public static final int TYPE_APP_OF_ALBUM = 3;
    public static final int TYPE_APP_OF_RECOMMEND = 4;
    public static final int TYPE_APP_OF_RECOMMEND_EMPTY = 5;
    /**
     * 应用相关实体
     */
    //专辑ID
    private int appAlbumId;
    //专辑名称
    private String appAlbumName;
    //专辑说明
    private String appAlbumDescription;
    //专辑背景
    private String appAlbumBg;
    //应用在某个专辑的排序 序号
    private int appPositionInAlbum;
    //应用在某个专辑的排序 是否是最后
    private boolean isAppPositionInAlbumLast;
    /**
     * 类型，取值见 TYPE_ 常量
     */
    private int itemType;
    /**
     * 是否展开
     */
    private boolean isExpanded;
    /**
     * 子集合
     */
    private List<AppMainItemBean> subItems;
    /**
     * 层级
     */
    private int level;
    private boolean isAppNewState;

    /**
     * 应用简介
     */
    private String appInfo;
    /**
     * 应用的额外图片
     */
    private String strangePic;

    /**
     * 应用的展示类型
     */
    private int showType;
    /**
     * 应用的展示行数和列数
     */
    private int showCount;

    /**
     * Reported through MultiItemEntity. It stays 0 until setItemType is called, which matches no
     * TYPE_ constant.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * Only records the flag; it does not add or remove subItems, so whatever reads isExpanded must
     * act on it.
     */
    @Override
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    /**
     * Returns the stored list directly, null until setSubItems is called, so callers that iterate
     * it must check for null.
     */
    @Override
    public List<AppMainItemBean> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<AppMainItemBean> subItems) {
        this.subItems = subItems;
    }

    /**
     * Depth defaults to 0; nothing here derives it from how items are nested, so setLevel must be
     * kept in step with subItems by the caller.
     */
    @Override
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }


    public int getAppAlbumId() {
        return appAlbumId;
    }

    public void setAppAlbumId(int appAlbumId) {
        this.appAlbumId = appAlbumId;
    }

    public String getAppAlbumName() {
        return appAlbumName;
    }

    public void setAppAlbumName(String appAlbumName) {
        this.appAlbumName = appAlbumName;
    }

    public String getAppAlbumDescription() {
        return appAlbumDescription;
    }

    public void setAppAlbumDescription(String appAlbumDescription) {
        this.appAlbumDescription = appAlbumDescription;
    }

    public String getAppAlbumBg() {
        return appAlbumBg;
    }

    public void setAppAlbumBg(String appAlbumBg) {
        this.appAlbumBg = appAlbumBg;
    }

    public int getAppPositionInAlbum() {
        return appPositionInAlbum;
    }

    public void setAppPositionInAlbum(int appPositionInAlbum) {
        this.appPositionInAlbum = appPositionInAlbum;
    }

    public boolean isAppPositionInAlbumLast() {
        return isAppPositionInAlbumLast;
    }

    /**
     * The setter drops the is prefix of the field name while the getter keeps it.
     */
    public void setAppPositionInAlbumLast(boolean appPositionInAlbumLast) {
        isAppPositionInAlbumLast = appPositionInAlbumLast;
    }


    /**
     * Overrides the page label from AppDownloadInfoBean with one fixed string, the same for every
     * item whatever its type or album.
     */
    @Override
    public String getPage() {
        return "宝宝学";
    }

    public boolean isAppNewState() {
        return isAppNewState;
    }

    public void setAppNewState(boolean appNewState) {
        isAppNewState = appNewState;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public String getStrangePic() {
        return strangePic;
    }

    public void setStrangePic(String strangePic) {
        this.strangePic = strangePic;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

}
