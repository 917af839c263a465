/*
 * Configuration of one home column. It holds an ID, a name, normal and selected icons, an action
 * code, a sort position, a tip flag and animation settings. ColumnConfigManager accepts at most
 * four of these, and only with the codes BabySee, BabyStudy, OffLine, BabyListen and Mine. It
 * reads the animation fields from the BabyStudy column alone. @Keep stops code shrinking from
 * removing or renaming the fields.
 */
package com.ralbetec.babybus.core.service.appconfig.column;

import android.support.annotation.Keep;

import java.util.List;

/**
 * 描述:栏目配置数据
 */
@Keep
public class ColumnConfigBean {

    private int ColumnID;//栏目ID
    private String ColumnName;//栏目名称
    private String ColumIcon;//栏目图标
    private String ColumSelectIcon;//选中图标
    /**
     * ColumnConfigManager also uses this as the preferences key that records whether this column's
     * tip was shown.
     */
    private String ColumnActionCode;//栏目Code
    private int SortIndex;//排序
    /**
     * A value of 1 asks for a tip, and any other value suppresses it.
     */
    private int IsShowTip;//栏目提示
    /**
     * A value of 0 means no animation. Any other value turns the animation on, but only together
     * with a non-empty picture list.
     */
    private int AnimationType;//动画类型
    private List<AnimationPicBean> AnimationPicList;//动画集合

    public int getColumnID() {
        return ColumnID;
    }

    public void setColumnID(int columnID) {
        ColumnID = columnID;
    }

    public String getColumnName() {
        return ColumnName;
    }

    public void setColumnName(String columnName) {
        ColumnName = columnName;
    }

    public String getColumIcon() {
        return ColumIcon;
    }

    public void setColumIcon(String columIcon) {
        ColumIcon = columIcon;
    }

    public String getColumnActionCode() {
        return ColumnActionCode;
    }

    public void setColumnActionCode(String columnActionCode) {
        ColumnActionCode = columnActionCode;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int sortIndex) {
        SortIndex = sortIndex;
    }

    public int getIsShowTip() {
        return IsShowTip;
    }

    public void setIsShowTip(int isShowTip) {
        IsShowTip = isShowTip;
    }

    public String getColumSelectIcon() {
        return ColumSelectIcon;
    }

    public void setColumSelectIcon(String columSelectIcon) {
        ColumSelectIcon = columSelectIcon;
    }

    public int getAnimationType() {
        return AnimationType;
    }

    public void setAnimationType(int animationType) {
        AnimationType = animationType;
    }

    public List<AnimationPicBean> getAnimationPicList() {
        return AnimationPicList;
    }

    public void setAnimationPicList(List<AnimationPicBean> animationPicList) {
        AnimationPicList = animationPicList;
    }
}
