/*
 * Holds one item of the study home list as parsed from the App/IndexV250 response; StudyPresenter
 * copies ID, Name, Img, ImgType and Type from it into a StudyBean.
 */
package com.ralbetec.babybus.android.study.main;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class StudyServerBean extends BaseBean {

  private int ID;
  private String Name;
  private String Img;
  private int ImgType;
  private int Type;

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

  public int getImgType() {
    return ImgType;
  }

  public void setImgType(int imgType) {
    ImgType = imgType;
  }

  public int getType() {
    return Type;
  }

  public void setType(int type) {
    Type = type;
  }

  /**
   * Has a setter but no getter here; StudyPresenter sets the row type on StudyBean, not on this
   * class.
   */
  private int itemType;

  public void setItemType(int itemType) {
    this.itemType = itemType;
  }
}
