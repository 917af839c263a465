/*
 * One flat row of the listen home list. Its itemType, returned through MultiItemEntity, tells the
 * adapter which kind of row it is. Each row fills only the fields its kind uses, and the rest keep
 * Java defaults. setItemType returns the item so calls can be chained.
 */
package com.ralbetec.babybus.android.listen.main;

import com.ralbetec.babybus.core.adapter.entity.MultiItemEntity;

/**
 * 功能：item实体
 */

public class ListenItem implements MultiItemEntity {

    /**
     * Copied from the Type of an elite or category group when the presenter builds that group's
     * header row.
     */
    private int type;

    /**
     * Album id, set on the banner row, on subject rows and on the album rows of each group.
     */
    private int albumId;

    private String img;

    /**
     * Copied from the Flag of a category album; zero on every other row kind.
     */
    private int flag;

    /**
     * Serial text of a category album; null on every other row kind.
     */
    private String serialInfo;

    //精选、分类 id
    private int id;

    private String name;

    //item 类型
    private int itemType;

    //是否有更多
    private boolean hasMore;

    //position
    private int position;

    /**
     * Label built by ListenPresenter, such as a group name plus "_更多" for headers or the group
     * name plus a 1-based number for albums.
     */
    private String title;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getSerialInfo() {
        return serialInfo;
    }

    public void setSerialInfo(String serialInfo) {
        this.serialInfo = serialInfo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Unlike the other setters, this one returns this, so creation and typing can be written in
     * one expression.
     */
    public ListenItem setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
