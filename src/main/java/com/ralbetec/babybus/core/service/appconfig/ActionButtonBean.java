/*
 * Serializable holder for one configured button: two free string arguments, an action code with
 * its description, the button text and an integer sort index, each stored and returned unchanged
 * by a plain getter and setter with no checks. Lists of it form the ButtonList of
 * CommentConfigBean and UpdateConfigBean.
 */
package com.ralbetec.babybus.core.service.appconfig;

import java.io.Serializable;

public class ActionButtonBean implements Serializable {

    private String Arg1;
    private String Arg2;
    private String ActionCode;
    private String ActionDes;
    private String ButtonContent;

    /**
     * Being a primitive int, SortIndex reads 0 until set, so a button never given an index ties
     * with one explicitly set to 0.
     */
    private int SortIndex;

    public String getButtonContent() {
        return ButtonContent;
    }

    public void setButtonContent(String ButtonContent) {
        this.ButtonContent = ButtonContent;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int SortIndex) {
        this.SortIndex = SortIndex;
    }

    public String getActionDes() {
        return ActionDes;
    }

    public void setActionDes(String ActionDes) {
        this.ActionDes = ActionDes;
    }

    public String getActionCode() {
        return ActionCode;
    }

    public void setActionCode(String ActionCode) {
        this.ActionCode = ActionCode;
    }

    public String getArg1() {
        return Arg1;
    }

    public void setArg1(String Arg1) {
        this.Arg1 = Arg1;
    }

    public String getArg2() {
        return Arg2;
    }

    public void setArg2(String Arg2) {
        this.Arg2 = Arg2;
    }
}
