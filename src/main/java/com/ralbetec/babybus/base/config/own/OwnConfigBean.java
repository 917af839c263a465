/*
 * Carries the server's own config response as returned by OwnConfigApi.fetchConfig and passed to
 * OwnConfigManager.applyConfig. The flag fields are ints rather than booleans; applyConfig treats
 * only the value 1 as on, so 0, 2 or a missing field all become false. The field names match the
 * response keys, so renaming a field changes which key fills it.
 */
package com.ralbetec.babybus.base.config.own;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class OwnConfigBean extends BaseBean {
	/**
	 * 妈妈手册url
	 */
	private String BabyBookUrl;
	/**
	 * 是否显示妈妈手册 1：显示，0：不显示
	 */
	private int IsShowBabyBook;
	/**
	 * 是否开启播放器https 1:开启，0:关闭
	 */
	private int IsPlayerCheckHttpsCertificate;
	/**
	 * 妈妈手册图片
	 */
	private String BabyBookImg;
	/**
	 * 妈妈手册图片类型
	 */
	private int BabyBookImgType;
	/**
	 * 妈妈手册文案
	 */
	private String BabyBookTitle;

	public String getBabyBookUrl() {
		return BabyBookUrl;
	}

	public void setBabyBookUrl(String babyBookUrl) {
		BabyBookUrl = babyBookUrl;
	}

	public int getIsShowBabyBook() {
		return IsShowBabyBook;
	}

	public void setIsShowBabyBook(int isShowBabyBook) {
		IsShowBabyBook = isShowBabyBook;
	}

	public int getIsPlayerCheckHttpsCertificate() {
		return IsPlayerCheckHttpsCertificate;
	}

	public void setIsPlayerCheckHttpsCertificate(int isPlayerCheckHttpsCertificate) {
		IsPlayerCheckHttpsCertificate = isPlayerCheckHttpsCertificate;
	}

	public String getBabyBookImg() {
		return BabyBookImg;
	}

	public void setBabyBookImg(String babyBookImg) {
		BabyBookImg = babyBookImg;
	}

	public int getBabyBookImgType() {
		return BabyBookImgType;
	}

	public void setBabyBookImgType(int babyBookImgType) {
		BabyBookImgType = babyBookImgType;
	}

	public String getBabyBookTitle() {
		return BabyBookTitle;
	}

	public void setBabyBookTitle(String babyBookTitle) {
		BabyBookTitle = babyBookTitle;
	}
}
