/*
 * Holds one album inside a category: its album id, name, cover image address, serial info text and
 * a flag. It is read only through getters, since no setters exist.
 */
package com.ralbetec.babybus.android.listen.main.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * 分类下的专辑
 */
public class CateListInner extends BaseBean {

    private int AlbumID;
    private String AlbumName;
    private String Img;
    private String SerialInfo;
    private int Flag;

    public int getAlbumID() {
        return AlbumID;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public String getImg() {
        return Img;
    }

    public String getSerialInfo() {
        return SerialInfo;
    }

    public int getFlag() {
        return Flag;
    }
}
