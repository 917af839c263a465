/*
 * Data holder for one announcement entry from the app config, with an ID, a title, content, a
 * target code with its value and extra arguments, and a version number. AnnunciateManager reads
 * the first entry of the list to decide whether to show it and which action to run. @Keep stops
 * code shrinking from removing or renaming the fields.
 */
package com.ralbetec.babybus.core.service.appconfig.annunciate;

import android.support.annotation.Keep;

/**
 * 描述:公告数据
 */
@Keep
public class AnnunciateConfigBean {

    private int AnnunciateID;//公告ID
    private String AnnunciateTitle;//公告标题
    private String AnnunciateContent;//公告内容
    /**
     * Only NoAction, TargertInnerURL, TargertOutURL and DownLoad make AnnunciateManager show the
     * announcement, and the spelling must match exactly.
     */
    private String TargetCode;//触发code
    /**
     * Holds the URL for TargertInnerURL and TargertOutURL, and the download address for DownLoad.
     */
    private String TargetValue;//触发值
    private AnnunciateTargetArgsBean TargetArgsJson;//参数
    /**
     * AnnunciateManager compares this with the version it has stored, and any difference shows the
     * announcement again.
     */
    private int VerID;//版本

    public int getAnnunciateID() {
        return AnnunciateID;
    }

    public void setAnnunciateID(int annunciateID) {
        AnnunciateID = annunciateID;
    }

    public String getAnnunciateTitle() {
        return AnnunciateTitle;
    }

    public void setAnnunciateTitle(String annunciateTitle) {
        AnnunciateTitle = annunciateTitle;
    }

    public String getAnnunciateContent() {
        return AnnunciateContent;
    }

    public void setAnnunciateContent(String annunciateContent) {
        AnnunciateContent = annunciateContent;
    }

    public String getTargetCode() {
        return TargetCode;
    }

    public void setTargetCode(String targetCode) {
        TargetCode = targetCode;
    }

    public String getTargetValue() {
        return TargetValue;
    }

    public void setTargetValue(String targetValue) {
        TargetValue = targetValue;
    }

    public AnnunciateTargetArgsBean getTargetArgsJson() {
        return TargetArgsJson;
    }

    public void setTargetArgsJson(AnnunciateTargetArgsBean targetArgsJson) {
        TargetArgsJson = targetArgsJson;
    }

    public int getVerID() {
        return VerID;
    }

    public void setVerID(int verID) {
        VerID = verID;
    }
}
