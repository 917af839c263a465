/*
 * Request body carrying only the album id, stored under the field name AlbumID in its upper-case
 * form.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * 专辑详情请求体（XXTEA 加密方式）
 */
public class AlbumDetailBodyBean extends BaseBean {

    private int AlbumID;

    public AlbumDetailBodyBean(int albumID) {
        this.AlbumID = albumID;
    }
}
