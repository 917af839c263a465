/*
 * Serializable holder for an update prompt: title and content text, a pair of int region bounds
 * and a list of ActionButtonBean buttons, with plain accessors.
 */
package com.ralbetec.babybus.core.service.appconfig;

import java.io.Serializable;
import java.util.List;

public class UpdateConfigBean implements Serializable {

    private String UpdateTitle;
    private String UpdateContent;
    /**
     * Start and end are independent ints, both 0 until set; nothing here keeps start at or below
     * end.
     */
    private int CvRegionStart;
    private int CvRegionEnd;
    /**
     * Held and returned by reference, and null until set.
     */
    private List<ActionButtonBean> ButtonList;

    public String getUpdateTitle() {
        return UpdateTitle;
    }

    public void setUpdateTitle(String UpdateTitle) {
        this.UpdateTitle = UpdateTitle;
    }

    public String getUpdateContent() {
        return UpdateContent;
    }

    public void setUpdateContent(String UpdateContent) {
        this.UpdateContent = UpdateContent;
    }

    public int getCvRegionStart() {
        return CvRegionStart;
    }

    public void setCvRegionStart(int CvRegionStart) {
        this.CvRegionStart = CvRegionStart;
    }

    public int getCvRegionEnd() {
        return CvRegionEnd;
    }

    public void setCvRegionEnd(int CvRegionEnd) {
        this.CvRegionEnd = CvRegionEnd;
    }

    public List<ActionButtonBean> getButtonList() {
        return ButtonList;
    }

    public void setButtonList(List<ActionButtonBean> ButtonList) {
        this.ButtonList = ButtonList;
    }
}
