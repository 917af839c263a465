/*
 * Holds one scene album entry with its display name, album id and cover image address, all exposed
 * read-only.
 */
package com.ralbetec.babybus.android.listen.main.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * 专辑（场景）数据
 */
public class SubjectList extends BaseBean {

    private String Name;
    private int AlbumID;
    private String Img;

    public String getName() {
        return Name;
    }

    public int getAlbumID() {
        return AlbumID;
    }

    public String getImg() {
        return Img;
    }
}
