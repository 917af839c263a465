/*
 * Holds the table-screen campaign read from app config: background image, title, a version number
 * and the list of buttons. The manager compares VerID with the last saved version to decide
 * whether to show the campaign again. The button count picks the dialog's one-button or two-button
 * layout.
 */
package com.ralbetec.babybus.core.service.appconfig.tablescreen;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class TableScreenConfigBean {
    private int TableScreenID;
    private String TableTitle;
    private String TableBgPic;
    /**
     * Saved when the dialog closes; a config whose VerID equals the saved value is not shown again
     * on the version path.
     */
    private int VerID;
    private List<TableScreenButtonBean> ButtonList;

    public int getTableScreenID() {
        return TableScreenID;
    }

    public void setTableScreenID(int tableScreenID) {
        TableScreenID = tableScreenID;
    }

    public String getTableTitle() {
        return TableTitle;
    }

    public void setTableTitle(String tableTitle) {
        TableTitle = tableTitle;
    }

    public String getTableBgPic() {
        return TableBgPic;
    }

    public void setTableBgPic(String tableBgPic) {
        TableBgPic = tableBgPic;
    }

    public List<TableScreenButtonBean> getButtonList() {
        return ButtonList;
    }

    public void setButtonList(List<TableScreenButtonBean> buttonList) {
        ButtonList = buttonList;
    }

    public int getVerID() {
        return VerID;
    }

    public void setVerID(int verID) {
        VerID = verID;
    }

}
