/*
 * Keeps the server config in the preferences file sp_own_config so it outlives the app process.
 * The only instance is created lazily by getInstance. applyConfig copies an OwnConfigBean into
 * that file, and the getters read it back. Before any config has been applied, the getters return
 * false and empty strings.
 */
package com.ralbetec.babybus.base.config.own;

import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.util.PrefsHelper;

public class OwnConfigManager {
	private static OwnConfigManager instance;
	private PrefsHelper prefs;


	private OwnConfigManager() {
		if (prefs == null) {
			prefs = new PrefsHelper(AppContext.getContext(), "sp_own_config");
		}
	}

	public static OwnConfigManager getInstance() {
		if (instance == null) {
			synchronized (OwnConfigManager.class) {
				// The second null check inside the lock stops two threads that both passed the
				// first check from each building an instance.
				if (instance == null) {
					instance = new OwnConfigManager();
				}
			}
		}
		return instance;

	}

	/**
	 * 播放器是否校验https证书
	 */
	public void setPlayerCheckHttpsCertificate(boolean isPlayerCheckHttpsCertificate) {
		// The write-only key is_player_check_https_certificate has no getter in this class.
		prefs.putBoolean("is_player_check_https_certificate", isPlayerCheckHttpsCertificate);
	}


	/**
	 * 是否需要显示妈妈手册
	 */
	public boolean isShowBabyBook() {
		return prefs.getBoolean("is_show_baby_book", false);
	}

	public void setShowBabyBook(boolean isShowBabyBook) {
		prefs.putBoolean("is_show_baby_book", isShowBabyBook);
	}


	/**
	 * url地址
	 */
	public String getBabyBookUrl() {
		return prefs.getString("show_baby_book_url", "");
	}

	public void setBabyBookUrl(String babyBookUrl) {
		prefs.putString("show_baby_book_url", babyBookUrl);
	}


	/**
	 * 标题
	 */
	public String getBabyBookTitle() {
		return prefs.getString("show_baby_book_title", "");
	}

	public void setBabyBookTitle(String babyBookTitle) {
		prefs.putString("show_baby_book_title", babyBookTitle);
	}


	/**
	 * 图片
	 */
	public String getBabyBookImage() {
		return prefs.getString("show_baby_book_image", "");
	}

	public void setBabyBookImage(String babyBookImage) {
		prefs.putString("show_baby_book_image", babyBookImage);
	}


	/**
	 * Does nothing for a null bean, so earlier stored values stay in place. Each flag maps from 1
	 * to true, so IsShowBabyBook 1 gives true and 2 gives false. Strings are stored exactly as
	 * received.
	 */
	public void applyConfig(OwnConfigBean ownConfigBean) {
		if (ownConfigBean != null) {
			setPlayerCheckHttpsCertificate(ownConfigBean.getIsPlayerCheckHttpsCertificate() == 1);
			setShowBabyBook(ownConfigBean.getIsShowBabyBook() == 1);
			setBabyBookUrl(ownConfigBean.getBabyBookUrl());
			setBabyBookImage(ownConfigBean.getBabyBookImg());
			setBabyBookTitle(ownConfigBean.getBabyBookTitle());
		}
	}
}
