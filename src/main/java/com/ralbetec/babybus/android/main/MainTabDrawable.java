/*
 * Holds the state of one main-screen tab icon: its drawable, a column action code, whether it is
 * selected, whether its image failed to load, and its position. It is a plain mutable holder with
 * no logic. columnActionCode and select have setters but no getters, so outside this class their
 * values show up only in toString.
 */
package com.ralbetec.babybus.android.main;

import android.graphics.drawable.Drawable;

/**
 * 描述	      tab的drawable，用于标识是否选中、是否加载失败
 */
public class MainTabDrawable {

    private Drawable drawable;
    private String   columnActionCode;
    private boolean select;
    private boolean loadFailed;
    /**
     * Position of the tab; the class itself never checks its range.
     */
    private int position;

    public Drawable getDrawable()
    {
        return drawable;
    }

    public void setDrawable(Drawable drawable)
    {
        this.drawable = drawable;
    }

    public void setColumnActionCode(String columnActionCode)
    {
        this.columnActionCode = columnActionCode;
    }

    public void setSelect(boolean select)
    {
        this.select = select;
    }

    public boolean isLoadFailed()
    {
        return loadFailed;
    }

    public void setLoadFailed(boolean loadFailed)
    {
        this.loadFailed = loadFailed;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    @Override
    public String toString()
    {
        // Prints every field; the select and loadFailed fields appear under the labels isSelect
        // and isLoadFailed.
        return "MainTabDrawable{" +
                "drawable=" + drawable +
                ", columnActionCode='" + columnActionCode + '\'' +
                ", isSelect=" + select +
                ", isLoadFailed=" + loadFailed +
                ", position=" + position +
                '}';
    }
}
