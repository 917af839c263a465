/*
 * Serializable description of one resource: integer id, type, version, size and sort index, plus a
 * category code, a URL and an MD5 string, each read and written through plain accessors with no
 * validation.
 */
package com.ralbetec.babybus.core.service.appconfig;

import java.io.Serializable;

/**
 * Description:资源描述信息
 */
public class ResourceBean implements Serializable {
    /**
     * All int fields are primitives and default to 0 when never set.
     */
    private int ResourceID;
    private int ResourceType;
    private String CategoryCode;

    private int VerID;
    private String Url;
    /**
     * ResourceSize is an int, so it can hold at most 2147483647.
     */
    private int ResourceSize;
    /**
     * FileMd5 is stored exactly as given; nothing here computes it or compares it with any file.
     */
    private String FileMd5;
    private int SortIndex;

    public int getResourceID() {
        return ResourceID;
    }

    public void setResourceID(int ResourceID) {
        this.ResourceID = ResourceID;
    }

    public int getResourceType() {
        return ResourceType;
    }

    public void setResourceType(int ResourceType) {
        this.ResourceType = ResourceType;
    }

    public String getCategoryCode() {
        return CategoryCode;
    }

    public void setCategoryCode(String CategoryCode) {
        this.CategoryCode = CategoryCode;
    }

    public int getVerID() {
        return VerID;
    }

    public void setVerID(int VerID) {
        this.VerID = VerID;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public int getResourceSize() {
        return ResourceSize;
    }

    public void setResourceSize(int ResourceSize) {
        this.ResourceSize = ResourceSize;
    }

    public String getFileMd5() {
        return FileMd5;
    }

    public void setFileMd5(String FileMd5) {
        this.FileMd5 = FileMd5;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int SortIndex) {
        this.SortIndex = SortIndex;
    }
}
