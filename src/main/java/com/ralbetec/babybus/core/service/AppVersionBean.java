/*
 * Stores a single version string in a LitePal-persisted record; the value is given to the
 * constructor.
 */
package com.ralbetec.babybus.core.service;

import org.litepal.crud.DataSupport;

public class AppVersionBean extends DataSupport {

    private String oldVersion;

    public AppVersionBean(String oldVersion){
        this.oldVersion=oldVersion;
    }

    public String getOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }
}
