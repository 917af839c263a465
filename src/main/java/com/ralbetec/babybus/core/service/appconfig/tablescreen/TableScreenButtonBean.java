/*
 * Holds one button of the table-screen dialog as read from app config. It carries a label, an
 * action code that the manager switches on, and up to three string arguments whose meaning depends
 * on that code. The dialog reads ButtonContent and ActionCode, while the manager reads ActionCode,
 * Arg1, Arg2 and Arg3.
 */
package com.ralbetec.babybus.core.service.appconfig.tablescreen;

import android.support.annotation.Keep;

@Keep
public class TableScreenButtonBean {
    private String ButtonContent;
    private int SortIndex;
    private String ActionDes;
    /**
     * Matched exactly against codes such as CloseDialog or PlayVideoAblum; an unknown code makes
     * shouldShow return false.
     */
    private String ActionCode;
    /**
     * For PlayVideoAblum, Arg1 and Arg2 must be all digits; for DownLoad, Arg2 is tried first and
     * Arg1 with Arg3 are the fallback.
     */
    private String Arg1;
    private String Arg2;
    private String Arg3;

    public String getButtonContent() {
        return ButtonContent;
    }

    public void setButtonContent(String buttonContent) {
        ButtonContent = buttonContent;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int sortIndex) {
        SortIndex = sortIndex;
    }

    public String getActionDes() {
        return ActionDes;
    }

    public void setActionDes(String actionDes) {
        ActionDes = actionDes;
    }

    public String getActionCode() {
        return ActionCode;
    }

    public void setActionCode(String actionCode) {
        ActionCode = actionCode;
    }

    public String getArg1() {
        return Arg1;
    }

    public void setArg1(String arg1) {
        Arg1 = arg1;
    }

    public String getArg2() {
        return Arg2;
    }

    public void setArg2(String arg2) {
        Arg2 = arg2;
    }

    public String getArg3() {
        return Arg3;
    }

    public void setArg3(String arg3) {
        Arg3 = arg3;
    }
}
