/*
 * Plain holder for one topic: the list and click handling read its ID, name and image, while the
 * caller must set itemType, which the adapter only reads back.
 */
package com.ralbetec.babybus.android.study.main;

import com.ralbetec.babybus.core.adapter.entity.MultiItemEntity;

/**
 * 宝宝学列表的一项：StudyPresenter按位置给出类型（0、1为前两个大图，2为其余）
 */
public class StudyBean implements MultiItemEntity {

  private int itemType;
  private int ID;
  private String Name;
  private String Img;
  /**
   * ImgType and Type can only be set; nothing in this class reads them back.
   */
  private int ImgType;
  private int Type;

  @Override
  public int getItemType() {
    return itemType;
  }

  public void setItemType(int itemType) {
    this.itemType = itemType;
  }

  public int getID() {
    return ID;
  }

  public void setID(int ID) {
    this.ID = ID;
  }

  public String getName() {
    return Name;
  }

  public void setName(String name) {
    Name = name;
  }

  public String getImg() {
    return Img;
  }

  public void setImg(String img) {
    Img = img;
  }

  public void setImgType(int imgType) {
    ImgType = imgType;
  }

  public void setType(int type) {
    Type = type;
  }
}
