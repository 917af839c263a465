/*
 * One album from the module-detail response. ModuleDetailActivity copies its id, name and image
 * into a ModuleDetailItem for display.
 */
package com.ralbetec.babybus.android.listen.moduledetail;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * 模块详情服务器返回的一项（专辑）
 */
public class ModuleDetailServerBean extends BaseBean {

    private int AlbumID;
    private String AlbumName;
    private String Img;

    public int getAlbumID() {
        return AlbumID;
    }

    public String getAlbumName() {
        return AlbumName;
    }

    public String getImg() {
        return Img;
    }
}
